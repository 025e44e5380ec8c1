/*
 * Runs a five-page wizard that mixes two air streams. Page 0 is a SceltaSistemaMisuraFragment,
 * pages 1 and 2 take two psychrometric properties and an air flow for air A and air B, page 3 is a
 * CalculateFragment, and page 4 shows results in three tabs: mix, air A and air B. Text watchers
 * on the input pages write parsed numbers and in-use flags into fields of this outer fragment. The
 * page-change listener reads those fields to check a page before the user may leave it forward.
 * Inputs are stored in the user's unit system, and each result tab converts them to SI, runs
 * CalcoloMix or CalcoloAir, then converts results and inputs back before formatting them.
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
import android.widget.TextView;
import android.widget.Toast;

import com.brivotec.climatetools.utils.CalcoloAir;
import com.brivotec.climatetools.utils.CalcoloMix;
import com.brivotec.climatetools.utils.Formulas;
import com.brivotec.climatetools.utils.InputStruct;
import com.brivotec.climatetools.utils.Limiti;
import com.viewpagerindicator.TabPageIndicator;

/**
 * Holds all wizard state in plain fields shared by its nested page fragments, so the input pages,
 * the listener and the result tabs all work on the same values. viewPager, pagerIndicator,
 * sistemaMetrico, altitudine, the header views and isNumero are inherited from BoxGenericFragment.
 */
public class BoxMIXFragment extends BoxGenericFragment {
	
	/**
	 * Created in onCreateView; its getItem hands out the page fragments held below rather than
	 * building new ones, except for the results page.
	 */
	BoxMIXFragmentPagerAdapter pagerAdapter;
	SceltaSistemaMisuraFragment sceltaMisuraFrag;
    BoxMIXPag2Fragment pag2Frag;
    BoxMIXPag3Fragment pag3Frag;
    CalculateFragment calcFrag;
    /**
     * Replaced by a fresh BoxMIXFinalFragment each time the adapter builds position 4, so this
     * reference always points to the latest results page.
     */
    BoxMIXFinalFragment finalFrag;
    
 // Limiti per Temperature e Rapporto di Umidita'
    public static final double tempBulboSecco_MAX = 90.0;
    public static final double tempBulboSecco_MIN = -60;
    public static final double tempBulboUmido_MAX = 90.0;
    public static final double tempBulboUmido_MIN = -60;
    public static final double percRH_MAX = 100.0;
    public static final double percRH_MIN = 0.0;
    /**
     * The page checks in the listener read their bounds from a Limiti built from the unit system
     * and altitude, not from these constants.
     */
    public static final double rappUmidita_MAX = 0.1524;
    public static final double rappUmidita_MIN = 0.0;
    
    /**
     * A flag is true only while its field holds text that passed isNumero and was parsed. The
     * watchers let at most two of the four psychrometric flags on a page be true at once, and the
     * checks and pair codes read these flags.
     */
    boolean usaPercRHPag2, usaTempBulboUmidoPag2, usaTempBulboSeccoPag2, usaRappUmiditaPag2, usaPortataAriaPag2;
    boolean usaPercRHPag3, usaTempBulboUmidoPag3, usaTempBulboSeccoPag3, usaRappUmiditaPag3, usaPortataAriaPag3;
    /**
     * Last parsed values, in the user's units. A value is kept when its flag turns false, so read
     * a value only when its flag is set. The result tabs convert these fields to SI in place and
     * then back.
     */
    double tempBulboSeccoPag2, tempBulboUmidoPag2, percRHPag2, rappUmiditaPag2, portataAriaPag2;
    double tempBulboSeccoPag3, tempBulboUmidoPag3, percRHPag3, rappUmiditaPag3, portataAriaPag3;
    
    double outputTempBulboSeccoAriaA;
    double outputTempBulboUmidoAriaA;
    double outputPercRHAriaA;
    double outputRappUmiditaAriaA;
    double outputTempRugiadaAriaA;
    double outputEntalpiaAriaA;
    double outputDensitaAriaA;
    double outputVolumeSpecificoAriaA;
    double outputPressioneVaporeAriaA;
    double outputDensitaVaporeAriaA;
    
    double outputTempBulboSeccoAriaB;
    double outputTempBulboUmidoAriaB;
    double outputPercRHAriaB;
    double outputRappUmiditaAriaB;
    double outputTempRugiadaAriaB;
    double outputEntalpiaAriaB;
    double outputDensitaAriaB;
    double outputVolumeSpecificoAriaB;
    double outputPressioneVaporeAriaB;
    double outputDensitaVaporeAriaB;
    
    /**
     * Bound by the page fragments' onCreateView and null until then, so aggiornaUI and the
     * watchers depend on those views having been inflated.
     */
    EditText editTempBulboSeccoPag2, editTempBulboUmidoPag2, editPercRHPag2, editRappUmiditaPag2, editPortataAriaPag2;
    EditText editTempBulboSeccoPag3, editTempBulboUmidoPag3, editPercRHPag3, editRappUmiditaPag3, editPortataAriaPag3;
    TextView firstEditMisurePag2, secondEditMisurePag2, thirdEditMisurePag2, fourthEditMisurePag2;
    TextView firstEditMisurePag3, secondEditMisurePag3, thirdEditMisurePag3, fourthEditMisurePag3;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Assigned before super.onCreateView and passed to SceltaSistemaMisuraFragment below.
		shortDescription = getActivity().getResources().getString(R.string.box_mix_short_description);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        
        // Uses the child fragment manager because the wizard pages live inside this fragment, not
        // directly in the activity.
        pagerAdapter = new BoxMIXFragmentPagerAdapter(getChildFragmentManager());
        lblActivity.setText("MIX");
        icoActivity.setImageResource(R.drawable.ico_box_mix);
        
        lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_parametriglobali));
        
		// viewPager comes from super.onCreateView, so these page fragments must be built after
		// that call, as they are here.
		sceltaMisuraFrag = new SceltaSistemaMisuraFragment(this, viewPager, shortDescription);
        pag2Frag = new BoxMIXPag2Fragment();
        pag3Frag = new BoxMIXPag3Fragment();
        calcFrag = new CalculateFragment(viewPager, pagerAdapter);
        finalFrag = new BoxMIXFinalFragment();
        
        // Checks run only when the user moves forward from the page just before: leaving page 0
        // checks altitude, leaving page 1 checks air A, and leaving page 2 checks air B. Each
        // failure shows a toast, sends the pager back to lastPageNumber and returns early, so
        // lastPageNumber is not updated. A jump that does not come from the page just before, such
        // as a tab tap from page 0 to page 3, runs no checks.
        ViewPager.OnPageChangeListener pcl = new ViewPager.OnPageChangeListener() {
			// Page that was selected before this event. It changes only at the end of a selection
			// that was not rejected.
			int lastPageNumber = 0;
            @Override
            public void onPageSelected(int i) {
            	switch (i) {
            	case 0:
            		lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_parametriglobali));
            		break;
            	case 1:
        			// The altitude check runs only on the step from page 0. A return to page 1
        			// from page 2 skips it.
        			if(lastPageNumber == 0){
        				// Limiti
		    			Limiti airLim = new Limiti(sistemaMetrico, altitudine);
		    			
		    			if(altitudine > airLim.ALTITUDINE_MAX || altitudine < airLim.ALTITUDINE_MIN){
		    				Toast.makeText(getActivity(), 
		    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine1) + String.format("%.1f", airLim.ALTITUDINE_MIN) + 
		    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine2) + String.format("%.1f", airLim.ALTITUDINE_MAX), 
		    						Toast.LENGTH_LONG).show();
		    				// Selecting page 0 runs this listener again for page 0, which resets
		    				// the header label. Because this branch returned early, lastPageNumber
		    				// is still 0 at that point.
		    				viewPager.setCurrentItem(lastPageNumber);
		    				return;
		    			}
        			}
        			
        			// getItem returns the stored pag2Frag instance, so the cast holds and
        			// aggiornaUI updates the same fragment the pager shows. Its unit labels must
        			// already be inflated, or aggiornaUI would throw a NullPointerException on
        			// them.
        			BoxMIXPag2Fragment fr = (BoxMIXPag2Fragment) pagerAdapter.getItem(i);
					fr.aggiornaUI();
					
					break;
            	case 2:
            		// aggiornaUI runs before the air A checks, so page 2's unit labels are updated
            		// even when the move is then rejected and the pager returns to page 1.
            		BoxMIXPag3Fragment frag2 = (BoxMIXPag3Fragment) pagerAdapter.getItem(i);
					frag2.aggiornaUI();
					
					// The air A checks below follow a fixed order, and the first failure stops the
					// rest. For example, a valid dry bulb with a humidity ratio over its limit
					// still passes the temperature checks and fails only at the ratio check.
					if(lastPageNumber == 1){
            			// Counts the psychrometric properties in use; air flow is not counted. Dry
            			// bulb alone gives 1 and is rejected, while dry bulb with RH gives 2 and
            			// passes.
            			int cnt = 0;
            			
            			if(usaTempBulboSeccoPag2) cnt++;
            			if(usaTempBulboUmidoPag2) cnt++;
            			if(usaPercRHPag2) cnt++;
            			if(usaRappUmiditaPag2) cnt++;
            			
            			if(cnt < 2){
            				Toast.makeText(getActivity(), 
            						getActivity().getResources().getString(R.string.box_msg_numminparam), 
            						Toast.LENGTH_LONG).show();
            				// Sending the pager back to page 1 runs this listener for page 1 with
            				// lastPageNumber still 1. The altitude check is therefore skipped
            				// there, and only that page's labels are refreshed.
            				viewPager.setCurrentItem(lastPageNumber);
            				return;
            			}
            			
            			// Controllo che temperatura a bulbo secco sia maggiore rispetto a quella a bulbo umido			
            			if(usaTempBulboSeccoPag2 && usaTempBulboUmidoPag2 && tempBulboUmidoPag2 > tempBulboSeccoPag2){
            				Toast.makeText(getActivity(), 
            						getActivity().getResources().getString(R.string.box_msg_tempbulboumidosecco), 
            						Toast.LENGTH_LONG).show();
            				viewPager.setCurrentItem(lastPageNumber);
            				return;
            			}
            			
		    			// Limiti
		    			Limiti airLim = new Limiti(sistemaMetrico, altitudine);
		    			// Formulas takes 0 for metric and 1 otherwise; its instance is used only
		    			// for the temporary unit changes in the ratio checks.
		    			int systemUsed = sistemaMetrico ? 0 : 1;
		    			Formulas Calcolo = new Formulas(systemUsed);
		    			
		    			// ERRORI
		    			if(usaTempBulboSeccoPag2 && (tempBulboSeccoPag2 > airLim.DBT_MAX || tempBulboSeccoPag2 < airLim.DBT_MIN)){
		    				Toast.makeText(getActivity(), 
		    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco1) + String.format("%.1f", airLim.DBT_MIN) + 
		    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco2) + String.format("%.1f", airLim.DBT_MAX), 
		    						Toast.LENGTH_LONG).show();
		    				viewPager.setCurrentItem(lastPageNumber);
		    				return;
		    			}
		    			
		    			if(usaTempBulboUmidoPag2 && (tempBulboUmidoPag2 > airLim.WBT_MAX || tempBulboUmidoPag2 < airLim.WBT_MIN)){
		    				Toast.makeText(getActivity(), 
		    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido1) + String.format("%.1f", airLim.WBT_MIN) + 
		    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido2) + String.format("%.1f", airLim.WBT_MAX), 
		    						Toast.LENGTH_LONG).show();
		    				viewPager.setCurrentItem(lastPageNumber);
		    				return;
		    			}
		    			
		    			// The RH message carries no numbers, unlike the temperature messages
		    			// above.
		    			if( usaPercRHPag2 && (percRHPag2 > airLim.RH_MAX || percRHPag2 < airLim.RH_MIN) ){
		    				Toast.makeText(getActivity(), 
		    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_percrh), 
		    						Toast.LENGTH_LONG).show();
		    				viewPager.setCurrentItem(lastPageNumber);
		    				return;
		    			}
		    			
		    			// Controlli per i limiti per temperatura a bulbo secco e rapporto di umidita'
		    			if(usaRappUmiditaPag2 && usaTempBulboSeccoPag2){
		    				// calcolaLimitiW is given the dry bulb in SI. For a user in the other
		    				// system the shared field is converted in place and converted back
		    				// just after the call, so it still holds user units when the
		    				// comparison and later pages read it.
		    				if(!sistemaMetrico)
		    					tempBulboSeccoPag2 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag2); 
		    				
		    				// The last argument selects which input drives the humidity-ratio
		    				// bound: 1 for dry bulb, 2 for wet bulb, 3 for RH. The arguments not
		    				// selected are passed as 0.
		    				double MAX_W = airLim.calcolaLimitiW(tempBulboSeccoPag2, 0, 0, 1);
		    				
		    				if(!sistemaMetrico)
		    					tempBulboSeccoPag2 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag2);
		    				
		    				// A negative ratio or one above the limit for this temperature is
		    				// rejected. The message shows MAX_W with four decimals.
		    				if(rappUmiditaPag2 < 0 || rappUmiditaPag2 > MAX_W){
			    				Toast.makeText(getActivity(), 
			    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) + String.format("%.4f", MAX_W) + 
			    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), 
			    						Toast.LENGTH_LONG).show();
			    				viewPager.setCurrentItem(lastPageNumber);
			    				return;
			    			}
		    			}
		    			// Same round trip as above, but for the wet bulb, with selector 2.
		    			if(usaRappUmiditaPag2 && usaTempBulboUmidoPag2){
		    				if(!sistemaMetrico)
		    					tempBulboUmidoPag2 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag2); 
		    				
		    				double MAX_W = airLim.calcolaLimitiW(0, tempBulboUmidoPag2, 0, 2);
		    				
		    				if(!sistemaMetrico)
		    					tempBulboUmidoPag2 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag2);
		    				
		    				if(rappUmiditaPag2 < 0 || rappUmiditaPag2 > MAX_W){
			    				Toast.makeText(getActivity(), 
			    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) + String.format("%.4f", MAX_W) + 
			    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), 
			    						Toast.LENGTH_LONG).show();
			    				viewPager.setCurrentItem(lastPageNumber);
			    				return;
			    			}
		    			}
		    			// RH goes in unchanged because a percentage reads the same in both unit
		    			// systems.
		    			if(usaRappUmiditaPag2 && usaPercRHPag2){
		    				double MAX_W = airLim.calcolaLimitiW(0, 0, percRHPag2, 3);
		    				if(rappUmiditaPag2 < 0 || rappUmiditaPag2 > MAX_W){
			    				Toast.makeText(getActivity(), 
			    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) + String.format("%.4f", MAX_W) + 
			    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), 
			    						Toast.LENGTH_LONG).show();
			    				viewPager.setCurrentItem(lastPageNumber);
			    				return;
			    			}
		    			}
		    			
		    			
		    			// Air flow is checked only when entered; zero or a negative value is
		    			// rejected, and an empty flow field passes.
		    			if(usaPortataAriaPag2 && portataAriaPag2 <= 0){
		    				Toast.makeText(getActivity(), 
		    						getActivity().getResources().getString(R.string.box_mix_msg_valnotvalid_portataaria), 
		    						Toast.LENGTH_LONG).show();
		    				viewPager.setCurrentItem(lastPageNumber);
		    				return;
		    			}
		    			
		    			// The outer test also fires below W_MIN, but the message only shows when
		    			// the ratio is negative or above W_MAX. The toast shows W_MAX with four
		    			// decimals.
		    			if(usaRappUmiditaPag2 && (rappUmiditaPag2 > airLim.W_MAX || rappUmiditaPag2 < airLim.W_MIN)){
		    				if(rappUmiditaPag2 < 0 || rappUmiditaPag2 > airLim.W_MAX){
			    				Toast.makeText(getActivity(), 
			    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) + String.format("%.4f", airLim.W_MAX) + 
			    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), 
			    						Toast.LENGTH_LONG).show();
			    				viewPager.setCurrentItem(lastPageNumber);
			    				return;
		    				}
		    			}
            		}
            		break;
            	// Leaving page 2 forward runs the same checks for air B as were run for air A, in
            	// the same order and with the same messages.
            	case 3:
            		// Only a step from page 2 is checked, so a return to page 3 from page 4 passes
            		// straight through.
            		if(lastPageNumber == 2){
	            		int cnt = 0;
            			
            			if(usaTempBulboSeccoPag3) cnt++;
            			if(usaTempBulboUmidoPag3) cnt++;
            			if(usaPercRHPag3) cnt++;
            			if(usaRappUmiditaPag3) cnt++;
            			
            			// At least two of dry bulb, wet bulb, RH and humidity ratio must be in use
            			// for air B.
            			if(cnt < 2){
            				Toast.makeText(getActivity(), 
            						getActivity().getResources().getString(R.string.box_msg_numminparam), 
            						Toast.LENGTH_LONG).show();
            				viewPager.setCurrentItem(lastPageNumber);
            				return;
            			}
            			
            			// Controllo che temperatura a bulbo secco sia maggiore rispetto a quella a bulbo umido			
            			if(usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3 && tempBulboUmidoPag3 > tempBulboSeccoPag3){
            				Toast.makeText(getActivity(), 
            						getActivity().getResources().getString(R.string.box_msg_tempbulboumidosecco), 
            						Toast.LENGTH_LONG).show();
            				// Sends the pager back to page 2, which refreshes that page's labels
            				// through this listener. lastPageNumber remains 2.
            				viewPager.setCurrentItem(lastPageNumber);
            				return;
            			}
            			
		    			// Limiti
		    			Limiti airLim = new Limiti(sistemaMetrico, altitudine);
		    			// Builds a Formulas instance with 0 for metric and 1 otherwise, used only
		    			// for the temporary SI round trip in the ratio checks.
		    			int systemUsed = sistemaMetrico ? 0 : 1;
		    			Formulas Calcolo = new Formulas(systemUsed);
		    			
		    			// ERRORI
		    			if(usaTempBulboSeccoPag3 && (tempBulboSeccoPag3 > airLim.DBT_MAX || tempBulboSeccoPag3 < airLim.DBT_MIN)){
		    				Toast.makeText(getActivity(), 
		    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco1) + String.format("%.1f", airLim.DBT_MIN) + 
		    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco2) + String.format("%.1f", airLim.DBT_MAX), 
		    						Toast.LENGTH_LONG).show();
		    				viewPager.setCurrentItem(lastPageNumber);
		    				return;
		    			}
		    			
		    			if(usaTempBulboUmidoPag3 && (tempBulboUmidoPag3 > airLim.WBT_MAX || tempBulboUmidoPag3 < airLim.WBT_MIN)){
		    				Toast.makeText(getActivity(), 
		    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido1) + String.format("%.1f", airLim.WBT_MIN) + 
		    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido2) + String.format("%.1f", airLim.WBT_MAX), 
		    						Toast.LENGTH_LONG).show();
		    				viewPager.setCurrentItem(lastPageNumber);
		    				return;
		    			}
		    			
		    			if( usaPercRHPag3 && (percRHPag3 > airLim.RH_MAX || percRHPag3 < airLim.RH_MIN) ){
		    				Toast.makeText(getActivity(), 
		    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_percrh), 
		    						Toast.LENGTH_LONG).show();
		    				viewPager.setCurrentItem(lastPageNumber);
		    				return;
		    			}
		    			
		    			// Controlli per i limiti per temperatura a bulbo secco e rapporto di umidita'
		    			if(usaRappUmiditaPag3 && usaTempBulboSeccoPag3){
		    				// Converts the dry bulb to SI only for the calcolaLimitiW call and
		    				// converts it back before the comparison.
		    				if(!sistemaMetrico)
		    					tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag3); 
		    				
		    				double MAX_W = airLim.calcolaLimitiW(tempBulboSeccoPag3, 0, 0, 1);
		    				
		    				if(!sistemaMetrico)
		    					tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
		    				
		    				if(rappUmiditaPag3 < 0 || rappUmiditaPag3 > MAX_W){
			    				Toast.makeText(getActivity(), 
			    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) + String.format("%.4f", MAX_W) + 
			    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), 
			    						Toast.LENGTH_LONG).show();
			    				viewPager.setCurrentItem(lastPageNumber);
			    				return;
			    			}
		    			}
		    			if(usaRappUmiditaPag3 && usaTempBulboUmidoPag3){
		    				// The wet bulb gets the same temporary SI round trip, with selector 2.
		    				if(!sistemaMetrico)
		    					tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag3); 
		    				
		    				double MAX_W = airLim.calcolaLimitiW(0, tempBulboUmidoPag3, 0, 2);
		    				
		    				if(!sistemaMetrico)
		    					tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
		    				
		    				if(rappUmiditaPag3 < 0 || rappUmiditaPag3 > MAX_W){
			    				Toast.makeText(getActivity(), 
			    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) + String.format("%.4f", MAX_W) + 
			    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), 
			    						Toast.LENGTH_LONG).show();
			    				viewPager.setCurrentItem(lastPageNumber);
			    				return;
			    			}
		    			}
		    			if(usaRappUmiditaPag3 && usaPercRHPag3){
		    				// RH goes to calcolaLimitiW unchanged, with selector 3.
		    				double MAX_W = airLim.calcolaLimitiW(0, 0, percRHPag3, 3);
		    				if(rappUmiditaPag3 < 0 || rappUmiditaPag3 > MAX_W){
			    				Toast.makeText(getActivity(), 
			    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) + String.format("%.4f", MAX_W) + 
			    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), 
			    						Toast.LENGTH_LONG).show();
			    				viewPager.setCurrentItem(lastPageNumber);
			    				return;
			    			}
		    			}
		    			
		    			
		    			// A flow of zero or less is rejected only when air B's flow field holds a
		    			// number.
		    			if(usaPortataAriaPag3 && portataAriaPag3 <= 0){
		    				Toast.makeText(getActivity(), 
		    						getActivity().getResources().getString(R.string.box_mix_msg_valnotvalid_portataaria), 
		    						Toast.LENGTH_LONG).show();
		    				viewPager.setCurrentItem(lastPageNumber);
		    				return;
		    			}
		    			
		    			// As for air A, the message only shows for a negative ratio or one above
		    			// W_MAX.
		    			if(usaRappUmiditaPag3 && (rappUmiditaPag3 > airLim.W_MAX || rappUmiditaPag3 < airLim.W_MIN)){
		    				if(rappUmiditaPag3 < 0 || rappUmiditaPag3 > airLim.W_MAX){
			    				Toast.makeText(getActivity(), 
			    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) + String.format("%.4f", airLim.W_MAX) + 
			    						getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), 
			    						Toast.LENGTH_LONG).show();
			    				viewPager.setCurrentItem(lastPageNumber);
			    				return;
		    				}
		    				
		    			}
	            	}
            		
            		// Reached when the page 2 checks pass, or when page 3 was not entered from
            		// page 2.
            		lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_calcola));
            		break;
            	}
        		// Page 4 has no case above but is still recorded here, so moving back from it to
        		// page 3 does not rerun the air B checks.
        		lastPageNumber = i;
            }
            
            @Override
			public void onPageScrollStateChanged(int arg0) {}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
        };
		// pagerIndicator.setViewPager makes the indicator the pager's own listener and replaces
		// pcl. pcl is therefore set again on the indicator, which passes page events on to it, so
		// both calls are needed.
		viewPager.setOnPageChangeListener(pcl);
		// The adapter is attached after the listener, so the listener is in place before any page
		// is selected.
		viewPager.setAdapter(pagerAdapter);
		pagerIndicator.setViewPager(viewPager);
		pagerIndicator.setOnPageChangeListener(pcl);

        return rootView;
    }
	
	/**
	 * Maps wizard positions to the fragments created in onCreateView, and the results page to a new
	 * one on each call. Any position outside 0 to 4 falls through the default to page 0.
	 */
	public class BoxMIXFragmentPagerAdapter extends FragmentStatePagerAdapter{			
		public BoxMIXFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			// Fixed at five pages: unit choice, air A, air B, calculate and results.
			return 5;
		}		
		
		@Override
		public Fragment getItem(int position) {
			Fragment frg = null;
			
			switch(position){
				default:
				case 0:	frg = sceltaMisuraFrag; break;
				case 1: frg = pag2Frag; break;
				case 2: frg = pag3Frag; break;
				case 3: frg = calcFrag; break;
				// A new results fragment is built each time the adapter instantiates position 4.
				// Its tabs compute in onCreateView, so they read the shared inputs as they are at
				// that moment and not as they were on an earlier visit.
				case 4: frg = finalFrag = new BoxMIXFinalFragment(); break;
			}
			
			return frg;
		}
	}
	
	// -------------------------------------------------------------------------------- //
	// --- PAG.2 FRAGMENT --- //
	public class BoxMIXPag2Fragment extends Fragment {
		
		/**
		 * No-argument constructor; this fragment keeps no state of its own and writes everything
		 * into the outer fragment's fields.
		 */
		public BoxMIXPag2Fragment(){}

		@Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {			
			View rootView = inflater.inflate(R.layout.fragment_box_mix_pag2, container, false);
			
			// TextView
			firstEditMisurePag2 = (TextView) rootView.findViewById (R.id.firstEditMisure);
			secondEditMisurePag2 = (TextView) rootView.findViewById (R.id.secondEditMisure);
			// The third unit label is the view with id fourthEditMisure and the fourth is
			// fifthEditMisure. aggiornaUI writes the humidity ratio unit and the flow unit into
			// them.
			thirdEditMisurePag2 = (TextView) rootView.findViewById (R.id.fourthEditMisure);
			fourthEditMisurePag2 = (TextView) rootView.findViewById (R.id.fifthEditMisure);
			
			// EditText
			editTempBulboSeccoPag2 = (EditText) rootView.findViewById(R.id.txtTempBulboSecco);
			editTempBulboUmidoPag2 = (EditText) rootView.findViewById(R.id.txtTempBulboUmido);
			editPercRHPag2 = (EditText) rootView.findViewById(R.id.txtPercRH);
			editRappUmiditaPag2 = (EditText) rootView.findViewById(R.id.txtRappUmidita);
			editPortataAriaPag2 = (EditText) rootView.findViewById(R.id.txtPortataAria);
			
			// Each of the four psychrometric watchers follows the same pattern. It clears its flag
			// before the edit, then sets the flag again only if the field is non-empty, fewer than
			// two other properties are in use and the text is numeric.
			editTempBulboSeccoPag2.addTextChangedListener(new TextWatcher(){
    			@Override
    			public void afterTextChanged(Editable s) {
    				// Empty text leaves the flag false and stops here. This is also the path taken
    				// when the field clears itself below.
    				if(s.toString().equals("")){
    					usaTempBulboSeccoPag2 = false;
    					return;
    				}
    				
    				// The own flag was already cleared in beforeTextChanged, so cnt counts only
    				// the other three. For example, with wet bulb and RH in use, cnt is 2, and
    				// typing a dry bulb empties the field.
    				int cnt = 0;
    				if(usaTempBulboUmidoPag2) cnt++;
    				if(usaPercRHPag2) cnt++;
    				if(usaRappUmiditaPag2) cnt++;
    				if(cnt > 1){ // Non può scrivere niente pertanto svuoto il field
    					// setText("") runs this watcher again: beforeTextChanged clears the flag
    					// and afterTextChanged returns at the empty check.
    					editTempBulboSeccoPag2.setText("");
    					usaTempBulboSeccoPag2 = false;
    				} else{
	    				// isNumero filters the text before Double.parseDouble, which would throw
	    				// NumberFormatException on text it cannot parse. Text that fails keeps the
	    				// old number but leaves the flag false.
	    				if(isNumero(s.toString())){
	    					tempBulboSeccoPag2 = Double.parseDouble(s.toString());
	    					usaTempBulboSeccoPag2 = true;
	    				} else
	    					usaTempBulboSeccoPag2 = false;
    				}
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start,
    					int count, int after) {
    				// Clearing the flag before every edit means an edit that ends in invalid or
    				// blocked text leaves the property unused. It also keeps this field out of its
    				// own count.
    				usaTempBulboSeccoPag2 = false;
    			}
    			
    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    				
    			}
    		});
			
    		// The wet bulb watcher counts dry bulb, RH and humidity ratio.
    		editTempBulboUmidoPag2.addTextChangedListener(new TextWatcher(){
    			@Override
    			public void afterTextChanged(Editable s) {
    				if(s.toString().equals("")){
    					usaTempBulboUmidoPag2 = false;
    					return;
    				}
    				
    				int cnt = 0;
    				if(usaTempBulboSeccoPag2) cnt++;
    				if(usaPercRHPag2) cnt++;
    				if(usaRappUmiditaPag2) cnt++;
    				if(cnt > 1){ // Non può scrivere niente pertanto svuoto il field
    					editTempBulboUmidoPag2.setText("");
    					usaTempBulboUmidoPag2 = false;
    				} else{
	    				if(isNumero(s.toString())){
	    					tempBulboUmidoPag2 = Double.parseDouble(s.toString());
	    					usaTempBulboUmidoPag2 = true;
	    				} else
	    					usaTempBulboUmidoPag2 = false;
    				}
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start,
    					int count, int after) {
    				usaTempBulboUmidoPag2 = false;
    			}
    			
    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    				
    			}
    		});
    		
    		// The RH watcher counts both temperatures and humidity ratio.
    		editPercRHPag2.addTextChangedListener(new TextWatcher(){
    			@Override
    			public void afterTextChanged(Editable s) {
    				if(s.toString().equals("")){
    					usaPercRHPag2 = false;
    					return;
    				}
    				
    				int cnt = 0;
    				if(usaTempBulboSeccoPag2) cnt++;
    				if(usaTempBulboUmidoPag2) cnt++;
    				if(usaRappUmiditaPag2) cnt++;
    				if(cnt > 1){ // Non può scrivere niente pertanto svuoto il field
    					editPercRHPag2.setText("");
    					usaPercRHPag2 = false;
    				} else{
	    				if(isNumero(s.toString())){
	    					percRHPag2 = Double.parseDouble(s.toString());
	    					usaPercRHPag2 = true;
	    				} else
	    					usaPercRHPag2 = false;
    				}
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start,
    					int count, int after) {
    				usaPercRHPag2 = false;
    			}
    			
    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    				
    			}
    		});
    		
    		// The humidity ratio watcher counts both temperatures and RH.
    		editRappUmiditaPag2.addTextChangedListener(new TextWatcher(){
    			@Override
    			public void afterTextChanged(Editable s) {
    				if(s.toString().equals("")){
    					usaRappUmiditaPag2 = false;
    					return;
    				}
    				
    				int cnt = 0;
    				if(usaTempBulboSeccoPag2) cnt++;
    				if(usaTempBulboUmidoPag2) cnt++;
    				if(usaPercRHPag2) cnt++;
    				if(cnt > 1){ // Non può scrivere niente pertanto svuoto il field
    					editRappUmiditaPag2.setText("");
    					usaRappUmiditaPag2 = false;
    				} else{
	    				if(isNumero(s.toString())){
	    					rappUmiditaPag2 = Double.parseDouble(s.toString());
	    					usaRappUmiditaPag2 = true;
	    				} else
	    					usaRappUmiditaPag2 = false;
    				}
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start,
    					int count, int after) {
    				usaRappUmiditaPag2 = false;
    			}
    			
    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    				
    			}
    		});
    		
    		// Air flow is not part of the two-property limit, so it has no count check. It only
    		// skips empty text and a lone "-" or ".".
    		editPortataAriaPag2.addTextChangedListener(new TextWatcher(){
    			@Override
    			public void afterTextChanged(Editable s) {
    				// An empty flow field leaves the flow unused, and the page checks then skip
    				// it.
    				if(s.toString().equals("")){
    					usaPortataAriaPag2 = false;
    					return;
    				} else if(isNumero(s.toString())){
    					portataAriaPag2 = Double.parseDouble(s.toString());
    					usaPortataAriaPag2 = true;
    				} else
    					usaPortataAriaPag2 = false;
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start,
    					int count, int after) {
    				usaPortataAriaPag2 = false;
    			}
    			
    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    				
    			}
    		});
			
			return rootView;
		}
		
		/**
		 * Sets the unit labels for the current unit system. It is called by the page-change
		 * listener each time page 1 is selected and needs onCreateView to have bound the labels.
		 * Both temperature rows take the same degree label.
		 */
		public void aggiornaUI(){
			if(sistemaMetrico){
				firstEditMisurePag2.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				secondEditMisurePag2.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				thirdEditMisurePag2.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
				fourthEditMisurePag2.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
			} else {
				firstEditMisurePag2.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
				secondEditMisurePag2.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
				thirdEditMisurePag2.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
				fourthEditMisurePag2.setText("(cfm)");
			}
        }
	}
	// -------------------------------------------------------------------------------- //
	
	
	// -------------------------------------------------------------------------------- //
	// --- PAG.3 FRAGMENT --- //
	public class BoxMIXPag3Fragment extends Fragment {
		
		/**
		 * No-argument constructor; air B's values go into the outer fragment's Pag3 fields.
		 */
		public BoxMIXPag3Fragment(){}

		@Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {			
			View rootView = inflater.inflate(R.layout.fragment_box_mix_pag3, container, false);
			
			// TextView
			firstEditMisurePag3 = (TextView) rootView.findViewById (R.id.firstEditMisure);
			secondEditMisurePag3 = (TextView) rootView.findViewById (R.id.secondEditMisure);
			// As on page 2, the third and fourth unit labels use the ids fourthEditMisure and
			// fifthEditMisure.
			thirdEditMisurePag3 = (TextView) rootView.findViewById (R.id.fourthEditMisure);
			fourthEditMisurePag3 = (TextView) rootView.findViewById (R.id.fifthEditMisure);
			
			// EditText
			editTempBulboSeccoPag3 = (EditText) rootView.findViewById(R.id.txtTempBulboSecco);
			editTempBulboUmidoPag3 = (EditText) rootView.findViewById(R.id.txtTempBulboUmido);
			editPercRHPag3 = (EditText) rootView.findViewById(R.id.txtPercRH);
			editRappUmiditaPag3 = (EditText) rootView.findViewById(R.id.txtRappUmidita);
			editPortataAriaPag3 = (EditText) rootView.findViewById(R.id.txtPortataAria);
			
			// The air B watchers repeat page 2's rules on the Pag3 flags, allowing at most two of
			// the four properties.
			editTempBulboSeccoPag3.addTextChangedListener(new TextWatcher(){
    			@Override
    			public void afterTextChanged(Editable s) {
    				if(s.toString().equals("")){
    					usaTempBulboSeccoPag3 = false;
    					return;
    				}
    				
    				int cnt = 0;
    				if(usaTempBulboUmidoPag3) cnt++;
    				if(usaPercRHPag3) cnt++;
    				if(usaRappUmiditaPag3) cnt++;
    				// Two other properties are already in use, so this field is emptied, and the
    				// empty-text path then leaves its flag false.
    				if(cnt > 1){ // Non può scrivere niente pertanto svuoto il field
    					editTempBulboSeccoPag3.setText("");
    					usaTempBulboSeccoPag3 = false;
    				} else{
	    				// The value is stored only when isNumero accepts the text; otherwise the
	    				// flag stays false.
	    				if(isNumero(s.toString())){
	    					tempBulboSeccoPag3 = Double.parseDouble(s.toString());
	    					usaTempBulboSeccoPag3 = true;
	    				} else
	    					usaTempBulboSeccoPag3 = false;
    				}
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start,
    					int count, int after) {
    				usaTempBulboSeccoPag3 = false;
    			}
    			
    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    				
    			}
    		});
			
    		// The wet bulb watcher counts dry bulb, RH and humidity ratio.
    		editTempBulboUmidoPag3.addTextChangedListener(new TextWatcher(){
    			@Override
    			public void afterTextChanged(Editable s) {
    				if(s.toString().equals("")){
    					usaTempBulboUmidoPag3 = false;
    					return;
    				}
    				
    				int cnt = 0;
    				if(usaTempBulboSeccoPag3) cnt++;
    				if(usaPercRHPag3) cnt++;
    				if(usaRappUmiditaPag3) cnt++;
    				if(cnt > 1){ // Non può scrivere niente pertanto svuoto il field
    					editTempBulboUmidoPag3.setText("");
    					usaTempBulboUmidoPag3 = false;
    				} else{
	    				if(isNumero(s.toString())){
	    					tempBulboUmidoPag3 = Double.parseDouble(s.toString());
	    					usaTempBulboUmidoPag3 = true;
	    				} else
	    					usaTempBulboUmidoPag3 = false;
    				}
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start,
    					int count, int after) {
    				usaTempBulboUmidoPag3 = false;
    			}
    			
    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    				
    			}
    		});
    		
    		// The RH watcher counts both temperatures and humidity ratio.
    		editPercRHPag3.addTextChangedListener(new TextWatcher(){
    			@Override
    			public void afterTextChanged(Editable s) {
    				if(s.toString().equals("")){
    					usaPercRHPag3 = false;
    					return;
    				}
    				
    				int cnt = 0;
    				if(usaTempBulboSeccoPag3) cnt++;
    				if(usaTempBulboUmidoPag3) cnt++;
    				if(usaRappUmiditaPag3) cnt++;
    				if(cnt > 1){ // Non può scrivere niente pertanto svuoto il field
    					editPercRHPag3.setText("");
    					usaPercRHPag3 = false;
    				} else{
	    				if(isNumero(s.toString())){
	    					percRHPag3 = Double.parseDouble(s.toString());
	    					usaPercRHPag3 = true;
	    				} else
	    					usaPercRHPag3 = false;
    				}
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start,
    					int count, int after) {
    				usaPercRHPag3 = false;
    			}
    			
    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    				
    			}
    		});
    		
    		// The humidity ratio watcher counts both temperatures and RH.
    		editRappUmiditaPag3.addTextChangedListener(new TextWatcher(){
    			@Override
    			public void afterTextChanged(Editable s) {
    				if(s.toString().equals("")){
    					usaRappUmiditaPag3 = false;
    					return;
    				}
    				
    				int cnt = 0;
    				if(usaTempBulboSeccoPag3) cnt++;
    				if(usaTempBulboUmidoPag3) cnt++;
    				if(usaPercRHPag3) cnt++;
    				if(cnt > 1){ // Non può scrivere niente pertanto svuoto il field
    					editRappUmiditaPag3.setText("");
    					usaRappUmiditaPag3 = false;
    				} else{
	    				if(isNumero(s.toString())){
	    					rappUmiditaPag3 = Double.parseDouble(s.toString());
	    					usaRappUmiditaPag3 = true;
	    				} else
	    					usaRappUmiditaPag3 = false;
    				}
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start,
    					int count, int after) {
    				usaRappUmiditaPag3 = false;
    			}
    			
    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    				
    			}
    		});
    		
    		// Unlike page 2's flow watcher, this one does not return on empty text, so every edit,
    		// including clearing the field, reaches the step after the if chain.
    		editPortataAriaPag3.addTextChangedListener(new TextWatcher(){
    			@Override
    			public void afterTextChanged(Editable s) {
    				if(s.toString().equals("")){
    					usaPortataAriaPag3 = false;
    				} else if(isNumero(s.toString())){
    					portataAriaPag3 = Double.parseDouble(s.toString());
    					usaPortataAriaPag3 = true;
    				} else
    					usaPortataAriaPag3 = false;
    				// se non viene scritta, un valore di default a 0
    				if(!usaPortataAriaPag2){
						// This step writes air A's stored flow, not air B's, and only while air
						// A's flow flag is off.
						portataAriaPag2 = 0;
    				}
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start,
    					int count, int after) {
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
		 * Sets page 3's unit labels for the current unit system. It is called when page 2 is
		 * selected and needs this fragment's view to be bound first.
		 */
		public void aggiornaUI(){
			if(sistemaMetrico){
				firstEditMisurePag3.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				secondEditMisurePag3.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				thirdEditMisurePag3.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
				fourthEditMisurePag3.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
			} else {
				firstEditMisurePag3.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
				secondEditMisurePag3.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
				thirdEditMisurePag3.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
				fourthEditMisurePag3.setText("(cfm)");
			}
        }
	}
	// -------------------------------------------------------------------------------- //	
	
	// -------------------------------------------------------------------------------- //
	// --- FINAL FRAGMENT --- //
	public class BoxMIXFinalFragment extends Fragment {
		
		/**
		 * The tab strip and the inner pager are bound in onCreateView; the adapter is rebuilt on
		 * each view creation.
		 */
		TabPageIndicator viewPagerTabIndicator;
		ViewPager viewPagerInternal;
		BoxMIXFinalPagerAdapter pagerAdapterInternal;
		
		/**
		 * Set by the inner adapter's constructor, so each new adapter brings new tab fragments.
		 */
		BoxMIXFinalInternalFragmentMiscela fragMiscela;
		BoxMIXFinalInternalFragmentAriaA fragAriaA;
		BoxMIXFinalInternalFragmentAriaB fragAriaB;
		
		/**
		 * No-argument constructor; all work happens when the view and the inner adapter are
		 * created.
		 */
		public BoxMIXFinalFragment(){}

		// Rebuilt from the inputs, not from the tabs' saved state.
		@Override
		public void setInitialSavedState(SavedState state) {}

		@Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {					
			View rootView = inflater.inflate(R.layout.fragment_box_mix_tab_indicator, container, false);
			
			// Uses the child fragment manager because the three result tabs are nested inside this
			// page.
			pagerAdapterInternal = new BoxMIXFinalPagerAdapter(getChildFragmentManager());
			
			viewPagerInternal = (ViewPager) rootView.findViewById(R.id.viewPagerInternal);
			viewPagerTabIndicator = (TabPageIndicator) rootView.findViewById(R.id.viewPagerTabIndicator);
			
			viewPagerInternal.setAdapter(pagerAdapterInternal);
			// The indicator takes its tab titles from the adapter's getPageTitle.
			viewPagerTabIndicator.setViewPager(viewPagerInternal);
			
			return rootView;
		}
		
		/**
		 * Kept empty; the tabs fill their values when their own views are created.
		 */
		public void aggiornaUI(){
			
        }
		
		class BoxMIXFinalPagerAdapter extends FragmentStatePagerAdapter{			
			
			/**
			 * Builds the three tab fragments here, and the titles passed in are what getPageTitle
			 * shows on the tabs.
			 */
			public BoxMIXFinalPagerAdapter(FragmentManager fm) {
				super(fm);
				fragMiscela = new BoxMIXFinalInternalFragmentMiscela("Miscela");
				fragAriaA = new BoxMIXFinalInternalFragmentAriaA("Aria A");
				fragAriaB = new BoxMIXFinalInternalFragmentAriaB("Aria B");
			}
			
			@Override
			public int getCount() {
				// Three tabs: the mix, then air A, then air B.
				return 3;
			}		
			
			@Override
			public Fragment getItem(int position) {
				Fragment frg = null;
				
				// Positions outside 0 to 2 fall through the default to the mix tab.
				switch(position){
					default:
					case 0:	frg = fragMiscela; break;
					case 1: frg = fragAriaA; break;
					case 2: frg = fragAriaB; break;
				}
				
				return frg;
			}
			
			@Override
			public CharSequence getPageTitle(int position) {
				// Returns the title given to each tab fragment's constructor, with the same
				// fallback to the mix tab for other positions.
				String title = null;
				
				switch(position){
				default:
				case 0: title = fragMiscela.getFragmentTitle(); break;
				case 1: title = fragAriaA.getFragmentTitle(); break;
				case 2: title = fragAriaB.getFragmentTitle(); break;
			}
				
				return title;
			}
		}
		
		
	    /**
	     * Computes and shows the mixed stream from both air A and air B inputs. All calculation
	     * happens in onCreateView, so a recreated view recomputes from the current shared fields.
	     */
	    class BoxMIXFinalInternalFragmentMiscela extends Fragment {
			String fragmentTitle;
			
			TextView firstEditMisure, secondEditMisure, fourthEditMisure, fifthEditMisure, sixthEditMisure, seventhEditMisure, eighthEditMisure, ninthEditMisure, tenthEditMisure, eleventhEditMisure;
			TextView txtTempBulboSecco, txtTempBulboUmido, txtPercRH, txtRappUmidita, txtTempRugiada, txtEntalpia, txtDensita, txtVolSpecifico, txtPressVapore, txtDensitaVapore, txtPortataAria;
			
			/**
			 * The title is shown on the tab strip through getFragmentTitle.
			 */
			public BoxMIXFinalInternalFragmentMiscela(String fragmentTitle){
				this.fragmentTitle = fragmentTitle;
			}
		
			@Override
	        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {			
				// All three tabs inflate the same layout and bind the same view ids; they differ
				// only in the values they compute.
				View rootView = inflater.inflate(R.layout.fragment_box_mix_final, container, false);
				
				// TextView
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
				
				txtTempBulboSecco = (TextView) rootView.findViewById(R.id.txtTempBulboSecco);
				txtTempBulboUmido = (TextView) rootView.findViewById(R.id.txtTempBulboUmido);
				txtPercRH = (TextView) rootView.findViewById(R.id.txtPercRH);
				txtRappUmidita = (TextView) rootView.findViewById(R.id.txtRappUmidita);
				txtTempRugiada = (TextView) rootView.findViewById(R.id.txtTempRugiada);
				txtEntalpia = (TextView) rootView.findViewById(R.id.txtEntalpia);
				txtDensita = (TextView) rootView.findViewById(R.id.txtDensita);
				txtVolSpecifico = (TextView) rootView.findViewById(R.id.txtVolSpecifico);
				txtPressVapore = (TextView) rootView.findViewById(R.id.txtPressVapore);
				txtDensitaVapore = (TextView) rootView.findViewById(R.id.txtDensitaVapore);
				txtPortataAria = (TextView) rootView.findViewById(R.id.txtPortataAria);
				
				// Unit labels for eleven result rows, chosen by the inherited sistemaMetrico flag.
				if(sistemaMetrico){
					firstEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
					secondEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
					fourthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
					fifthEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
					sixthEditMisure.setText(Html.fromHtml("(kJ/kg<sub>da</sub>)"));
					seventhEditMisure.setText(Html.fromHtml("(kg<sub>da</sub>/m<sup>3</sup>)"));
					eighthEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/kg<sub>da</sub>)"));
					ninthEditMisure.setText("(Pa)");
					tenthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/m<sup>3</sup>)"));
					eleventhEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
				} else {
					firstEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
					secondEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
					fourthEditMisure.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
					fifthEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
					sixthEditMisure.setText(Html.fromHtml("(BTU/lb<sub>da</sub>)"));
					seventhEditMisure.setText(Html.fromHtml("(lbs<sub>da</sub>/ft<sup>3</sup>)"));
					eighthEditMisure.setText(Html.fromHtml("(ft<sup>3</sup>/lb<sub>da</sub>)"));
					ninthEditMisure.setText("(psia)");
					tenthEditMisure.setText(Html.fromHtml("(lbs<sub>v</sub>/ft<sup>3</sup>)"));
					eleventhEditMisure.setText("(cfm)");
				}
				
				// Formulas takes 0 for metric and 1 otherwise; its instance converts inputs to SI
				// and results back.
				int systemUsed = sistemaMetrico ? 0 : 1;
				Formulas Calcolo = new Formulas(systemUsed);
				
				// Riconverto i valori memorizzati in SI
				if(!sistemaMetrico){
					// Converts the shared fields in place. Every field changed here is converted
					// back below, and that pairing must be kept, or later pages and the other tabs
					// would read SI values as user units and convert them a second time.
					tempBulboSeccoPag2 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag2);
					tempBulboUmidoPag2 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag2);
					rappUmiditaPag2 = Calcolo.convertSystemToSi(0, rappUmiditaPag2);
					
					tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToSi(0, rappUmiditaPag3);
					
					portataAriaPag2 = Calcolo.convertSystemToSi(4, portataAriaPag2);
					portataAriaPag3 = Calcolo.convertSystemToSi(4, portataAriaPag3);
				}
				
				// Pair codes: 1 is dry and wet bulb, 2 dry bulb and RH, 3 dry bulb and ratio, 4
				// wet bulb and RH, 5 wet bulb and ratio, 6 RH and ratio. The watchers allow at
				// most two flags, so at most one test matches; for example, wet bulb and RH give
				// 4. Fewer than two flags leave 0.
				int coppia_input_AIR_A = 0, coppia_input_AIR_B = 0;
	    		if(usaTempBulboSeccoPag2 && usaTempBulboUmidoPag2) coppia_input_AIR_A = 1;
	    		if(usaTempBulboSeccoPag2 && usaPercRHPag2) coppia_input_AIR_A = 2;
	    		if(usaTempBulboSeccoPag2 && usaRappUmiditaPag2) coppia_input_AIR_A = 3;
	    		if(usaTempBulboUmidoPag2 && usaPercRHPag2) coppia_input_AIR_A = 4;
	    		if(usaTempBulboUmidoPag2 && usaRappUmiditaPag2) coppia_input_AIR_A = 5;
	    		if(usaPercRHPag2 && usaRappUmiditaPag2) coppia_input_AIR_A = 6;
	    		
	    		if(usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3) coppia_input_AIR_B = 1;
	    		if(usaTempBulboSeccoPag3 && usaPercRHPag3) coppia_input_AIR_B = 2;
	    		if(usaTempBulboSeccoPag3 && usaRappUmiditaPag3) coppia_input_AIR_B = 3;
	    		if(usaTempBulboUmidoPag3 && usaPercRHPag3) coppia_input_AIR_B = 4;
	    		if(usaTempBulboUmidoPag3 && usaRappUmiditaPag3) coppia_input_AIR_B = 5;
	    		if(usaPercRHPag3 && usaRappUmiditaPag3) coppia_input_AIR_B = 6;
	    		
	    		// All four properties are copied whether used or not; the pair code tells the
	    		// calculation which two are meaningful.
	    		InputStruct input_AriaA = new InputStruct();
	    		InputStruct input_AriaB = new InputStruct();
	    		input_AriaA.dbt = tempBulboSeccoPag2;
	    		input_AriaA.wbt = tempBulboUmidoPag2;
	    		input_AriaA.rh = percRHPag2;
	    		input_AriaA.w = rappUmiditaPag2;
	    		input_AriaA.portata = portataAriaPag2;
	    		
	    		input_AriaB.dbt = tempBulboSeccoPag3;
	    		input_AriaB.wbt = tempBulboUmidoPag3;
	    		input_AriaB.rh = percRHPag3;
	    		input_AriaB.w = rappUmiditaPag3;
	    		input_AriaB.portata = portataAriaPag3;
	    		
	    		// CalcoloMix gets SI inputs for both streams with their pair codes, the altitude
	    		// and the unit flag, and its result fields are read below.
	    		CalcoloMix calcMix = new CalcoloMix(input_AriaA, input_AriaB, coppia_input_AIR_A, coppia_input_AIR_B, altitudine, sistemaMetrico);
	    		// Conversione SI ---> IP, se l'utente ha usato i valori tipici statunitensi
				if(!sistemaMetrico){
					calcMix.tempBulboSecco = Calcolo.convertSystemToIp(1, calcMix.tempBulboSecco);
					calcMix.tempBulboUmido = Calcolo.convertSystemToIp(1, calcMix.tempBulboUmido);
					calcMix.tempRugiada = Calcolo.convertSystemToIp(1, calcMix.tempRugiada);
					calcMix.densita1 = Calcolo.convertSystemToIp(3, calcMix.densita1);
					calcMix.volumeSpecifico = Calcolo.convertSystemToIp(5, calcMix.volumeSpecifico);
					calcMix.pressioneVapore = Calcolo.convertSystemToIp(6, calcMix.pressioneVapore);
					calcMix.densitaVapore = Calcolo.convertSystemToIp(3, calcMix.densitaVapore);
					calcMix.portataAria = Calcolo.convertSystemToIp(4, calcMix.portataAria);
					
					// Converts the inputs back to user units, so the air A and air B tabs and any
					// return to pages 1 and 2 start from the same values the user typed, apart
					// from floating-point rounding.
					tempBulboSeccoPag2 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag2);
					tempBulboUmidoPag2 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag2);
					rappUmiditaPag2 = Calcolo.convertSystemToIp(0, rappUmiditaPag2);
					
					tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToIp(0, rappUmiditaPag3);
					
					portataAriaPag2 = Calcolo.convertSystemToIp(4, portataAriaPag2);
					portataAriaPag3 = Calcolo.convertSystemToIp(4, portataAriaPag3);
				}
				
				// String.format uses the default locale, so the decimal separator follows the
				// device setting. Precision is one decimal for temperatures, RH and enthalpy, four
				// for ratio and specific volume, three for density and vapour pressure, five for
				// vapour density and none for flow.
				txtTempBulboSecco.setText(String.format("%.1f", calcMix.tempBulboSecco));
				txtTempBulboUmido.setText(String.format("%.1f", calcMix.tempBulboUmido));  
				txtPercRH.setText(String.format("%.1f", calcMix.percRH));
				txtRappUmidita.setText(String.format("%.4f", calcMix.rappUmidita));
				txtTempRugiada.setText(String.format("%.1f", calcMix.tempRugiada));  
				txtEntalpia.setText(String.format("%.1f", calcMix.entalpia));  
				txtDensita.setText(String.format("%.3f", calcMix.densita1)); 
				txtVolSpecifico.setText(String.format("%.4f", calcMix.volumeSpecifico));  
				txtPressVapore.setText(String.format("%.3f", calcMix.pressioneVapore));  
				txtDensitaVapore.setText(String.format("%.5f", calcMix.densitaVapore)); 
				txtPortataAria.setText(String.format("%.0f", calcMix.portataAria));
				
				return rootView;
			}
			
			public String getFragmentTitle(){
				return fragmentTitle;
			}
		}
		
		
	    /**
	     * Computes and shows the state of air A alone, from the Pag2 fields, using the same layout
	     * and labels as the mix tab.
	     */
	    class BoxMIXFinalInternalFragmentAriaA extends Fragment {
			String fragmentTitle;
			
			TextView firstEditMisure, secondEditMisure, fourthEditMisure, fifthEditMisure, sixthEditMisure, seventhEditMisure, eighthEditMisure, ninthEditMisure, tenthEditMisure, eleventhEditMisure;
			TextView txtTempBulboSecco, txtTempBulboUmido, txtPercRH, txtRappUmidita, txtTempRugiada, txtEntalpia, txtDensita, txtVolSpecifico, txtPressVapore, txtDensitaVapore, txtPortataAria;
			
			/**
			 * The title is shown on the tab strip through getFragmentTitle.
			 */
			public BoxMIXFinalInternalFragmentAriaA(String fragmentTitle){
				this.fragmentTitle = fragmentTitle;
			}
		
			@Override
	        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {			
				View rootView = inflater.inflate(R.layout.fragment_box_mix_final, container, false);
				
				// TextView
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
				
				txtTempBulboSecco = (TextView) rootView.findViewById(R.id.txtTempBulboSecco);
				txtTempBulboUmido = (TextView) rootView.findViewById(R.id.txtTempBulboUmido);
				txtPercRH = (TextView) rootView.findViewById(R.id.txtPercRH);
				txtRappUmidita = (TextView) rootView.findViewById(R.id.txtRappUmidita);
				txtTempRugiada = (TextView) rootView.findViewById(R.id.txtTempRugiada);
				txtEntalpia = (TextView) rootView.findViewById(R.id.txtEntalpia);
				txtDensita = (TextView) rootView.findViewById(R.id.txtDensita);
				txtVolSpecifico = (TextView) rootView.findViewById(R.id.txtVolSpecifico);
				txtPressVapore = (TextView) rootView.findViewById(R.id.txtPressVapore);
				txtDensitaVapore = (TextView) rootView.findViewById(R.id.txtDensitaVapore);
				txtPortataAria = (TextView) rootView.findViewById(R.id.txtPortataAria);
				
				// Sets the same unit labels as the mix tab.
				if(sistemaMetrico){
					firstEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
					secondEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
					fourthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
					fifthEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
					sixthEditMisure.setText(Html.fromHtml("(kJ/kg<sub>da</sub>)"));
					seventhEditMisure.setText(Html.fromHtml("(kg<sub>da</sub>/m<sup>3</sup>)"));
					eighthEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/kg<sub>da</sub>)"));
					ninthEditMisure.setText("(Pa)");
					tenthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/m<sup>3</sup>)"));
					eleventhEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
				} else {
					firstEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
					secondEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
					fourthEditMisure.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
					fifthEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
					sixthEditMisure.setText(Html.fromHtml("(BTU/lb<sub>da</sub>)"));
					seventhEditMisure.setText(Html.fromHtml("(lbs<sub>da</sub>/ft<sup>3</sup>)"));
					eighthEditMisure.setText(Html.fromHtml("(ft<sup>3</sup>/lb<sub>da</sub>)"));
					ninthEditMisure.setText("(psia)");
					tenthEditMisure.setText(Html.fromHtml("(lbs<sub>v</sub>/ft<sup>3</sup>)"));
					eleventhEditMisure.setText("(cfm)");
				}
				
				int systemUsed = sistemaMetrico ? 0 : 1;
				Formulas Calcolo = new Formulas(systemUsed);
				
				// Riconverto i valori memorizzati in SI
				if(!sistemaMetrico){
					// Converts only air A's fields to SI. Each of them is converted back below, so
					// the shared values end in user units again.
					tempBulboSeccoPag2 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag2);
					tempBulboUmidoPag2 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag2);
					rappUmiditaPag2 = Calcolo.convertSystemToSi(0, rappUmiditaPag2);
					portataAriaPag2 = Calcolo.convertSystemToSi(4, portataAriaPag2);
				}
				
				// Same pair codes as in the mix tab, here for air A only.
				int coppia_input_AIR_A = 0;
	    		if(usaTempBulboSeccoPag2 && usaTempBulboUmidoPag2) coppia_input_AIR_A = 1;
	    		if(usaTempBulboSeccoPag2 && usaPercRHPag2) coppia_input_AIR_A = 2;
	    		if(usaTempBulboSeccoPag2 && usaRappUmiditaPag2) coppia_input_AIR_A = 3;
	    		if(usaTempBulboUmidoPag2 && usaPercRHPag2) coppia_input_AIR_A = 4;
	    		if(usaTempBulboUmidoPag2 && usaRappUmiditaPag2) coppia_input_AIR_A = 5;
	    		if(usaPercRHPag2 && usaRappUmiditaPag2) coppia_input_AIR_A = 6;
	    		
	    		InputStruct input_AriaA = new InputStruct();
	    		input_AriaA.dbt = tempBulboSeccoPag2;
	    		input_AriaA.wbt = tempBulboUmidoPag2;
	    		input_AriaA.rh = percRHPag2;
	    		input_AriaA.w = rappUmiditaPag2;
	    		input_AriaA.portata = portataAriaPag2;
	    		
	    		// CalcoloAir takes the four properties, the pair code, the unit flag and the
	    		// altitude; the flow is passed separately through setPortataAria.
	    		CalcoloAir calcAir = new CalcoloAir(input_AriaA.dbt, input_AriaA.wbt, input_AriaA.rh, input_AriaA.w, coppia_input_AIR_A, sistemaMetrico, altitudine);
	    		calcAir.setPortataAria(input_AriaA.portata);
	    		// Conversione SI ---> IP, se l'utente ha usato i valori tipici statunitensi
				if(!sistemaMetrico){
					calcAir.tempBulboSecco = Calcolo.convertSystemToIp(1, calcAir.tempBulboSecco);
					calcAir.tempBulboUmido = Calcolo.convertSystemToIp(1, calcAir.tempBulboUmido);
					calcAir.tempRugiada = Calcolo.convertSystemToIp(1, calcAir.tempRugiada);
					calcAir.densita1 = Calcolo.convertSystemToIp(3, calcAir.densita1);
					calcAir.volumeSpecifico = Calcolo.convertSystemToIp(5, calcAir.volumeSpecifico);
					calcAir.pressioneVapore = Calcolo.convertSystemToIp(6, calcAir.pressioneVapore);
					calcAir.densitaVapore = Calcolo.convertSystemToIp(3, calcAir.densitaVapore);
					calcAir.portataAria = Calcolo.convertSystemToIp(4, calcAir.portataAria);
					
					// Restores air A's inputs to user units for the other tabs and for later
					// visits to page 1.
					tempBulboSeccoPag2 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag2);
					tempBulboUmidoPag2 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag2);
					rappUmiditaPag2 = Calcolo.convertSystemToIp(0, rappUmiditaPag2);
					portataAriaPag2 = Calcolo.convertSystemToIp(4, portataAriaPag2);
				}
				
				// Same formats as the mix tab, so the three tabs line up row by row.
				txtTempBulboSecco.setText(String.format("%.1f", calcAir.tempBulboSecco));
				txtTempBulboUmido.setText(String.format("%.1f", calcAir.tempBulboUmido));  
				txtPercRH.setText(String.format("%.1f", calcAir.percRH));
				txtRappUmidita.setText(String.format("%.4f", calcAir.rappUmidita));
				txtTempRugiada.setText(String.format("%.1f", calcAir.tempRugiada));  
				txtEntalpia.setText(String.format("%.1f", calcAir.entalpia));  
				txtDensita.setText(String.format("%.3f", calcAir.densita1)); 
				txtVolSpecifico.setText(String.format("%.4f", calcAir.volumeSpecifico));  
				txtPressVapore.setText(String.format("%.3f", calcAir.pressioneVapore));  
				txtDensitaVapore.setText(String.format("%.5f", calcAir.densitaVapore)); 
				txtPortataAria.setText(String.format("%.0f", calcAir.portataAria));
				
				return rootView;
			}
			
			public String getFragmentTitle(){
				return fragmentTitle;
			}
		}
		
		
	    /**
	     * Computes and shows the state of air B alone, from the Pag3 fields; it mirrors the air A
	     * tab.
	     */
	    class BoxMIXFinalInternalFragmentAriaB extends Fragment {
			String fragmentTitle;
			
			TextView firstEditMisure, secondEditMisure, fourthEditMisure, fifthEditMisure, sixthEditMisure, seventhEditMisure, eighthEditMisure, ninthEditMisure, tenthEditMisure, eleventhEditMisure;
			TextView txtTempBulboSecco, txtTempBulboUmido, txtPercRH, txtRappUmidita, txtTempRugiada, txtEntalpia, txtDensita, txtVolSpecifico, txtPressVapore, txtDensitaVapore, txtPortataAria;
			
			/**
			 * The title is shown on the tab strip through getFragmentTitle.
			 */
			public BoxMIXFinalInternalFragmentAriaB(String fragmentTitle){
				this.fragmentTitle = fragmentTitle;
			}
		
			@Override
	        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {			
				View rootView = inflater.inflate(R.layout.fragment_box_mix_final, container, false);
				
				// TextView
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
				
				txtTempBulboSecco = (TextView) rootView.findViewById(R.id.txtTempBulboSecco);
				txtTempBulboUmido = (TextView) rootView.findViewById(R.id.txtTempBulboUmido);
				txtPercRH = (TextView) rootView.findViewById(R.id.txtPercRH);
				txtRappUmidita = (TextView) rootView.findViewById(R.id.txtRappUmidita);
				txtTempRugiada = (TextView) rootView.findViewById(R.id.txtTempRugiada);
				txtEntalpia = (TextView) rootView.findViewById(R.id.txtEntalpia);
				txtDensita = (TextView) rootView.findViewById(R.id.txtDensita);
				txtVolSpecifico = (TextView) rootView.findViewById(R.id.txtVolSpecifico);
				txtPressVapore = (TextView) rootView.findViewById(R.id.txtPressVapore);
				txtDensitaVapore = (TextView) rootView.findViewById(R.id.txtDensitaVapore);
				txtPortataAria = (TextView) rootView.findViewById(R.id.txtPortataAria);
				
				// Sets the same unit labels as the other two tabs.
				if(sistemaMetrico){
					firstEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
					secondEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
					fourthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
					fifthEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
					sixthEditMisure.setText(Html.fromHtml("(kJ/kg<sub>da</sub>)"));
					seventhEditMisure.setText(Html.fromHtml("(kg<sub>da</sub>/m<sup>3</sup>)"));
					eighthEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/kg<sub>da</sub>)"));
					ninthEditMisure.setText("(Pa)");
					tenthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/m<sup>3</sup>)"));
					eleventhEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
				} else {
					firstEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
					secondEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
					fourthEditMisure.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
					fifthEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
					sixthEditMisure.setText(Html.fromHtml("(BTU/lb<sub>da</sub>)"));
					seventhEditMisure.setText(Html.fromHtml("(lbs<sub>da</sub>/ft<sup>3</sup>)"));
					eighthEditMisure.setText(Html.fromHtml("(ft<sup>3</sup>/lb<sub>da</sub>)"));
					ninthEditMisure.setText("(psia)");
					tenthEditMisure.setText(Html.fromHtml("(lbs<sub>v</sub>/ft<sup>3</sup>)"));
					eleventhEditMisure.setText("(cfm)");
				}
				
				int systemUsed = sistemaMetrico ? 0 : 1;
				Formulas Calcolo = new Formulas(systemUsed);
				
				// Riconverto i valori memorizzati in SI
				if(!sistemaMetrico){
					// Converts only air B's fields to SI in place; they are converted back after
					// the calculation.
					tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToSi(0, rappUmiditaPag3);
					portataAriaPag3 = Calcolo.convertSystemToSi(4, portataAriaPag3);
				}
				
				// Same pair codes as the other tabs, here built from the Pag3 flags.
				int coppia_input_AIR_B = 0;
	    		if(usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3) coppia_input_AIR_B = 1;
	    		if(usaTempBulboSeccoPag3 && usaPercRHPag3) coppia_input_AIR_B = 2;
	    		if(usaTempBulboSeccoPag3 && usaRappUmiditaPag3) coppia_input_AIR_B = 3;
	    		if(usaTempBulboUmidoPag3 && usaPercRHPag3) coppia_input_AIR_B = 4;
	    		if(usaTempBulboUmidoPag3 && usaRappUmiditaPag3) coppia_input_AIR_B = 5;
	    		if(usaPercRHPag3 && usaRappUmiditaPag3) coppia_input_AIR_B = 6;
	    		
	    		InputStruct input_AriaB = new InputStruct();
	    		
	    		input_AriaB.dbt = tempBulboSeccoPag3;
	    		input_AriaB.wbt = tempBulboUmidoPag3;
	    		input_AriaB.rh = percRHPag3;
	    		input_AriaB.w = rappUmiditaPag3;
	    		input_AriaB.portata = portataAriaPag3;
	    		
	    		// CalcoloAir gets air B's SI inputs and pair code, and then its flow through
	    		// setPortataAria.
	    		CalcoloAir calcAir = new CalcoloAir(input_AriaB.dbt, input_AriaB.wbt, input_AriaB.rh, input_AriaB.w, coppia_input_AIR_B, sistemaMetrico, altitudine);
	    		calcAir.setPortataAria(input_AriaB.portata);
	    		// Conversione SI ---> IP, se l'utente ha usato i valori tipici statunitensi
				if(!sistemaMetrico){
					calcAir.tempBulboSecco = Calcolo.convertSystemToIp(1, calcAir.tempBulboSecco);
					calcAir.tempBulboUmido = Calcolo.convertSystemToIp(1, calcAir.tempBulboUmido);
					calcAir.tempRugiada = Calcolo.convertSystemToIp(1, calcAir.tempRugiada);
					calcAir.densita1 = Calcolo.convertSystemToIp(3, calcAir.densita1);
					calcAir.volumeSpecifico = Calcolo.convertSystemToIp(5, calcAir.volumeSpecifico);
					calcAir.pressioneVapore = Calcolo.convertSystemToIp(6, calcAir.pressioneVapore);
					calcAir.densitaVapore = Calcolo.convertSystemToIp(3, calcAir.densitaVapore);
					calcAir.portataAria = Calcolo.convertSystemToIp(4, calcAir.portataAria);
					
					// Restores air B's inputs to user units, so page 2 and the other tabs read
					// what the user typed.
					tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToIp(0, rappUmiditaPag3);
					portataAriaPag3 = Calcolo.convertSystemToIp(4, portataAriaPag3);
				}
				
				// Uses the same per-row precision as the other two tabs.
				txtTempBulboSecco.setText(String.format("%.1f", calcAir.tempBulboSecco));
				txtTempBulboUmido.setText(String.format("%.1f", calcAir.tempBulboUmido));  
				txtPercRH.setText(String.format("%.1f", calcAir.percRH));
				txtRappUmidita.setText(String.format("%.4f", calcAir.rappUmidita));
				txtTempRugiada.setText(String.format("%.1f", calcAir.tempRugiada));  
				txtEntalpia.setText(String.format("%.1f", calcAir.entalpia));  
				txtDensita.setText(String.format("%.3f", calcAir.densita1)); 
				txtVolSpecifico.setText(String.format("%.4f", calcAir.volumeSpecifico));  
				txtPressVapore.setText(String.format("%.3f", calcAir.pressioneVapore));  
				txtDensitaVapore.setText(String.format("%.5f", calcAir.densitaVapore)); 
				txtPortataAria.setText(String.format("%.0f", calcAir.portataAria));
				
				return rootView;
			}
			
			public String getFragmentTitle(){
				return fragmentTitle;
			}
		}
	}
	// -------------------------------------------------------------------------------- //
}
