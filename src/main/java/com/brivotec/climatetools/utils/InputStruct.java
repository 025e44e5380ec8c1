package com.brivotec.climatetools.utils;

/**
 * 
 * Questa classe definisce la struttura di dati che manteniamo delle coppie.
 * 
 */

public class InputStruct {

  /**
   * Plain public fields with no checks. CalcoloMix reads portata, dbt, wbt, rh and w of each
   * stream.
   */
  public double portata;
  public double dbt;
  public double rh;
  public double wbt;
  public double w;
  public double densita;
  public double volume_specifico;
  public double pressione_vapore;
  public double densita_vapore;
  public double acqua_nebulizzata;
  public double efficienza_evaporazione;
  public double temp_rugiada;
  public double entalpia;
}
