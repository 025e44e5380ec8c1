package com.brivotec.climatetools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotec.climatetools.utils.CalcoloAir;
import com.brivotec.climatetools.utils.CalcoloMix;
import com.brivotec.climatetools.utils.Formulas;
import com.brivotec.climatetools.utils.InputStruct;

public class BoxHUM2Fragment extends BoxGenericFragment {

	/**
	 * Pag2 holds the duct section and the humidifier mode, Pag3 point A, Pag4 point B and Pag5 the
	 * setpoint. Each usa* flag marks a value the user filled in. Two per point are expected.
	 */
	double larghezzaPag2, altezzaPag2, lunghezzaPag2;
	double tempBulboSeccoPag3, tempBulboUmidoPag3, percRHPag3, rappUmiditaPag3, portataAriaPag3;
	boolean usaTempBulboSeccoPag3, usaTempBulboUmidoPag3, usaPercRHPag3, usaRappUmiditaPag3;
	boolean isotermicaPag2, adiabaticaPag2;
	double tempBulboSeccoPag4, tempBulboUmidoPag4, percRHPag4, rappUmiditaPag4, portataAriaPag4;
	boolean usaTempBulboSeccoPag4, usaTempBulboUmidoPag4, usaPercRHPag4, usaRappUmiditaPag4;
	double tempBulboSeccoPag5, tempBulboUmidoPag5, percRHPag5, rappUmiditaPag5, portataAriaPag5;
	boolean usaTempBulboSeccoPag5, usaTempBulboUmidoPag5, usaPercRHPag5, usaRappUmiditaPag5;

	/**
	 * Non-static inner class, so it reads the outer fragment's fields directly.
	 */
	public class BoxHUM2FinalFragment extends Fragment {

		/**
		 * Shows the air state after mixing A and B and preheating, before humidification to the
		 * setpoint.
		 */
		class BoxHUM2PreRiscFragment extends Fragment{
			
			TextView txtTempBulboSecco, txtTempBulboUmido, txtPercRH, txtRappUmidita, txtTempRugiada;
			TextView txtEntalpia, txtDensita, txtVolSpecifico, txtPressVapore, txtDensitaVapore, txtPortataAria;
			TextView firstEditMisure, secondEditMisure, fourthEditMisure, fifthEditMisure, sixthEditMisure, seventhEditMisure;
			TextView eighthEditMisure, ninthEditMisure, tenthEditMisure, eleventhEditMisure;
			
			@Override
			public View onCreateView(LayoutInflater inflater,
					ViewGroup container, Bundle savedInstanceState) {
				
				// attachToRoot is false because the framework adds the returned view to the
				// container.
				View rootView = inflater.inflate(R.layout.fragment_box_hum2_final2,
						container, false);
				
				txtTempBulboSecco = (TextView)rootView.findViewById(R.id.txtTempBulboSecco);
				txtTempBulboUmido = (TextView)rootView.findViewById(R.id.txtTempBulboUmido);
				txtPercRH = (TextView)rootView.findViewById(R.id.txtPercRH);
				txtRappUmidita = (TextView)rootView.findViewById(R.id.txtRappUmidita);
				txtTempRugiada = (TextView)rootView.findViewById(R.id.txtTempRugiada);
				txtEntalpia = (TextView)rootView.findViewById(R.id.txtEntalpia);
				txtDensita = (TextView)rootView.findViewById(R.id.txtDensita);
				txtVolSpecifico = (TextView)rootView.findViewById(R.id.txtVolSpecifico);
				txtPressVapore = (TextView)rootView.findViewById(R.id.txtPressVapore);
				txtDensitaVapore = (TextView)rootView.findViewById(R.id.txtDensitaVapore);
				txtPortataAria = (TextView)rootView.findViewById(R.id.txtPortataAria);
				firstEditMisure = (TextView)rootView.findViewById(R.id.firstEditMisure);
				secondEditMisure = (TextView)rootView.findViewById(R.id.secondEditMisure);
				fourthEditMisure = (TextView)rootView.findViewById(R.id.fourthEditMisure);
				fifthEditMisure = (TextView)rootView.findViewById(R.id.fifthEditMisure);
				sixthEditMisure = (TextView)rootView.findViewById(R.id.sixthEditMisure);
				seventhEditMisure = (TextView)rootView.findViewById(R.id.seventhEditMisure);
				eighthEditMisure = (TextView)rootView.findViewById(R.id.eighthEditMisure);
				ninthEditMisure = (TextView)rootView.findViewById(R.id.ninthEditMisure);
				tenthEditMisure = (TextView)rootView.findViewById(R.id.tenthEditMisure);
				eleventhEditMisure = (TextView)rootView.findViewById(R.id.eleventhEditMisure);
				

				// Formulas(0) is used for metric and Formulas(1) otherwise. The calculations below
				// still run on SI values.
				Formulas Calcolo; 
				if(sistemaMetrico)
					Calcolo = new Formulas(0);
				else
					Calcolo = new Formulas(1);

				Calcolo.patm(altitudine); // aggiorno la pressione atmosferica
				
				// se IP converto i valori in SI perché i calcoli sono fatti in SI
				if(!sistemaMetrico){
					// The fields are converted in place. The block at 233 must undo every line
					// here with the same codes, or the values shown on the input pages drift on
					// each pass. percRH is left as it is in both blocks.
					larghezzaPag2 = Calcolo.convertSystemToSi(0,larghezzaPag2);
					altezzaPag2 = Calcolo.convertSystemToSi(0,altezzaPag2);
					lunghezzaPag2 = Calcolo.convertSystemToSi(0,lunghezzaPag2);
					tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1,tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1,tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToSi(0,rappUmiditaPag3);
					portataAriaPag3 = Calcolo.convertSystemToSi(4,portataAriaPag3);
					tempBulboSeccoPag4 = Calcolo.convertSystemToSi(1,tempBulboSeccoPag4);
					tempBulboUmidoPag4 = Calcolo.convertSystemToSi(1,tempBulboUmidoPag4);
					rappUmiditaPag4 = Calcolo.convertSystemToSi(0,rappUmiditaPag4);
					portataAriaPag4 = Calcolo.convertSystemToSi(4,portataAriaPag4);
					tempBulboSeccoPag5 = Calcolo.convertSystemToSi(1,tempBulboSeccoPag5);
					tempBulboUmidoPag5 = Calcolo.convertSystemToSi(1,tempBulboUmidoPag5);
					rappUmiditaPag5 = Calcolo.convertSystemToSi(0,rappUmiditaPag5);
					portataAriaPag5 = Calcolo.convertSystemToSi(4,portataAriaPag5);
				}

				// PUNTO A
				int coppia_input_AIR = 0; // tenere in un intero la posizione dei parametri compilati
				// ad es. tempBS, tempBU compilati--> id = 1; tempBU , rh compilati --> id = 4;
				if(usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3)
					coppia_input_AIR = 1;
				// Later pairs overwrite earlier ones, so with three or more flags set the last
				// matching pair wins. For example, RH plus humidity ratio gives 6 even when dry
				// bulb is also set. With fewer than two flags set the code stays 0.
				if(usaTempBulboSeccoPag3 && usaPercRHPag3)
					coppia_input_AIR = 2;
				if(usaTempBulboSeccoPag3 && usaRappUmiditaPag3)
					coppia_input_AIR = 3;
				if(usaTempBulboUmidoPag3 && usaPercRHPag3)
					coppia_input_AIR = 4;
				if(usaTempBulboUmidoPag3 && usaRappUmiditaPag3)
					coppia_input_AIR = 5;
				if(usaPercRHPag3 && usaRappUmiditaPag3)
					coppia_input_AIR = 6;

				// PUNTO B
				int coppia_input_AIR_B = 0; // tenere in un intero la posizione dei parametri compilati
				if(usaTempBulboSeccoPag4 && usaTempBulboUmidoPag4)
					coppia_input_AIR_B = 1;
				if(usaTempBulboSeccoPag4 && usaPercRHPag4)
					coppia_input_AIR_B = 2;
				if(usaTempBulboSeccoPag4 && usaRappUmiditaPag4)
					coppia_input_AIR_B = 3;
				if(usaTempBulboUmidoPag4 && usaPercRHPag4)
					coppia_input_AIR_B = 4;
				if(usaTempBulboUmidoPag4 && usaRappUmiditaPag4)
					coppia_input_AIR_B = 5;
				if(usaPercRHPag4 && usaRappUmiditaPag4)
					coppia_input_AIR_B = 6;

				// PUNTO SETPOINT
				int coppia_input_AIR_Setpoint = 0; // tenere in un intero la posizione dei parametri compilati
				if(usaTempBulboSeccoPag5 && usaTempBulboUmidoPag5)
					coppia_input_AIR_Setpoint = 1;
				if(usaTempBulboSeccoPag5 && usaPercRHPag5)
					coppia_input_AIR_Setpoint = 2;
				if(usaTempBulboSeccoPag5 && usaRappUmiditaPag5)
					coppia_input_AIR_Setpoint = 3;
				if(usaTempBulboUmidoPag5 && usaPercRHPag5)
					coppia_input_AIR_Setpoint = 4;
				if(usaTempBulboUmidoPag5 && usaRappUmiditaPag5)
					coppia_input_AIR_Setpoint = 5;
				if(usaPercRHPag5 && usaRappUmiditaPag5)
					coppia_input_AIR_Setpoint = 6;
				
				InputStruct inputHUM2_AriaA = new InputStruct();
				InputStruct inputHUM2_AriaB = new InputStruct();
				InputStruct inputHUM2_Setpoint = new InputStruct();
				
				inputHUM2_AriaA.dbt = tempBulboSeccoPag3;
				inputHUM2_AriaA.wbt = tempBulboUmidoPag3;
				inputHUM2_AriaA.rh = percRHPag3;
				inputHUM2_AriaA.w = rappUmiditaPag3;
				inputHUM2_AriaA.portata = portataAriaPag3;
			
				inputHUM2_AriaB.dbt = tempBulboSeccoPag4;
				inputHUM2_AriaB.wbt = tempBulboUmidoPag4;
				inputHUM2_AriaB.rh = percRHPag4;
				inputHUM2_AriaB.w = rappUmiditaPag4;
				inputHUM2_AriaB.portata = portataAriaPag4;
				
				inputHUM2_Setpoint.dbt = tempBulboSeccoPag5;
				inputHUM2_Setpoint.wbt = tempBulboUmidoPag5;
				inputHUM2_Setpoint.rh = percRHPag5;
				inputHUM2_Setpoint.w = rappUmiditaPag5;
				inputHUM2_Setpoint.portata = portataAriaPag5;
				
				// Calcolo le condizioni di miscelazione
				CalcoloMix mix = new CalcoloMix(inputHUM2_AriaA,inputHUM2_AriaB,coppia_input_AIR,
						coppia_input_AIR_B,altitudine,sistemaMetrico);
				new CalcoloAir(inputHUM2_AriaA.dbt,inputHUM2_AriaA.wbt,inputHUM2_AriaA.rh,inputHUM2_AriaA.w,
						coppia_input_AIR,sistemaMetrico,altitudine);
				CalcoloAir puntoB = new CalcoloAir(inputHUM2_AriaB.dbt,inputHUM2_AriaB.wbt,inputHUM2_AriaB.rh,inputHUM2_AriaB.w,
						coppia_input_AIR_B,sistemaMetrico,altitudine);
				CalcoloAir setPoint = new CalcoloAir(inputHUM2_Setpoint.dbt,inputHUM2_Setpoint.wbt,inputHUM2_Setpoint.rh,inputHUM2_Setpoint.w,
						coppia_input_AIR_Setpoint,sistemaMetrico,altitudine);


				double capacitaTermicaAria;
				double wpre, portatapre;
				wpre = mix.rappUmidita;
				portatapre = mix.portataAria;

				InputStruct input_pre_riscaldamento = new InputStruct();
				double efficienza_assorbimento;
				
				double dbtpre;
				double caricoAdiabatico=0;
				// Both branches below assign it, so it is never null when read.
				CalcoloAir output_PreRiscaldamento=null;

				if (isotermicaPag2) {
					// Isothermal mode always counts as full absorption, so the zero guard further
					// down never applies here.
					efficienza_assorbimento = 100;
					wpre = mix.rappUmidita;
					// Steam injection heats the air, so the preheat target sits below the setpoint
					// by this amount. Example: setpoint 22 °C with ratio 0.008 and mix ratio 0.005
					// gives 1.875*78*0.003 / 1.015375 ≈ 0.43, so preheat to about 21.6 °C.
					double delta_tsteam = 1.875 * (100 - setPoint.tempBulboSecco) * (setPoint.rappUmidita - mix.rappUmidita) / (1.006 + 1.875 * mix.rappUmidita);
					dbtpre = setPoint.tempBulboSecco - delta_tsteam;
					input_pre_riscaldamento.dbt = dbtpre;
					input_pre_riscaldamento.w = wpre;
					input_pre_riscaldamento.wbt = 0;
					input_pre_riscaldamento.rh = 0;
					// Pair code 3 means dry bulb plus humidity ratio, matching the selection codes
					// above. The preheat keeps the mix humidity ratio because heating adds no
					// moisture.
					output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt, 0, 0, input_pre_riscaldamento.w, 3, sistemaMetrico, altitudine);

				}else{
					// Any mode other than isothermal ends up here, whether or not adiabaticaPag2
					// is set. The preheat target is the dry bulb where the setpoint enthalpy meets
					// the mix humidity ratio.
					dbtpre = Calcolo.Taria(setPoint.entalpia, mix.rappUmidita);
						input_pre_riscaldamento.dbt = dbtpre;
						input_pre_riscaldamento.w = wpre;
						input_pre_riscaldamento.wbt =0;
						input_pre_riscaldamento.rh = 0;
						output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt,0,0, input_pre_riscaldamento.w, 3, sistemaMetrico, altitudine);

					// velocità dell'aria nella sezione e tempo di evaporazione
					double varia = (portatapre / 3600) / ((larghezzaPag2 / 1000) * altezzaPag2 / 1000);
					// Flow in m³/h is divided by 3600 and the duct sizes by 1000, giving a
					// velocity in m/s and a residence time in s. Example: 3600 m³/h through 1000 ×
					// 1000 with length 2000 gives varia 1 and tevap 2.
					double tevap = ((lunghezzaPag2 / 1000) / varia) ;

					// Point B's relative humidity is used here as a fraction. Example: tevap 2 at
					// 50 % gives vtmp 2.18 and an efficiency of about 91.7 %, capped at 100.
					double vtmp = 0.12 + tevap - 0.16*(puntoB.percRH/100) + 0.56*Math.pow((puntoB.percRH/100),2);
					efficienza_assorbimento = 100 *(tevap/vtmp);
					if(efficienza_assorbimento > 100)
						efficienza_assorbimento = 100;
				}


				// Uses 1.006 per unit mass and degree, with the flow turned from per hour to per
				// second.
				capacitaTermicaAria = 1.006 * portatapre / 3600;
				double caricoRiscaldamento = capacitaTermicaAria * Calcolo.ro(mix.tempBulboSecco,mix.rappUmidita,0) * (output_PreRiscaldamento.tempBulboSecco - mix.tempBulboSecco);
				// The difference between setpoint and preheated-air terms, scaled by the flow in
				// m³/h. Positive only when the setpoint carries more moisture.
				double carico_umidificazione = portatapre * (Calcolo.ro(setPoint.tempBulboSecco,setPoint.rappUmidita,altitudine) * setPoint.rappUmidita -
						Calcolo.ro(output_PreRiscaldamento.tempBulboSecco,output_PreRiscaldamento.rappUmidita,altitudine) * output_PreRiscaldamento.rappUmidita);


				// Both ifs must hold. The efficiency check stops a division by zero, which occurs
				// when a zero width or height makes tevap 0. In that case caricoAdiabatico stays
				// 0.
				if(efficienza_assorbimento != 0)
				if(adiabaticaPag2)
					caricoAdiabatico = carico_umidificazione / (efficienza_assorbimento / 100); 


				output_PreRiscaldamento.portataAria = portatapre;
				double immagazzinamento = output_PreRiscaldamento.tempBulboSecco;


				Calcolo.Trug(output_PreRiscaldamento.rappUmidita, altitudine);

				// This mirrors the SI conversion above so the page fields return to the user's
				// units.
				if(!sistemaMetrico){
					larghezzaPag2 = Calcolo.convertSystemToIp(0,larghezzaPag2);
					altezzaPag2 = Calcolo.convertSystemToIp(0,altezzaPag2);
					lunghezzaPag2 = Calcolo.convertSystemToIp(0,lunghezzaPag2);
					tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1,tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1,tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToIp(0,rappUmiditaPag3);
					portataAriaPag3 = Calcolo.convertSystemToIp(4,portataAriaPag3);
					tempBulboSeccoPag4 = Calcolo.convertSystemToIp(1,tempBulboSeccoPag4);
					tempBulboUmidoPag4 = Calcolo.convertSystemToIp(1,tempBulboUmidoPag4);
					rappUmiditaPag4 = Calcolo.convertSystemToIp(0,rappUmiditaPag4);
					portataAriaPag4 = Calcolo.convertSystemToIp(4,portataAriaPag4);
					tempBulboSeccoPag5 = Calcolo.convertSystemToIp(1,tempBulboSeccoPag5);
					tempBulboUmidoPag5 = Calcolo.convertSystemToIp(1,tempBulboUmidoPag5);
					rappUmiditaPag5 = Calcolo.convertSystemToIp(0,rappUmiditaPag5);
					portataAriaPag5 = Calcolo.convertSystemToIp(4,portataAriaPag5);

					carico_umidificazione = Calcolo.convertSystemToIp(7,carico_umidificazione);


					efficienza_assorbimento = Calcolo.convertSystemToIp(8,efficienza_assorbimento);

					output_PreRiscaldamento.tempBulboSecco = Calcolo.convertSystemToIp(1,output_PreRiscaldamento.tempBulboSecco);
					output_PreRiscaldamento.tempBulboUmido =  Calcolo.convertSystemToIp(1,output_PreRiscaldamento.tempBulboUmido);
					output_PreRiscaldamento.tempRugiada = Calcolo.convertSystemToIp(1,output_PreRiscaldamento.tempRugiada);
					output_PreRiscaldamento.densita1 = Calcolo.convertSystemToIp(3,output_PreRiscaldamento.densita1);
					output_PreRiscaldamento.volumeSpecifico = Calcolo.convertSystemToIp(5,output_PreRiscaldamento.volumeSpecifico);
					output_PreRiscaldamento.pressioneVapore = Calcolo.convertSystemToIp(6,output_PreRiscaldamento.pressioneVapore);
					output_PreRiscaldamento.densitaVapore = Calcolo.convertSystemToIp(3,output_PreRiscaldamento.densitaVapore);
					output_PreRiscaldamento.portataAria = Calcolo.convertSystemToIp(4,output_PreRiscaldamento.portataAria);

				}

				// String.format without a Locale uses the device locale, so the decimal separator
				// varies between devices.
				txtTempBulboSecco.setText(String.format("%.1f",output_PreRiscaldamento.tempBulboSecco));
				txtTempBulboUmido.setText(String.format("%.1f",output_PreRiscaldamento.tempBulboUmido));
				txtPercRH.setText(String.format("%.1f",output_PreRiscaldamento.percRH));
				txtRappUmidita.setText(String.format("%.4f",output_PreRiscaldamento.rappUmidita));
				txtTempRugiada.setText(String.format("%.1f",output_PreRiscaldamento.tempRugiada));
				txtEntalpia.setText(String.format("%.1f",output_PreRiscaldamento.entalpia));
				txtDensita.setText(String.format("%.3f",output_PreRiscaldamento.densita1));
				txtVolSpecifico.setText(String.format("%.4f",output_PreRiscaldamento.volumeSpecifico));
				txtPressVapore.setText(String.format("%.3f",output_PreRiscaldamento.pressioneVapore));
				txtDensitaVapore.setText(String.format("%.5f",output_PreRiscaldamento.densitaVapore));
				txtPortataAria.setText(String.format("%.0f",output_PreRiscaldamento.portataAria));
				
				if (sistemaMetrico) {
					firstEditMisure.setText("(Â°C)");
					secondEditMisure.setText("(Â°C)");
					fourthEditMisure.setText(Html
							.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
					fifthEditMisure.setText("(Â°C)");
					sixthEditMisure.setText(Html
							.fromHtml("(kJ/kg<sub>da</sub>)"));
					seventhEditMisure.setText(Html
							.fromHtml("(kg<sub>da</sub>/m<sup>3</sup>)"));
					eighthEditMisure.setText(Html
							.fromHtml("(m<sup>3</sup>/kg<sub>da</sub>)"));
					ninthEditMisure.setText("(Pa)");
					tenthEditMisure.setText(Html
							.fromHtml("(kg<sub>v</sub>/m<sup>3</sup>)"));
					eleventhEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
				} else {
					firstEditMisure.setText("(Â°F)");
					secondEditMisure.setText("(Â°F)");
					fourthEditMisure.setText(Html
							.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
					fifthEditMisure.setText("(Â°F)");
					sixthEditMisure.setText(Html
							.fromHtml("(BTU/lb<sub>da</sub>)"));
					seventhEditMisure.setText(Html
							.fromHtml("(lbs<sub>da</sub>/ft<sup>3</sup>)"));
					eighthEditMisure.setText(Html
							.fromHtml("(ft<sup>3</sup>/lb<sub>da</sub>)"));
					ninthEditMisure.setText("(psia)");
					tenthEditMisure.setText(Html
							.fromHtml("(lbs<sub>v</sub>/ft<sup>3</sup>)"));
					eleventhEditMisure.setText("(cfm)");
				}
				
				return rootView;
			}
		}

	}
}
