package com.brivotec.climatetools;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import com.brivotec.climatetools.utils.Formulas;
import com.brivotec.climatetools.utils.Limiti;

/**
 * This HUM 2 wizard runs pages 0 to 6: unit system, dimensions, air A, air B, setpoint,
 * calculation and output. It moves to the next page only after the values on the page being left
 * have passed validation.
 */
public class BoxHUM2Fragment extends BoxGenericFragment {
	BoxHUM2FragmentPagerAdapter pagerAdapter;
	SceltaSistemaMisuraFragment sceltaMisuraFrag;
	BoxHUM2Pag2Fragment pag2Frag;
	BoxHUM2Pag3Fragment pag3Frag;
	BoxHUM2Pag4Fragment pag4Frag;
	BoxHUM2Pag5Fragment pag5Frag;
	CalculateFragment calcFrag;
	BoxHUM2FinalFragment finalFrag;
	
	/**
	 * Each "usa" flag tells whether the user supplied the matching value. A value is checked only
	 * when its flag is true. Temperatures are held in the unit system chosen on page 0.
	 */
	boolean usaTempBulboSeccoPag3 = false;
	boolean usaTempBulboUmidoPag3 = false;
	boolean usaPercRHPag3 = false;
	boolean usaRappUmiditaPag3 = false;
	boolean usaPortataAriaPag3 = false;
	
	double tempBulboSeccoPag3 = 0.0d;
	double tempBulboUmidoPag3 = 0.0d;
	double percRHPag3 = 0.0d;
	double rappUmiditaPag3 = 0.0d;
	double portataAriaPag3 = 0.0d;
	
	boolean usaTempBulboSeccoPag4 = false;
	boolean usaTempBulboUmidoPag4 = false;
	boolean usaPercRHPag4 = false;
	boolean usaRappUmiditaPag4 = false;
	boolean usaPortataAriaPag4 = false;
	
	double tempBulboSeccoPag4 = 0.0d;
	double tempBulboUmidoPag4 = 0.0d;
	double percRHPag4 = 0.0d;
	double rappUmiditaPag4 = 0.0d;
	double portataAriaPag4 = 0.0d;

	boolean usaTempBulboSeccoPag5 = false;
	boolean usaTempBulboUmidoPag5 = false;
	boolean usaPercRHPag5 = false;
	boolean usaRappUmiditaPag5 = false;
	
	double tempBulboSeccoPag5 = 0.0d;
	double tempBulboUmidoPag5 = 0.0d;
	double percRHPag5 = 0.0d;
	double rappUmiditaPag5 = 0.0d;
	
	/**
	 * All three dimensions must be greater than zero before page 2 can be left.
	 */
	double altezzaPag2 = 0.0d;
	double larghezzaPag2 = 0.0d;
	double lunghezzaPag2 = 0.0d;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// shortDescription is set before super.onCreateView runs and is later handed to
		// SceltaSistemaMisuraFragment.
		shortDescription = getActivity().getResources().getString(R.string.box_hum2_short_description);
	    View rootView = super.onCreateView(inflater, container, savedInstanceState);
	    
	    pagerAdapter = new BoxHUM2FragmentPagerAdapter(getActivity().getSupportFragmentManager());
	    
	    lblActivity.setText("HUM 2");
		icoActivity.setImageResource(R.drawable.ico_box_hum2);
		lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_parametriglobali));
		
		// viewPager and the label views are used only after super.onCreateView has returned.
		sceltaMisuraFrag = new SceltaSistemaMisuraFragment(this, viewPager, shortDescription);
		pag2Frag = new BoxHUM2Pag2Fragment();
		pag3Frag = new BoxHUM2Pag3Fragment();
		pag4Frag = new BoxHUM2Pag4Fragment();
		pag5Frag = new BoxHUM2Pag5Fragment();
		calcFrag = new CalculateFragment(viewPager, pagerAdapter);
		finalFrag = new BoxHUM2FinalFragment();
		
		// Validates the data of the page being left before letting the user move forward
		ViewPager.OnPageChangeListener pcl = new ViewPager.OnPageChangeListener() {
			int lastPageNumber = 0;
			@Override
			public void onPageSelected(int pageNumber) {
				Limiti airLim;
				int systemUsed;
				Formulas Calcolo;
				switch(pageNumber){
					case 0:
						lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_parametriglobali));
						break;
					case 1:
						// Checks run only when moving forward from the directly preceding page.
						// Going back, or any jump that does not come from the previous page,
						// passes without validation.
						if (lastPageNumber == 0){
							airLim = new Limiti(sistemaMetrico, altitudine);
							if (sistemaMetrico) systemUsed = 0; else systemUsed = 1;
							Calcolo = new Formulas(systemUsed);
							// Altitude is checked against limits built for the chosen unit system
							// when the user leaves page 0. The range is formatted to one decimal
							// place in the message.
							if (altitudine>airLim.ALTITUDINE_MAX || altitudine<airLim.ALTITUDINE_MIN){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine1)+String.format("%.1f", airLim.ALTITUDINE_MIN)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine2)+String.format("%.1f", airLim.ALTITUDINE_MAX), Toast.LENGTH_LONG).show();
								// Failing validation sends the pager back to the page being left.
								// The return skips the lastPageNumber update, so lastPageNumber
								// still names that page. When this listener runs again for that
								// page, lastPageNumber equals pageNumber, no validation block
								// matches, and the page is only refreshed.
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
						}

						((BoxHUM2Pag2Fragment)pagerAdapter.getItem(pageNumber)).aggiornaUI();
						lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_datiuta));
						break;
					case 2:
						if (lastPageNumber == 1){
							// Dimensions keep their 0.0 default until page 2 sets them, so moving
							// forward without entering them always fails. Zero and negative values
							// are both rejected.
							if (altezzaPag2<=0){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_hum1_msg_valnotvalid_altezza), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							if (larghezzaPag2<=0){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_hum1_msg_valnotvalid_larghezza), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							if (lunghezzaPag2<=0){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_hum1_msg_valnotvalid_lunghezza), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
						}
						((BoxHUM2Pag3Fragment)pagerAdapter.getItem(pageNumber)).aggiornaUI();
						lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_ariaa));
						break;
					case 3:
						if (lastPageNumber == 2){
							int cnt = 0;
							if(usaTempBulboSeccoPag3) cnt++;
							if(usaTempBulboUmidoPag3) cnt++;
							if(usaPercRHPag3) cnt++;
							if(usaRappUmiditaPag3) cnt++;
							// At least two of the four psychrometric inputs must be set; air flow
							// does not count. For example, dry bulb plus RH gives cnt = 2 and
							// passes, while dry bulb alone gives cnt = 1 and is rejected.
							if (cnt<2){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_numminparam), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							// A wet bulb above the dry bulb is rejected before any range check. It
							// applies only when both values were entered.
							if (usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3 && tempBulboUmidoPag3>tempBulboSeccoPag3) {
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_tempbulboumidosecco), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							
							// Limits are rebuilt on every check from the current unit system and
							// altitude. The bounds shown in each message are therefore in the
							// units the user picked.
							airLim = new Limiti(sistemaMetrico, altitudine);
							if (sistemaMetrico) systemUsed = 0; else systemUsed = 1;
							Calcolo = new Formulas(systemUsed);
							if (usaTempBulboSeccoPag3 && (tempBulboSeccoPag3>airLim.DBT_MAX || tempBulboSeccoPag3<airLim.DBT_MIN)){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco1)+String.format("%.1f", airLim.DBT_MIN)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco2)+String.format("%.1f", airLim.DBT_MAX), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							if (usaTempBulboUmidoPag3 && (tempBulboUmidoPag3>airLim.WBT_MAX || tempBulboUmidoPag3<airLim.WBT_MIN)){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido1)+String.format("%.1f", airLim.WBT_MIN)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido2)+String.format("%.1f", airLim.WBT_MAX), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							if (usaPercRHPag3 && (percRHPag3>airLim.RH_MAX || percRHPag3<airLim.RH_MIN)){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_percrh), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							if (usaRappUmiditaPag3 && usaTempBulboSeccoPag3){
								double MIN_W;
								// The temperature field is overwritten in place. It is converted
								// to SI only for the calcolaLimitiW call and converted back right
								// after, so the stored value stays in the user's units. Without
								// the second conversion, later checks and pages would read an SI
								// value as if it were in the chosen units.
								if(!sistemaMetrico)tempBulboSeccoPag3= Calcolo.convertSystemToSi(1,tempBulboSeccoPag3);
								MIN_W = airLim.calcolaLimitiW(tempBulboSeccoPag3, 0, 0, 1);
								if(!sistemaMetrico)tempBulboSeccoPag3= Calcolo.convertSystemToIp(1,tempBulboSeccoPag3);
								// MIN_W is used as the upper bound here: a humidity ratio above
								// it, or below zero, is rejected. The bound shown in the message
								// has four decimals.
								if (rappUmiditaPag3<0 || rappUmiditaPag3>MIN_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MIN_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							if (usaRappUmiditaPag3 && usaTempBulboUmidoPag3){
								double MIN_W;
								if(!sistemaMetrico)tempBulboUmidoPag3= Calcolo.convertSystemToSi(1,tempBulboUmidoPag3);
								// Only the wet bulb is passed to calcolaLimitiW. The unused inputs
								// are 0, and the last argument is 2, where it is 1 for dry bulb
								// and 3 for RH.
								MIN_W = airLim.calcolaLimitiW(0, tempBulboUmidoPag3, 0, 2);
								if(!sistemaMetrico)tempBulboUmidoPag3= Calcolo.convertSystemToIp(1,tempBulboUmidoPag3);
								if (rappUmiditaPag3<0 || rappUmiditaPag3>MIN_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MIN_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							if (usaRappUmiditaPag3 && usaPercRHPag3){
								double MIN_W;
								// RH is passed without unit conversion, unlike the two
								// temperatures.
								MIN_W = airLim.calcolaLimitiW(0, 0, percRHPag3, 3);
								if (rappUmiditaPag3<0 || rappUmiditaPag3>MIN_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MIN_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							// Air flow must be entered for this air page. Zero is accepted; only a
							// missing or negative value stops the user.
							if (!usaPortataAriaPag3 || portataAriaPag3<0){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_mix_msg_valnotvalid_portataaria), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							// Inside this block only a ratio below 0 or above W_MAX is rejected. A
							// value between 0 and W_MIN passes, and the message quotes W_MAX.
							if (usaRappUmiditaPag3 && (rappUmiditaPag3>airLim.W_MAX || rappUmiditaPag3<airLim.W_MIN)){
								if (rappUmiditaPag3<0 || rappUmiditaPag3>airLim.W_MAX){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", airLim.W_MAX)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
						}
						((BoxHUM2Pag4Fragment)pagerAdapter.getItem(pageNumber)).aggiornaUI();
						lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_ariab));
						break;
					case 4:
						if (lastPageNumber == 3){
							int cnt = 0;
							if(usaTempBulboSeccoPag4) cnt++;
							if(usaTempBulboUmidoPag4) cnt++;
							if(usaPercRHPag4) cnt++;
							if(usaRappUmiditaPag4) cnt++;
							if (cnt<2){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_numminparam), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							if (usaTempBulboSeccoPag4 && usaTempBulboUmidoPag4 && tempBulboUmidoPag4>tempBulboSeccoPag4) {
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_tempbulboumidosecco), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							
							airLim = new Limiti(sistemaMetrico, altitudine);
							if (sistemaMetrico) systemUsed = 0; else systemUsed = 1;
							Calcolo = new Formulas(systemUsed);
							if (usaTempBulboSeccoPag4 && (tempBulboSeccoPag4>airLim.DBT_MAX || tempBulboSeccoPag4<airLim.DBT_MIN)){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco1)+String.format("%.1f", airLim.DBT_MIN)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco2)+String.format("%.1f", airLim.DBT_MAX), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							if (usaTempBulboUmidoPag4 && (tempBulboUmidoPag4>airLim.WBT_MAX || tempBulboUmidoPag4<airLim.WBT_MIN)){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido1)+String.format("%.1f", airLim.WBT_MIN)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido2)+String.format("%.1f", airLim.WBT_MAX), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							if (usaPercRHPag4 && (percRHPag4>airLim.RH_MAX || percRHPag4<airLim.RH_MIN)){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_percrh), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							if (usaRappUmiditaPag4 && usaTempBulboSeccoPag4){
								double MIN_W;
								if(!sistemaMetrico)tempBulboSeccoPag4= Calcolo.convertSystemToSi(1,tempBulboSeccoPag4);
								MIN_W = airLim.calcolaLimitiW(tempBulboSeccoPag4, 0, 0, 1);
								if(!sistemaMetrico)tempBulboSeccoPag4= Calcolo.convertSystemToIp(1,tempBulboSeccoPag4);
								if (rappUmiditaPag4<0 || rappUmiditaPag4>MIN_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MIN_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							if (usaRappUmiditaPag4 && usaTempBulboUmidoPag4){
								double MIN_W;
								if(!sistemaMetrico)tempBulboUmidoPag4= Calcolo.convertSystemToSi(1,tempBulboUmidoPag4);
								MIN_W = airLim.calcolaLimitiW(0, tempBulboUmidoPag4, 0, 2);
								if(!sistemaMetrico)tempBulboUmidoPag4= Calcolo.convertSystemToIp(1,tempBulboUmidoPag4);
								if (rappUmiditaPag4<0 || rappUmiditaPag4>MIN_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MIN_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							if (usaRappUmiditaPag4 && usaPercRHPag4){
								double MIN_W;
								MIN_W = airLim.calcolaLimitiW(0, 0, percRHPag4, 3);
								if (rappUmiditaPag4<0 || rappUmiditaPag4>MIN_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MIN_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							if (!usaPortataAriaPag4 || portataAriaPag4<0){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_mix_msg_valnotvalid_portataaria), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							if (usaRappUmiditaPag4 && (rappUmiditaPag4>airLim.W_MAX || rappUmiditaPag4<airLim.W_MIN)){
								if (rappUmiditaPag4<0 || rappUmiditaPag4>airLim.W_MAX){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", airLim.W_MAX)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
						}
						((BoxHUM2Pag5Fragment)pagerAdapter.getItem(pageNumber)).aggiornaUI();
						lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_setpoint));
						break;
					case 5:
						// Leaving the setpoint page repeats the checks for air A and air B without
						// the air flow check, because this page has no air flow value.
						if (lastPageNumber == 4){
							int cnt = 0;
							if(usaTempBulboSeccoPag5) cnt++;
							if(usaTempBulboUmidoPag5) cnt++;
							if(usaPercRHPag5) cnt++;
							if(usaRappUmiditaPag5) cnt++;
							if (cnt<2){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_numminparam), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							if (usaTempBulboSeccoPag5 && usaTempBulboUmidoPag5 && tempBulboUmidoPag5>tempBulboSeccoPag5) {
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_tempbulboumidosecco), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							airLim = new Limiti(sistemaMetrico, altitudine);
							if (sistemaMetrico) systemUsed = 0; else systemUsed = 1;
							Calcolo = new Formulas(systemUsed);
							if (usaTempBulboSeccoPag5 && (tempBulboSeccoPag5>airLim.DBT_MAX || tempBulboSeccoPag5<airLim.DBT_MIN)){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco1)+String.format("%.1f", airLim.DBT_MIN)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco2)+String.format("%.1f", airLim.DBT_MAX), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							if (usaTempBulboUmidoPag5 && (tempBulboUmidoPag5>airLim.WBT_MAX || tempBulboUmidoPag5<airLim.WBT_MIN)){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido1)+String.format("%.1f", airLim.WBT_MIN)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido2)+String.format("%.1f", airLim.WBT_MAX), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							if (usaPercRHPag5 && (percRHPag5>airLim.RH_MAX || percRHPag5<airLim.RH_MIN)){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_percrh), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							if (usaRappUmiditaPag5 && usaTempBulboSeccoPag5){
								double MIN_W;
								if(!sistemaMetrico)tempBulboSeccoPag5= Calcolo.convertSystemToSi(1,tempBulboSeccoPag5);
								MIN_W = airLim.calcolaLimitiW(tempBulboSeccoPag5, 0, 0, 1);
								if(!sistemaMetrico)tempBulboSeccoPag5= Calcolo.convertSystemToIp(1,tempBulboSeccoPag5);
								if (rappUmiditaPag5<0 || rappUmiditaPag5>MIN_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MIN_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							if (usaRappUmiditaPag5 && usaTempBulboUmidoPag5){
								double MIN_W;
								if(!sistemaMetrico)tempBulboUmidoPag5= Calcolo.convertSystemToSi(1,tempBulboUmidoPag5);
								MIN_W = airLim.calcolaLimitiW(0, tempBulboUmidoPag5, 0, 2);
								if(!sistemaMetrico)tempBulboUmidoPag5= Calcolo.convertSystemToIp(1,tempBulboUmidoPag5);
								if (rappUmiditaPag5<0 || rappUmiditaPag5>MIN_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MIN_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							if (usaRappUmiditaPag5 && usaPercRHPag5){
								double MIN_W;
								MIN_W = airLim.calcolaLimitiW(0, 0, percRHPag5, 3);
								if (rappUmiditaPag5<0 || rappUmiditaPag5>MIN_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MIN_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							if (usaRappUmiditaPag5 && (rappUmiditaPag5>airLim.W_MAX || rappUmiditaPag5<airLim.W_MIN)){
								if (rappUmiditaPag5<0 || rappUmiditaPag5>airLim.W_MAX){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", airLim.W_MAX)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
						}
						// The calculation page needs no refresh here; only the indicator label
						// changes.
						lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_calcola));
						break;
					// The output page has no validation, whatever page it is reached from.
					case 6:
						lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_output));
						break;
				}
				// This is reached only when the page is accepted, so lastPageNumber always holds
				// the last page the user was allowed to stay on.
				lastPageNumber = pageNumber;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {	}
			@Override
			public void onPageScrollStateChanged(int state) {}
		};
		// The same listener is registered on both the pager and the indicator, so page changes
		// reported by either one reach it.
		viewPager.setOnPageChangeListener(pcl);
		// The adapter is attached after the listener is in place.
		viewPager.setAdapter(pagerAdapter);
	    pagerIndicator.setViewPager(viewPager);
	    pagerIndicator.setOnPageChangeListener(pcl);
		
	    return rootView;
	}
}
