package com.brivotec.climatetools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotec.climatetools.utils.CalcoloAir;
import com.brivotec.climatetools.utils.CalcoloMix;
import com.brivotec.climatetools.utils.Formulas;
import com.brivotec.climatetools.utils.InputStruct;
import com.viewpagerindicator.TabPageIndicator;

/**
 * Holds the inputs collected on the earlier pages (Pag2 to Pag5). The nested final fragments read
 * these fields directly rather than receiving copies.
 */
public class BoxHUM2Fragment extends BoxGenericFragment {

        boolean adiabaticaPag2, isotermicaPag2;
        double larghezzaPag2, altezzaPag2, lunghezzaPag2;
        /**
         * nebbieGiaMostrato is never reset here, so the fog-region warning appears at most once
         * for the lifetime of this fragment instance.
         */
        boolean nebbieGiaMostrato = false, nebbieOk = false;
        boolean usaTempBulboSeccoPag3, usaTempBulboUmidoPag3, usaPercRHPag3, usaRappUmiditaPag3,
                        usaTempBulboSeccoPag4, usaTempBulboUmidoPag4, usaPercRHPag4, usaRappUmiditaPag4,
                        usaTempBulboSeccoPag5, usaTempBulboUmidoPag5, usaPercRHPag5, usaRappUmiditaPag5;
        double tempBulboSeccoPag3, tempBulboUmidoPag3, percRHPag3, rappUmiditaPag3, portataAriaPag3,
                        tempBulboSeccoPag4, tempBulboUmidoPag4, percRHPag4, rappUmiditaPag4, portataAriaPag4,
                        tempBulboSeccoPag5, tempBulboUmidoPag5, percRHPag5, rappUmiditaPag5, portataAriaPag5;
        
        /**
         * Result page: an internal ViewPager with a tab indicator. It is an inner class so its
         * children can read the outer fragment's inputs and unit settings.
         */
        public class BoxHUM2FinalFragment extends Fragment {

                BoxHUM2MixFragment fragMix;
                BoxHUM2FinalOutputFragment fragOutput;
                BoxHUM2PreRiscFragment fragPreRisc;
                BoxHUM2FinalPagerAdapter pagerAdapterInternal;
                ViewPager viewPagerInternal;
                TabPageIndicator viewPagerTabIndicator;
                
                class BoxHUM2FinalOutputFragment extends Fragment {

                        TextView firstEditMisure, secondEditMisure;
                        TextView txtCaricoUmidificazione, txtEffEvap;
                        
                        String fragmentTitle;

                        /**
                         * The title is kept only so getFragmentTitle can return it.
                         */
                        public BoxHUM2FinalOutputFragment (String fragmentTitle) {
                                super();
                                this.fragmentTitle = fragmentTitle;
                        }
                        
                        @Override
                        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
                                
                            View rootView = inflater.inflate(R.layout.fragment_box_hum2_final1, container, false);
                            
                            txtCaricoUmidificazione = (TextView)rootView.findViewById(R.id.txtCaricoUmidificazione);
                            txtEffEvap = (TextView)rootView.findViewById(R.id.txtEffEvap);
                            firstEditMisure = (TextView)rootView.findViewById(R.id.firstEditMisure);
                            secondEditMisure = (TextView)rootView.findViewById(R.id.secondEditMisure);

                                // Unit-system code handed to Formulas: 0 when metric, 1 otherwise.
                                final int misuraNotConverted = (sistemaMetrico ? 0 : 1);
                                Formulas Calcolo = new Formulas(misuraNotConverted);
                                // Set from the altitude before any other call on Calcolo in this
                                // method.
                                Calcolo.patm(altitudine);
                                // Inputs are converted to SI for the calculation and back afterwards
                                if ( ! sistemaMetrico) {
                                        // The fields are overwritten in place, not copied. The
                                        // matching block after the calculation converts them back,
                                        // so a second onCreateView starts from the user's units.
                                        // Without it, values would be converted twice. percRH
                                        // values are percentages in both systems and are left
                                        // untouched.
                                        larghezzaPag2 = Calcolo.convertSystemToSi(0, larghezzaPag2);
                                        altezzaPag2 = Calcolo.convertSystemToSi(0, altezzaPag2);
                                        lunghezzaPag2 = Calcolo.convertSystemToSi(0, lunghezzaPag2);

                                        tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag3);
                                        tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag3);
                                        rappUmiditaPag3 = Calcolo.convertSystemToSi(0, rappUmiditaPag3);
                                        portataAriaPag3 = Calcolo.convertSystemToSi(4, portataAriaPag3);

                                        tempBulboSeccoPag4 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag4);
                                        tempBulboUmidoPag4 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag4);
                                        rappUmiditaPag4 = Calcolo.convertSystemToSi(0, rappUmiditaPag4);
                                        portataAriaPag4 = Calcolo.convertSystemToSi(4, portataAriaPag4);

                                        tempBulboSeccoPag5 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag5);
                                        tempBulboUmidoPag5 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag5);
                                        rappUmiditaPag5 = Calcolo.convertSystemToSi(0, rappUmiditaPag5);
                                        portataAriaPag5 = Calcolo.convertSystemToSi(4, portataAriaPag5);
                                }

                                    // A value of 0 means fewer than two properties were chosen for
                                    // that point. Codes: 1 dry+wet bulb, 2 dry bulb+RH, 3 dry
                                    // bulb+ratio, 4 wet bulb+RH, 5 wet bulb+ratio, 6 RH+ratio. The
                                    // checks run in order, so if more than two flags are set, the
                                    // last matching pair wins.
                                    int coppia_input_AIR = 0, coppia_input_AIR_B = 0, coppia_input_AIR_Setpoint = 0;
                    
                                    if (usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3)
                                            coppia_input_AIR = 1;
                                    if (usaTempBulboSeccoPag3 && usaPercRHPag3)
                                            coppia_input_AIR = 2;
                                    if (usaTempBulboSeccoPag3 && usaRappUmiditaPag3)
                                            coppia_input_AIR = 3;
                                    if (usaTempBulboUmidoPag3 && usaPercRHPag3)
                                            coppia_input_AIR = 4;
                                    if (usaTempBulboUmidoPag3 && usaRappUmiditaPag3)
                                            coppia_input_AIR = 5;
                                    if (usaPercRHPag3 && usaRappUmiditaPag3)
                                            coppia_input_AIR = 6;
                                    if (usaTempBulboSeccoPag4 && usaTempBulboUmidoPag4)
                                            coppia_input_AIR_B = 1;
                                    if (usaTempBulboSeccoPag4 && usaPercRHPag4)
                                            coppia_input_AIR_B = 2;
                                    if (usaTempBulboSeccoPag4 && usaRappUmiditaPag4)
                                            coppia_input_AIR_B = 3;
                                    if (usaTempBulboUmidoPag4 && usaPercRHPag4)
                                            coppia_input_AIR_B = 4;
                                    if (usaTempBulboUmidoPag4 && usaRappUmiditaPag4)
                                            coppia_input_AIR_B = 5;
                                    if (usaPercRHPag4 && usaRappUmiditaPag4)
                                            coppia_input_AIR_B = 6;
                    
                                    if (usaTempBulboSeccoPag5 && usaTempBulboUmidoPag5)
                                            coppia_input_AIR_Setpoint = 1;
                                    if (usaTempBulboSeccoPag5 && usaPercRHPag5)
                                            coppia_input_AIR_Setpoint = 2;
                                    if (usaTempBulboSeccoPag5 && usaRappUmiditaPag5)
                                            coppia_input_AIR_Setpoint = 3;
                                    if (usaTempBulboUmidoPag5 && usaPercRHPag5)
                                            coppia_input_AIR_Setpoint = 4;
                                    if (usaTempBulboUmidoPag5 && usaRappUmiditaPag5)
                                            coppia_input_AIR_Setpoint = 5;
                                    if (usaPercRHPag5 && usaRappUmiditaPag5)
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

                    
                                    // Mixes air A and air B. The mix's humidity ratio and flow are
                                    // the starting state for preheating.
                                    CalcoloMix mix = new CalcoloMix(inputHUM2_AriaA, inputHUM2_AriaB, coppia_input_AIR, coppia_input_AIR_B, altitudine, sistemaMetrico);
                    
                                    new CalcoloAir(inputHUM2_AriaA.dbt, inputHUM2_AriaA.wbt, inputHUM2_AriaA.rh, inputHUM2_AriaA.w, coppia_input_AIR, sistemaMetrico, altitudine);        
                    
                                    CalcoloAir puntoB = new CalcoloAir(inputHUM2_AriaB.dbt, inputHUM2_AriaB.wbt, inputHUM2_AriaB.rh, inputHUM2_AriaB.w, coppia_input_AIR_B, sistemaMetrico, altitudine);
                    
                                    CalcoloAir setPoint = new CalcoloAir(inputHUM2_Setpoint.dbt, inputHUM2_Setpoint.wbt, inputHUM2_Setpoint.rh, inputHUM2_Setpoint.w, coppia_input_AIR_Setpoint, sistemaMetrico, altitudine);
                    
                                    double wpre, mesticketa, dbtpre;
                                    // Preheating adds heat but no moisture, so the preheated
                                    // humidity ratio is the mix's.
                                    wpre = mix.rappUmidita;
                                    mesticketa = mix.portataAria;

                                    InputStruct input_pre_riscaldamento = new InputStruct();
                    
                                    double efficienza_assorbimento;
                                    CalcoloAir output_PreRiscaldamento;
                                    double tevap, varia, term, ts;
                                    double vtmp, warmer, delta_tsteam;
                                    double carico_umidificazione, caricoCalore;
                    
                                    // Isothermal case: steam supplies the moisture, so efficiency
                                    // is fixed at 100. Air is preheated just enough that the
                                    // steam's own heat lifts it to the setpoint dry bulb.
                                    if (isotermicaPag2)
                                    {
                                        efficienza_assorbimento = 100.0;
                                        wpre = mix.rappUmidita;
                                        // 1.006 and 1.875 are used as the specific heats of dry
                                        // air and water vapour, with steam at 100. Example:
                                        // setpoint 30, mix ratio 0.008, setpoint ratio 0.013 gives
                                        // 70 * 1.875 * 0.005 / 1.021 ≈ 0.64, so dbtpre ≈ 29.36.
                                        delta_tsteam = (100 - setPoint.tempBulboSecco) * 1.875 * (setPoint.rappUmidita - mix.rappUmidita) / (1.006 + 1.875 * mix.rappUmidita);
                                        dbtpre = setPoint.tempBulboSecco - delta_tsteam;
                                        input_pre_riscaldamento.dbt = dbtpre;
                                        input_pre_riscaldamento.w = wpre;
                                        input_pre_riscaldamento.wbt = 0;
                                        input_pre_riscaldamento.rh = 0;
                    
                                        // Code 3 (dry bulb + humidity ratio), matching the two
                                        // values filled in above.
                                        output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt, 0, 0, input_pre_riscaldamento.w, 3, sistemaMetrico, altitudine);
                    
                                    }
                                    else
                                    {
                                        // Adiabatic case: humidification keeps enthalpy constant.
                                        // Preheating therefore targets the temperature that has
                                        // the setpoint's enthalpy at the mix's humidity ratio.
                                        ts = Calcolo.Taria(setPoint.entalpia, mix.rappUmidita);
                                        dbtpre = ts;
                                        input_pre_riscaldamento.dbt = dbtpre;
                                        input_pre_riscaldamento.w = wpre;
                                        input_pre_riscaldamento.wbt = 0;
                                        input_pre_riscaldamento.rh = 0;
                                        output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt, 0, 0, input_pre_riscaldamento.w, 3, sistemaMetrico, altitudine);
                    
                                        // Air speed through the section and evaporation time over the given length
                                        varia = mesticketa / 3600.0 / (larghezzaPag2 / 1000.0 * altezzaPag2 / 1000.0);
                                        // Width and height are divided by 1000, so they are taken
                                        // in mm, and flow per hour becomes per second. Example:
                                        // 3600 per hour through 1000 x 500 gives a speed of 2; a
                                        // length of 1000 then gives tevap = 0.5. With zero flow
                                        // the speed is 0, tevap is infinite and the efficiency
                                        // below becomes NaN.
                                        tevap = lunghezzaPag2 / 1000.0 / varia;
                                        term = puntoB.percRH / 100.0;
                                        // term is air B's RH as a fraction, not the mix's.
                                        // Example: tevap 0.5 and RH 50% give vtmp = 0.12 + 0.5 -
                                        // 0.08 + 0.14 = 0.68, so efficiency ≈ 73.5%.
                                        vtmp = 0.12 + tevap - 0.16 * term + 0.56 * Math.pow(term, 2.0);
                                        efficienza_assorbimento = 100 * (tevap / vtmp);
                                        if (efficienza_assorbimento > 100)
                                            efficienza_assorbimento = 100;
                    
                                    }
                                    // Dry-air specific heat times the per-second flow.
                                    warmer = 1.006 * mesticketa / 3600.0;
                    
                    
                                    // Density times heat capacity times flow times the temperature
                                    // rise from mix to preheated air.
                                    caricoCalore = Calcolo.ro(mix.tempBulboSecco, mix.rappUmidita, 0) * warmer * (output_PreRiscaldamento.tempBulboSecco - mix.tempBulboSecco);
                    
                                    // Moisture to add: flow times the difference in density *
                                    // humidity ratio between setpoint and preheated air. The
                                    // result is negative when the setpoint is drier than the
                                    // preheated air.
                                    carico_umidificazione = mesticketa * (Calcolo.ro(setPoint.tempBulboSecco, setPoint.rappUmidita, altitudine) * setPoint.rappUmidita - Calcolo.ro(output_PreRiscaldamento.tempBulboSecco, output_PreRiscaldamento.rappUmidita, altitudine) * output_PreRiscaldamento.rappUmidita);
                    
                                    if (efficienza_assorbimento != 0.0 && adiabaticaPag2) {
                                        double caricoAcqua = carico_umidificazione / (efficienza_assorbimento / (double)100.0);
                                    }
                    
                                    // The preheated state carries the mix flow, since preheating
                                    // does not change the amount of air.
                                    output_PreRiscaldamento.portataAria = mesticketa;
                    
                                    // Preheated air below the temperature Trug returns for its
                                    // humidity ratio triggers the fog-region warning, and nebbieOk
                                    // is cleared.
                                    if (output_PreRiscaldamento.tempBulboSecco < Calcolo.Trug(output_PreRiscaldamento.rappUmidita, altitudine)) {
                                        if (output_PreRiscaldamento.tempBulboSecco < Calcolo.Trug(output_PreRiscaldamento.rappUmidita, altitudine)) {
                                            if (!nebbieGiaMostrato) {
                                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_regionenebbie), Toast.LENGTH_LONG).show();
                                                nebbieGiaMostrato = true;
                                            }
                                            nebbieOk = false;
                                        } else {
                                            nebbieOk = true;
                                        }
                                    }
                    
                                    // Restores the input fields to the user's units. After that,
                                    // only the two displayed results are converted, using codes 7
                                    // and 8.
                                    if ( ! sistemaMetrico) {
                                        larghezzaPag2 = Calcolo.convertSystemToIp(0, larghezzaPag2);
                                        altezzaPag2 = Calcolo.convertSystemToIp(0, altezzaPag2);
                                        lunghezzaPag2 = Calcolo.convertSystemToIp(0, lunghezzaPag2);

                                        tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
                                        tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
                                        rappUmiditaPag3 = Calcolo.convertSystemToIp(0, rappUmiditaPag3);
                                        portataAriaPag3 = Calcolo.convertSystemToIp(4, portataAriaPag3);

                                        tempBulboSeccoPag4 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag4);
                                        tempBulboUmidoPag4 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag4);
                                        rappUmiditaPag4 = Calcolo.convertSystemToIp(0, rappUmiditaPag4);
                                        portataAriaPag4 = Calcolo.convertSystemToIp(4, portataAriaPag4);

                                        tempBulboSeccoPag5 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag5);
                                        tempBulboUmidoPag5 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag5);
                                        rappUmiditaPag5 = Calcolo.convertSystemToIp(0, rappUmiditaPag5);
                                        portataAriaPag5 = Calcolo.convertSystemToIp(4, portataAriaPag5);

                                        carico_umidificazione = Calcolo.convertSystemToIp(7, carico_umidificazione);
                                        efficienza_assorbimento = Calcolo.convertSystemToIp(8, efficienza_assorbimento);
                                    }

                                    
                                    txtCaricoUmidificazione.setText(String.valueOf(Formulas.Aprox(carico_umidificazione, 1.0)));
                                    txtEffEvap.setText(String.valueOf(Formulas.Aprox(efficienza_assorbimento, 3.0)));

                                    // The load label follows conversion code 7. Efficiency is
                                    // shown as a percentage in both systems.
                                    if (sistemaMetrico) {
                                            firstEditMisure.setText("(kg/h)");
                                            secondEditMisure.setText("(%)");
                                    } else {
                                            firstEditMisure.setText("(lbs/hr)");
                                            secondEditMisure.setText("(%)");
                                    }
                
                            return rootView;
                        }

                        public String getFragmentTitle() {
                                return fragmentTitle;
                        }
                }

                @Override
                public View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {

                    View rootView = inflater.inflate(R.layout.fragment_box_hum2_tab_indicator, container, false);
                    
                        // The pages live inside this fragment, so they must be managed by the
                        // child fragment manager rather than the activity's.
                        pagerAdapterInternal = new BoxHUM2FinalPagerAdapter(getChildFragmentManager());
                        viewPagerInternal = (ViewPager)rootView.findViewById(R.id.viewPagerInternal);
                        viewPagerInternal.setAdapter(pagerAdapterInternal);
                        viewPagerTabIndicator =
                                (TabPageIndicator)rootView.findViewById(R.id.viewPagerTabIndicator);
                        // The indicator builds its tabs from the pager's adapter, so the adapter
                        // has to be set before this call.
                        viewPagerTabIndicator.setViewPager(viewPagerInternal);
                    
                    return rootView;
                }
                
                public void aggiornaUI() {
                }
        }
        
}
