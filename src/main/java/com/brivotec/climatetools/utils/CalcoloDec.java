/*
 * Models evaporative cooling. The inlet state comes from CalcoloAir for the given pair, and the
 * evaporated part of the sprayed water is added to its humidity ratio. The outlet temperature is
 * then found at the inlet enthalpy with the new humidity ratio. CalcoloAir rebuilds the outlet
 * state from dry bulb and humidity ratio, and its properties, the temperature change, a cooling
 * power and the inlet flow fill the public fields.
 */
package com.brivotec.climatetools.utils;

public class CalcoloDec {

    public double decRaffreddamentoTemperatura;
    public double decRaffreddamentoPotenza;
    public double tempBulboSecco;
    public double tempBulboUmido;
    public double percRH;
    public double rappUmidita;
    public double tempRugiada;
    public double entalpia;
    public double densita1;
    public double volumeSpecifico;
    public double pressioneVapore;
    public double densitaVapore;
    public double portataAria;

    public CalcoloDec(InputStruct input, int coppia, boolean sistemaMetrico, double altitudine) {
        CalcoloAir air = new CalcoloAir(input.dbt, input.wbt, input.rh, input.w, coppia, sistemaMetrico, altitudine);
        int systemUsed;
        if (sistemaMetrico) systemUsed = 0; else systemUsed = 1;
        Formulas Calcolo = new Formulas(systemUsed);

        // Only the evaporated share counts: 10 sprayed at 80 percent efficiency adds 8.
        double acqua_evaporata = input.acqua_nebulizzata * input.efficienza_evaporazione / 100.0;
        // Dividing by the flow and by the inlet density turns the water into an added humidity
        // ratio per unit mass of air.
        double delta_wdec = acqua_evaporata / input.portata / Calcolo.ro(air.tempBulboSecco, air.rappUmidita, altitudine);
        double wdec = air.rappUmidita + delta_wdec;
        double dbtdec = Calcolo.Taria(Calcolo.h(air.tempBulboSecco, air.rappUmidita, 0), wdec);
        // Air cannot be cooled below its adiabatic saturation temperature, so past that point the
        // outlet is set to that temperature with the saturation humidity ratio.
        if (dbtdec < Calcolo.Tsatadiab(air.tempBulboSecco, air.rappUmidita, altitudine)) {
            dbtdec = Calcolo.Tsatadiab(air.tempBulboSecco, air.rappUmidita, altitudine);
            wdec = Calcolo.Xsat(dbtdec, altitudine);
        }

        InputStruct new_input = new InputStruct();
        new_input.dbt = dbtdec;
        new_input.w = wdec;
        new_input.rh = 0;
        new_input.wbt = 0;
        // Pair 3 reads only dry bulb and humidity ratio, so the zero wet bulb and RH passed here
        // are ignored.
        CalcoloAir new_result = new CalcoloAir(new_input.dbt, 0, 0, new_input.w, 3, sistemaMetrico, altitudine);

        // Negative when the air is cooled: an outlet of 20 from an inlet of 30 gives -10.
        double riduzione_temperatura = dbtdec - air.tempBulboSecco;
        // The division by 3600 turns an hourly flow into a per-second one.
        double portataAriaKg = Formulas.C_Cpa * input.portata / 3600;
        double potenza_raffreddamento = portataAriaKg * (dbtdec * Calcolo.ro(dbtdec, wdec, altitudine) - air.tempBulboSecco * Calcolo.ro(air.tempBulboSecco, air.rappUmidita, altitudine));

        this.decRaffreddamentoTemperatura = riduzione_temperatura;
        this.decRaffreddamentoPotenza = potenza_raffreddamento;
        this.tempBulboSecco = new_result.tempBulboSecco;
        this.tempBulboUmido = new_result.tempBulboUmido;
        this.percRH = new_result.percRH;
        this.rappUmidita = new_result.rappUmidita;
        this.tempRugiada = new_result.tempRugiada;
        this.entalpia = new_result.entalpia;
        this.densita1 = new_result.densita1;
        this.volumeSpecifico = new_result.volumeSpecifico;
        this.pressioneVapore = new_result.pressioneVapore;
        this.densitaVapore = new_result.densitaVapore;
        this.portataAria = input.portata;
    }


}
