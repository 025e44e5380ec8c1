/*
 * Mixes two air streams. Each input is first resolved through CalcoloAir using its own pair code,
 * then dry-bulb temperature and humidity ratio are averaged, each weighted by the stream's flow
 * rate. If the averaged humidity exceeds saturation at the mixed temperature, a search picks a
 * saturated point close to the mixed enthalpy. The final state is resolved again through
 * CalcoloAir with pair code 3 and copied into the public fields.
 */
package com.brivotec.climatetools.utils;

/**
 * 
 * Classe che calcola il mix tra due tipi di aria
 * 
 */

public class CalcoloMix {
  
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
  
  
  public CalcoloMix (){
    
  }
  
  public CalcoloMix (InputStruct A, InputStruct B, int coppia_A, int coppia_B, double altitudine, boolean SistemaMetrico){
    double dbt, wbt, rh, w;
    CalcoloAir outputA = new CalcoloAir(A.dbt, A.wbt, A.rh, A.w, coppia_A, SistemaMetrico, altitudine);
    outputA.setPortataAria(A.portata);
    CalcoloAir outputB = new CalcoloAir(B.dbt, B.wbt, B.rh, B.w, coppia_B, SistemaMetrico, altitudine);
    outputB.setPortataAria(B.portata);
    
    // For example, 20 at flow 2 mixed with 30 at flow 3 gives (40+90)/5 = 26.
    dbt = ((outputA.tempBulboSecco*A.portata)+(outputB.tempBulboSecco*B.portata)) / (A.portata+B.portata);
    wbt =0;
    rh =0;
    w = ((outputA.rappUmidita*A.portata)+(outputB.rappUmidita*B.portata)) / (A.portata+B.portata);
    
    int SistemaUsato = SistemaMetrico?0:1;
    
    // h below is always called with 0, so its SI formula is used whatever system is chosen here.
    Formulas Calcolo = new Formulas (SistemaUsato);
    Calcolo.patm(altitudine);
    // controllo nebbia
    if (w > Calcolo.Xsat(dbt, altitudine)) 
    {
        // mi calcolo l'entalpia in questo punto
        double entalpia_mix=Calcolo.h(dbt, w, 0);
        // The search interval runs from the mixed dry-bulb down to the dew point of the
        // supersaturated humidity, and stops within 0.1 of the mixed enthalpy.
        double dbt_max=dbt;
        double dbt_min=Calcolo.Trug(w,0);
        double dbt_mix=(dbt_max+dbt_min)/2;
        double w_mix=Calcolo.Xsat(dbt_mix,altitudine);
        double H_local=Calcolo.h(dbt_mix,w_mix,0);
        while (Math.abs ( entalpia_mix - H_local)>0.1)
        {
            if (H_local>entalpia_mix)
                dbt_min=dbt_mix;
            else
                dbt_max=dbt_mix;

            dbt_mix=(dbt_max+dbt_min)/2;
            w_mix=Calcolo.Xsat(dbt_mix,altitudine);
            H_local=Calcolo.h(dbt_mix,w_mix,0);
        }
        dbt=dbt_mix;
        w=w_mix;
    }
    CalcoloAir outputMix = new CalcoloAir (dbt, wbt, rh, w, 3, SistemaMetrico, altitudine);
    tempBulboSecco = outputMix.tempBulboSecco;
    tempBulboUmido = outputMix.tempBulboUmido;
    percRH = outputMix.percRH;
    rappUmidita = outputMix.rappUmidita;
    tempRugiada = outputMix.tempRugiada;
    entalpia = outputMix.entalpia;
    densita1 = outputMix.densita1;
    volumeSpecifico = outputMix.volumeSpecifico;
    pressioneVapore = outputMix.pressioneVapore;
    densitaVapore = outputMix.densitaVapore;
    // The total flow is the sum of both inputs, not a value from outputMix.
    portataAria = A.portata + B.portata;
    
  }
}
