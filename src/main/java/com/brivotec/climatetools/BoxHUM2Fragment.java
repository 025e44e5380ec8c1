/*
 * Runs a seven-position pager that collects a duct section, a humidification mode, two inlet air
 * states A and B and a setpoint, then shows three result tabs. Position 0 is
 * SceltaSistemaMisuraFragment, and the altitude is range-checked on leaving it. Page fragments
 * write each typed number, with a matching usa* flag, into fields of the outer fragment through
 * TextWatchers. onPageSelected checks the page just left against Limiti bounds and sends the pager
 * back when a check fails. Each result tab reads the same fields, mixes A with B through
 * CalcoloMix, builds the setpoint with CalcoloAir and derives a preheated state and loads with
 * Formulas. In the imperial system each tab converts the shared fields to SI in place and back
 * before returning, so only one computation may touch them at a time.
 */
package com.brivotec.climatetools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotec.climatetools.utils.CalcoloAir;
import com.brivotec.climatetools.utils.CalcoloMix;
import com.brivotec.climatetools.utils.Formulas;
import com.brivotec.climatetools.utils.InputStruct;
import com.brivotec.climatetools.utils.Limiti;
import com.viewpagerindicator.TabPageIndicator;

// Fields holding the page-2 to page-5 input views, their values and their usage flags.
public class BoxHUM2Fragment extends BoxGenericFragment {
    /**
     * Only this button's checked state is read. Whichever other button in radioGroup1 is checked,
     * the mode counts as isothermal.
     */
    RadioButton btnAdiabaticaPag2;
    /**
     * Page 2's radio listener and its aggiornaUI always write these as a pair, one true and the
     * other false. In the result tabs, isotermicaPag2 picks the preheat branch, while
     * adiabaticaPag2 decides whether the load is divided by the efficiency.
     */
    boolean isotermicaPag2, adiabaticaPag2;
    /**
     * portataAriaPag5 goes into the setpoint's InputStruct, and through the same in-place SI round
     * trip, as the page 3 and page 4 flows.
     */
    boolean usaPortataAriaPag5;
    double portataAriaPag5;
    /**
     * Fills position 5 of the outer pager. It receives the pager and its adapter when constructed,
     * which happens before viewPager.setAdapter has run.
     */
    CalculateFragment calcFrag;
    /**
     * Fills position 0, and the adapter also returns it for any position it does not map. It
     * receives this fragment, the pager and shortDescription.
     */
    SceltaSistemaMisuraFragment sceltaMisuraFrag;

    /**
     * Created once per onCreateView and handed back unchanged by the adapter. The casts in
     * onPageSelected and the fields their watchers write therefore stay tied to these instances.
     */
    BoxHUM2Pag2Fragment pag2Frag;
    BoxHUM2Pag3Fragment pag3Frag;
    BoxHUM2Pag4Fragment pag4Frag;
    BoxHUM2Pag5Fragment pag5Frag;
    /**
     * Replaced by a new instance each time the adapter builds position 6. After that it refers to
     * the fragment last handed to the pager.
     */
    BoxHUM2FinalFragment finalFrag;
    /**
     * Built on the child fragment manager in onCreateView. onPageSelected also calls its getItem
     * to reach the page fragments for aggiornaUI.
     */
    BoxHUM2FragmentPagerAdapter pagerAdapter;

    /**
     * Each is assigned only when its page fragment creates its view, so it stays null until then.
     * The watchers attached to these fields are what update the value fields below.
     */
    EditText editLunghezzaPag2, editLarghezzaPag2, editAltezzaPag2,
            editPortataAriaPag2, editTempBulboSeccoPag3, editTempBulboUmidoPag3, editRappUmiditaPag3,
            editPercRHPag3, editPortataAriaPag3, editTempBulboSeccoPag4,
            editTempBulboUmidoPag4, editRappUmiditaPag4, editPercRHPag4, editPortataAriaPag4,
            editTempBulboSeccoPag5, editTempBulboUmidoPag5, editRappUmiditaPag5,
            editPercRHPag5, editPortataAriaPag5;
    /**
     * Set by the page 2 watchers. The check on leaving the section page tests the dimension values
     * themselves, so these flags take no part in it.
     */
    boolean usaLunghezzaPag2, usaLarghezzaPag2, usaAltezzaPag2;
    /**
     * Unit labels for page 2. aggiornaUI writes mm or in into all three, so the page's view must
     * exist before it runs.
     */
    TextView firstEditMisurePag2, secondEditMisurePag2, thirdEditMisurePag2;
    /**
     * On pages 3 to 5 the third and fourth labels are bound to the layout ids fourthEditMisure and
     * fifthEditMisure. They receive the humidity ratio unit and the flow unit.
     */
    TextView firstEditMisurePag3, secondEditMisurePag3, thirdEditMisurePag3, fourthEditMisurePag3;
    TextView firstEditMisurePag4, secondEditMisurePag4, thirdEditMisurePag4, fourthEditMisurePag4;
    TextView firstEditMisurePag5, secondEditMisurePag5, thirdEditMisurePag5, fourthEditMisurePag5;

    /**
     * Set once the fog warning toast has been shown and never cleared here. The toast therefore
     * appears at most once for the life of this fragment, however often the Output tab recomputes.
     */
    boolean nebbieGiaMostrato = false;
    /**
     * The Output tab rewrites this on every computation: false when the preheated dry bulb falls
     * below the Trug result, true otherwise.
     */
    boolean nebbieOk = false;

	
	/**
	 * A flag turns true only when its field parses as a number while at most one of the other
	 * three humidity flags is true. So at most two of these four are true together.
	 * beforeTextChanged drops a flag at the start of every edit.
	 */
	boolean usaTempBulboSeccoPag3 = false;
	boolean usaTempBulboUmidoPag3 = false;
	boolean usaPercRHPag3 = false;
	boolean usaRappUmiditaPag3 = false;
	/**
	 * Kept apart from the humidity count, since the flow watcher has no limit. The check on
	 * leaving position 2 requires this flag.
	 */
	boolean usaPortataAriaPag3 = false;
	
	/**
	 * These keep the last number parsed even after their field is cleared or holds text that fails
	 * isNumero; only the usa* flag drops. The values are in the chosen unit system, except while a
	 * result tab or a humidity-ratio bound check has converted them to SI.
	 */
	double tempBulboSeccoPag3 = 0.0d;
	double tempBulboUmidoPag3 = 0.0d;
	double percRHPag3 = 0.0d;
	double rappUmiditaPag3 = 0.0d;
	double portataAriaPag3 = 0.0d;
	
	/**
	 * Air B's flags follow the same at-most-two rule as air A's.
	 */
	boolean usaTempBulboSeccoPag4 = false;
	boolean usaTempBulboUmidoPag4 = false;
	boolean usaPercRHPag4 = false;
	boolean usaRappUmiditaPag4 = false;
	boolean usaPortataAriaPag4 = false;
	
	/**
	 * Air B's values are kept and converted exactly as air A's.
	 */
	double tempBulboSeccoPag4 = 0.0d;
	double tempBulboUmidoPag4 = 0.0d;
	double percRHPag4 = 0.0d;
	double rappUmiditaPag4 = 0.0d;
	double portataAriaPag4 = 0.0d;

	/**
	 * Setpoint flags. No flow flag is checked on leaving the setpoint page, because page 5's
	 * aggiornaUI fills in the setpoint's flow field.
	 */
	boolean usaTempBulboSeccoPag5 = false;
	boolean usaTempBulboUmidoPag5 = false;
	boolean usaPercRHPag5 = false;
	boolean usaRappUmiditaPag5 = false;
	
	/**
	 * Setpoint values, read by the check on leaving position 4 and by every result tab.
	 */
	double tempBulboSeccoPag5 = 0.0d;
	double tempBulboUmidoPag5 = 0.0d;
	double percRHPag5 = 0.0d;
	double rappUmiditaPag5 = 0.0d;
	
	/**
	 * Duct section from page 2. Each value starts at 0.0 and fails the section check until a
	 * positive number has been typed. The result tabs use width and height to get the air speed,
	 * and length to get the evaporation time.
	 */
	double altezzaPag2 = 0.0d;
	double larghezzaPag2 = 0.0d;
	double lunghezzaPag2 = 0.0d;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigned before super.onCreateView runs, and passed to SceltaSistemaMisuraFragment
		// below.
		shortDescription = getActivity().getResources().getString(R.string.box_hum2_short_description);
	    // viewPager, pagerIndicator, lblActivity, icoActivity and lblAreaIndicators are inherited
	    // fields. This method uses them only after the superclass call has returned.
	    View rootView = super.onCreateView(inflater, container, savedInstanceState);
	    
	    // The child fragment manager is used because the pages live inside this fragment. The
	    // adapter must exist before CalculateFragment is built, since CalculateFragment takes it
	    // as an argument.
	    pagerAdapter = new BoxHUM2FragmentPagerAdapter(getChildFragmentManager());
	    
	    lblActivity.setText("HUM 2");
		icoActivity.setImageResource(R.drawable.ico_box_hum2);
		// lblAreaIndicators carries the heading for the current position. onPageSelected rewrites
		// it on every move; this line covers position 0 before any move.
		lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_parametriglobali));
		
		sceltaMisuraFrag = new SceltaSistemaMisuraFragment(this, viewPager, shortDescription);
		pag2Frag = new BoxHUM2Pag2Fragment();
		pag3Frag = new BoxHUM2Pag3Fragment();
		pag4Frag = new BoxHUM2Pag4Fragment();
		pag5Frag = new BoxHUM2Pag5Fragment();
		calcFrag = new CalculateFragment(viewPager, pagerAdapter);
		finalFrag = new BoxHUM2FinalFragment();
		
		// Validates the data of the page being left before letting the user move forward
		ViewPager.OnPageChangeListener pcl = new ViewPager.OnPageChangeListener() {
			// The position selected before this call. It changes only at the end of
			// onPageSelected, so a rejected move, which returns early, leaves it at the position
			// the pager is sent back to.
			int lastPageNumber = 0;
			@Override
			public void onPageSelected(int pageNumber) {
				// Declared once at the top because all switch cases share one scope. Every case
				// that uses them assigns them first.
				Limiti airLim;
				int systemUsed;
				Formulas Calcolo;
				// Cases 1 to 5 run their checks only when arriving from the position just before.
				// Moving back, or jumping ahead through the tab indicator, reaches a position
				// without checking the ones passed over.
				switch(pageNumber){
					case 0:
						lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_parametriglobali));
						break;
					case 1:
						// Arriving at position 1 from position 0, only altitudine is checked. The
						// bounds come from a Limiti built for the current unit flag and altitude.
						if (lastPageNumber == 0){
							airLim = new Limiti(sistemaMetrico, altitudine);
							if (sistemaMetrico) systemUsed = 0; else systemUsed = 1;
							Calcolo = new Formulas(systemUsed);
							// The message shows both bounds with one decimal, so a bound of 12.345
							// would appear as 12.3.
							if (altitudine>airLim.ALTITUDINE_MAX || altitudine<airLim.ALTITUDINE_MIN){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine1)+String.format("%.1f", airLim.ALTITUDINE_MIN)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine2)+String.format("%.1f", airLim.ALTITUDINE_MAX), Toast.LENGTH_LONG).show();
								// Sending the pager back selects the previous position again. The
								// return skips aggiornaUI and the lastPageNumber update for the
								// rejected position.
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
						}

						((BoxHUM2Pag2Fragment)pagerAdapter.getItem(pageNumber)).aggiornaUI();
						lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_datiuta));
						break;
					case 2:
						// Leaving the section page (position 1) requires height, then width, then
						// length to be above zero. Only the first one that fails is reported.
						if (lastPageNumber == 1){
							// These tests read the stored numbers. Clearing a field drops only its
							// flag, so its last parsed value is what gets tested.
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
							// Leaving air A's page (position 2) needs at least two of the four
							// humidity properties. The watchers stop a third from being accepted,
							// so passing leaves exactly two. For example, dry bulb plus RH gives
							// cnt 2 and passes; dry bulb alone gives 1 and is rejected.
							int cnt = 0;
							if(usaTempBulboSeccoPag3) cnt++;
							if(usaTempBulboUmidoPag3) cnt++;
							if(usaPercRHPag3) cnt++;
							if(usaRappUmiditaPag3) cnt++;
							if (cnt<2){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_numminparam), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							// Applies only when both temperatures are given. A wet bulb of 22 with
							// a dry bulb of 20 is rejected, while equal values pass because the
							// test is strictly greater.
							if (usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3 && tempBulboUmidoPag3>tempBulboSeccoPag3) {
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_tempbulboumidosecco), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							
							// Calcolo serves here only for the temporary unit conversions in the
							// humidity-ratio checks that follow.
							airLim = new Limiti(sistemaMetrico, altitudine);
							if (sistemaMetrico) systemUsed = 0; else systemUsed = 1;
							Calcolo = new Formulas(systemUsed);
							// Each range check applies only to a property the user set. Unset
							// properties keep whatever number was last stored and are ignored.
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
							// The RH message carries no bounds, unlike the temperature messages.
							if (usaPercRHPag3 && (percRHPag3>airLim.RH_MAX || percRHPag3<airLim.RH_MIN)){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_percrh), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							// With dry bulb and humidity ratio given, the upper bound for W comes
							// from calcolaLimitiW. In the imperial system the stored dry bulb is
							// converted to SI just for that call and converted back right after,
							// so the field ends in its original unit.
							if (usaRappUmiditaPag3 && usaTempBulboSeccoPag3){
								double MAX_W;
								if(!sistemaMetrico)tempBulboSeccoPag3= Calcolo.convertSystemToSi(1,tempBulboSeccoPag3);
								// Each calcolaLimitiW call here fills one of the first three
								// arguments and passes zeros in the others. Its last argument, 1,
								// 2 or 3, matches the filled slot.
								MAX_W = airLim.calcolaLimitiW(tempBulboSeccoPag3, 0, 0, 1);
								if(!sistemaMetrico)tempBulboSeccoPag3= Calcolo.convertSystemToIp(1,tempBulboSeccoPag3);
								// MAX_W is the upper bound here: a humidity ratio above
								// it, or below zero, is rejected. The bound shown in the message
								// has four decimals.
								if (rappUmiditaPag3<0 || rappUmiditaPag3>MAX_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MAX_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							// The same bound, derived from the wet bulb instead, with the same
							// temporary conversion of the wet-bulb field.
							if (usaRappUmiditaPag3 && usaTempBulboUmidoPag3){
								double MAX_W;
								if(!sistemaMetrico)tempBulboUmidoPag3= Calcolo.convertSystemToSi(1,tempBulboUmidoPag3);
								MAX_W = airLim.calcolaLimitiW(0, tempBulboUmidoPag3, 0, 2);
								if(!sistemaMetrico)tempBulboUmidoPag3= Calcolo.convertSystemToIp(1,tempBulboUmidoPag3);
								if (rappUmiditaPag3<0 || rappUmiditaPag3>MAX_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MAX_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							// RH goes into calcolaLimitiW unconverted. No code here converts an RH
							// value between unit systems.
							if (usaRappUmiditaPag3 && usaPercRHPag3){
								double MAX_W;
								MAX_W = airLim.calcolaLimitiW(0, 0, percRHPag3, 3);
								if (rappUmiditaPag3<0 || rappUmiditaPag3>MAX_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MAX_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							// The flow must have been typed and must pass isNumero. Zero is
							// accepted; a negative value is not.
							if (!usaPortataAriaPag3 || portataAriaPag3<0){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_mix_msg_valnotvalid_portataaria), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							// After the pair-specific bounds, W is checked against the Limiti
							// range. The inner test rejects only a value below zero or above
							// W_MAX, so a value between zero and W_MIN passes. The message quotes
							// W_MAX with four decimals.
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
						// Leaving air B's page (position 3) runs the same checks as for air A, in
						// the same order and with the same messages, on the page 4 fields.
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
							// As for air A, the dry-bulb field is in SI only around the
							// calcolaLimitiW call.
							if (usaRappUmiditaPag4 && usaTempBulboSeccoPag4){
								double MAX_W;
								if(!sistemaMetrico)tempBulboSeccoPag4= Calcolo.convertSystemToSi(1,tempBulboSeccoPag4);
								MAX_W = airLim.calcolaLimitiW(tempBulboSeccoPag4, 0, 0, 1);
								if(!sistemaMetrico)tempBulboSeccoPag4= Calcolo.convertSystemToIp(1,tempBulboSeccoPag4);
								if (rappUmiditaPag4<0 || rappUmiditaPag4>MAX_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MAX_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							if (usaRappUmiditaPag4 && usaTempBulboUmidoPag4){
								double MAX_W;
								if(!sistemaMetrico)tempBulboUmidoPag4= Calcolo.convertSystemToSi(1,tempBulboUmidoPag4);
								MAX_W = airLim.calcolaLimitiW(0, tempBulboUmidoPag4, 0, 2);
								if(!sistemaMetrico)tempBulboUmidoPag4= Calcolo.convertSystemToIp(1,tempBulboUmidoPag4);
								if (rappUmiditaPag4<0 || rappUmiditaPag4>MAX_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MAX_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							if (usaRappUmiditaPag4 && usaPercRHPag4){
								double MAX_W;
								MAX_W = airLim.calcolaLimitiW(0, 0, percRHPag4, 3);
								if (rappUmiditaPag4<0 || rappUmiditaPag4>MAX_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MAX_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							// Air B also needs its own typed, non-negative flow.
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
						// Leaving the setpoint page (position 4) runs the same humidity checks as
						// for A and B. There is no flow check, because this page's flow is filled
						// in rather than typed.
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
								double MAX_W;
								if(!sistemaMetrico)tempBulboSeccoPag5= Calcolo.convertSystemToSi(1,tempBulboSeccoPag5);
								MAX_W = airLim.calcolaLimitiW(tempBulboSeccoPag5, 0, 0, 1);
								if(!sistemaMetrico)tempBulboSeccoPag5= Calcolo.convertSystemToIp(1,tempBulboSeccoPag5);
								if (rappUmiditaPag5<0 || rappUmiditaPag5>MAX_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MAX_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							if (usaRappUmiditaPag5 && usaTempBulboUmidoPag5){
								double MAX_W;
								if(!sistemaMetrico)tempBulboUmidoPag5= Calcolo.convertSystemToSi(1,tempBulboUmidoPag5);
								MAX_W = airLim.calcolaLimitiW(0, tempBulboUmidoPag5, 0, 2);
								if(!sistemaMetrico)tempBulboUmidoPag5= Calcolo.convertSystemToIp(1,tempBulboUmidoPag5);
								if (rappUmiditaPag5<0 || rappUmiditaPag5>MAX_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MAX_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							if (usaRappUmiditaPag5 && usaPercRHPag5){
								double MAX_W;
								MAX_W = airLim.calcolaLimitiW(0, 0, percRHPag5, 3);
								if (rappUmiditaPag5<0 || rappUmiditaPag5>MAX_W){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", MAX_W)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
							// For the setpoint too, only values below zero or above W_MAX are
							// rejected here.
							if (usaRappUmiditaPag5 && (rappUmiditaPag5>airLim.W_MAX || rappUmiditaPag5<airLim.W_MIN)){
								if (rappUmiditaPag5<0 || rappUmiditaPag5>airLim.W_MAX){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+String.format("%.4f", airLim.W_MAX)+getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
						}
						// Position 5 holds calcFrag, and no aggiornaUI is called for it.
						lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_calcola));
						break;
					// Position 6 runs no checks of its own. Its tabs read whatever values the
					// earlier positions left in the fields.
					case 6:
						lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_output));
						break;
				}
				// Reached only when no check has sent the pager back.
				lastPageNumber = pageNumber;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {	}
			@Override
			public void onPageScrollStateChanged(int state) {}
		};
		viewPager.setOnPageChangeListener(pcl);
		viewPager.setAdapter(pagerAdapter);
	    pagerIndicator.setViewPager(viewPager);
	    // TabPageIndicator.setViewPager takes over the pager's own listener slot and forwards page
	    // changes to the listener registered on the indicator. Registering pcl here too keeps the
	    // checks running once the indicator has replaced the pager's listener.
	    pagerIndicator.setOnPageChangeListener(pcl);
		
	    return rootView;
	}


        
        /**
         * Position 6 is an inner pager with three tabs: Output, Pre-risc. and Mix. Each tab
         * repeats the whole computation from the outer fragment's fields when its view is created,
         * and the tabs share no results with one another.
         */
        public class BoxHUM2FinalFragment extends Fragment {

                BoxHUM2MixFragment fragMix;
                BoxHUM2FinalOutputFragment fragOutput;
                BoxHUM2PreRiscFragment fragPreRisc;
                /**
                 * Its constructor creates the three tab fragments and stores them in the fields
                 * above. getPageTitle then reads their titles from those fields.
                 */
                BoxHUM2FinalPagerAdapter pagerAdapterInternal;
                ViewPager viewPagerInternal;
                TabPageIndicator viewPagerTabIndicator;

                // Rebuilt from the inputs, not from the tabs' saved state.
                @Override
                public void setInitialSavedState(SavedState state) {}
                
                /**
                 * Output tab: derives the humidification load and the absorption efficiency, then
                 * shows them with their unit labels.
                 */
                class BoxHUM2FinalOutputFragment extends Fragment {

                        TextView firstEditMisure, secondEditMisure;
                        TextView txtCaricoUmidificazione, txtEffEvap;
                        
                        String fragmentTitle;

                        /**
                         * The title given here is what the internal adapter's getPageTitle returns
                         * for position 0.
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

                                // 0 selects the metric system and 1 the imperial one, the same
                                // mapping used in onPageSelected.
                                final int systemUsed = (sistemaMetrico ? 0 : 1);
                                Formulas Calcolo = new Formulas(systemUsed);
                                // patm is called on this instance before any of the conversion,
                                // ro, Taria or Trug calls that follow.
                                Calcolo.patm(altitudine);
                                // Inputs are converted to SI for the calculation and back afterwards
                                if ( ! sistemaMetrico) {
                                        // These assignments overwrite the outer fragment's fields,
                                        // which the other tabs and the page checks also read. The
                                        // matching convertSystemToIp block further down must run
                                        // before this method returns. Skipping it would leave SI
                                        // numbers in fields that the pages treat as imperial.
                                        larghezzaPag2 = Calcolo.convertSystemToSi(0, larghezzaPag2);
                                        altezzaPag2 = Calcolo.convertSystemToSi(0, altezzaPag2);
                                        lunghezzaPag2 = Calcolo.convertSystemToSi(0, lunghezzaPag2);

                                        // The percRH fields are left as they are, as in the page
                                        // checks.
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

                                    // The pair code records which two properties were given: 1
                                    // dry+wet bulb, 2 dry bulb+RH, 3 dry bulb+W, 4 wet bulb+RH, 5
                                    // wet bulb+W, 6 RH+W, 0 none. A later test would overwrite an
                                    // earlier one, but the watchers allow at most two flags, so at
                                    // most one test matches. Wet bulb with W, for instance, yields
                                    // 5.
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
                                    // Air B and the setpoint get their codes from the same table.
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

                                    // Each InputStruct gets all four properties, including the two
                                    // not entered, which carry whatever number was last stored.
                                    // The pair code passed with them marks the two that count.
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

                    
                                    // The mix of A and B supplies the inlet of the preheat step.
                                    // Its humidity ratio, flow and dry bulb are used below.
                                    CalcoloMix mix = new CalcoloMix(inputHUM2_AriaA, inputHUM2_AriaB, coppia_input_AIR, coppia_input_AIR_B, altitudine, sistemaMetrico);
                    
                                    // The setpoint provides the target dry bulb, humidity ratio,
                                    // enthalpy and RH used by both branches.
                                    CalcoloAir setPoint = new CalcoloAir(inputHUM2_Setpoint.dbt, inputHUM2_Setpoint.wbt, inputHUM2_Setpoint.rh, inputHUM2_Setpoint.w, coppia_input_AIR_Setpoint, sistemaMetrico, altitudine);
                    
                                    // The preheated state keeps the mix's humidity ratio and flow.
                                    // Only its dry bulb is chosen by the branch below.
                                    double wpre, portatapre, dbtpre;
                                    wpre = mix.rappUmidita;
                                    portatapre = mix.portataAria;

                                    InputStruct input_pre_riscaldamento = new InputStruct();
                    
                                    double efficienza_assorbimento;
                                    CalcoloAir output_PreRiscaldamento;
                                    double tevap, varia, term, ts;
                                    double vtmp, capacitaTermicaAria, delta_tsteam;
                                    double carico_umidificazione, caricoCalore;
                    
                                    // Isothermal branch: efficiency is fixed at 100. The preheat
                                    // temperature is the setpoint dry bulb minus delta_tsteam =
                                    // (100 − T_set)·C_Cpv·(W_set − W_mix)/(C_Cpa + C_Cpv·W_mix).
                                    // If W_set equals W_mix, the difference is 0 and the preheat
                                    // target equals T_set. A W_set below W_mix makes it negative,
                                    // and the target then lies above T_set.
                                    if (isotermicaPag2)
                                    {
                                        efficienza_assorbimento = 100.0;
                                        wpre = mix.rappUmidita;
                                        delta_tsteam = (100 - setPoint.tempBulboSecco) * Formulas.C_Cpv * (setPoint.rappUmidita - mix.rappUmidita) / (Formulas.C_Cpa + Formulas.C_Cpv * mix.rappUmidita);
                                        dbtpre = setPoint.tempBulboSecco - delta_tsteam;
                                        input_pre_riscaldamento.dbt = dbtpre;
                                        input_pre_riscaldamento.w = wpre;
                                        input_pre_riscaldamento.wbt = 0;
                                        input_pre_riscaldamento.rh = 0;
                    
                                        // Uses pair code 3 from the table above, dry bulb with
                                        // humidity ratio. The zero wet bulb and RH passed here are
                                        // therefore not part of the pair.
                                        output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt, 0, 0, input_pre_riscaldamento.w, 3, sistemaMetrico, altitudine);
                    
                                    }
                                    else
                                    {
                                        // Adiabatic branch: Taria receives the setpoint's enthalpy
                                        // and the mix's humidity ratio. Its result is taken
                                        // directly as the preheat temperature.
                                        ts = Calcolo.Taria(setPoint.entalpia, mix.rappUmidita);
                                        dbtpre = ts;
                                        input_pre_riscaldamento.dbt = dbtpre;
                                        input_pre_riscaldamento.w = wpre;
                                        input_pre_riscaldamento.wbt = 0;
                                        input_pre_riscaldamento.rh = 0;
                                        output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt, 0, 0, input_pre_riscaldamento.w, 3, sistemaMetrico, altitudine);
                    
                                        // Air speed through the section and evaporation time over the given length
                                        varia = portatapre / 3600.0 / (larghezzaPag2 / 1000.0 * altezzaPag2 / 1000.0);
                                        // For example, 3600 m3/h through 1000 × 500 mm is 1 m3/s
                                        // over 0.5 m2, so varia is 2. A length of 1000 mm then
                                        // gives tevap = 1 / 2 = 0.5. A zero width or height would
                                        // make varia infinite, tevap 0 and the efficiency 0.
                                        tevap = lunghezzaPag2 / 1000.0 / varia;
                                        term = setPoint.percRH / 100.0;
                                        // term is the setpoint's RH as a fraction, as in HUM 1.
                                        // Example: tevap 0.5 and RH 50% give vtmp = 0.12 + 0.5 -
                                        // 0.08 + 0.14 = 0.68, so efficiency ≈ 73.5%.
                                        vtmp = 0.12 + tevap - 0.16 * term + 0.56 * Math.pow(term, 2.0);
                                        // The terms 0.12 − 0.16·term + 0.56·term² sum to a
                                        // positive number for every term, since their discriminant
                                        // is negative. So vtmp exceeds tevap, and for positive
                                        // tevap the ratio stays under 100, approaching 100 as
                                        // tevap grows.
                                        efficienza_assorbimento = 100 * (tevap / vtmp);
                                        if (efficienza_assorbimento > 100)
                                            efficienza_assorbimento = 100;
                    
                                    }
                                    // Dividing the hourly flow by 3600 gives a per-second flow, so
                                    // a flow of 7200 yields 2·C_Cpa.
                                    capacitaTermicaAria = Formulas.C_Cpa * portatapre / 3600.0;
                    
                    
                                    // ro at the mix state, times the capacity, times the rise from
                                    // the mix dry bulb to the preheated one. It is zero when the
                                    // preheat target equals the mix temperature and negative when
                                    // it lies below.
                                    caricoCalore = Calcolo.ro(mix.tempBulboSecco, mix.rappUmidita, altitudine) * capacitaTermicaAria * (output_PreRiscaldamento.tempBulboSecco - mix.tempBulboSecco);
                    
                                    // Flow times the difference in ro·W between the setpoint and
                                    // the preheated state. It is zero when both states give the
                                    // same ro·W, and negative when the preheated state holds more.
                                    // In the metric system it is shown under the kg/h label.
                                    carico_umidificazione = portatapre * (Calcolo.ro(setPoint.tempBulboSecco, setPoint.rappUmidita, altitudine) * setPoint.rappUmidita - Calcolo.ro(output_PreRiscaldamento.tempBulboSecco, output_PreRiscaldamento.rappUmidita, altitudine) * output_PreRiscaldamento.rappUmidita);
                    
                                    // Only in adiabatic mode is the load raised by the efficiency:
                                    // a load of 10 at 80 % becomes 12.5. A zero efficiency skips
                                    // the division instead of dividing by zero.
                                    if (efficienza_assorbimento != 0.0 && adiabaticaPag2) {
                                        carico_umidificazione = carico_umidificazione / (efficienza_assorbimento / 100.0);
                                    }
                    
                                    // The preheated state is given the mix flow explicitly.
                                    output_PreRiscaldamento.portataAria = portatapre;
                    
                                    // Preheated air below the temperature Trug returns for its
                                    // humidity ratio triggers the fog-region warning, and nebbieOk
                                    // is cleared; otherwise it is set.
                                        if (output_PreRiscaldamento.tempBulboSecco < Calcolo.Trug(output_PreRiscaldamento.rappUmidita, altitudine)) {
                                            // nebbieGiaMostrato keeps the toast from repeating
                                            // across recomputations, while nebbieOk is still
                                            // updated every time.
                                            if (!nebbieGiaMostrato) {
                                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_regionenebbie), Toast.LENGTH_LONG).show();
                                                nebbieGiaMostrato = true;
                                            }
                                            nebbieOk = false;
                                        } else {
                                            nebbieOk = true;
                                        }
                    
                                    // Each field converted at the top is converted back here with
                                    // the same code, before anything is displayed. The load and
                                    // efficiency conversions after it are for display only.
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

                                    // Only the load's unit depends on the system; the efficiency
                                    // stays in percent.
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

                /**
                 * Each new view builds a new adapter, and that adapter's constructor builds new
                 * tab fragments. Returning to position 6 therefore recomputes all three tabs from
                 * the current fields.
                 */
                @Override
                public View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {

                    View rootView = inflater.inflate(R.layout.fragment_box_hum2_tab_indicator, container, false);
                    
                        // The child fragment manager is needed because these tabs sit inside a
                        // page of the outer pager.
                        pagerAdapterInternal = new BoxHUM2FinalPagerAdapter(getChildFragmentManager());
                        viewPagerInternal = (ViewPager)rootView.findViewById(R.id.viewPagerInternal);
                        viewPagerInternal.setAdapter(pagerAdapterInternal);
                        viewPagerTabIndicator =
                                (TabPageIndicator)rootView.findViewById(R.id.viewPagerTabIndicator);
                        // The indicator takes its tab labels from getPageTitle of the adapter set
                        // just above, so the adapter must be attached first.
                        viewPagerTabIndicator.setViewPager(viewPagerInternal);
                    
                    return rootView;
                }
                
                /**
                 * onPageSelected's case 6 changes only the heading and never calls this.
                 */
                public void aggiornaUI() {
                }

		// tab fragments

		class BoxHUM2FinalPagerAdapter extends FragmentStatePagerAdapter {
			/**
			 * The three tab fragments are created here rather than in getItem, so getItem and
			 * getPageTitle always hand out these instances.
			 */
			public BoxHUM2FinalPagerAdapter(FragmentManager fm) {
				super(fm);
				fragOutput = new BoxHUM2FinalOutputFragment("Output");
				fragPreRisc = new BoxHUM2PreRiscFragment("Pre-risc.");
				fragMix = new BoxHUM2MixFragment("Mix");
			}

			/**
			 * Position 0, and any position not listed, gives the Output tab.
			 */
			@Override
			public Fragment getItem(int position) {
				Fragment fragment;
				switch (position) {
				case 0:
				default:
					fragment = fragOutput;
					break;
				case 1:
					fragment = fragPreRisc;
					break;
				case 2:
					fragment = fragMix;
					break;
				}
				return fragment;
			}

			/**
			 * Matches the three positions mapped by getItem and getPageTitle.
			 */
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				String fragmentTitle = "";

				switch (position) {
				case 0:
				default:
					fragmentTitle = fragOutput.getFragmentTitle();
					break;
				case 1:
					fragmentTitle = fragPreRisc.getFragmentTitle();
					break;
				case 2:
					fragmentTitle = fragMix.getFragmentTitle();
					break;
				}

				return fragmentTitle;
			}
		}

		/**
		 * Mix tab: repeats the full computation from the shared fields, converts the mixed state
		 * of air A and air B, and shows its properties with unit labels.
		 */
		class BoxHUM2MixFragment extends Fragment {
			String fragmentTitle;

			/**
			 * getFragmentTitle returns this title for the adapter's position 2.
			 */
			public BoxHUM2MixFragment(String tabTitle) {
				fragmentTitle = tabTitle;
			}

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

			TextView txtTempBulboSecco;
			TextView txtTempBulboUmido;
			TextView txtPercRH;
			TextView txtPressVapore;
			TextView txtVolSpecifico;
			TextView txtDensita;
			TextView txtPortataAria;
			TextView txtTempRugiada;
			TextView txtDensitaVapore;
			TextView txtRappUmidita;
			TextView txtEntalpia;





            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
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


                // 0 for metric and 1 for imperial, as in the other tabs.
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

                // Same pair-code table as in the Output tab. With at most two flags per state, at
                // most one test per state matches.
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

                // CalcoloMix combines the two inlet states using their pair codes. Its fields are
                // what this tab finally shows.
                CalcoloMix mix = new CalcoloMix(inputHUM2_AriaA,inputHUM2_AriaB,coppia_input_AIR,coppia_input_AIR_B,altitudine,sistemaMetrico);
                CalcoloAir setPoint = new CalcoloAir(inputHUM2_Setpoint.dbt,inputHUM2_Setpoint.wbt,inputHUM2_Setpoint.rh,inputHUM2_Setpoint.w,coppia_input_AIR_Setpoint,sistemaMetrico,altitudine);

                //unità adiabatica/isoentalpica

                double wpre = mix.rappUmidita;
                // The preheat and load steps below use the same formulas as the Output tab. Both
                // branches set output_PreRiscaldamento before it is read.
                double dbtpre;
                double portatapre = mix.portataAria;
                InputStruct input_pre_riscaldamento = new InputStruct();
                CalcoloAir output_PreRiscaldamento;
                double delta_tsteam;
                double efficienza_assorbimento;

                // Isothermal branch, with the same delta_tsteam formula as the Output tab.
                if(isotermicaPag2){
                    efficienza_assorbimento = 100;
                    wpre = mix.rappUmidita;
                    delta_tsteam = (100- setPoint.tempBulboSecco)*Formulas.C_Cpv*(setPoint.rappUmidita-mix.rappUmidita)/(Formulas.C_Cpa+Formulas.C_Cpv*mix.rappUmidita);
                    dbtpre = setPoint.tempBulboSecco - delta_tsteam;
                    input_pre_riscaldamento.dbt = dbtpre;
                    input_pre_riscaldamento.w = wpre;
                    input_pre_riscaldamento.wbt = 0;
                    input_pre_riscaldamento.rh = 0;
                    output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt,0,0,input_pre_riscaldamento.w,3,sistemaMetrico,altitudine);

                }else{
                    //trovo la dbt corrispondente all'entalpia di stato e all'umidità punto unione
                    dbtpre = Calcolo.Taria(setPoint.entalpia,mix.rappUmidita);
                    input_pre_riscaldamento.dbt = dbtpre;
                    input_pre_riscaldamento.w = wpre;
                    input_pre_riscaldamento.wbt = 0;
                    input_pre_riscaldamento.rh = 0;

                    output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt,0,0,input_pre_riscaldamento.w,3,sistemaMetrico,altitudine);
                    //calcolo efficienza
                    double varia = ((portatapre/3600)/(larghezzaPag2/1000*altezzaPag2/1000));
                    // Same speed and time as in the Output tab: the hourly flow over the section
                    // in metres, then the length in metres over that speed.
                    double tevap = (lunghezzaPag2/1000)/varia;
                    // The relative humidity used here is that of the setpoint, as in HUM 1.
                    double vtmp = 0.12+tevap-0.16*(setPoint.percRH/100)+0.56*Math.pow((setPoint.percRH/100),2);

                    // Efficiency is 100·tevap/vtmp, capped at 100. With tevap 1 and RH 0 %, vtmp
                    // is 1.12 and the efficiency about 89.3.
                    efficienza_assorbimento = (tevap/vtmp)*100;
                    if (efficienza_assorbimento>100){
                        efficienza_assorbimento = 100;

                    }



                }


                //calcolo carico riscaldamento
                double capacitaTermicaAria = Formulas.C_Cpa*portatapre/3600;
                // Same heating expression as the Output tab, with its factors in a different
                // order.
                double caricoRiscaldamento = capacitaTermicaAria *
                        (Calcolo.ro(mix.tempBulboSecco,mix.rappUmidita,altitudine))*
                        (output_PreRiscaldamento.tempBulboSecco-mix.tempBulboSecco);


                //calcolo carico umidificazione
                double carico_umidificazione = (portatapre) * (Calcolo.ro(setPoint.tempBulboSecco,setPoint.rappUmidita,altitudine) *
                        setPoint.rappUmidita-Calcolo.ro(output_PreRiscaldamento.tempBulboSecco,output_PreRiscaldamento.rappUmidita,altitudine) *output_PreRiscaldamento.rappUmidita);

                //carico adiabatico
                double caricoAdiabatico = 0;
                // caricoAdiabatico is the load divided by the efficiency fraction only in
                // adiabatic mode with a non-zero efficiency. Otherwise it is zero.
                if (efficienza_assorbimento == 0 || !adiabaticaPag2){
                    caricoAdiabatico =0;
                }else{
                    caricoAdiabatico = carico_umidificazione/(efficienza_assorbimento/100);
                }


                output_PreRiscaldamento.portataAria = portatapre;

                double Trugiada = Calcolo.Trug(output_PreRiscaldamento.rappUmidita,altitudine);

                //conversioni

                if (!sistemaMetrico){

                    // The shared fields go back to the imperial system before display, as in the
                    // Output tab.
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

                    // The mix object is local to this method, so its display fields are converted
                    // one way only. Dry bulb, wet bulb, tempRugiada, both densities, specific
                    // volume, vapour pressure and flow are converted. percRH, rappUmidita and
                    // entalpia are shown as returned.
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
                // Decimals per quantity: one for temperatures, RH and enthalpy; four for humidity
                // ratio and specific volume; three for density and vapour pressure; five for
                // vapour density; none for flow. String.format uses the default locale, so 0.01234
                // may appear as 0.0123 or 0,0123 depending on the device language.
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

                // Html.fromHtml renders the sub and sup tags as subscripts and superscripts. The
                // plain strings need no markup.
                if (sistemaMetrico){

                    //unità di misura
                    firstEditMisure.setText("(°C)");
                    secondEditMisure.setText("(°C)");
                    fourthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
                    fifthEditMisure.setText("(°C)");//temp rugiada
                    sixthEditMisure.setText(Html.fromHtml("(kJ/kg<sub>da</sub>)"));
                    seventhEditMisure.setText(Html.fromHtml("(kg<sub>da</sub>/m<sup>3</sup>)"));
                    eighthEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/kg<sub>da</sub>)"));
                    ninthEditMisure.setText("(Pa)");//Pressione vapore
                    tenthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/m<sup>3</sup>)"));
                    eleventhEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/h)"));//portata aria

                }else{

                    //unità di misure
                    firstEditMisure.setText("(°F)");
                    secondEditMisure.setText("(°F)");
                    fourthEditMisure.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
                    fifthEditMisure.setText("(°F)");
                    sixthEditMisure.setText(Html.fromHtml("(BTU/lb<sub>da</sub>)"));
                    seventhEditMisure.setText(Html.fromHtml("(lbs<sub>da</sub>/ft<sup>3</sup>)"));
                    eighthEditMisure.setText(Html.fromHtml("(ft<sup>3</sup>/lb<sub>da</sub>)"));
                    ninthEditMisure.setText("(psia)");
                    tenthEditMisure.setText(Html.fromHtml("(lbs<sub>v</sub>/ft<sup>3</sup>)"));
                    eleventhEditMisure.setText("(cfm)");

                }

                return rootView;
            }
            public String getFragmentTitle()
            {
                return fragmentTitle;
            }
		}

        /**
         * Pre-risc. tab: repeats the computation and shows the preheated state,
         * output_PreRiscaldamento, with unit labels.
         */
        class BoxHUM2PreRiscFragment extends Fragment {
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
            TextView txtTempBulboSecco, txtTempBulboUmido, txtTempRugiada, txtPercRH, txtVolSpecifico,
                    txtEntalpia, txtPortataAria, txtRappUmidita, txtPressVapore, txtDensitaVapore, txtDensita;
            String fragmentTitle;
            /**
             * getFragmentTitle returns this title for the adapter's position 1.
             */
            public BoxHUM2PreRiscFragment(String fragmentTitle)
            {
                this.fragmentTitle = fragmentTitle;
            }

			
			
			@Override
			public View onCreateView(LayoutInflater inflater,
					ViewGroup container, Bundle savedInstanceState) {
				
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
				

				Formulas Calcolo; 
				// 0 selects the metric system and 1 the imperial one.
				if(sistemaMetrico)
					Calcolo = new Formulas(0);
				else
					Calcolo = new Formulas(1);

				Calcolo.patm(altitudine); // aggiorno la pressione atmosferica
				
				// se IP converto i valori in SI perché i calcoli sono fatti in SI
				if(!sistemaMetrico){
					// Same in-place SI conversion of the shared fields as in the other tabs. The
					// block near the end of this method restores them.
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
				// The setpoint supplies the target dry bulb, humidity ratio, enthalpy and RH for
				// the branches below.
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
				// Starts as null, but both branches assign it before it is read.
				CalcoloAir output_PreRiscaldamento=null;

				if (isotermicaPag2) {
					efficienza_assorbimento = 100;
					wpre = mix.rappUmidita;
					// Same delta_tsteam as the Output tab, with factors reordered. Equal W_set and
					// W_mix give 0, so dbtpre then equals the setpoint dry bulb.
					double delta_tsteam = Formulas.C_Cpv * (100 - setPoint.tempBulboSecco) * (setPoint.rappUmidita - mix.rappUmidita) / (Formulas.C_Cpa + Formulas.C_Cpv * mix.rappUmidita);
					dbtpre = setPoint.tempBulboSecco - delta_tsteam;
					input_pre_riscaldamento.dbt = dbtpre;
					input_pre_riscaldamento.w = wpre;
					input_pre_riscaldamento.wbt = 0;
					input_pre_riscaldamento.rh = 0;
					output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt, 0, 0, input_pre_riscaldamento.w, 3, sistemaMetrico, altitudine);

				}else{
					// Taria gets the setpoint's enthalpy and the mix's humidity ratio, and its
					// result becomes the preheat dry bulb.
					dbtpre = Calcolo.Taria(setPoint.entalpia, mix.rappUmidita);
						input_pre_riscaldamento.dbt = dbtpre;
						input_pre_riscaldamento.w = wpre;
						input_pre_riscaldamento.wbt =0;
						input_pre_riscaldamento.rh = 0;
						output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt,0,0, input_pre_riscaldamento.w, 3, sistemaMetrico, altitudine);

					// velocità dell'aria nella sezione e tempo di evaporazione
					double varia = (portatapre / 3600) / ((larghezzaPag2 / 1000) * altezzaPag2 / 1000);
					// For example, 1800 m3/h over 600 × 500 mm is 0.5 m3/s over 0.3 m2, about 1.67
					// m/s. A 500 mm length then gives tevap of about 0.3.
					double tevap = ((lunghezzaPag2 / 1000) / varia) ;

					// The setpoint's relative humidity is used here as a fraction, as in HUM 1.
					// Example: tevap 2 at 50 % gives vtmp 2.18 and an efficiency of about 91.7 %,
					// capped at 100.
					double vtmp = 0.12 + tevap - 0.16*(setPoint.percRH/100) + 0.56*Math.pow((setPoint.percRH/100),2);
					efficienza_assorbimento = 100 *(tevap/vtmp);
					if(efficienza_assorbimento > 100)
						efficienza_assorbimento = 100;
				}


				capacitaTermicaAria = Formulas.C_Cpa * portatapre / 3600;
				// Heating and humidification loads use the same expressions as in the Output tab.
				double caricoRiscaldamento = capacitaTermicaAria * Calcolo.ro(mix.tempBulboSecco,mix.rappUmidita,altitudine) * (output_PreRiscaldamento.tempBulboSecco - mix.tempBulboSecco);
				double carico_umidificazione = portatapre * (Calcolo.ro(setPoint.tempBulboSecco,setPoint.rappUmidita,altitudine) * setPoint.rappUmidita -
						Calcolo.ro(output_PreRiscaldamento.tempBulboSecco,output_PreRiscaldamento.rappUmidita,altitudine) * output_PreRiscaldamento.rappUmidita);


				// These nested tests set caricoAdiabatico only in adiabatic mode with a non-zero
				// efficiency. Otherwise it stays 0.
				if(efficienza_assorbimento != 0)
				if(adiabaticaPag2)
					caricoAdiabatico = carico_umidificazione / (efficienza_assorbimento / 100); 


				output_PreRiscaldamento.portataAria = portatapre;


				Calcolo.Trug(output_PreRiscaldamento.rappUmidita, altitudine);

				// The shared fields are restored to the imperial system. The load and efficiency
				// conversions that follow apply only to locals.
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

					// The preheated state is local, so its display fields are converted one way
					// only. percRH, rappUmidita and entalpia are shown as returned.
					output_PreRiscaldamento.tempBulboSecco = Calcolo.convertSystemToIp(1,output_PreRiscaldamento.tempBulboSecco);
					output_PreRiscaldamento.tempBulboUmido =  Calcolo.convertSystemToIp(1,output_PreRiscaldamento.tempBulboUmido);
					output_PreRiscaldamento.tempRugiada = Calcolo.convertSystemToIp(1,output_PreRiscaldamento.tempRugiada);
					output_PreRiscaldamento.densita1 = Calcolo.convertSystemToIp(3,output_PreRiscaldamento.densita1);
					output_PreRiscaldamento.volumeSpecifico = Calcolo.convertSystemToIp(5,output_PreRiscaldamento.volumeSpecifico);
					output_PreRiscaldamento.pressioneVapore = Calcolo.convertSystemToIp(6,output_PreRiscaldamento.pressioneVapore);
					output_PreRiscaldamento.densitaVapore = Calcolo.convertSystemToIp(3,output_PreRiscaldamento.densitaVapore);
					output_PreRiscaldamento.portataAria = Calcolo.convertSystemToIp(4,output_PreRiscaldamento.portataAria);

				}

				// Same decimal places and default-locale formatting as in the Mix tab.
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
					firstEditMisure.setText("(°C)");
					secondEditMisure.setText("(°C)");
					fourthEditMisure.setText(Html
							.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
					fifthEditMisure.setText("(°C)");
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
					firstEditMisure.setText("(°F)");
					secondEditMisure.setText("(°F)");
					fourthEditMisure.setText(Html
							.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
					fifthEditMisure.setText("(°F)");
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
		
			
			public String getFragmentTitle() {
				return fragmentTitle;
			}
        }



	

	
		
        }
        

    /**
     * Holds the inputs for a two-air mix followed by preheating and humidification: air A, air B, the
     * setpoint state and the duct section. The nested fragments read these fields directly.
     */
    //airA
    /**
     * Each usa* flag marks one of the four properties as user-given. Each air state needs exactly
     * two flags set; the pair becomes the coppia_input code below.
     */
    //airB
    //setpoint


    /**
     * Nested fragments for the humidity screen, covering the mix and pre-heating views and their text fields.
     */


	
	/**
	 * Returns the fragment instances held in the outer fields, not new ones, except the results
	 * page, which is built anew on each call. Those fields must be assigned before the pager asks
	 * for a page.
	 */
	public class BoxHUM2FragmentPagerAdapter extends FragmentStatePagerAdapter {

		public BoxHUM2FragmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * onPageSelected casts getItem(1) to BoxHUM2Pag2Fragment and getItem(2), (3) and (4) to
		 * the Pag3, Pag4 and Pag5 fragments. Reordering these cases would make those casts throw
		 * ClassCastException.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			
			switch(position) {
			case 1:
				fragment = pag2Frag;
				break;
			case 2:
				fragment = pag3Frag;
				break;
			case 3: 
				fragment = pag4Frag;
				break;
			case 4:
				fragment = pag5Frag;
				break;
			case 5:
				fragment = calcFrag;
				break;
			case 6:
				// FragmentStatePagerAdapter calls getItem only when it instantiates a position. A
				// fresh results fragment, with a fresh computation, therefore arrives each time
				// position 6 is recreated.
				fragment = finalFrag = new BoxHUM2FinalFragment();
				break;
			// Position 0 lands here, as does any position outside 1 to 6.
			default:
				fragment = sceltaMisuraFrag;
				break; 	
			}
			
			return fragment;
		}

		/**
		 * Seven positions, 0 to 6, matching the cases in onPageSelected.
		 */
		@Override
		public int getCount() {
			return 7;
		}
	}
	
	// seconda pagina: metodo di umidificazione, geometria box ----------------------------------------------------------------------------------------
	
	public class BoxHUM2Pag2Fragment extends Fragment {
		RadioGroup umidificazione;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,   Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_box_hum2_pag2, container, false);
			firstEditMisurePag2 = (TextView)rootView.findViewById(R.id.firstEditMisure);
			secondEditMisurePag2 = (TextView)rootView.findViewById(R.id.secondEditMisure);
			thirdEditMisurePag2 = (TextView)rootView.findViewById(R.id.thirdEditMisure);
			 // These are outer fields, so the page checks and result tabs read what the watchers
			 // below write.
			 editLarghezzaPag2 = (EditText)rootView.findViewById(R.id.txtLarghezza);
			 editAltezzaPag2 = (EditText)rootView.findViewById(R.id.txtAltezza);;
			 editLunghezzaPag2 = (EditText)rootView.findViewById(R.id.txtLunghezza);;
			// Each new view starts in isothermal mode until the radio listener or aggiornaUI reads
			// the button.
			isotermicaPag2 = true;
			btnAdiabaticaPag2 = (RadioButton)rootView.findViewById(R.id.radio0);
			umidificazione = (RadioGroup)rootView.findViewById(R.id.radioGroup1);
			// checkedId is ignored. The mode depends only on whether btnAdiabaticaPag2 is checked,
			// so every other button means isothermal.
			umidificazione.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			      public void onCheckedChanged(RadioGroup mradRadioGroup, int checkedId) {
			    	  if(btnAdiabaticaPag2.isChecked()) {
			    		  adiabaticaPag2 = true;
			    		  isotermicaPag2 = false;
			    	  } else {
			    		  adiabaticaPag2 = false;
			    		  isotermicaPag2 = true;
			    	  }
			      }
			});
			
			// beforeTextChanged clears the flag at the start of each edit, and afterTextChanged
			// sets it again only for text that passes isNumero. The value is parsed only then, so
			// a failing edit keeps the previous number.
			editLarghezzaPag2.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaLarghezzaPag2 = false;
					} else {
						// A lone minus sign or point, typed as the start of a number, is treated
						// as unset rather than parsed.
						if (isNumero(s.toString())) {  
							larghezzaPag2 = Double.parseDouble(s.toString()); 
							usaLarghezzaPag2 = true;
						} else {
							usaLarghezzaPag2 = false;
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					usaLarghezzaPag2 = false;
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
			
			});
			
			// Height follows the same flag-and-value rule as width.
			editAltezzaPag2.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaAltezzaPag2 = false;
					} else {
						if (isNumero(s.toString())) { 
							altezzaPag2 = Double.parseDouble(s.toString());
							usaAltezzaPag2 = true;
						} else {
							usaAltezzaPag2 = false;
						}
					}				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					usaAltezzaPag2 = false;
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
			
			});
			
			// Length follows the same rule. It sets the evaporation time in the adiabatic branch
			// of the result tabs.
			editLunghezzaPag2.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaLunghezzaPag2 = false;
					} else {
						if (isNumero(s.toString())) {  
							lunghezzaPag2 = Double.parseDouble(s.toString()); 
							usaLunghezzaPag2 = true;
						} else {
							usaLunghezzaPag2 = false;
						}
					}				
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					usaLunghezzaPag2 = false;
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
			
			});
		    
			return rootView;
		}
		
		/**
		 * Re-derives the mode from the radio button, so the pair is right even if the listener has
		 * not fired since the view was made. It then writes mm or in into all three labels.
		 * onPageSelected calls it each time position 1 is selected.
		 */
		public void aggiornaUI() {
			if(btnAdiabaticaPag2.isChecked()) {
	    		  adiabaticaPag2 = true;
	    		  isotermicaPag2 = false;
	    	  } else {
	    		  adiabaticaPag2 = false;
	    		  isotermicaPag2 = true;
	    	  }
			if(sistemaMetrico) {
				firstEditMisurePag2.setText("(mm)");
				secondEditMisurePag2.setText("(mm)");
				thirdEditMisurePag2.setText("(mm)");
			} else {
				firstEditMisurePag2.setText("(in)");
				secondEditMisurePag2.setText("(in)");
				thirdEditMisurePag2.setText("(in)");
			}
		}
		
	}
	
	// terza pagina: condizioni dell'aria di ingresso al box -------------------------------------------------------------
	
	public class BoxHUM2Pag3Fragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,   Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_box_hum2_pag3, container, false);
			firstEditMisurePag3 = (TextView)rootView.findViewById(R.id.firstEditMisure);
			secondEditMisurePag3 = (TextView)rootView.findViewById(R.id.secondEditMisure);
			// The third and fourth unit labels come from layout ids fourthEditMisure and
			// fifthEditMisure. aggiornaUI puts the humidity ratio unit in the first and the flow
			// unit in the second.
			thirdEditMisurePag3 = (TextView)rootView.findViewById(R.id.fourthEditMisure);
			fourthEditMisurePag3 = (TextView)rootView.findViewById(R.id.fifthEditMisure);
			editTempBulboSeccoPag3 = (EditText)rootView.findViewById(R.id.txtTempBulboSecco);
			editTempBulboUmidoPag3 = (EditText)rootView.findViewById(R.id.txtTempBulboUmido);
			editPercRHPag3 = (EditText)rootView.findViewById(R.id.txtPercRH);
			editRappUmiditaPag3 = (EditText)rootView.findViewById(R.id.txtRappUmidita);
			editPortataAriaPag3 = (EditText)rootView.findViewById(R.id.txtPortataAria);
			// The dry bulb is accepted only while at most one of the other three humidity flags is
			// true; otherwise the field is emptied. For example, with wet bulb and RH already in
			// use, typing a dry bulb clears it at once.
			editTempBulboSeccoPag3.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaTempBulboSeccoPag3 = false;
					} else {
						int cnt = 0;
						if(usaTempBulboUmidoPag3) cnt++;
						if(usaPercRHPag3) cnt++;
						if(usaRappUmiditaPag3) cnt++;
						if (cnt <= 1) {
							if (isNumero(s.toString())) {
								tempBulboSeccoPag3 = Double.parseDouble(s.toString());
								usaTempBulboSeccoPag3 = true;
							} else {
								usaTempBulboSeccoPag3 = false;
							}
						} else {
							// setText inside afterTextChanged re-enters this watcher.
							// beforeTextChanged clears the flag and the empty text keeps it
							// cleared, so the re-entry stops there.
							editTempBulboSeccoPag3.setText("");
							usaTempBulboSeccoPag3 = false;							
						}
					}				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					usaTempBulboSeccoPag3 = false;
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
			
			});
			
			// Wet bulb follows the same at-most-one-other rule, counting dry bulb, RH and W.
			editTempBulboUmidoPag3.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaTempBulboUmidoPag3 = false;
					} else {
						int cnt = 0;
						if(usaTempBulboSeccoPag3) cnt++;
						if(usaPercRHPag3) cnt++;
						if(usaRappUmiditaPag3) cnt++;
						if (cnt <= 1) {
							if (isNumero(s.toString())) {
								tempBulboUmidoPag3 = Double.parseDouble(s.toString());
								usaTempBulboUmidoPag3 = true;
							} else {
								usaTempBulboUmidoPag3 = false;
							}
						} else {
							editTempBulboUmidoPag3.setText("");
							usaTempBulboUmidoPag3 = false;							
						}
					}	
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					usaTempBulboUmidoPag3 = false;
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
			
			});
			
			// RH follows the same rule, counting both temperatures and W.
			editPercRHPag3.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaPercRHPag3 = false;
					} else {
						int cnt = 0;
						if(usaTempBulboSeccoPag3) cnt++;
						if(usaTempBulboUmidoPag3) cnt++;
						if(usaRappUmiditaPag3) cnt++;
						if (cnt <= 1) {
							if (isNumero(s.toString())) {
								percRHPag3 = Double.parseDouble(s.toString());
								usaPercRHPag3 = true;
							} else {
								usaPercRHPag3 = false;
							}
						} else {
							editPercRHPag3.setText("");
							usaPercRHPag3 = false;							
						}
					}	
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					usaPercRHPag3 = false;
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
			
			});
			
			// The humidity ratio follows the same rule, counting both temperatures and RH.
			editRappUmiditaPag3.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaRappUmiditaPag3 = false;
					} else {
						int cnt = 0;
						if(usaTempBulboSeccoPag3) cnt++;
						if(usaTempBulboUmidoPag3) cnt++;
						if(usaPercRHPag3) cnt++;
						if (cnt <= 1) {
							if (isNumero(s.toString())) {
								rappUmiditaPag3 = Double.parseDouble(s.toString());
								usaRappUmiditaPag3 = true;
							} else {
								usaRappUmiditaPag3 = false;
							}
						} else {
							editRappUmiditaPag3.setText("");
							usaRappUmiditaPag3 = false;							
						}
					}	
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					usaRappUmiditaPag3 = false;
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
			
			});
			
			// The flow is outside the humidity count and has no limit here. The check on leaving
			// position 2 tests that it was typed and its sign.
			editPortataAriaPag3.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaPortataAriaPag3 = false;
					} else {
						if (isNumero(s.toString())) {  
							portataAriaPag3 = Double.parseDouble(s.toString());
							usaPortataAriaPag3 = true;
						} else {
							usaPortataAriaPag3 = false;
						}
					}	
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					usaPortataAriaPag3 = false;
				}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
				
			});
			return rootView;
		}
		
		/**
		 * Writes metric or imperial unit labels. onPageSelected calls it each time position 2 is
		 * selected.
		 */
		public void aggiornaUI() {
			if(sistemaMetrico) {
				firstEditMisurePag3.setText("(\u00B0C)"); 
				secondEditMisurePag3.setText("(\u00B0C)"); 
				thirdEditMisurePag3.setText((Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)")));
				fourthEditMisurePag3.setText((Html.fromHtml("(m<sup>3</sup>/h)")));	
			} else {
				firstEditMisurePag3.setText("(\u00B0F)");
				secondEditMisurePag3.setText("(\u00B0F)");
				thirdEditMisurePag3.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
				fourthEditMisurePag3.setText("(cfm)");
			}
		}
		
	}

    /*
     * Inner page fragments for the humidity screens: they bind their views,
     * watch the input fields so that a humidity value is only accepted while at
     * most one of the other humidity values is in use, and refresh the unit
     * labels for the chosen unit system.
     */



    public class BoxHUM2Pag4Fragment extends Fragment {

        /**
         * Air B's page binds its views and attaches watchers with the same acceptance rules as
         * page 3.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_box_hum2_pag4, container, false);

            firstEditMisurePag4 = (TextView) rootView.findViewById(R.id.firstEditMisure);
            secondEditMisurePag4 = (TextView) rootView.findViewById(R.id.secondEditMisure);
            // The third and fourth labels come from fourthEditMisure and fifthEditMisure, as on
            // page 3.
            thirdEditMisurePag4 = (TextView) rootView.findViewById(R.id.fourthEditMisure);
            fourthEditMisurePag4 = (TextView) rootView.findViewById(R.id.fifthEditMisure);

            editTempBulboSeccoPag4 = (EditText) rootView.findViewById(R.id.txtTempBulboSecco);
            editTempBulboUmidoPag4 = (EditText) rootView.findViewById(R.id.txtTempBulboUmido);
            editPercRHPag4 = (EditText) rootView.findViewById(R.id.txtPercRH);
            editRappUmiditaPag4 = (EditText) rootView.findViewById(R.id.txtRappUmidita);
            editPortataAriaPag4 = (EditText) rootView.findViewById(R.id.txtPortataAria);



            // Air B's dry bulb is accepted only while at most one of wet bulb, RH and W is in use;
            // otherwise the field is emptied.
            editTempBulboSeccoPag4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaTempBulboSeccoPag4=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaTempBulboSeccoPag4=false;
                    else
                    {
                        int cntParametriHumInUso=0;
                        if (usaTempBulboUmidoPag4) cntParametriHumInUso++;
                        if (usaPercRHPag4) cntParametriHumInUso++;
                        if (usaRappUmiditaPag4) cntParametriHumInUso++;

                        if (cntParametriHumInUso<=1)
                        {
                            // A lone "-" or "." is the start of a number. Double.parseDouble
                            // would throw on it, so the value stays unused until more characters
                            // follow.
                            if(isNumero(s.toString()))
                            {
                                tempBulboSeccoPag4=Double.parseDouble(s.toString());
                                usaTempBulboSeccoPag4=true;
                            }
                            else
                                usaTempBulboSeccoPag4=false;
                        }
                        else
                        {
                            editTempBulboSeccoPag4.setText("");
                            usaTempBulboSeccoPag4=false;
                        }
                    }
                }
            });

            // Air B's wet bulb, counting dry bulb, RH and W.
            editTempBulboUmidoPag4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaTempBulboUmidoPag4=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaTempBulboUmidoPag4=false;
                    else
                    {
                        int cntParametriHumInUso=0;
                        if (usaTempBulboSeccoPag4) cntParametriHumInUso++;
                        if (usaPercRHPag4) cntParametriHumInUso++;
                        if (usaRappUmiditaPag4) cntParametriHumInUso++;

                        if (cntParametriHumInUso<=1)
                        {
                            if(isNumero(s.toString()))
                            {
                                tempBulboUmidoPag4=Double.parseDouble(s.toString());
                                usaTempBulboUmidoPag4=true;
                            }
                            else
                                usaTempBulboUmidoPag4=false;
                        }
                        else
                        {
                            editTempBulboUmidoPag4.setText("");
                            usaTempBulboUmidoPag4=false;
                        }
                    }
                }
            });

            // Air B's RH, counting both temperatures and W.
            editPercRHPag4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaPercRHPag4=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaPercRHPag4=false;
                    else
                    {
                        int cntParametriHumInUso=0;
                        if (usaTempBulboSeccoPag4) cntParametriHumInUso++;
                        if (usaTempBulboUmidoPag4) cntParametriHumInUso++;
                        if (usaRappUmiditaPag4) cntParametriHumInUso++;

                        if (cntParametriHumInUso<=1)
                        {
                            if(isNumero(s.toString()))
                            {
                                percRHPag4=Double.parseDouble(s.toString());
                                usaPercRHPag4=true;
                            }
                            else
                                usaPercRHPag4=false;
                        }
                        else
                        {
                            editPercRHPag4.setText("");
                            usaPercRHPag4=false;
                        }
                    }

                }
            });

            // Air B's humidity ratio, counting both temperatures and RH.
            editRappUmiditaPag4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaRappUmiditaPag4=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaRappUmiditaPag4=false;
                    else
                    {
                        int cntParametriHumInUso=0;
                        if (usaTempBulboSeccoPag4) cntParametriHumInUso++;
                        if (usaTempBulboUmidoPag4) cntParametriHumInUso++;
                        if (usaPercRHPag4) cntParametriHumInUso++;

                        if (cntParametriHumInUso<=1)
                        {
                            if(isNumero(s.toString()))
                            {
                                rappUmiditaPag4=Double.parseDouble(s.toString());
                                usaRappUmiditaPag4=true;
                            }
                            else
                                usaRappUmiditaPag4=false;
                        }
                        else
                        {
                            editRappUmiditaPag4.setText("");
                            usaRappUmiditaPag4=false;
                        }
                    }

                }
            });


            // Air B's flow is outside the humidity count. The check on leaving position 3 tests
            // it.
            editPortataAriaPag4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaPortataAriaPag4=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaPortataAriaPag4=false;
                    else
                    {
                        if(isNumero(s.toString()))
                        {
                            portataAriaPag4=Double.parseDouble(s.toString());
                            usaPortataAriaPag4=true;
                        }
                        else
                            usaPortataAriaPag4=false;
                    }
                }
            });

            return rootView;
        }        //onCreateView



        /**
         * onPageSelected calls this when position 3 is selected. It writes the unit labels for the
         * current system.
         */
        public void aggiornaUI(){
            if (sistemaMetrico)
            {
                firstEditMisurePag4.setText("(\u00b0C)");
                secondEditMisurePag4.setText("(\u00b0C)");
                thirdEditMisurePag4.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
                fourthEditMisurePag4.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
            }
            else
            {
                firstEditMisurePag4.setText("(\u00b0F)");
                secondEditMisurePag4.setText("(\u00b0F)");
                thirdEditMisurePag4.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
                fourthEditMisurePag4.setText("(cfm)");
            }
        }

    }

    /**
     * Setpoint page: the same four humidity watchers as pages 3 and 4, plus a flow field that
     * aggiornaUI fills.
     */
    public class BoxHUM2Pag5Fragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_box_hum2_pag5, container, false);

            firstEditMisurePag5 = (TextView) rootView.findViewById(R.id.firstEditMisure);
            secondEditMisurePag5 = (TextView) rootView.findViewById(R.id.secondEditMisure);
            thirdEditMisurePag5 = (TextView) rootView.findViewById(R.id.fourthEditMisure);
            fourthEditMisurePag5 = (TextView) rootView.findViewById(R.id.fifthEditMisure);


            editTempBulboSeccoPag5 = (EditText) rootView.findViewById(R.id.txtTempBulboSecco);
            editTempBulboUmidoPag5 = (EditText) rootView.findViewById(R.id.txtTempBulboUmido);
            editPercRHPag5 = (EditText) rootView.findViewById(R.id.txtPercRH);
            editRappUmiditaPag5 = (EditText) rootView.findViewById(R.id.txtRappUmidita);
            editPortataAriaPag5 = (EditText) rootView.findViewById(R.id.txtPortataAria);

            // Setpoint dry bulb, counting wet bulb, RH and W.
            editTempBulboSeccoPag5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaTempBulboSeccoPag5=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaTempBulboSeccoPag5=false;
                    else
                    {
                        int cntParametriHumInUso=0;
                        if (usaTempBulboUmidoPag5) cntParametriHumInUso++;
                        if (usaPercRHPag5) cntParametriHumInUso++;
                        if (usaRappUmiditaPag5) cntParametriHumInUso++;

                        if (cntParametriHumInUso<=1)
                        {
                            if(isNumero(s.toString()))
                            {
                                tempBulboSeccoPag5=Double.parseDouble(s.toString());
                                usaTempBulboSeccoPag5=true;
                            }
                            else
                                usaTempBulboSeccoPag5=false;
                        }
                        else
                        {
                            editTempBulboSeccoPag5.setText("");
                            usaTempBulboSeccoPag5=false;
                        }
                    }
                }
            });

            // Setpoint wet bulb, counting dry bulb, RH and W.
            editTempBulboUmidoPag5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaTempBulboUmidoPag5=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaTempBulboUmidoPag5=false;
                    else
                    {
                        int cntParametriHumInUso=0;
                        if (usaTempBulboSeccoPag5) cntParametriHumInUso++;
                        if (usaPercRHPag5) cntParametriHumInUso++;
                        if (usaRappUmiditaPag5) cntParametriHumInUso++;

                        if (cntParametriHumInUso<=1)
                        {
                            if(isNumero(s.toString()))
                            {
                                tempBulboUmidoPag5=Double.parseDouble(s.toString());
                                usaTempBulboUmidoPag5=true;
                            }
                            else
                                usaTempBulboUmidoPag5=false;
                        }
                        else
                        {
                            editTempBulboUmidoPag5.setText("");
                            usaTempBulboUmidoPag5=false;
                        }
                    }
                }
            });

            // Setpoint RH, counting both temperatures and W.
            editPercRHPag5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaPercRHPag5=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaPercRHPag5=false;
                    else
                    {
                        int cntParametriHumInUso=0;
                        if (usaTempBulboSeccoPag5) cntParametriHumInUso++;
                        if (usaTempBulboUmidoPag5) cntParametriHumInUso++;
                        if (usaRappUmiditaPag5) cntParametriHumInUso++;

                        if (cntParametriHumInUso<=1)
                        {
                            if(isNumero(s.toString()))
                            {
                                percRHPag5=Double.parseDouble(s.toString());
                                usaPercRHPag5=true;
                            }
                            else
                                usaPercRHPag5=false;
                        }
                        else
                        {
                            editPercRHPag5.setText("");
                            usaPercRHPag5=false;
                        }
                    }

                }
            });

            // Setpoint humidity ratio, counting both temperatures and RH.
            editRappUmiditaPag5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaRappUmiditaPag5=false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals(""))
                        usaRappUmiditaPag5=false;
                    else
                    {
                        int cntParametriHumInUso=0;
                        if (usaTempBulboSeccoPag5) cntParametriHumInUso++;
                        if (usaTempBulboUmidoPag5) cntParametriHumInUso++;
                        if (usaPercRHPag5) cntParametriHumInUso++;

                        if (cntParametriHumInUso<=1)
                        {
                            if(isNumero(s.toString()))
                            {
                                rappUmiditaPag5=Double.parseDouble(s.toString());
                                usaRappUmiditaPag5=true;
                            }
                            else
                                usaRappUmiditaPag5=false;
                        }
                        else
                        {
                            editRappUmiditaPag5.setText("");
                            usaRappUmiditaPag5=false;
                        }
                    }

                }
            });

            // All three callbacks are empty, so text in this field updates no field of the outer
            // fragment.
            editPortataAriaPag5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        return  rootView;
        }       //onCreateView


        public void aggiornaUI() {
            // total air flow of the two previous pages, read-only
            editPortataAriaPag5.setText(String.valueOf(portataAriaPag3 + portataAriaPag4));
            // Removing the key listener stops typing into the field while it keeps showing the
            // sum. String.valueOf prints a double with a decimal point, so flows of 1200 and 800
            // appear as 2000.0.
            editPortataAriaPag5.setKeyListener(null);

            if (sistemaMetrico) {
                firstEditMisurePag5.setText("(\u00b0C)");
                secondEditMisurePag5.setText("(\u00b0C)");
                thirdEditMisurePag5.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
                fourthEditMisurePag5.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
            }
            else
            {
                firstEditMisurePag5.setText("(\u00b0F)");
                secondEditMisurePag5.setText("(\u00b0F)");
                thirdEditMisurePag5.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
                fourthEditMisurePag5.setText("(cfm)");
            }
        }
    }
}
