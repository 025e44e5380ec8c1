package com.brivotec.climatetools.utils;

/**
 * 
 *( Dato L'umidita specifica dal chiamate la funzione  passa ,
 *  x = rapporto di umidita ( kgh2o/kgaria secca) escluso gocce 
 *  DBT = temperatura secca
 *  WBT = temperatura umida
 *  H   = Entalpia
 *  XBC = Rapporto di umidita nel punto rugiada 
 *  altitudine = altezza sul livello del mare
 *  Z = altitudine in m
 *  RO1 =  Densità [Kg/m3]
 *  V1  =  Volume Specifico [m3/kgah]
 *  Pvapore = pressione parziale
 *  SistemaSI 		=   0
 *  Sistema_U 		=  (0)  | (1)
 *  SistemaMetrico 	=  (0)(SI()) | (1)(P.I.)
 *  1 Atm = 101325 Pa
 */


public class Formulas {                          
	/**
	 * 0 selects SI and 1 IP. Only convertiAltitudine reads it.
	 */
	public int Sistema_U=0;
	public final int SI=0;
	public final int IP=1;
	/**
	 * The C_C and C_P coefficients feed psat and Air_enthalpy. C_Cpa, C_Cpv and C_r0 form every SI
	 * enthalpy and energy balance below.
	 */
	public static final double C_A =  1005.493;			//0  
	public static final double C_B =  0.06164;			//0
	public static final double C_C =  -0.005597;		//0
	public static final double C_C1 = -5674.359;		//1
	public static final double C_C2 = 6.3925247;		//1
	public static final double C_C3 =-0.009677843; 		//2
	public static final double C_C4 = 6.2215701e-007; 	//3
	public static final double C_C5 = 2.0747825e-009; 	//4
	public static final double C_C6 = -9.484024e-013; 	//5
	public static final double C_C7 = 4.1635019;		//6
	public static final double C_C8 = -5800.2206; 		//7
	public static final double C_C9 = 1.3914993;		//8
	public static final double C_C10 = -0.048640239;	//9
	public static final double C_C11 = 4.1764768e-005; 	//10
	public static final double C_C12 = -1.4452093e-008; //11
	public static final double C_C13 = 6.5459673;		//12
	public static final double C_Cpa = 1.006;			//Cp Aria kJ/Kg K  
	public static final double C_Cpv = 1.875;			//Cp Vapore kJ/Kg K
	public static final double C_E = -1.960;
	public static final double C_P1 = C_C1; 
	public static final double C_P2 = -0.51523058;
	public static final double C_P3 = C_C3; 
	public static final double C_P4 = 6.22157e-007; 
	public static final double C_P5 = 2.0747825e-009; 
	public static final double C_P6 = C_C6; 
	public static final double C_P7 = C_C7; 
	public static final double C_P8 = C_C8; 
	public static final double C_P9 = -5.516256;
	public static final double C_P10 = C_C10; 
	public static final double C_P11 = C_C11; 
	public static final double C_P12 = C_C12; 
	public static final double C_P13 = C_C13; 
	public static final double C_G= 1093.751;  //CostantevBT(DBT)= 0°C
	public static final double C_I= -0.01775;  //CostantevBT(DBT)= 0°C 
	public static final double C_D= 550.632;   //CostantevBT(DBT)= 0°C 
	public static final double C_L= 1.133;    //CostantevBT(DBT)= 0°C 
	public static final double C_F= 0.02092;   //CostantevBT(DBT)= 0°C 
	public static final int  C_r0=2501;      //Cont. Calore latente di condensazione per DBT= 0°C [kJ/Kg]
	public final float dbtMaxSI = 90;
	public final float dbtMinSI = -60;

  public Formulas(int s) {
	  Sistema_U = s;
  }

  
   // Funzione che approssima  a precision numero di cifre decimali dopo la virgola
  public static double Aprox(double value,double  precision) { 
        double scale;
        if (precision ==0)  scale=1; 
        else 	{
        	scale = Math.pow(10 , precision );
        }
   return Math.round(  value  * scale ) / scale;
  }
 	
  /**
   * Always four decimals: 1.23456 becomes 1.2346.
   */
  public static double aproxDouble (double a){
	  return Math.round(a*10000) / 10000.0;
  }
  
  
  
   // PRESSIONE DI SATURAZIONE per acqua <> 0°C
   // T  =  Temperatura in [°C] 
  //   *    Dalle formulazione dell' ASHARAE   
   //   *    INPUT DBT [C]           
  //		OUTPUT PSAT [Pascal]
 	public double psat(double t)
 	{		double p;
 			// The fit works in kelvin. Below 0 °C the first branch (over ice) is used, at 0 and
 			// above the second.
 			p= t + 273.15;
  		return ((t<0)?Math.exp(C_P1/p+C_C2+C_P3*p+C_C4*Math.pow(p,2.0)+C_P5*Math.pow(p,3.0)+C_P6*Math.pow(p,4.0)+
  					C_P7*Math.log(p)):
  					(Math.exp(C_C8/p+C_C9+C_C10*p+C_C11*Math.pow(p,2.0)+C_C12*Math.pow(p,3.0)+C_C13*Math.log(p))));
      }                   
   
   
  // Calcolo pressione atmosferica in Pascal dall'altitudine in metri     
   
  public double patm(double Z)  { return 101325*  Math.pow((1-0.0000225577*Z),5.2559);}
  /**
   * patm gives 101325 Pa at sea level and about 89875 Pa at 1000 m. Past about 44330 m the base
   * turns negative and Math.pow returns NaN.
   */
  public double patm()  { return patm(0.); }
 
  //altitudine[m] , UR[%] 		 
  //Calcolo la Xsat [ Kgh2o/Kgaria secca] data la temperatura in [°C]
  
  public double Xsat(double t,double altitudine)
  { 
	  // The saturation humidity ratio is x at 100% relative humidity.
	  return x(t, 100,altitudine ); 
  }
  
  public double Xsat(double t)  { return Xsat(t, 0.); }
  
  
  
  
  //Calcolo l'entrapia dati DBT [°C] e X [kgh2o/kadry] (SI)  OPPURE  (PI=1) 
	public double h(double t,double xa ,int SistemaUsato) {
	 		// Branch 0 is SI, in kJ/kg for t in °C and x in kg/kg: t=20 and x=0.01 give
	 		// 20.12+25.385=45.505. Any other value takes the IP form.
	 		return (SistemaUsato==SI)?
	 				(((C_Cpa*t)+(xa*(C_r0+C_Cpv*t)))):
	 				(0.24*t+xa*(1061+0.444*t));			
	}		
		
		 
		//Calcolo X da T e H (SI) DBT[°C] , H[kj/Kg]
		public double xdatith(double t,double H)
		{
		// Inverse of the SI branch of h, solved for x.
		return ((H-C_Cpa*t)/(C_r0+C_Cpv*t));	
		}
  
  

   // CALCOLO X[kgh2o/Kgaria]					 	 		 	
   // INPUT DBT[C],UR[%], Altitudine[m]
   // OUTPUT X   [kg h2o/kg dry Air ]
  public double x(double t,double um,double z)
  {
           double psta=0;
           // um is in percent. 0.621945 is the molar mass ratio of water to dry air. The result
           // grows without bound as um/100*psat nears patm and turns negative past it.
           psta=psat(t);
           // pressioni in Pascal
           return ((0.621945*(um/100)*psta)/
								    (patm(z)-((um/100.0)*psta)));
  }
   
  public double x(double t, double um) { return x(t,um, 0.);};
  
  
   
  // Trug(T du Rosée en °C) 
  
   public double Trug(double umsp, double z) {
  	    // Linear search down from 90 °C in 0.1 steps. The result is at most 90 and lies up to 0.1
  	    // below the true dew point. A dew point of 10 °C takes about 800 psat calls.
  	    double _trug=90.0;
  	    double xrug = x(_trug,100.0,z);
         while(xrug>umsp) {_trug-=0.1;xrug= x(_trug,100.0,z); }
        return _trug;
     }
   
  public double Trug(double umsp) {
	  return Trug(umsp, 0.0);
  }
	
   // Legge dei gas Ideali 
	
  public double ro(double t,double xd,double z) {
			// Density of moist air in kg/m3 from the pressure at altitude z, with t converted to
			// kelvin.
			return  ((patm(z))*(1.+xd))/((287.042+456.699*xd)*(273.15+t)); 
	}
  
  public double ro(double t,double xd) {
		return ro(t,xd,0.0);}
    
  
     
     
     /*  Bisogna fare il calcolo temperatura equivalente satura adiabatica : temperatura di saturazione adiabatica 
     *
     * Entrata dati 
     *    DBT [°C]
     *    X   [kgh2o/kgaria]
     *    altitudine [mt] 
     *    Usco h tramite DBT e X x trovare THS
     *
     * Legge Temperatura di saturazione adiabatica (Ths) 
     */             
     
     
     public double Tsatadiab(double t,double xb,double z)  
     {
        double dry,d,xtr;
        // A value above 1 is read as g/kg: 8 becomes 0.008.
        if (xb>1)  xb/=1000;  
        // Walks up from the dew point in 0.05 steps until the saturation enthalpy reaches the
        // enthalpy of (t, xb), so the result overshoots by less than 0.05. Both enthalpies use the
        // SI form whatever Sistema_U is.
        dry=Trug(xb,z); 
        xtr=h(t,xb,SI);
        d=h(dry,x(dry,100,z),SI);
				while (d<xtr) 
				{
	 	 		dry+=0.05;
	 	 		d=h(dry,x(dry,100,z),SI);
				}
				return dry;
  }
  
  public double Tsatadiab(double t,double xb) {
	  return Tsatadiab(t,xb,0.0);
  }
  
	
  
   // Data l'entalpia e X mi dà la temperatura 
   
  public double Taria(double h,double xc)  {
      // Inverse of the SI branch of h, solved for temperature: h=45.505 and x=0.01 give 20.0.
      return ((h-(C_r0*xc))/
	         (C_Cpa+(C_Cpv*xc)));        
  }
  
  
  public double convertiAltitudine(double altitudine) 
  {
  	double conversione;
  	// 1 divides, so 1000 becomes 3280.84. Any other value multiplies by 0.3048.
  	switch (this.Sistema_U)
    {
      case IP:
        conversione=altitudine/0.3048;
        break;
      default:
        conversione=altitudine*0.3048;
        break;
    }
  	
  	return conversione;
  }
  
  
  
//x1 = temperatura secca [°C]
//x2 = UR [%]
//x3 = fattore moltiplicativo della pressione atmosferica
  
  
  public double Air_enthalpy(double x1, double x2, double x3,double z )  
  
  {
	    double TDB = x1;
	    double RH =(x2/100);
	    double PA =x3*patm (z);
	    double ENT=10000.0;
	    // Saturation pressure from the water-side coefficients. x3 scales patm before the humidity
	    // ratio is formed.
	    double psatt=1000.0*Math.exp((C_C8/(273.15+TDB))+C_P9+C_C10*(273.15+TDB)+C_C11*Math.pow((273.15+TDB),2)+C_C12*Math.pow((273.15+TDB),3)+C_C13*Math.log(273.15+TDB));
	    double AU= 0.622*RH*psatt/(PA-(RH*psatt));
	    double toll=0.1;
	    double TDB_ENT=(ENT-(C_r0*AU))/(C_Cpa+(C_Cpv*AU));
	  
	    
	    // Steps the enthalpy down by 1 from 10000 until its temperature falls below TDB+0.1, so
	    // the result is a whole number: TDB=20 with AU=0.01 stops at 45. This takes roughly
	    // 10000-h passes. If TDB is already above the temperature at 10000, 10000 is returned.
	    while (TDB_ENT>=(TDB+toll) )
	    	{ 
	    		ENT=ENT-1.0; 
	    		TDB_ENT=(ENT-(C_r0*AU))/(C_Cpa+(C_Cpv*AU));
	    	}  // decremento di 1 e controllo che sia sotto la dbt
   
	    return ENT;
  
  }
  
  
 public double Air_enthalpy(double x1, double x2, double x3) { 	 
	 return Air_enthalpy(x1,x2,x3,0.0);
 }
  
 
 
 
   public double Tmiscela(double portata1, double t1, double x1,double portata2, double t2,
		   double x2, double xtot,double z ){
       double ro1,ro2;
       double Tmiscela;
   	double mtot;
   	// Volume flows times density give mass flows. The mix temperature is their
   	// heat-capacity-weighted mean, and a zero total mass gives NaN.
   	ro1=(ro(t1,x1,z)*portata1);
   	ro2=(ro(t2,x2,z)*portata2);   
   	mtot=ro1+ro2;
   	Tmiscela=(ro1*t1*(C_Cpa+C_Cpv*x1)+ro2*t2*(C_Cpa+C_Cpv*x2))/
  	         (mtot*(C_Cpa+C_Cpv*xtot));
    
    //--- devo fare un controllo, ossia se la Tmiscela < Trug nel punto xtot devo calcolare la Tmiscela come tsatadiab ---
    if (Tmiscela<this.Trug(xtot,z)) Tmiscela=this.Tsatadiab(Tmiscela,xtot,z);
	   
   	return Tmiscela;
   }
   
   
   public double Tmiscela(double portata1, double t1, double x1,double portata2, double t2,
		   double x2, double xtot) {
	   return Tmiscela(portata1,t1,x1,portata2,t2,x2,xtot, 0.0);
   }
  
   
  public double x_miscela(double portata1, double t1, double x1,double portata2, double t2,
		  double x2,double z) {
  	double ro1,ro2;
  	double x_miscela;
  	double t_miscela,mmiscela;
    ro1=(ro(t1,x1,z)*portata1);
  	ro2=(ro(t2,x2,z)*portata2);
  	mmiscela=ro1+ro2;
    // Computed before Tmiscela because it is passed in as xtot.
    x_miscela=(ro1*x1+ro2*x2)/mmiscela;
    t_miscela=Tmiscela(portata1,t1,x1,portata2,t2,x2,x_miscela,z);
    
    // Capped at saturation at the mix temperature. Moisture above saturation is dropped from the
    // result.
    if (x_miscela>Xsat(t_miscela,z)) x_miscela=x(t_miscela,100,z);
  	return x_miscela;
  	}
  
  public double  x_miscela(double portata1, double t1, double x1,double portata2, double t2,
		   double x2) {
	  return x_miscela(portata1,t1,x1,portata2,t2,x2,0.0);
  }
  
   
  
   // Temperatura del doposoffiatore  (temperatura di uscita)   
	// INPUT DATI 
	//   x1[kgh2o]/[kgariasecca] x2[kgh2o]/[kgariasecca]
   // T1[°C]
   // OUTPUT 
   // Tdop[°C]
	
  
	
 public double Tdopolavatore(double t1,double x1, double x2) {
	 	// Keeps the enthalpy of (t1, x1) and solves the SI form for temperature at humidity x2.
	 	return (h(t1,x1,SI)-C_r0*x2)/(C_Cpa+C_Cpv*x2);
	 	}
   
   
 //X dopo lavatore --
   
  public double Xdopolavatore(double t1,double t2,double x1) {
	  // Same enthalpy balance, solved for humidity at temperature t2.
	  return (h(t1,x1,SI)-(t2*C_Cpa))/
              (C_r0+t2*C_Cpv);
  }
   
   
  // Temperatura alla quale, con umidita relativa UR, si ottiene l'umidita specifica us
  
  public double tu(double us,double UR,double z) {
	  // Same downward search as Trug, from 99 in 0.1 steps, at relative humidity UR.
	  double tu1=99.0;
	  double uuss = x(tu1,UR,z);
	  while (uuss>us) { tu1-=0.1; uuss= x(tu1,UR,z); }
	  return tu1;
  }
  
  public double tu(double us,double UR) {
	  return tu(us,UR,0.0);
  }
   
  // Temperatura della portata trattata dal bilancio del plenum
  
  public double T2trattata(double portata1,
                   double t1,
                   double x1,
                   double portata2,
                   double t2,
                   double x2,
                   double xtrattata,
                   double portataplenum,
                   double Tplenum,
                   double xplenum,
                   double z)
     {
        double m1,m2,mplenum,mtrattata;
        m1=portata1*ro(t1,x1,z);
        m2=portata2*ro(t2,x2,z);
        mplenum=portataplenum*ro(Tplenum,xplenum,z);
        // The treated mass is what the plenum holds beyond the two known streams. If they add up
        // to the plenum mass, the divisor is zero.
        mtrattata=mplenum-m1-m2;
        return (mplenum*Tplenum*(C_Cpa+C_Cpv*xplenum)-m1*t1*(C_Cpa+C_Cpv*x1)
        		-m2*t2*(C_Cpa+C_Cpv*x2))/((C_Cpa+C_Cpv*xtrattata)*mtrattata);
     }
  
  public double T2trattata(double portata1,
                   double t1,
                   double x1,
                   double portata2,
                   double t2,
                   double x2,
                   double xtrattata,
                   double portataplenum,
                   double Tplenum,
                   double xplenum)
   {
	   return T2trattata(portata1,t1,x1,portata2,t2,x2,xtrattata,portataplenum,Tplenum,xplenum,0.0);
   }
   

  //Calcolo Calore Latente Rs [KJ/kgK]
   
  public double rs(double t) {
  	// Latent heat falls linearly with temperature: 2454.76 at 20 °C.
  	return C_r0-2.3120000000000003*t; 
}
   
   
   //Humidita media del plenum
   
  public double xplenum(double P1,
		  double t1,
		  double x1,
           double P2,
		   double t2,
		   double x2,
           double P3,
		   double t3,
		   double x3,
		   double z)  
   { 
	   	double m1,m2,m3,mplenum; 
        m1=P1*ro(t1,x1,z);
        m2=P2*ro(t2,x2,z);
   	 	m3=P3*ro(t3,x3,z);
   	 	// Mass-weighted mean of the three streams' humidity ratios.
   	 	mplenum=m1+m2+m3; 
   	 	return ((m1*x1+m2*x2+m3*x3)/mplenum) ;
  }
      
   public double xplenum(double P1,
             double t1,
   				  double x1,
             double P2,
   				  double t2,
   				  double x2,
             double P3,
   				  double t3,
   				  double x3) 
   { 
	   return xplenum(P1,t1,x1,P2,t2,x2,P3,t3,x3,0);
   }
   
   //Temperatura media del plenum
   
  public double Tplenum(double P1,
                double t1,
   					double x1,
                double P2,
   					double t2,
   					double x2,
                double P3,
   					double t3,
   					double x3,
   					double xplenum,double z)
   {
   	double m1,m2,m3,mplenum; 
       m1=P1*ro(t1,x1,z);
       m2=P2*ro(t2,x2,z);
   	 m3=P3*ro(t3,x3,z);
   	 // Heat balance over the three mass flows, divided by the heat capacity at the plenum
   	 // humidity.
   	 mplenum=m1+m2+m3;
   	 return ((m1*t1*(C_Cpa+C_Cpv*x1)+m2*t2*(C_Cpa+C_Cpv*x2)+m3*t3*(C_Cpa+C_Cpv*x3))
   		    /(mplenum *(C_Cpa+C_Cpv*xplenum)));
   }
   
   public double Tplenum(double P1,
   		         double t1,
   		         double x1,
                 double P2,
   		         double t2,
   		         double x2,
                 double P3,
   		         double t3,
   		         double x3,
   		         double xplenum) 
   {  return Tplenum(P1,t1,x1,P2,t2,x2,P3,t3,x3,xplenum,0);}
      
 
   // Umidita specifica della portata trattata dal bilancio del plenum
   
  public double x2trattata(double portata1,
                   double t1,
                   double x1,
                   double portata2,
                   double t2,
                   double x2,
		                 double portataplenum,
                   double Tplenum,
                   double xplenum,
                   double z)
     {
        double m1,m2,mplenum,mtrattata,k1,k2,kplenum,ktrattata,x2trattata;
        m1=ro(t1,x1,z)*portata1;
        m2=ro(t2,x2,z)*portata2;
        mplenum=ro(Tplenum,xplenum,z)*portataplenum;
        // Moisture balance, the humidity counterpart of T2trattata.
        mtrattata=mplenum-m1-m2;
        kplenum=mplenum*xplenum;
        k1=m1*x1;
        k2=m2*x2;
        ktrattata=kplenum-k1-k2;
        x2trattata=ktrattata/mtrattata;
        return x2trattata;
     }
     
   public double x2trattata(double portata1,
                   double t1,
                   double x1,
                   double portata2,
                   double t2,
                   double x2,
		           double portataplenum,
                   double Tplenum,
                   double xplenum) 
   {
	   	return (x2trattata(portata1,t1,x1,portata2,t2,x2,portataplenum,Tplenum,xplenum,0));
   }
      
   		/*		   RHO MEDIO TRA 2 MASSE D'ARIA 	*/		
        
    public double ROmedio(double t1,double x1,
             double t2,double x2,double z)
    {
       double RO1,RO2;
       RO1=ro(t1,x1,z);
       RO2=ro(t2,x2,z);
       // Plain mean of the two densities, not weighted by flow.
       return ((RO1+RO2)*0.5);
    }
    
   public double ROmedio(double t1,double x1,
             double t2,double x2) 
   {  return ROmedio(t1,x1,t2,x2,0); }
   
        
		     /**
               *  Funzione calcoilo X satAdiabatico
               *  x1 Sopra
               *  x2 Sotto
               **/
  public double Xsadiab(double x1,double x2,double efsat) { 
             // efsat is a fraction: x1=0.005, x2=0.008 and efsat=0.5 give 0.011. A zero or
             // negative efsat returns x1.
             return (efsat>0) ? x1+((x2-x1)/efsat) : x1;
  }
   
   //Conversioni di Scala
   
public double convertSystemToSi  (int var, double value)
{
	/* 0 "altitudine" 
		  1 "dbt/wbt Yes" 
		  2 "differenza Temperatura" 
		  3 "VolumeSpecifico" 
		  4 "densita" 
		  5 "g/m^3"
		  6 "PressioneVapore" 
		  7 "portataMassa" 
		  8 "portataVolume" 
		  9 "Potenza (W)" 
		  10 "W/s (Potenza) in kCal/hr (Calore) " 
		  11 "kBTU/hr(Power) in W/S (Power) Value "
		  12 "lunghezza (m)" 
	*/
	double valoreConvertito =0.0;
	// var 99, or a zero value other than a temperature, returns 0.0 without entering the switch. An
	// unknown var returns value unchanged. Case 1 turns 212 into 100, and 0 into -17.8.
	if ((var!=99) && (value!=0 || var==1)) 
	{ 
		switch (var) 
		{
			case 0: 
				valoreConvertito = value *25.4; 
				break; // inch to mm 

			case 1: 
				valoreConvertito =(value-32.0)*5.0/9.0; 
				break; // F to °C

			case 2: 
				valoreConvertito=value*5.0/9.0; 
				break; // F to °K
			case 3: 
				valoreConvertito =value/0.06242796; 
				break; // SVOLUME lb/FT3 to m3/Kg
			case 4:
				valoreConvertito=value/0.5885778;  
				break; //densita lb/in3 su Kg/m3
			case 5: 
				valoreConvertito =value*0.06242796; 
				break; // densita oz/yd3 su lb/ft3 r 3
			case 6: 
				valoreConvertito =value/0.0001450377; 
				break; //psi to Pa
			case 7: 
				valoreConvertito =value/2.204623; 
				break; // lb su kg
			case 8: 
				valoreConvertito =value/1; 
				break; // CFM su m3/hr
			case 9: 
				valoreConvertito =value/3415.179; 
				break; // kbtu/hr su Kcal/hr
			case 10: 
				valoreConvertito =value*0.0002928104; 
				break; // kW to kBTU/hr
			case 11: 
				valoreConvertito =value*0.2928104; 
				break; // W to kBTU/hr
			case 12: 
				valoreConvertito =value*0.3048; 
				break; // ft to m
			default:
				valoreConvertito =value;
				break;
		}
	}
	return valoreConvertito;
}

public double convertSystemToIp (int var, double value)
{
	/* 0 "altitudine" 
		  1 "dbt/wbt Yes"
		  2 "differenza Temperatura" 
		  3 "VolumeSpecifico" 
		  4 "densita" 
		  5 "g/m^3"
		  6 "PressioneVapore" 
		  7 "portataMassa" 
		  8 "portataVolume" 
		  9 "Potenza (W)" 
		  10 "W/s (Potenza) in kCal/hr (Calore) " 
		  11 "kBTU/hr (Power) in W/S (Power) Value "
		  12 "lunghezza (m)" 
	*/
	double valoreConvertito =0.0;
	// Same guard and fallback as convertSystemToSi. Each case is the inverse of the one there.
	if ((var!=99) && (value!=0 || var==1)) 
	{
		switch (var) 
		{
			case 0: 
				valoreConvertito =value/25.4; 	// mm to inch
				break;
			case 1:
				valoreConvertito =value*9.0/5.0+32.0;		// °C 	to F
				break;
			case 2: 
				valoreConvertito =value*9.0/5.0;			// °K 	to F
				break;
			case 3: 
				valoreConvertito =value*0.06242796;		// m3/Kg to lb/FT3
				break;	
			case 4:
				valoreConvertito=value*0.5885778; 		//	Kg/m3   to lb/in3
				break;	
			case 5:
				valoreConvertito =value/0.06242796; 	// lb/ft3 to densita oz/yd3 
				break;
			case 6: 
				valoreConvertito =value*0.0001450377; 	// Pa to psi
				break;
			case 7:
				valoreConvertito = value*2.204623;		// kg su lb
				break;
			case 8:
				valoreConvertito = value*1;				// m3/hr	su 	CFM
				break; 
			case 9:
				valoreConvertito = value*3415.179;		// kBTU/Kcal
				break;
			case 10: 
				valoreConvertito = value/ 0.0002928104; // kBTU to W
				break;
			case 11: 
				valoreConvertito =value/ 0.2928104; 	// kBTU to W
				break;
			case 12: 
				valoreConvertito =value/ 0.3048; 		// m to ft
				break;	
			default:
				valoreConvertito =value;
				break;
		}
	}
	return valoreConvertito;
}
}
