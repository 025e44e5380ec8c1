package com.brivotec.climatetools.utils;

/**
 * 
 * Tutti i limiti dell'utente.
 * 
 */

public class Limiti {

  public boolean sistemaMetrico;
  public double altitudine;
  public double ALTITUDINE_MIN;
  public double ALTITUDINE_MAX;
  public double DBT_MIN;
  public double DBT_MAX;
  public double WBT_MIN;
  public double WBT_MAX;
  public double RH_MIN;
  public double RH_MAX;
  public double W_MIN;
  public double W_MAX;
  public double PORTATA_MIN;

  public Limiti(boolean sis, double alt) {

    sistemaMetrico = sis;

    altitudine = alt;

    // 0 selects SI and 1 IP, as in Formulas.
    int systemUsed = sistemaMetrico ? 0 : 1;

    Formulas Calcolo = new Formulas(systemUsed);

    if (sistemaMetrico) {

      ALTITUDINE_MIN = -500;
      ALTITUDINE_MAX = 10000;

      DBT_MIN = -60;
      DBT_MAX = 90;

      /*
       * WBT_MIN potrebbe essere minore di 0..(nei limiti imposti per DBT_MIN)
       */
      WBT_MIN = Calcolo.Tsatadiab(DBT_MIN, 0, altitudine);
      // Wet bulb never exceeds dry bulb, so DBT_MAX bounds it.
      WBT_MAX = DBT_MAX;

      RH_MIN = 0;
      RH_MAX = 100;

      W_MIN = 0;
      W_MAX = Calcolo.Xsat(DBT_MAX, altitudine);

      PORTATA_MIN = 0;
    } else {

      ALTITUDINE_MIN = -1650;
      ALTITUDINE_MAX = 36000;

      DBT_MIN = -80;
      DBT_MAX = 200;

      /*
       * WBT_MIN potrebbe essere maggiore di DBT_MIN..se ad esempio RH minore 10^-4%..
       */
      WBT_MIN = DBT_MIN;
      WBT_MAX = DBT_MAX;

      RH_MIN = 0;
      RH_MAX = 100;

      W_MIN = 0;
      // var -1 falls to the default branch, so the ratio passes unchanged. DBT_MAX 200 becomes
      // 93.33 °C before Xsat.
      W_MAX = Calcolo.convertSystemToIp(-1, Calcolo.Xsat(Calcolo.convertSystemToSi(1, DBT_MAX),
              altitudine));

      PORTATA_MIN = 0;
    }
  }

  /**
   * 
   * Questa funzione calcola il limite di w.
   * 
   */
  public double calcolaLimitiW(double dbt, double wbt, double rh, int varUsed) {

    // varUsed 1 caps at saturation at dbt, 2 at wbt, and 3 at the given rh at a fixed 90 °C. Any
    // other value returns 0.
    double Wlim = 0;

    int systemUsed = sistemaMetrico ? 0 : 1;

    Formulas Calcolo = new Formulas(systemUsed);

    double pressione = 0;

    // Same standard-atmosphere formula as Formulas.patm. Only the varUsed 3 branch reads it.
    pressione = 101325 * Math.pow((1 - 2.25577 * Math.pow(10, -5) * altitudine), 5.2559);

    // Settiamo il limite di umidita' assoluta in base alla variabile che e' stata utilizzata per
    // calcolare il punto nel grafico psicrometrico.

    if (varUsed == 1) {

      Wlim = Calcolo.Xsat(dbt, altitudine);

    } else if (varUsed == 2) {

      Wlim = Calcolo.Xsat(wbt, altitudine);

    } else if (varUsed == 3) {

      double dbtMaxSI = 90;

      double pvlim = Calcolo.psat(dbtMaxSI) * rh / 100;

      double WlimSI = 0.622 * pvlim / (pressione - pvlim);

      Wlim = WlimSI;

    }

    return Wlim;

  }
}
