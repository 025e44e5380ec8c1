/*
 * Computes the full state of moist air from one pair of known properties, chosen by coppia_input
 * from 1 to 6, and stores every derived property in the public fields. The seven-argument
 * constructor stores the inputs, maps sistemaMetrico to systemUsed (0 metric, 1 imperial) and runs
 * iniziaCalcolo at once. The no-argument constructor runs nothing, so a caller must set the fields
 * and call iniziaCalcolo itself. Each branch takes the altitude pressure from Formulas.patm and
 * builds the remaining properties from Formulas calls; any other coppia_input value leaves the
 * output fields untouched.
 */
package com.brivotec.climatetools.utils;

public class CalcoloAir {
    public double portataAria;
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
    public int coppia_input;
    public double altitudine;
    public int systemUsed;

    public CalcoloAir() {}

    /**
     * portataAria is only stored here; nothing in this class reads it.
     */
    public void setPortataAria(double portata) {
        portataAria = portata;
    }

    /**
     * All four inputs are stored whatever the pair; each branch reads only the ones it needs plus
     * altitudine, and overwrites the rest.
     */
    public CalcoloAir(double tempBulboSecco, double tempBulboUmido, double percRH, double rappUmidita, int coppia, boolean sistemaMetrico, double altitudine) {
        this.tempBulboSecco = tempBulboSecco;
        this.tempBulboUmido = tempBulboUmido;
        this.percRH = percRH;
        this.rappUmidita = rappUmidita;
        this.coppia_input = coppia;
        this.altitudine = altitudine;
        if (sistemaMetrico) systemUsed = 0; else systemUsed = 1;
        iniziaCalcolo();
    }

    public void iniziaCalcolo() {
        Formulas Calcolo = new Formulas(systemUsed);
        double pressione = Calcolo.patm(altitudine);

        // Dry and wet bulb are known: the saturated state at the wet bulb sets the enthalpy, and
        // xdatith finds the humidity ratio that gives that enthalpy at the dry bulb.
        if (coppia_input == 1) {
            //WETBULB
            double wsat = Calcolo.Xsat(tempBulboUmido, altitudine);
            double hout = Calcolo.h(tempBulboUmido, wsat , 0);
            double w = Calcolo.xdatith(tempBulboSecco, hout );
            // Partial vapour pressure from the humidity ratio, 0.622 being the ratio of the molar
            // masses of water and dry air: with w 0.01 and pressione 101325 it gives 101325 * 0.01
            // / 0.632 ≈ 1603.2.
            double pv = pressione * (w /(0.622 +  w ) );
            double pvsatdbt = Calcolo.psat(tempBulboSecco);
            // Relative humidity is that pressure over the saturation pressure at the dry bulb, in
            // percent.
            double rh = pv / pvsatdbt * 100;
            double dp = Calcolo.Trug(w, altitudine);
            double densita = Calcolo.ro(tempBulboSecco, w, altitudine);
            // Specific volume is the inverse of density, and vapour density is the humidity ratio
            // times that density.
            double volume_specifico = 1 / densita;
            double pressione_vapore =  pv; 
            double densita_vapore = w * densita;
            // In the imperial case entalpia is recomputed from the wet bulb and wsat, each passed
            // through convertSystemToIp, with systemUsed as the last argument of h; only that
            // field takes the recomputed value.
            if (systemUsed == 1) { hout = Calcolo.h(Calcolo.convertSystemToIp(1, tempBulboUmido), Calcolo.convertSystemToIp(-1, wsat), systemUsed); }
            this.tempBulboSecco = tempBulboSecco;
            this.tempBulboUmido = tempBulboUmido;
            this.percRH = rh;
            this.rappUmidita = w;
            this.tempRugiada = dp;
            this.entalpia = hout;
            this.densita1 = densita;
            this.volumeSpecifico = volume_specifico;
            this.pressioneVapore = pressione_vapore;
            this.densitaVapore = densita_vapore;
        }

        if (coppia_input == 2) {
            //RH
            double pvsatdbt = Calcolo.psat(tempBulboSecco);
            // Vapour pressure from RH: 50 percent of a saturation pressure of 3000 is 1500.
            double pv = percRH / 100 * pvsatdbt;
            double w = Calcolo.x(tempBulboSecco, percRH, 0);
            double wbt = Calcolo.Tsatadiab(tempBulboSecco, w, altitudine);
            double hout = Calcolo.h(tempBulboSecco, w , 0);
            double dp = Calcolo.Trug(w, altitudine);
            double densita = Calcolo.ro(tempBulboSecco, w, altitudine);
            double volume_specifico = 1 / densita;
            double pressione_vapore =   pv; 
            double densita_vapore = w * densita;
            if (systemUsed == 1) { hout = Calcolo.h(Calcolo.convertSystemToIp(1, tempBulboSecco), Calcolo.convertSystemToIp(-1, w), systemUsed); }
            // The wet bulb is capped at the dry bulb, which it cannot exceed.
            if (wbt > tempBulboSecco) wbt = tempBulboSecco;
            this.tempBulboSecco = tempBulboSecco;
            this.tempBulboUmido = wbt;
            this.percRH = percRH;
            this.rappUmidita = w;
            this.tempRugiada = dp;
            this.entalpia = hout;
            this.densita1 = densita;
            this.volumeSpecifico = volume_specifico;
            this.pressioneVapore = pressione_vapore;
            this.densitaVapore = densita_vapore;
        }

        // Dry bulb and humidity ratio are known, so every other property follows directly;
        // CalcoloDec uses this pair for the state after spraying.
        if (coppia_input == 3) {
            //HR
            double hout = Calcolo.h(tempBulboSecco, rappUmidita , 0);
            double wbt = Calcolo.Tsatadiab(tempBulboSecco, rappUmidita, altitudine);
            double pv = pressione * (rappUmidita /(rappUmidita + 0.622 ) );
            double pvsatdbt = Calcolo.psat(tempBulboSecco);
            double rh = pv / pvsatdbt * 100;
            double dp = Calcolo.Trug(rappUmidita, altitudine);
            double densita = Calcolo.ro(tempBulboSecco, rappUmidita, altitudine);
            double volume_specifico = 1 / densita;
            double pressione_vapore = pv; 
            double densita_vapore = rappUmidita * densita;
            if (systemUsed == 1) { hout = Calcolo.h(Calcolo.convertSystemToIp(1, tempBulboSecco), Calcolo.convertSystemToIp(-1, rappUmidita), systemUsed); }
            if (wbt > tempBulboSecco) wbt = tempBulboSecco;
            this.tempBulboSecco = tempBulboSecco;
            this.tempBulboUmido = wbt;
            this.percRH = rh;
            this.rappUmidita = rappUmidita;
            this.tempRugiada = dp;
            this.entalpia = hout;
            this.densita1 = densita;
            this.volumeSpecifico = volume_specifico;
            this.pressioneVapore = pressione_vapore;
            this.densitaVapore = densita_vapore;
        }

        // Wet bulb and RH are known. The search runs along the straight line between two points
        // with the wet-bulb enthalpy: the saturated point at the wet bulb (dbt1, w1, 100 percent)
        // and the point with zero humidity ratio (dbt2, w2, 0 percent). Temperature and humidity
        // ratio are averaged together.
        if (coppia_input == 4) {
            //WET BULB - RH iterativo
            double wsat = Calcolo.Xsat(tempBulboUmido, altitudine);
            double hwbt = Calcolo.h(tempBulboUmido, wsat, 0);

            double dbt1 = tempBulboUmido;
            double w1 = wsat;
            double dbt2 = Calcolo.Taria(hwbt, 0);
            double w2 = 0;
            double dbt = (dbt1 + dbt2) / 2;
            double w = (w1 + w2) / 2;
            double pvsatdbt = Calcolo.psat(dbt);
            double pv = pressione * w / (0.622 + w);
            double rh = pv / pvsatdbt * 100;
            double step = rh;

            // bisection on dry bulb temperature and humidity ratio until the RH matches
            while (Math.abs(percRH - step) > 0.1 ) {
                // A midpoint that is too humid moves the saturated end inward, otherwise the dry
                // end; each pass halves the segment, and the loop stops within 0.1 RH points.
                if (step > percRH) {
                    dbt1 = dbt;
                    w1 = w;
                } else {
                    dbt2 = dbt;
                    w2 = w;
                }
                dbt = (dbt1+dbt2)/2;
                w = (w1+w2)/2;
                pvsatdbt = Calcolo.psat(dbt);
                pv = pressione * w / (0.622 + w);
                step = pv / pvsatdbt * 100;

            }

            double hout = Calcolo.h(dbt, w, 0);
            double dp = Calcolo.Trug(w, altitudine);
            double densita = Calcolo.ro(dbt, w, altitudine);
            double volume_specifico = 1 / densita;
            double pressione_vapore = pressione * w / (0.622 + w);
            double densita_vapore = w * densita;
            if (systemUsed == 1) { hout = Calcolo.h(Calcolo.convertSystemToIp(1, dbt), Calcolo.convertSystemToIp(-1, w), systemUsed); }

            if (tempBulboUmido > dbt) tempBulboUmido = dbt;
            this.tempBulboSecco = dbt;
            this.tempBulboUmido = tempBulboUmido;
            // The requested RH is stored, not the computed step, which may differ from it by up to
            // 0.1.
            this.percRH = percRH;
            this.rappUmidita = w;
            this.tempRugiada = dp;
            this.entalpia = hout;
            this.densita1 = densita;
            this.volumeSpecifico = volume_specifico;
            this.pressioneVapore = pressione_vapore;
            this.densitaVapore = densita_vapore;
        }

        // Uses the wet bulb and the humidity ratio held in rappUmidita: the dry bulb is where the
        // wet-bulb enthalpy meets that humidity ratio.
        if (coppia_input == 5) {
            //DEW POINT - WB
            double wsat = Calcolo.Xsat(tempBulboUmido, altitudine);
            double hout = Calcolo.h(tempBulboUmido, wsat, 0);
            double dbt = Calcolo.Taria(hout,rappUmidita);
            double pvsatdbt = Calcolo.psat(dbt);
            double pv = rappUmidita * pressione / (rappUmidita + 0.622);
            double rh = pv / pvsatdbt * 100;
            double dp = Calcolo.Trug(rappUmidita, altitudine);
            double densita = Calcolo.ro(dbt, rappUmidita, altitudine);
            double volume_specifico = 1 / densita;
            double pressione_vapore = pv;
            double densita_vapore = rappUmidita * densita;
            // Imperial enthalpy is taken at the saturated wet-bulb state, which shares its
            // enthalpy with the computed point.
            if (systemUsed == 1) { hout = Calcolo.h(Calcolo.convertSystemToIp(1, tempBulboUmido), Calcolo.convertSystemToIp(-1, wsat), systemUsed); }
            if (tempBulboUmido > dbt) tempBulboUmido = dbt;
            this.tempBulboSecco = dbt;
            this.tempBulboUmido = tempBulboUmido;
            this.percRH = rh;
            this.rappUmidita = rappUmidita;
            this.tempRugiada = dp;
            this.entalpia = hout;
            this.densita1 = densita;
            this.volumeSpecifico = volume_specifico;
            this.pressioneVapore = pressione_vapore;
            this.densitaVapore = densita_vapore;
        }

        // Humidity ratio and RH are known: the dry bulb must have a saturation pressure of pv *
        // 100 / RH, so pv 1500 at 50 percent needs 3000.
        if (coppia_input == 6) {
            //DEW POINT - RH
            double pv = rappUmidita * pressione / (rappUmidita + 0.622);
            double pvsatdbt = pv / percRH * 100;

            double min = -60;
            double max = 90;
            double dbt = (min + max) / 2;

            // bisection on dry bulb temperature until the saturation pressure matches
            double pvsatdbt_temp = Calcolo.psat(dbt);
            // Saturation pressure rises with temperature, so a target above the current value
            // raises the lower bound; the search stays within -60..90 and stops within 1 pressure
            // unit.
            while (Math.abs(pvsatdbt_temp - pvsatdbt) > 1) {
                if (pvsatdbt > pvsatdbt_temp)
                    min = dbt;
                else
                    max = dbt;
                dbt = (min + max) / 2;
                pvsatdbt_temp = Calcolo.psat(dbt);
            }

            double hout = Calcolo.h(dbt,rappUmidita, 0);
            double wbt = Calcolo.Tsatadiab(dbt, rappUmidita, altitudine);
            // RH is recomputed from the final dry bulb, so it can differ slightly from the input
            // percRH.
            pvsatdbt = Calcolo.psat(dbt);
            double rh = pv / pvsatdbt * 100;
            double dp = Calcolo.Trug(rappUmidita, altitudine);
            double densita = Calcolo.ro(dbt, rappUmidita, altitudine);
            double volume_specifico = 1 / densita;
            double pressione_vapore = pv;
            double densita_vapore = rappUmidita * densita;
            if (systemUsed == 1) { hout = Calcolo.h(Calcolo.convertSystemToIp(1, dbt), Calcolo.convertSystemToIp(-1, rappUmidita), systemUsed); }
            if (wbt > dbt) wbt = dbt;
            this.tempBulboSecco = dbt;
            this.tempBulboUmido = wbt;
            this.percRH = rh;
            this.rappUmidita = rappUmidita;
            this.tempRugiada = dp;
            this.entalpia = hout;
            this.densita1 = densita;
            this.volumeSpecifico = volume_specifico;
            this.pressioneVapore = pressione_vapore;
            this.densitaVapore = densita_vapore;
        }
    }
}
