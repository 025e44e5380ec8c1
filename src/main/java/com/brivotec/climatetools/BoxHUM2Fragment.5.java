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

/**
 * Holds the inputs for a two-air mix followed by preheating and humidification: air A, air B, the
 * setpoint state and the duct section. The nested fragments read these fields directly.
 */
public class BoxHUM2Fragment extends BoxGenericFragment {
    //airA
    double tempBulboSeccoPag3;
    /**
     * Each usa* flag marks one of the four properties as user-given. Each air state needs exactly
     * two flags set; the pair becomes the coppia_input code below.
     */
    boolean usaTempBulboSeccoPag3;
    double tempBulboUmidoPag3;
    boolean usaTempBulboUmidoPag3;
    double percRHPag3;
    boolean usaPercRHPag3;
    double rappUmiditaPag3;
    boolean usaRappUmiditaPag3;
    double portataAriaPag3;
    //airB
    double tempBulboSeccoPag4;
    boolean usaTempBulboSeccoPag4;
    double tempBulboUmidoPag4;
    boolean usaTempBulboUmidoPag4;
    double percRHPag4;
    boolean usaPercRHPag4;
    double rappUmiditaPag4;
    boolean usaRappUmiditaPag4;
    double portataAriaPag4;
    //setpoint
    double tempBulboSeccoPag5;
    boolean usaTempBulboSeccoPag5;
    double tempBulboUmidoPag5;
    boolean usaTempBulboUmidoPag5;
    double percRHPag5;
    boolean usaPercRHPag5;
    double rappUmiditaPag5;
    boolean usaRappUmiditaPag5;
    double portataAriaPag5;

    /**
     * Duct sizes in SI units are divided by 1000 in the efficiency step, so they are taken in
     * millimetres there.
     */
    double lunghezzaPag2;
    double larghezzaPag2;
    double altezzaPag2;
    boolean adiabaticaPag2;
    boolean isotermicaPag2;
    public class BoxHUM2FinalFragment extends Fragment {

        class BoxHUM2MixFragment extends Fragment {

            TextView txtTempBulboSecco;
            TextView txtTempBulboUmido;
            TextView txtPercRH;
            TextView txtRappUmidita;
            TextView txtTempRugiada;
            TextView txtEntalpia;
            TextView txtDensita;
            TextView txtVolSpecifico;
            TextView txtPressVapore;
            TextView txtDensitaVapore;
            TextView txtPortataAria;

            TextView firstEditMisure;
            TextView secondEditMisure;
            TextView fourthEditMisure;
            TextView fifthEditMisure;
            TextView sixthEditMisure;
            TextView seventhEditMisure;
            TextView eighthEditMisure;
            TextView ninthEditMisure;
            TextView tenthEditMisure;
            TextView eleventhEditMisure;

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
                // Shows the state of the mixed air A+B. The preheat and humidification loads are
                // also computed here.
                View rootView = inflater.inflate(R.layout.fragment_box_hum2_final3, container, false);

                txtTempBulboSecco = (TextView) rootView.findViewById(R.id.txtTempBulboSecco);
                txtTempBulboUmido = (TextView) rootView.findViewById((R.id.txtTempBulboUmido));
                txtPercRH = (TextView) rootView.findViewById(R.id.txtPercRH);
                txtRappUmidita = (TextView) rootView.findViewById(R.id.txtRappUmidita);
                txtTempRugiada = (TextView) rootView.findViewById(R.id.txtTempRugiada);
                txtEntalpia = (TextView) rootView.findViewById(R.id.txtEntalpia);
                txtDensita = (TextView) rootView.findViewById(R.id.txtDensita);
                txtVolSpecifico = (TextView) rootView.findViewById(R.id.txtVolSpecifico);
                txtPressVapore = (TextView) rootView.findViewById(R.id.txtPressVapore);
                txtDensitaVapore = (TextView) rootView.findViewById(R.id.txtDensitaVapore);
                txtPortataAria = (TextView) rootView.findViewById(R.id.txtPortataAria);

                firstEditMisure = (TextView) rootView.findViewById(R.id.firstEditMisure);
                secondEditMisure = (TextView) rootView.findViewById(R.id.secondEditMisure);
                fourthEditMisure = (TextView) rootView.findViewById(R.id.fourthEditMisure);
                fifthEditMisure = (TextView) rootView.findViewById(R.id.fifthEditMisure);
                sixthEditMisure = (TextView) rootView.findViewById(R.id.sixthEditMisure);
                seventhEditMisure = (TextView) rootView.findViewById(R.id.seventhEditMisure);
                eighthEditMisure = (TextView) rootView.findViewById(R.id.eighthEditMisure);
                ninthEditMisure = (TextView) rootView.findViewById(R.id.ninthEditMisure);
                tenthEditMisure = (TextView) rootView.findViewById(R.id.tenthEditMisure);
                eleventhEditMisure = (TextView) rootView.findViewById(R.id.eleventhEditMisure);


                // Formulas receives 0 for metric and 1 otherwise.
                int systemUsed;
                if (sistemaMetrico){
                    systemUsed = 0;
                }else
                {
                    systemUsed = 1;
                }
                //*****conversioni***//

                Formulas Calcolo = new Formulas(systemUsed);
                Calcolo.patm(altitudine);
                //converte l'input in unità SI se il sistema è IP
                if (!sistemaMetrico){
                    //conversione di larghezzaPag2, altezzaPag2, lunghezzaPag2
                    larghezzaPag2 = Calcolo.convertSystemToSi(0,larghezzaPag2);
                    altezzaPag2 = Calcolo.convertSystemToSi(0,altezzaPag2);
                    lunghezzaPag2 = Calcolo.convertSystemToSi(0,lunghezzaPag2);
                    //conversione di aria a
                    tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1,tempBulboSeccoPag3);
                    tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1,tempBulboUmidoPag3);
                    rappUmiditaPag3 = Calcolo.convertSystemToSi(0,rappUmiditaPag3);
                    portataAriaPag3 = Calcolo.convertSystemToSi(4,portataAriaPag3);
                    //conversione di aria b
                    tempBulboSeccoPag4 = Calcolo.convertSystemToSi(1,tempBulboSeccoPag4);
                    tempBulboUmidoPag4 = Calcolo.convertSystemToSi(1,tempBulboUmidoPag4);
                    rappUmiditaPag4 = Calcolo.convertSystemToSi(0,rappUmiditaPag4);
                    portataAriaPag4 = Calcolo.convertSystemToSi(4,portataAriaPag4);
                    //conversione di aria setpoint
                    tempBulboSeccoPag5 = Calcolo.convertSystemToSi(1,tempBulboSeccoPag5);
                    tempBulboUmidoPag5 = Calcolo.convertSystemToSi(1,tempBulboUmidoPag5);
                    rappUmiditaPag5 = Calcolo.convertSystemToSi(0,rappUmiditaPag5);
                    portataAriaPag5 = Calcolo.convertSystemToSi(4,portataAriaPag5);

                }

                //coppia_input
                int coppia_input_AIR = 0;
                int coppia_input_AIR_B = 0;
                int coppia_input_AIR_Setpoint = 0;

                // The checks run in order and each match overwrites the previous one. If more than
                // two flags are set, the last matching pair wins, so rh+w (6) beats all others.
                // With fewer than two flags the code stays 0. Codes: 1 dbt+wbt, 2 dbt+rh, 3 dbt+w,
                // 4 wbt+rh, 5 wbt+w, 6 rh+w.
                if (usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3) {coppia_input_AIR = 1;}
                if (usaTempBulboSeccoPag3 && usaPercRHPag3) {coppia_input_AIR = 2;}
                if (usaTempBulboSeccoPag3 && usaRappUmiditaPag3) {coppia_input_AIR = 3;}
                if (usaTempBulboUmidoPag3 && usaPercRHPag3){coppia_input_AIR = 4;}
                if (usaTempBulboUmidoPag3 && usaRappUmiditaPag3){coppia_input_AIR = 5;}
                if (usaPercRHPag3 && usaRappUmiditaPag3){coppia_input_AIR = 6;}

                if (usaTempBulboSeccoPag4 && usaTempBulboUmidoPag4) {coppia_input_AIR_B = 1;}
                if (usaTempBulboSeccoPag4 && usaPercRHPag4) {coppia_input_AIR_B = 2;}
                if (usaTempBulboSeccoPag4 && usaRappUmiditaPag4) {coppia_input_AIR_B = 3;}
                if (usaTempBulboUmidoPag4 && usaPercRHPag4){coppia_input_AIR_B = 4;}
                if (usaTempBulboUmidoPag4 && usaRappUmiditaPag4){coppia_input_AIR_B = 5;}
                if (usaPercRHPag4 && usaRappUmiditaPag4){coppia_input_AIR_B = 6;}

                if (usaTempBulboSeccoPag5 && usaTempBulboUmidoPag5) {coppia_input_AIR_Setpoint = 1;}
                if (usaTempBulboSeccoPag5 && usaPercRHPag5) {coppia_input_AIR_Setpoint = 2;}
                if (usaTempBulboSeccoPag5 && usaRappUmiditaPag5) {coppia_input_AIR_Setpoint = 3;}
                if (usaTempBulboUmidoPag5 && usaPercRHPag5){coppia_input_AIR_Setpoint = 4;}
                if (usaTempBulboUmidoPag5 && usaRappUmiditaPag5){coppia_input_AIR_Setpoint = 5;}
                if (usaPercRHPag5 && usaRappUmiditaPag5){coppia_input_AIR_Setpoint = 6;}

                //Chiamo il metodo che calcola una aria
                //estraggo le info A

                InputStruct inputHUM2_AriaA = new InputStruct();
                InputStruct inputHUM2_AriaB = new InputStruct();
                InputStruct inputHUM2_Setpoint = new InputStruct();

                inputHUM2_AriaA.dbt = tempBulboSeccoPag3;
                inputHUM2_AriaA.wbt = tempBulboUmidoPag3;
                inputHUM2_AriaA.rh = percRHPag3;
                inputHUM2_AriaA.w = rappUmiditaPag3;
                inputHUM2_AriaA.portata = portataAriaPag3;

                //estraggo le info B
                inputHUM2_AriaB.dbt = tempBulboSeccoPag4;
                inputHUM2_AriaB.wbt = tempBulboUmidoPag4;
                inputHUM2_AriaB.rh = percRHPag4;
                inputHUM2_AriaB.w = rappUmiditaPag4;
                inputHUM2_AriaB.portata = portataAriaPag4;

                //estraggo le info setpoint
                inputHUM2_Setpoint.dbt = tempBulboSeccoPag5;
                inputHUM2_Setpoint.wbt = tempBulboUmidoPag5;
                inputHUM2_Setpoint.rh = percRHPag5;
                inputHUM2_Setpoint.w = rappUmiditaPag5;
                inputHUM2_Setpoint.portata = portataAriaPag5;

                //conturi A
                CalcoloMix mix = new CalcoloMix(inputHUM2_AriaA,inputHUM2_AriaB,coppia_input_AIR,coppia_input_AIR_B,altitudine,sistemaMetrico);
                CalcoloAir conturi = new CalcoloAir(inputHUM2_AriaA.dbt,inputHUM2_AriaA.wbt,inputHUM2_AriaA.rh,inputHUM2_AriaA.w,coppia_input_AIR,sistemaMetrico,altitudine);
                CalcoloAir puntoB = new CalcoloAir(inputHUM2_AriaB.dbt,inputHUM2_AriaB.wbt,inputHUM2_AriaB.rh,inputHUM2_AriaB.w,coppia_input_AIR_B,sistemaMetrico,altitudine);
                CalcoloAir setPoint = new CalcoloAir(inputHUM2_Setpoint.dbt,inputHUM2_Setpoint.wbt,inputHUM2_Setpoint.rh,inputHUM2_Setpoint.w,coppia_input_AIR_Setpoint,sistemaMetrico,altitudine);

                //unità adiabatica/isoentalpica

                double wpre = mix.rappUmidita;
                double dbtpre;
                double portatapre = mix.portataAria;
                InputStruct input_pre_riscaldamento = new InputStruct();
                CalcoloAir output_PreRiscaldamento;
                double delta_tsteam;
                double efficienza_assorbimento;

                if(isotermicaPag2){
                    efficienza_assorbimento = 100;
                    wpre = mix.rappUmidita;
                    // The steam raises the dry-bulb temperature, so preheating stops short of the
                    // setpoint by that rise. The denominator is the moist-air specific heat of the
                    // mix. Example: setpoint 22 with w 0.008 and mix w 0.004 gives
                    // 78*1.875*0.004/1.0135 ≈ 0.58, so dbtpre ≈ 21.42.
                    delta_tsteam = (100- setPoint.tempBulboSecco)*1.875*(setPoint.rappUmidita-mix.rappUmidita)/(1.006+1.875*mix.rappUmidita);
                    dbtpre = setPoint.tempBulboSecco - delta_tsteam;
                    input_pre_riscaldamento.dbt = dbtpre;
                    input_pre_riscaldamento.w = wpre;
                    input_pre_riscaldamento.wbt = 0;
                    input_pre_riscaldamento.rh = 0;
                    // Code 3 (dbt + w) matches the two values set on the struct. wbt and rh are
                    // passed as 0.
                    output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt,0,0,input_pre_riscaldamento.w,3,sistemaMetrico,altitudine);

                }else{
                    //trovo la dbt corrispondente all'entalpia di stato e all'umidità punto unione
                    dbtpre = Calcolo.Taria(setPoint.entalpia,mix.rappUmidita);
                    input_pre_riscaldamento.dbt = dbtpre;
                    input_pre_riscaldamento.w = wpre;
                    input_pre_riscaldamento.wbt = 0;
                    input_pre_riscaldamento.rh = 0;

                    // Code 3 again: the preheated point is fixed by dbtpre and the mix humidity
                    // ratio.
                    output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt,0,0,input_pre_riscaldamento.w,3,sistemaMetrico,altitudine);
                    //calcolo efficienza
                    double varia = ((portatapre/3600)/(larghezzaPag2/1000*altezzaPag2/1000));
                    double tevap = (lunghezzaPag2/1000)/varia;
                    // The relative humidity used here is that of air B, not of the mix.
                    double vtmp = 0.12+tevap-0.16*(puntoB.percRH/100)+0.56*Math.pow((puntoB.percRH/100),2);

                    efficienza_assorbimento = (tevap/vtmp)*100;
                    // The result is capped at 100 %. Longer ducts or slower air can push
                    // tevap/vtmp above 1.
                    if (efficienza_assorbimento>100){
                        efficienza_assorbimento = 100;

                    }



                }


                //calcolo carico riscaldamento
                double calorePortata1 = 1.006*portatapre/3600;
                double caricoRiscaldamento = calorePortata1 *
                        (Calcolo.ro(mix.tempBulboSecco,mix.rappUmidita,0))*
                        (output_PreRiscaldamento.tempBulboSecco-mix.tempBulboSecco);


                //calcolo carico umidificazione
                double carico_umidificazione = (portatapre) * (Calcolo.ro(setPoint.tempBulboSecco,setPoint.rappUmidita,altitudine) *
                        setPoint.rappUmidita-Calcolo.ro(output_PreRiscaldamento.tempBulboSecco,output_PreRiscaldamento.rappUmidita,altitudine) *output_PreRiscaldamento.rappUmidita);

                //carico adiabatico
                double caricoAdiabatico = 0;
                // A zero efficiency would divide by zero, so it is handled together with the
                // adiabatic option being off. Otherwise the water fed is the vapour needed divided
                // by the absorbed fraction. For example, 10 kg/h at 62.5 % gives 16 kg/h.
                if (efficienza_assorbimento == 0 || !adiabaticaPag2){
                    caricoAdiabatico =0;
                }else{
                    caricoAdiabatico = carico_umidificazione/(efficienza_assorbimento/100);
                }


                // CalcoloAir is built only from the state variables, so the flow is set
                // afterwards.
                output_PreRiscaldamento.portataAria = portatapre;

                double Trugiada = Calcolo.Trug(output_PreRiscaldamento.rappUmidita,altitudine);

                //conversioni

                if (!sistemaMetrico){

                    // This restores the input fields to the user's unit system and must mirror the
                    // SI conversion above. The mix values are converted only for display.
                    larghezzaPag2 = Calcolo.convertSystemToIp(0, larghezzaPag2);
                    altezzaPag2 = Calcolo.convertSystemToIp(0, altezzaPag2);
                    lunghezzaPag2 = Calcolo.convertSystemToIp(0, lunghezzaPag2);
                    //conversione di aria a
                    tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
                    tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
                    rappUmiditaPag3 = Calcolo.convertSystemToIp(0, rappUmiditaPag3);
                    portataAriaPag3 = Calcolo.convertSystemToIp(4, portataAriaPag3);
                    //conversione di aria b
                    tempBulboSeccoPag4 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag4);
                    tempBulboUmidoPag4 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag4);
                    rappUmiditaPag4 = Calcolo.convertSystemToIp(0, rappUmiditaPag4);
                    portataAriaPag4 = Calcolo.convertSystemToIp(4, portataAriaPag4);
                    //conversione di aria setpoint
                    tempBulboSeccoPag5 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag5);
                    tempBulboUmidoPag5 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag5);
                    rappUmiditaPag5 = Calcolo.convertSystemToIp(0, rappUmiditaPag5);
                    portataAriaPag5 = Calcolo.convertSystemToIp(4, portataAriaPag5);

                    carico_umidificazione = Calcolo.convertSystemToIp(7, carico_umidificazione);
                    efficienza_assorbimento= Calcolo.convertSystemToIp(8, efficienza_assorbimento);

                    mix.tempBulboSecco = Calcolo.convertSystemToIp(1, mix.tempBulboSecco);
                    mix.tempBulboUmido = Calcolo.convertSystemToIp(1, mix.tempBulboUmido);
                    mix.tempRugiada = Calcolo.convertSystemToIp(1, mix.tempRugiada);
                    mix.densita1 = Calcolo.convertSystemToIp(3, mix.densita1);
                    mix.volumeSpecifico = Calcolo.convertSystemToIp(5, mix.volumeSpecifico);
                    mix.pressioneVapore = Calcolo.convertSystemToIp(6,mix.pressioneVapore);
                    mix.densitaVapore = Calcolo.convertSystemToIp(3,mix.densitaVapore);

                    mix.portataAria = Calcolo.convertSystemToIp(4,mix.portataAria);

                }

                //***settaggio valori***//

                txtTempBulboSecco.setText(String.format("%.1f",mix.tempBulboSecco));
                txtTempBulboUmido.setText(String.format("%.1f",mix.tempBulboUmido));
                txtPercRH.setText(String.format("%.1f",mix.percRH));
                txtRappUmidita.setText(String.format("%.4f",mix.rappUmidita));
                txtTempRugiada.setText(String.format("%.1f",mix.tempRugiada));
                txtEntalpia.setText(String.format("%.1f",mix.entalpia));
                txtDensita.setText(String.format("%.3f",mix.densita1));
                txtVolSpecifico.setText(String.format("%.4f",mix.volumeSpecifico));
                txtPressVapore.setText(String.format("%.3f", mix.pressioneVapore));
                txtDensitaVapore.setText((String.format("%.5f",mix.densitaVapore)));
                txtPortataAria.setText(String.format("%.0f",mix.portataAria));

                // The labels must follow the same sistemaMetrico branch as the conversions above.
                // Html.fromHtml renders the sub and sup tags as subscripts and superscripts.
                if (sistemaMetrico){

                    //unità di misura
                    firstEditMisure.setText("(Â°C)");
                    secondEditMisure.setText("(Â°C)");
                    fourthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
                    fifthEditMisure.setText("(Â°C)");//temp rugiada
                    sixthEditMisure.setText(Html.fromHtml("(kJ/kg<sub>da</sub>)"));
                    seventhEditMisure.setText(Html.fromHtml("(kg<sub>da</sub>/m<sup>3</sup>)"));
                    eighthEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/kg<sub>da</sub>)"));
                    ninthEditMisure.setText("(Pa)");//Pressione vapore
                    tenthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/m<sup>3</sup>)"));
                    eleventhEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/h)"));//portata aria

                }else{

                    //unità di misure
                    firstEditMisure.setText("(Â°F)");
                    secondEditMisure.setText("(Â°F)");
                    fourthEditMisure.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
                    fifthEditMisure.setText("(Â°F)");
                    sixthEditMisure.setText(Html.fromHtml("(BTU/lb<sub>da</sub>)"));
                    seventhEditMisure.setText(Html.fromHtml("(lbs<sub>da</sub>/ft<sup>3</sup>)"));
                    eighthEditMisure.setText(Html.fromHtml("(ft<sup>3</sup>/lb<sub>da</sub>)"));
                    ninthEditMisure.setText("(psia)");
                    tenthEditMisure.setText(Html.fromHtml("(lbs<sub>v</sub>/ft<sup>3</sup>)"));
                    eleventhEditMisure.setText("(cfm)");

                }

                return rootView;
            }
        }
    }
}
