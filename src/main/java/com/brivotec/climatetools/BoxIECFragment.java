/*
 * Runs a five-page wizard that collects two moist-air states plus the water, evaporation and
 * exchanger settings of an evaporative stage, checks each page as the user moves forward, and
 * shows computed conditions in three result tabs. The outer fragment owns every input value and a
 * matching usa flag; the nested page fragments only bind views and keep those fields current
 * through one TextWatcher per field. A single page-change listener checks the page just left and,
 * when a check fails, shows a toast and sends the pager back. The results page is created anew by
 * the adapter, and each of its tabs repeats the full calculation in onCreateView from the shared
 * fields. When sistemaMetrico is false, each tab converts those fields to SI in place and converts
 * them back before it returns. The unit system and altitude come from the inherited fields
 * sistemaMetrico and altitudine.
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
import com.brivotec.climatetools.utils.Formulas;
import com.brivotec.climatetools.utils.Limiti;
import com.viewpagerindicator.TabPageIndicator;

/**
 * Inputs live in this outer class rather than in the page fragments, so the watchers, the page
 * checks in onPageSelected and the result tabs all read and write the same fields. Because the
 * page and tab classes are inner classes, they reach these fields directly and need no arguments
 * or callbacks.
 */
public class BoxIECFragment extends BoxGenericFragment {

	/**
	 * Edit fields of the page at index 1. They are assigned in BoxIECPag2Fragment.onCreateView and
	 * point at whichever view that method built most recently.
	 */
	EditText editPortataAriaPag2;
    EditText editTempBulboSeccoPag2;
    EditText editTempBulboUmidoPag2;
    EditText editPercRHPag2;
    EditText editRappUmiditaPag2;
    EditText editPortataAriaPag3;

    /**
     * Parsed numbers, in the units the user chose. A value counts only while its usa flag is true.
     * Clearing a field drops the flag but leaves the last parsed number here, so code must test
     * the flag before trusting the value.
     */
    double portataAriaPag2;
    double tempBulboSeccoPag2;
    double tempBulboUmidoPag2;
    double percRHPag2;
    double rappUmiditaPag2;
    double portataAriaPag3;
    double tempBulboSeccoPag3;
    double tempBulboUmidoPag3;
    double percRHPag3;
    double rappUmiditaPag3;
    /**
     * Water, evaporation and exchanger inputs of the page at index 2. When one of these is left
     * empty, the check on leaving that page writes 0 and sets the flag, so the result tabs always
     * get a number.
     */
    double acquaAtomPag3;
    double evaporazionePag3;
    double scambiatorePag3;

    /**
     * A flag is true only after a watcher has parsed text that isNumero accepted. Among the four
     * psychrometric flags of one page (dry bulb, wet bulb, RH, ratio), at most two can be true at
     * once, because each watcher empties its own field when two of the other three are already
     * set. The page checks then require at least two, so exactly two are flagged once a page has
     * passed.
     */
    boolean usaPortataAriaPag2;
    boolean usaTempBulboSeccoPag2;
    boolean usaTempBulboUmidoPag2;
    boolean usaPercRHPag2;
    boolean usaRappUmiditaPag2;
    boolean usaPortataAriaPag3;
    boolean usaTempBulboSeccoPag3;
    boolean usaTempBulboUmidoPag3;
    boolean usaPercRHPag3;
    boolean usaRappUmiditaPag3;
    boolean usaAcquaAtomPag3;
    boolean usaEvaporazionePag3;
    boolean usaScambiatorePag3;

    /**
     * Remaining edit fields of the page at index 2. They are bound in
     * BoxIECPag3Fragment.onCreateView, like those of the page before.
     */
    EditText editTempBulboSeccoPag3;
    EditText editTempBulboUmidoPag3;
    EditText editPercRHPag3;
    EditText editRappUmiditaPag3;
    EditText editAcquaAtomPag3;
    EditText editEvaporazionePag3;
    EditText editScambiatorePag3;

    /**
     * Unit labels shown beside the inputs. aggiornaUI fills them for the current unit system each
     * time their page is selected.
     */
    TextView firstEditMisurePag2;
    TextView secondEditMisurePag2;
    TextView thirdEditMisurePag2;
    TextView fourthEditMisurePag2;
    TextView firstEditMisurePag3;
    TextView secondEditMisurePag3;
    TextView thirdEditMisurePag3;
    TextView fourthEditMisurePag3;
    TextView fifthEditMisurePag3;
    TextView sixthEditMisurePag3;
    TextView seventhEditMisurePag3;
    /**
     * Instances returned by BoxIECFragmentPagerAdapter.getItem. The first four are created once in
     * onCreateView and reused for every request. finalFrag is overwritten with a new fragment each
     * time the adapter asks for position 4.
     */
    SceltaSistemaMisuraFragment sceltaMisuraFrag;
    BoxIECPag2Fragment pag2Frag;
    BoxIECPag3Fragment pag3Frag;
    CalculateFragment calcFrag;
    BoxIECFinalFragment finalFrag;
    BoxIECFragmentPagerAdapter pagerAdapter;
    
    public BoxIECFragment() {
    }
    

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// shortDescription must be set before the first page fragment is built, because it is
    	// handed to SceltaSistemaMisuraFragment a few lines below. The inherited views
    	// lblActivity, icoActivity and lblAreaIndicators are used only after the inherited
    	// onCreateView has run.
    	shortDescription= getActivity().getResources().getString(R.string.box_iec_short_description);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        lblActivity.setText("IEC");
        icoActivity.setImageResource(R.drawable.ico_box_iec);
        lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_parametriglobali));

        // getItem reads the page fields only when the pager asks for a page, so the adapter can be
        // created before those fields are filled. The pager must receive the adapter only after
        // all of them are assigned.
        pagerAdapter = new BoxIECFragmentPagerAdapter(getChildFragmentManager());
        sceltaMisuraFrag = new SceltaSistemaMisuraFragment(this, viewPager, shortDescription);
        pag2Frag = new BoxIECPag2Fragment();
        pag3Frag = new BoxIECPag3Fragment();
        // The calculate page gets both the pager and this adapter. It sits at position 3, between
        // the last input page and the results.
        calcFrag = new CalculateFragment(viewPager, pagerAdapter);
        
        
        // This instance is soon replaced: getItem builds a fresh BoxIECFinalFragment for position
        // 4 and stores it here.
        finalFrag = new BoxIECFinalFragment();

        // One listener checks every forward step. Each input check runs only when the page just
        // left is the one directly before the selected page (1 after 0, 2 after 1, 3 after 2).
        // Moving backwards, reselecting a page or skipping ahead through a tab runs no check and
        // only changes the area label.
        ViewPager.OnPageChangeListener pcl = new ViewPager.OnPageChangeListener() {
            // Starts at 0, the pager's first page. It changes only at the end of a successful
            // onPageSelected, so after a rejected move it still names the page the user is sent
            // back to.
            int lastPageNumber = 0;
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                Formulas Calcolo;
                switch (i) {
                    case 0:
                        lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_parametriglobali));
                        break;
                    case 1: {
                        // Altitude is checked only when coming from the units page. Limiti is
                        // built from the chosen unit system and altitude, and its limits are
                        // compared with the altitude as entered. Both ends of the range are
                        // accepted, because the test uses strict greater-than and less-than.
                        if (lastPageNumber == 0) {
                            Limiti airLim = new Limiti(sistemaMetrico, altitudine);
                            // 0 selects the metric branch of Formulas and 1 the other. The same
                            // mapping is used wherever a Formulas is built in this class.
                            int systemUsed = (sistemaMetrico)?0:1;
                            Calcolo = new Formulas(systemUsed);

                            if (altitudine > airLim.ALTITUDINE_MAX ||
                                    altitudine < airLim.ALTITUDINE_MIN) {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine1) +
                                        String.format("%.1f",airLim.ALTITUDINE_MIN) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine2)+
                                        String.format("%.1f",airLim.ALTITUDINE_MAX), Toast.LENGTH_LONG).show();
                                // Sends the pager back to the page that was left. The return that
                                // follows keeps the label and lastPageNumber unchanged.
                                viewPager.setCurrentItem(lastPageNumber);
                                return;
                            }
                        }
                        lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_ariarinnovo));
                        // getItem(1) returns the held pag2Frag, not a new fragment, so aggiornaUI
                        // relabels the page on screen for the current unit system. This relies on
                        // that page's view already having been created.
                        BoxIECPag2Fragment fr = (BoxIECPag2Fragment)pagerAdapter.getItem(i);
                        fr.aggiornaUI();
                        break;
                    }
                    case 2: {
                        // Checks run in this order: at least two psychrometric inputs, wet bulb
                        // not above dry bulb, range of each flagged value, ratio against the bound
                        // set by the other input, flow, then the global ratio limits. The first
                        // failure stops the chain, so the user sees one message per attempt.
                        if (lastPageNumber == 1) {
                            // Example: with dry bulb and RH flagged, cnt is 2 and the checks go
                            // on. With only RH flagged, cnt is 1 and the user is sent back.
                            int cnt = 0;
                            if (usaTempBulboSeccoPag2) cnt++;
                            if (usaTempBulboUmidoPag2) cnt++;
                            if (usaPercRHPag2) cnt++;
                            if (usaRappUmiditaPag2) cnt++;
                            if (cnt < 2) {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_numminparam), Toast.LENGTH_LONG).show();
                                viewPager.setCurrentItem(lastPageNumber);
                                return;
                            }
                            else {
                                // Only a wet bulb strictly above the dry bulb is refused, so equal
                                // readings pass. The test applies only when both temperatures are
                                // flagged.
                                if (usaTempBulboSeccoPag2 && usaTempBulboUmidoPag2) {
                                    if (tempBulboUmidoPag2 > tempBulboSeccoPag2) {
                                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_tempbulboumidosecco), Toast.LENGTH_LONG).show();
                                        viewPager.setCurrentItem(lastPageNumber);
                                        return;
                                    }
                                }
                            }

                            // A fresh Limiti is built for this check, so a change of unit system
                            // or altitude on the first page is picked up. Its bounds are compared
                            // directly with the values as typed.
                            Limiti airLim = new Limiti(sistemaMetrico, altitudine);
                            int systemUsed = (sistemaMetrico)?0:1;
                            Calcolo = new Formulas(systemUsed);

                            // Holds the bound from whichever pair block below runs. At most one of
                            // the three ratio blocks runs, because no more than two of the four
                            // inputs are ever flagged.
                            double MAX_W;

                            // Each range test accepts both end values and is skipped for an
                            // unflagged input, so a stale number left in an emptied field is never
                            // checked.
                            if (usaTempBulboSeccoPag2) {
                                if (tempBulboSeccoPag2 > airLim.DBT_MAX ||
                                        tempBulboSeccoPag2 < airLim.DBT_MIN) {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco1) +
                                            String.format("%.1f",airLim.DBT_MIN) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco2)+
                                            String.format("%.1f",airLim.DBT_MAX), Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            }

                            if (usaTempBulboUmidoPag2) {
                                if (tempBulboUmidoPag2 > airLim.WBT_MAX ||
                                        tempBulboUmidoPag2 < airLim.WBT_MIN) {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido1) +
                                            String.format("%.1f",airLim.WBT_MIN) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido2)+
                                            String.format("%.1f",airLim.WBT_MAX), Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            }

                            if (usaPercRHPag2) {
                                if (percRHPag2 > airLim.RH_MAX ||
                                        percRHPag2 < airLim.RH_MIN) {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_percrh), Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            }

                            // Nel caso di immissione rapporto di umidità + una temperatura dell'aria si effettua
                            // il controllo sulla temperatura di input e si controlla che il rapporto di umidità sia
                            // compreso tra 0 (limite min.) e 100 % con quella temperatura
                            if (usaRappUmiditaPag2 && usaTempBulboSeccoPag2) {

                                // calcolaLimitiW is fed the temperature converted by
                                // convertSystemToSi. In imperial mode the shared field itself is
                                // converted, used and converted back, so the later checks and the
                                // result tabs see the typed value again, apart from any rounding
                                // in the round trip.
                                if (!sistemaMetrico) {
                                    tempBulboSeccoPag2 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag2);
                                }
                                // MAX_W is the upper bound the ratio is checked against. The last
                                // argument says which of the first three slots carries the value:
                                // 1 for the first, 2 for the second, 3 for the third.
                                MAX_W = airLim.calcolaLimitiW(tempBulboSeccoPag2, 0, 0, 1);
                                if (!sistemaMetrico) {
                                    tempBulboSeccoPag2 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag2);
                                }

                                // The ratio must lie between 0 and MAX_W, both ends included. The
                                // toast quotes MAX_W to four decimals.
                                if ((rappUmiditaPag2 < 0) || (rappUmiditaPag2 > MAX_W)) {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
                                            String.format("%.4f", MAX_W) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            }

                            // Same pattern for the wet bulb and ratio pair. The temperature goes
                            // in the second slot, so the last argument is 2.
                            if (usaRappUmiditaPag2 && usaTempBulboUmidoPag2) {
                                if (!sistemaMetrico) {
                                    tempBulboUmidoPag2 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag2);
                                }
                                MAX_W = airLim.calcolaLimitiW(0, tempBulboUmidoPag2, 0, 2);
                                if (!sistemaMetrico) {
                                    tempBulboUmidoPag2 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag2);
                                }

                                if ((rappUmiditaPag2 < 0) || (rappUmiditaPag2 > MAX_W)) {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
                                            String.format("%.4f", MAX_W) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            }

                            // RH needs no unit conversion, so it goes straight into the third slot
                            // with a selector of 3.
                            if (usaRappUmiditaPag2 && usaPercRHPag2) {
                                MAX_W = airLim.calcolaLimitiW(0, 0, percRHPag2, 3);
                                if ((rappUmiditaPag2 < 0) || (rappUmiditaPag2 > MAX_W)) {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
                                            String.format("%.4f", MAX_W) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            }

                            // An empty flow field is an error here, not a zero, and so is zero
                            // itself, which the exchanger balance divides by.
                            if(!usaPortataAriaPag2 || portataAriaPag2 <= 0){
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_mix_msg_valnotvalid_portataaria), Toast.LENGTH_LONG).show();
                                viewPager.setCurrentItem(lastPageNumber);
                                return;
                            }

                            //Controllo (eventuale) sulla W
                            if(usaRappUmiditaPag2 && (rappUmiditaPag2 > airLim.W_MAX ||
                                    rappUmiditaPag2 < airLim.W_MIN) && (rappUmiditaPag2< 0 || rappUmiditaPag2 > airLim.W_MAX)){
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
                                        String.format("%.4f", airLim.W_MAX) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
                                viewPager.setCurrentItem(lastPageNumber);
                                return;
                            }
                        }
                        // Reached only after all checks pass, or without any check when the move
                        // did not come from page 1. The next page's unit labels are refreshed the
                        // same way as on page 1.
                        lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_ariasecondaria));
                        BoxIECPag3Fragment fr = (BoxIECPag3Fragment)pagerAdapter.getItem(i);
                        fr.aggiornaUI();
                        break;
                    }
                    case 3:
                        // Same sequence of checks as for the previous page, applied to the page 3
                        // fields, followed by checks on the flow and on the three optional inputs.
                        if (lastPageNumber == 2) {
                            int cnt = 0;
                            if (usaTempBulboSeccoPag3) cnt++;
                            if (usaTempBulboUmidoPag3) cnt++;
                            if (usaPercRHPag3) cnt++;
                            if (usaRappUmiditaPag3) cnt++;
                            // Example: dry bulb and wet bulb flagged gives cnt 2, which passes. A
                            // lone ratio gives 1, and the user stays on the page.
                            if (cnt < 2) {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_numminparam), Toast.LENGTH_LONG).show();
                                viewPager.setCurrentItem(lastPageNumber);
                                return;
                            }
                            else {
                                if (usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3) {
                                    if (tempBulboUmidoPag3 > tempBulboSeccoPag3) {
                                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_tempbulboumidosecco), Toast.LENGTH_LONG).show();
                                        viewPager.setCurrentItem(lastPageNumber);
                                        return;
                                    }
                                }
                            }

                            // Rebuilt here for the same reason as on the previous step: the unit
                            // system or altitude may have changed since.
                            Limiti airLim = new Limiti(sistemaMetrico, altitudine);
                            int systemUsed = (sistemaMetrico)?0:1;
                            Calcolo = new Formulas(systemUsed);

                            double MAX_W;

                            // Accepts both end values, like the range checks of the previous page.
                            if (usaTempBulboSeccoPag3) {
                                if (tempBulboSeccoPag3 > airLim.DBT_MAX ||
                                        tempBulboSeccoPag3 < airLim.DBT_MIN) {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco1) +
                                            String.format("%.1f",airLim.DBT_MIN) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco2)+
                                            String.format("%.1f",airLim.DBT_MAX), Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            }

                            if (usaTempBulboUmidoPag3) {
                                if (tempBulboUmidoPag3 > airLim.WBT_MAX ||
                                        tempBulboUmidoPag3 < airLim.WBT_MIN) {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido1) +
                                            String.format("%.1f",airLim.WBT_MIN) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido2)+
                                            String.format("%.1f",airLim.WBT_MAX), Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            }

                            if (usaPercRHPag3) {
                                if (percRHPag3 > airLim.RH_MAX ||
                                        percRHPag3 < airLim.RH_MIN) {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_percrh), Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            }

                            // Nel caso di immissione rapporto di umidità + una temperatura dell'aria si effettua
                            // il controllo sulla temperatura di input e si controlla che il rapporto di umidità sia
                            // compreso tra 0 (limite min.) e 100 % con quella temperatura
                            if (usaRappUmiditaPag3 && usaTempBulboSeccoPag3) {

                                // Same in-place conversion to SI and back as on the previous page,
                                // so tempBulboSeccoPag3 leaves this block in the user's units.
                                if (!sistemaMetrico) {
                                    tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag3);
                                }
                                MAX_W = airLim.calcolaLimitiW(tempBulboSeccoPag3, 0, 0, 1);
                                if (!sistemaMetrico) {
                                    tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
                                }

                                if ((rappUmiditaPag3 < 0) || (rappUmiditaPag3 > MAX_W)) {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
                                            String.format("%.4f", MAX_W) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            }

                            // Wet bulb with ratio: selector 2, temperature in the second slot,
                            // converted in place and back in imperial mode.
                            if (usaRappUmiditaPag3 && usaTempBulboUmidoPag3) {
                                if (!sistemaMetrico) {
                                    tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag3);
                                }
                                MAX_W = airLim.calcolaLimitiW(0, tempBulboUmidoPag3, 0, 2);
                                if (!sistemaMetrico) {
                                    tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
                                }

                                if ((rappUmiditaPag3 < 0) || (rappUmiditaPag3 > MAX_W)) {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
                                            String.format("%.4f", MAX_W) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            }

                            // RH with ratio: selector 3, with no conversion.
                            if (usaRappUmiditaPag3 && usaPercRHPag3) {
                                MAX_W = airLim.calcolaLimitiW(0, 0, percRHPag3, 3);
                                if ((rappUmiditaPag3 < 0) || (rappUmiditaPag3 > MAX_W)) {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
                                            String.format("%.4f", MAX_W) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            }

                            // This flow divides evap when the humidity rise is computed and scales
                            // the exchanger term in every result tab. That is why an empty or
                            // non-positive value is refused here.
                            if(!usaPortataAriaPag3 || portataAriaPag3 <= 0){
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_mix_msg_valnotvalid_portataaria), Toast.LENGTH_LONG).show();
                                viewPager.setCurrentItem(lastPageNumber);
                                return;
                            }

                            // An empty water field counts as no water. Example: with acquaAtomPag3
                            // set to 0, evap is 0 and the secondary air keeps its own humidity
                            // ratio before the saturation check.
                            if(!usaAcquaAtomPag3){
                                usaAcquaAtomPag3 = true;
                                acquaAtomPag3 = 0;
                            } else {
	                            // Zero is allowed and only negative amounts are refused. The
	                            // watcher accepts any number that isNumero passes, so this is the
	                            // only place the sign is checked.
	                            if(acquaAtomPag3<0){
	                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_dec_msg_valnotvalid_acquaatomizzata), Toast.LENGTH_LONG).show();
	                                viewPager.setCurrentItem(lastPageNumber);
	                                return;
	                            }
                            }
                            
                            // An empty evaporation field becomes 0, which also makes evap 0
                            // whatever water amount was entered.
                            if(!usaEvaporazionePag3){
                                usaEvaporazionePag3 = true;
                                evaporazionePag3 = 0;
                            } else {
	                            // The evaporation efficiency is bounded by the same RH_MIN to
	                            // RH_MAX range that is used for relative humidity. Both ends are
	                            // accepted.
	                            if(evaporazionePag3>airLim.RH_MAX || evaporazionePag3<airLim.RH_MIN){
	                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_dec_msg_valnotvalid_effevaporazione), Toast.LENGTH_LONG).show();
	                                viewPager.setCurrentItem(lastPageNumber);
	                                return;
	                            }
                            }
                            
                            // An empty exchanger field becomes 0. In the result tabs the cooling
                            // term is then multiplied by 0, so dbtaend equals the make-up air's
                            // dry bulb.
                            if(!usaScambiatorePag3){
                                usaScambiatorePag3 = true;
                                scambiatorePag3 = 0;
                            } else {
	                            // The exchanger efficiency uses the same RH_MIN to RH_MAX bounds
	                            // as the evaporation efficiency.
	                            if(scambiatorePag3>airLim.RH_MAX || scambiatorePag3<airLim.RH_MIN){
	                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_dec_msg_valnotvalid_effscambiatore), Toast.LENGTH_LONG).show();
	                                viewPager.setCurrentItem(lastPageNumber);
	                                return;
	                            }
                            }
                            
                            //Controllo (eventuale) sulla W
                            if(usaRappUmiditaPag3 && (rappUmiditaPag3 > airLim.W_MAX ||
                                    rappUmiditaPag3 < airLim.W_MIN) && (rappUmiditaPag3< 0 || rappUmiditaPag3 > airLim.W_MAX)){
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
                                        String.format("%.4f", airLim.W_MAX) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
                                viewPager.setCurrentItem(lastPageNumber);
                                return;
                            }
                        }
                        // Page 3 hosts calcFrag. The results at position 4 are computed from
                        // whatever the shared fields hold when that page's tabs build their views.
                        lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_calcola));
                        break;
                    // No check on the way to the results page. Only the area label changes.
                    case 4:
                    	lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_output));
                        break;
                }
                // Reached only when no branch returned early, so a rejected page is never stored
                // as the last one.
                lastPageNumber = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };

        // Impostazione della ViewPager
        viewPager.setOnPageChangeListener(pcl);
        // The listener is set on the pager, then the adapter is attached, then the indicator is
        // bound and given the same listener. The indicator library routes page events through the
        // indicator once it is bound to a pager, so the listener has to be registered there as
        // well.
        viewPager.setAdapter(pagerAdapter);
        pagerIndicator.setViewPager(viewPager);
        pagerIndicator.setOnPageChangeListener(pcl);

        return rootView;
    }
    
    /**
     * Returns the same four page instances on every call and a new results page. An index
     * outside 0 to 4 falls back to page 0. getCount must stay equal to the number of cases.
     */
    public class BoxIECFragmentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The child FragmentManager is passed in from onCreateView, so the pages belong to this
         * fragment and not to the activity.
         */
        public BoxIECFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return sceltaMisuraFrag;
                case 1:
                    return pag2Frag;
                case 2:
                    return pag3Frag;
                case 3:
                    return calcFrag;
                case 4:
                	// Assigning the new fragment to finalFrag keeps the outer field pointing at
                	// the results page in use. FragmentStatePagerAdapter calls getItem whenever it
                	// has to create the fragment for a position that has none, so each time
                	// position 4 is rebuilt, a new results page runs the calculation again from
                	// the current inputs.
                	return finalFrag = new BoxIECFinalFragment();
                default:
                    return sceltaMisuraFrag;
            }
        }

        @Override
        public int getCount() {
            return 5;
        }

    }

    /**
     * Page at index 1. It binds the inputs and keeps the outer value and flag fields in step with
     * them. It keeps no state of its own, so rebuilding its view only rebinds the outer edit and
     * label fields.
     */
    public class BoxIECPag2Fragment extends Fragment {

        public BoxIECPag2Fragment() {}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_box_iec_pag2, container, false);
            // Label ids skip one from the third label on: the third field uses fourthEditMisure
            // and the fourth uses fifthEditMisure, matching the ids of the layout inflated above.
            firstEditMisurePag2 = (TextView) rootView.findViewById(R.id.firstEditMisure);
            secondEditMisurePag2 = (TextView) rootView.findViewById(R.id.secondEditMisure);
            thirdEditMisurePag2 = (TextView) rootView.findViewById(R.id.fourthEditMisure);
            fourthEditMisurePag2 = (TextView) rootView.findViewById(R.id.fifthEditMisure);
            editTempBulboSeccoPag2 = (EditText) rootView.findViewById(R.id.txtTempBulboSecco);
            editTempBulboUmidoPag2 = (EditText) rootView.findViewById(R.id.txtTempBulboUmido);
            editPercRHPag2 = (EditText) rootView.findViewById(R.id.txtPercRH);
            editRappUmiditaPag2 = (EditText) rootView.findViewById(R.id.txtRappUmidita);
            editPortataAriaPag2 = (EditText) rootView.findViewById(R.id.txtPortataAria);

            // Each psychrometric watcher works the same way. It drops the flag when an edit
            // starts. After the edit, empty text leaves the flag down. Otherwise it counts the
            // other three flags and empties the field when two are already set, so no third input
            // is kept. If fewer are set and isNumero accepts the text, it parses the text into the
            // outer field and raises the flag.
            editTempBulboSeccoPag2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    // The flag stays down for the whole edit and is raised again only by
                    // afterTextChanged, once the new text has parsed.
                    usaTempBulboSeccoPag2 = false;
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An empty field is a normal state, not an error. The page check counts it as
                    // a missing input.
                    if (editable.toString().equals("")) {
                        usaTempBulboSeccoPag2 = false;
                    } else {
                        // Example: RH and ratio are flagged and the user types a dry bulb. cnt is
                        // 2, so the field is emptied. With only RH flagged, cnt is 1 and the value
                        // is kept.
                        int cnt = 0;
                        if(usaTempBulboUmidoPag2) cnt++;
                        if(usaPercRHPag2) cnt++;
                        if(usaRappUmiditaPag2) cnt++;
                        if(cnt > 1){
                        	// setText("") runs this watcher again with empty text, which takes the
                        	// empty branch. The assignment after it keeps the flag down either
                        	// way.
                        	editTempBulboSeccoPag2.setText("");
                        	usaTempBulboSeccoPag2 = false;
                        }
                        else{
                        	// A lone minus sign or point is accepted while a number is being
                        	// typed. The flag stays false until digits follow.
                        	if(isNumero(editable.toString())){
                                // parseDouble throws on text it cannot read, so isNumero must
                                // reject anything parseDouble would not accept before this line is
                                // reached.
                                tempBulboSeccoPag2 = Double.parseDouble(editable.toString());
                                usaTempBulboSeccoPag2 = true;
                        	}
                        	else
                        		usaTempBulboSeccoPag2 = false;
                        }
                    }
                }
            });

            // Wet bulb watcher. It counts dry bulb, RH and ratio, and otherwise behaves like the
            // dry bulb watcher above.
            editTempBulboUmidoPag2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    usaTempBulboUmidoPag2 = false;
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals("")) {
                        usaTempBulboUmidoPag2 = false;
                    } else {
                        int cnt = 0;
                        if(usaTempBulboSeccoPag2) cnt++;
                        if(usaPercRHPag2) cnt++;
                        if(usaRappUmiditaPag2) cnt++;
                        if(cnt > 1){
                        	editTempBulboUmidoPag2.setText("");
                        	usaTempBulboUmidoPag2 = false;
                        }
                        else{
                        	if(isNumero(editable.toString())){
                                tempBulboUmidoPag2 = Double.parseDouble(editable.toString());
                                usaTempBulboUmidoPag2 = true;
                        	}
                        	else
                        		usaTempBulboUmidoPag2 = false;
                        }
                    }
                }
            });

            // RH watcher. It counts the two temperatures and the ratio. The RH range is checked
            // only when the user leaves the page.
            editPercRHPag2.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    usaPercRHPag2 = false;
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals("")) {
                        usaPercRHPag2 = false;
                    } else {
                        int cnt = 0;
                        if(usaTempBulboSeccoPag2) cnt++;
                        if(usaTempBulboUmidoPag2) cnt++;
                        if(usaRappUmiditaPag2) cnt++;
                        if(cnt > 1){
                        	editPercRHPag2.setText("");
                        	usaPercRHPag2 = false;
                        }
                        else{
                        	if(isNumero(editable.toString())){
                                percRHPag2 = Double.parseDouble(editable.toString());
                                usaPercRHPag2 = true;
                        	}
                        	else
                        		usaPercRHPag2= false;
                        }
                    }
                }
            });

            // Ratio watcher. It drops its flag in onTextChanged instead of beforeTextChanged. Both
            // run before afterTextChanged, so the flag is down in the same way until the new text
            // has parsed.
            editRappUmiditaPag2.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    usaRappUmiditaPag2 = false;
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals("")) {
                        usaRappUmiditaPag2 = false;
                    } else {
                    	int cnt = 0;
                        if(usaTempBulboSeccoPag2) cnt++;
                        if(usaTempBulboUmidoPag2) cnt++;
                        if(usaPercRHPag2) cnt++;
                        if(cnt > 1){
                        	editRappUmiditaPag2.setText("");
                        	usaRappUmiditaPag2 = false;
                        }
                        else{
                        	if(isNumero(editable.toString())){
                                rappUmiditaPag2 = Double.parseDouble(editable.toString());
                                usaRappUmiditaPag2 = true;
                        	}
                        	else
                        		usaRappUmiditaPag2 = false;
                        }
                    }
                }
            });

            // Air flow does not count toward the two-input limit. An empty field, a lone minus or point
            // leaves it unflagged, and the page check rejects that.
            editPortataAriaPag2.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    usaPortataAriaPag2 = false;
                }

                // The flow has no count check. Zero and negative numbers parse and raise the flag,
                // and the page check refuses them.
                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals("")) {
                        usaPortataAriaPag2 = false;
                    } else {
                        if(isNumero(editable.toString())){
                            portataAriaPag2 = Double.parseDouble(editable.toString());
                            usaPortataAriaPag2 = true;
                        }
                        else
                            usaPortataAriaPag2 = false;
                    }
                }
            });

            return rootView;
        }

        /**
         * Fills the four unit labels for the current unit system. It is called from onPageSelected
         * and dereferences label fields set in onCreateView, so the view must exist and the
         * fragment must be attached, since getActivity supplies the resources.
         */
        public void aggiornaUI() {
            if (sistemaMetrico) {
                firstEditMisurePag2.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
                secondEditMisurePag2.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
                // Html.fromHtml renders the sub and sup tags, so the units show real subscripts
                // and superscripts. The imperial flow label needs no markup and is set as a plain
                // string.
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

    /**
     * Page at index 2. It uses the same watcher scheme for the secondary-air state. It adds flow,
     * water, evaporation and exchanger inputs, which do not count toward the two-input limit.
     */
    public class BoxIECPag3Fragment extends Fragment {

        public BoxIECPag3Fragment() {}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_box_iec_pag3, container, false);
            // The same one-step shift in label ids as on the previous page, here running up to
            // eighthEditMisure for the seventh label.
            firstEditMisurePag3 = (TextView) rootView.findViewById(R.id.firstEditMisure);
            secondEditMisurePag3 = (TextView) rootView.findViewById(R.id.secondEditMisure);
            thirdEditMisurePag3 = (TextView) rootView.findViewById(R.id.fourthEditMisure);
            fourthEditMisurePag3 = (TextView) rootView.findViewById(R.id.fifthEditMisure);
            fifthEditMisurePag3 = (TextView) rootView.findViewById(R.id.sixthEditMisure);
            sixthEditMisurePag3 = (TextView) rootView.findViewById(R.id.seventhEditMisure);
            seventhEditMisurePag3 = (TextView) rootView.findViewById(R.id.eighthEditMisure);
            editTempBulboSeccoPag3 = (EditText) rootView.findViewById(R.id.txtTempBulboSecco);
            editTempBulboUmidoPag3 = (EditText) rootView.findViewById(R.id.txtTempBulboUmido);
            editPercRHPag3 = (EditText) rootView.findViewById(R.id.txtPercRH);
            editRappUmiditaPag3 = (EditText) rootView.findViewById(R.id.txtRappUmidita);
            editPortataAriaPag3 = (EditText) rootView.findViewById(R.id.txtPortataAria);
            editAcquaAtomPag3 = (EditText) rootView.findViewById(R.id.txtAcquaAtom);
            editEvaporazionePag3 = (EditText) rootView.findViewById(R.id.txtEffEvaporazione);
            editScambiatorePag3 = (EditText) rootView.findViewById(R.id.txtEffScambiatore);

            // Dry bulb watcher for this page. It counts wet bulb, RH and ratio among the page 3
            // flags only, so the two pages limit their inputs independently.
            editTempBulboSeccoPag3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    usaTempBulboSeccoPag3 = false;
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals("")) {
                        usaTempBulboSeccoPag3 = false;
                    } else {
                    	int cnt = 0;
                        if(usaTempBulboUmidoPag3) cnt++;
                        if(usaPercRHPag3) cnt++;
                        if(usaRappUmiditaPag3) cnt++;
                        if(cnt > 1){
                        	editTempBulboSeccoPag3.setText("");
                        	usaTempBulboSeccoPag3 = false;
                        }
                        else{
                        	if(isNumero(editable.toString())){
                                tempBulboSeccoPag3 = Double.parseDouble(editable.toString());
                                usaTempBulboSeccoPag3 = true;
                        	}
                        	else
                        		usaTempBulboSeccoPag3 = false;
                        }
                    }
                }
            });

            // Wet bulb watcher for this page. It has the same clear-on-third-input rule as the dry
            // bulb watcher.
            editTempBulboUmidoPag3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    usaTempBulboUmidoPag3 = false;
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals("")) {
                        usaTempBulboUmidoPag3 = false;
                    } else {
                    	int cnt = 0;
                        if(usaTempBulboSeccoPag3) cnt++;
                        if(usaPercRHPag3) cnt++;
                        if(usaRappUmiditaPag3) cnt++;
                        if(cnt > 1){
                        	editTempBulboUmidoPag3.setText("");
                        	usaTempBulboUmidoPag3 = false;
                        }
                        else{
                        	if(isNumero(editable.toString())){
                                tempBulboUmidoPag3 = Double.parseDouble(editable.toString());
                                usaTempBulboUmidoPag3 = true;
                        	}
                        	else
                        		usaTempBulboUmidoPag3 = false;
                        }
                    }
                }
            });

            // RH watcher for this page. It counts both temperatures and the ratio.
            editPercRHPag3.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    usaPercRHPag3 = false;
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals("")) {
                        usaPercRHPag3 = false;
                    } else {
                    	int cnt = 0;
                        if(usaTempBulboSeccoPag3) cnt++;
                        if(usaTempBulboUmidoPag3) cnt++;
                        if(usaRappUmiditaPag3) cnt++;
                        if(cnt > 1){
                        	editPercRHPag3.setText("");
                        	usaPercRHPag3 = false;
                        }
                        else{
                        	if(isNumero(editable.toString())){
                                percRHPag3 = Double.parseDouble(editable.toString());
                                usaPercRHPag3 = true;
                        	}
                        	else
                        		usaPercRHPag3= false;
                        }
                    }
                }
            });

            // Ratio watcher for this page. As on the previous page, its flag drops in
            // onTextChanged.
            editRappUmiditaPag3.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    usaRappUmiditaPag3 = false;
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals("")) {
                        usaRappUmiditaPag3 = false;
                    } else {
                    	int cnt = 0;
                        if(usaTempBulboSeccoPag3) cnt++;
                        if(usaTempBulboUmidoPag3) cnt++;
                        if(usaPercRHPag3) cnt++;
                        if(cnt > 1){
                        	editRappUmiditaPag3.setText("");
                        	usaRappUmiditaPag3 = false;
                        }
                        else{
                        	if(isNumero(editable.toString())){
                                rappUmiditaPag3 = Double.parseDouble(editable.toString());
                                usaRappUmiditaPag3 = true;
                        	}
                        	else
                        		usaRappUmiditaPag3 = false;
                        }
                    }
                }
            });

            // Flow watcher. It has no count rule, and zero or negative values are refused later by
            // the page check.
            editPortataAriaPag3.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    usaPortataAriaPag3 = false;
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals("")) {
                        usaPortataAriaPag3 = false;
                    } else {
                        if(isNumero(editable.toString())){
                            portataAriaPag3 = Double.parseDouble(editable.toString());
                            usaPortataAriaPag3 = true;
                        }
                        else
                            usaPortataAriaPag3 = false;
                    }
                }
            });
            
            // Water watcher. Any number isNumero accepts is stored, including negatives, which the
            // page check refuses. An empty field leaves the flag down, and the page check then
            // turns that into 0.
            editAcquaAtomPag3.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    usaAcquaAtomPag3 = false;
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals("")) {
                        usaAcquaAtomPag3 = false;
                    } else {
                        if(isNumero(editable.toString())){
                            acquaAtomPag3 = Double.parseDouble(editable.toString());
                            usaAcquaAtomPag3 = true;
                        }
                        else
                            usaAcquaAtomPag3 = false;
                    }
                }
            });
            
            // Evaporation watcher. The percentage is stored as typed and is range-checked only
            // when the user leaves the page.
            editEvaporazionePag3.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    usaEvaporazionePag3 = false;
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals("")) {
                        usaEvaporazionePag3 = false;
                    } else {
                        if(isNumero(editable.toString())){
                            evaporazionePag3 = Double.parseDouble(editable.toString());
                            usaEvaporazionePag3 = true;
                        }
                        else
                            usaEvaporazionePag3 = false;
                    }
                }
            });
            
            // Exchanger watcher. It follows the same rules as the evaporation watcher.
            editScambiatorePag3.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    usaScambiatorePag3 = false;
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals("")) {
                        usaScambiatorePag3 = false;
                    } else {
                        if(isNumero(editable.toString())){
                            scambiatorePag3 = Double.parseDouble(editable.toString());
                            usaScambiatorePag3 = true;
                        }
                        else
                            usaScambiatorePag3 = false;
                    }
                }
            });

            return rootView;
        }

        /**
         * Fills the seven unit labels. The two percentage labels read the same in both systems.
         * The water label switches between L/h and lbs/hr. Like the previous page, this needs the
         * view to be built and the fragment to be attached.
         */
        public void aggiornaUI() {
            if (sistemaMetrico) {
                firstEditMisurePag3.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
                secondEditMisurePag3.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
                thirdEditMisurePag3.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
                fourthEditMisurePag3.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
                fifthEditMisurePag3.setText("(L/h)");
                sixthEditMisurePag3.setText("(%)");
                seventhEditMisurePag3.setText("(%)");
            } else {
                firstEditMisurePag3.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
                secondEditMisurePag3.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
                thirdEditMisurePag3.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
                fourthEditMisurePag3.setText("(cfm)");
                fifthEditMisurePag3.setText("(lbs/hr)");
                sixthEditMisurePag3.setText("(%)");
                seventhEditMisurePag3.setText("(%)");
            }
        }
    }

    /**
     * Results page. It hosts a nested pager with three tabs that each compute from the shared
     * inputs when their view is created. The outer adapter builds a new instance for position 4
     * each time, so a new set of tabs and a new calculation come with it.
     */
    public class BoxIECFinalFragment extends Fragment {

        /**
         * Nested pager, its tab strip and its adapter. All three are created again in each
         * onCreateView.
         */
        ViewPager viewPagerInternal;
        TabPageIndicator viewPagerTabIndicator;
        BoxIECFinalPagerAdapter pagerAdapterInternal;

        /**
         * Tab fragments, filled by the BoxIECFinalPagerAdapter constructor rather than by this
         * class.
         */
        BoxIECFinalIECFragment fragOutput;
        BoxIECMakeupAirFragment fragMakeup;
        BoxIECSecondaryAirFragment fragSec;

        public BoxIECFinalFragment() {}

        // Rebuilt from the inputs, not from the tabs' saved state.
        @Override
        public void setInitialSavedState(SavedState state) {}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_box_iec_tab_indicator, container, false);

            // The child FragmentManager is used because the tabs are nested inside this page.
            // Creating the adapter also creates the three tab fragments.
            pagerAdapterInternal = new BoxIECFinalPagerAdapter(getChildFragmentManager());
            viewPagerInternal = (ViewPager) rootView.findViewById(R.id.viewPagerInternal);
            viewPagerTabIndicator = (TabPageIndicator) rootView.findViewById(R.id.viewPagerTabIndicator);

            viewPagerInternal.setAdapter(pagerAdapterInternal);
            viewPagerTabIndicator.setViewPager(viewPagerInternal);

            return rootView;
        }

        /**
         * Tab showing the make-up air after the stage (puntoAEnd), with its temperature change and
         * power. All work happens in onCreateView, so the figures reflect the inputs at the moment
         * the view is built.
         */
        public class BoxIECFinalIECFragment extends Fragment {

            TextView txtRaffredamentoTemp;
            TextView txtRaffredamentoPotenza;

            TextView firstMisure;
            TextView secondMisure;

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

            String fragmentTitle;

            /**
             * The title is kept only so that getPageTitle can return it.
             */
            public BoxIECFinalIECFragment(String fragmentTitle) {
                this.fragmentTitle = fragmentTitle;
            }

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View rootView = inflater.inflate(R.layout.fragment_box_iec_final1, container, false);

                txtRaffredamentoTemp = (TextView) rootView.findViewById(R.id.txtRaffredamentoTemp);
                txtRaffredamentoPotenza = (TextView) rootView.findViewById(R.id.txtRaffredamentoPotenza);

                firstMisure = (TextView) rootView.findViewById(R.id.firstMisure);
                secondMisure = (TextView) rootView.findViewById(R.id.secondMisure);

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

                // This Formulas serves both the unit conversions and every psychrometric call
                // below.
                int systemUsed = (sistemaMetrico)?0:1;
                Formulas Calcolo = new Formulas(systemUsed);

                double evap;
                double wiec;
                double dbtiec;

                double dbtaend;
                double waend;

                double dbt1;
                double dbt2;
                double dbtm;
                double wm;
                double hm;
                double hiec;

                CalcoloAir puntoA;
                CalcoloAir puntoB;
                CalcoloAir puntoBEnd;
                CalcoloAir puntoAEnd;

                double potenza_raffreddamento_IEC = 0;
                double riduzione_temperatura_IEC = 0;

                // In imperial mode the shared input fields are converted to SI in place, so every
                // calculation below works in SI. RH and the two efficiency percentages are left
                // unchanged. The block near the end converts the same fields back, and both blocks
                // must keep listing the same fields.
                if (!sistemaMetrico){
                    tempBulboSeccoPag2 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag2);
                    tempBulboUmidoPag2 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag2);
                    rappUmiditaPag2 = Calcolo.convertSystemToSi(0, rappUmiditaPag2);
                    portataAriaPag2 = Calcolo.convertSystemToSi(4, portataAriaPag2);
                    tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag3);
                    tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag3);
                    rappUmiditaPag3 = Calcolo.convertSystemToSi(0, rappUmiditaPag3);
                    portataAriaPag3 = Calcolo.convertSystemToSi(4, portataAriaPag3);
                    acquaAtomPag3 = Calcolo.convertSystemToSi(7, acquaAtomPag3);
                }

                // Later tests overwrite earlier ones. Once a page check has required two flags,
                // exactly two are set, so exactly one test matches. Example: dry bulb and ratio
                // flagged gives 3, and RH and ratio gives 6.
                int coppia_input_AIR = 0;
                if (usaTempBulboSeccoPag2 && usaTempBulboUmidoPag2) coppia_input_AIR = 1;
                if (usaTempBulboSeccoPag2 && usaPercRHPag2) coppia_input_AIR = 2;
                if (usaTempBulboSeccoPag2 && usaRappUmiditaPag2) coppia_input_AIR = 3;
                if (usaTempBulboUmidoPag2 && usaPercRHPag2) coppia_input_AIR = 4;
                if (usaTempBulboUmidoPag2 && usaRappUmiditaPag2) coppia_input_AIR = 5;
                if (usaPercRHPag2 && usaRappUmiditaPag2) coppia_input_AIR = 6;
                // All four values go in, flagged or not, together with the pair code, the unit
                // flag and the altitude.
                puntoA = new CalcoloAir(tempBulboSeccoPag2, tempBulboUmidoPag2, percRHPag2, rappUmiditaPag2,
                        coppia_input_AIR, sistemaMetrico, altitudine);

                // The variable is not reset before the page 3 tests. Its value for puntoB comes
                // from whichever page 3 pair is flagged.
                if (usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3) coppia_input_AIR = 1;
                if (usaTempBulboSeccoPag3 && usaPercRHPag3) coppia_input_AIR = 2;
                if (usaTempBulboSeccoPag3 && usaRappUmiditaPag3) coppia_input_AIR = 3;
                if (usaTempBulboUmidoPag3 && usaPercRHPag3) coppia_input_AIR = 4;
                if (usaTempBulboUmidoPag3 && usaRappUmiditaPag3) coppia_input_AIR = 5;
                if (usaPercRHPag3 && usaRappUmiditaPag3) coppia_input_AIR = 6;
                puntoB = new CalcoloAir(tempBulboSeccoPag3, tempBulboUmidoPag3, percRHPag3, rappUmiditaPag3,
                        coppia_input_AIR, sistemaMetrico, altitudine);

                // Example: 10 of water at 80 percent evaporation gives evap = 10 * 80 / 100 = 8.
                // With either input at 0, evap is 0.
                evap = acquaAtomPag3*evaporazionePag3/100;
                // The ratio rise is evap divided by the secondary flow and then by ro at point B.
                // Example: wB 0.008, evap 8, flow 1000 and ro 1.2 give 0.008 + 8 / 1000 / 1.2 ≈
                // 0.01467. The page check keeps the flow positive.
                wiec = puntoB.rappUmidita + (evap/portataAriaPag3)/Calcolo.ro(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine);
                // dbtiec comes from Taria, given point B's enthalpy (h with 0 as its last
                // argument) and the raised ratio wiec, so B's enthalpy is carried over to the new
                // ratio.
                dbtiec = Calcolo.Taria(Calcolo.h(puntoB.tempBulboSecco, puntoB.rappUmidita, 0), wiec);                                 //tb_LT_out
                // Flows are attached after construction, because the CalcoloAir constructor takes
                // no flow. The stored portataAria later feeds the power formula and the displayed
                // flow.
                puntoA.setPortataAria(portataAriaPag2);
                puntoB.setPortataAria(portataAriaPag3);


                // Clamp: when dbtiec comes out below Tsatadiab for point B, it is set to that
                // value and wiec is replaced by Xsat at that temperature, called with 0 as its
                // second argument. Afterwards dbtiec is never below Tsatadiab.
                if(dbtiec < Calcolo.Tsatadiab(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine)) {
                    dbtiec = Calcolo.Tsatadiab(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine);
                    wiec = Calcolo.Xsat(dbtiec, 0);
                }

                // Pair code 3 is the one the mapping above gives to dry bulb with ratio, so the
                // two zeros fill the unused wet bulb and RH slots.
                puntoBEnd = new CalcoloAir(dbtiec, 0, 0, wiec, 3, sistemaMetrico, altitudine);
                puntoBEnd.setPortataAria(portataAriaPag3);

                // The drop in the make-up air temperature is the gap to dbtiec times the exchanger
                // percentage times the flow ratio. Example: A at 35, dbtiec 20, exchanger 70,
                // secondary 800, make-up 1000 gives 35 - 15 * 0.7 * 0.8 = 26.6. The flow ratio has
                // no unit, so converting both flows does not change it.
                dbtaend = puntoA.tempBulboSecco - (puntoA.tempBulboSecco - dbtiec)*scambiatorePag3/100*portataAriaPag3/portataAriaPag2;        //t_LT_bu_comp
                // Sensible cooling only: the ratio stays that of point A unless the search below
                // replaces it.
                waend = puntoA.rappUmidita;

                // If dbtaend falls below Trug for A's ratio, the point is moved to the saturated
                // temperature whose enthalpy matches hiec, the enthalpy at dbtaend with the
                // unchanged ratio.
                if(dbtaend < Calcolo.Trug(puntoA.rappUmidita, altitudine)) {
                    hiec = Calcolo.h(dbtaend, waend, 0);

                    // The search interval runs from dbtaend up to the Trug value. Each probe uses
                    // the saturated ratio Xsat at the midpoint and the enthalpy h at that
                    // midpoint.
                    dbt1 = dbtaend;
                    dbt2 = Calcolo.Trug(puntoA.rappUmidita, altitudine);
                    dbtm = (dbt1 + dbt2) / 2;
                    wm = Calcolo.Xsat(dbtm, altitudine);
                    hm = Calcolo.h(dbtm, wm, 0);

                    // Bisection: when the probe's enthalpy is above hiec, the upper end moves down
                    // to the midpoint, otherwise the lower end moves up. Each pass halves the
                    // interval. The loop has no iteration cap and ends only when hm comes within
                    // 0.1 of hiec.
                    while (Math.abs(hiec - hm) > 0.1) {
                        if (hm > hiec)
                            dbt2 = dbtm;
                        else
                            dbt1 = dbtm;

                        dbtm = (dbt1 + dbt2) / 2;
                        wm = Calcolo.Xsat(dbtm, altitudine);
                        hm =Calcolo.h(dbtm, wm, 0);
                    }

                    // The final midpoint and its saturated ratio replace the straight-line result.
                    dbtaend = dbtm;
                    waend = wm;
                }

                // puntoAEnd is built with the same pair code 3 as puntoBEnd and carries the
                // make-up flow.
                puntoAEnd = new CalcoloAir(dbtaend, 0, 0, waend, 3, sistemaMetrico, altitudine);
                puntoAEnd.setPortataAria(portataAriaPag2);

                // The power is C_Cpa times the make-up flow over 3600 times the difference of the
                // density-weighted temperatures, ro * T at the end point minus ro * T at point A.
                // The 3600 turns the hourly flow, labelled m3/h, into a per-second figure. Cooling
                // gives a negative result.
                potenza_raffreddamento_IEC = Formulas.C_Cpa*puntoA.portataAria/3600.0*(Calcolo.ro(dbtaend, waend, altitudine)*dbtaend - puntoA.tempBulboSecco*Calcolo.ro(puntoA.tempBulboSecco, puntoA.rappUmidita, altitudine));
                // This is the end temperature minus the inlet temperature, so cooling makes it
                // negative. Example: 26.6 - 35 = -8.4.
                riduzione_temperatura_IEC = dbtaend-puntoA.tempBulboSecco;


                // Converts the shared inputs back to the user's units for the other tabs and the
                // input pages. It then converts the two results and the displayed fields of
                // puntoAEnd for display.
                if (!sistemaMetrico) {
                    tempBulboSeccoPag2 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag2);
                    tempBulboUmidoPag2 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag2);
                    rappUmiditaPag2 = Calcolo.convertSystemToIp(0, rappUmiditaPag2);
                    portataAriaPag2 = Calcolo.convertSystemToIp(4, portataAriaPag2);
                    tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
                    tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
                    rappUmiditaPag3 = Calcolo.convertSystemToIp(0, rappUmiditaPag3);
                    portataAriaPag3 = Calcolo.convertSystemToIp(4, portataAriaPag3);
                    acquaAtomPag3 = Calcolo.convertSystemToIp(7, acquaAtomPag3);

                    riduzione_temperatura_IEC = Calcolo.convertSystemToIp(2, riduzione_temperatura_IEC);
                    potenza_raffreddamento_IEC = Calcolo.convertSystemToIp(9, potenza_raffreddamento_IEC);

                    puntoAEnd.tempBulboSecco = Calcolo.convertSystemToIp(1, puntoAEnd.tempBulboSecco);
                    puntoAEnd.tempBulboUmido = Calcolo.convertSystemToIp(1, puntoAEnd.tempBulboUmido);
                    puntoAEnd.tempRugiada = Calcolo.convertSystemToIp(1, puntoAEnd.tempRugiada);
                    puntoAEnd.densita1 = Calcolo.convertSystemToIp(3, puntoAEnd.densita1);
                    puntoAEnd.volumeSpecifico = Calcolo.convertSystemToIp(5, puntoAEnd.volumeSpecifico);
                    puntoAEnd.pressioneVapore = Calcolo.convertSystemToIp(6, puntoAEnd.pressioneVapore);
                    puntoAEnd.densitaVapore = Calcolo.convertSystemToIp(3, puntoAEnd.densitaVapore);
                    puntoAEnd.portataAria = Calcolo.convertSystemToIp(4, puntoAEnd.portataAria);
                }

                // String.format uses the default locale, so the decimal separator follows the
                // device settings. The temperature change and the power are shown to one decimal.
                txtRaffredamentoTemp.setText(String.format("%.1f", riduzione_temperatura_IEC));
                txtRaffredamentoPotenza.setText(String.format("%.1f", potenza_raffreddamento_IEC));

                // The number of decimals differs by quantity: four for the ratio and specific
                // volume, three for density and vapour pressure, five for vapour density, none for
                // flow.
                txtTempBulboSecco.setText(String.format("%.1f", puntoAEnd.tempBulboSecco));
                txtTempBulboUmido.setText(String.format("%.1f", puntoAEnd.tempBulboUmido));
                txtPercRH.setText(String.format("%.1f", puntoAEnd.percRH));
                txtRappUmidita.setText(String.format("%.4f", puntoAEnd.rappUmidita));
                txtTempRugiada.setText(String.format("%.1f", puntoAEnd.tempRugiada));
                txtEntalpia.setText(String.format("%.1f", puntoAEnd.entalpia));
                txtDensita.setText(String.format("%.3f", puntoAEnd.densita1));
                txtVolSpecifico.setText(String.format("%.4f", puntoAEnd.volumeSpecifico));
                txtPressVapore.setText(String.format("%.3f", puntoAEnd.pressioneVapore));
                txtDensitaVapore.setText(String.format("%.5f", puntoAEnd.densitaVapore));
                txtPortataAria.setText(String.format("%.0f", puntoAEnd.portataAria));

                // Unit labels follow sistemaMetrico. The power label switches between kW and BTU.
                if (sistemaMetrico) {
                    firstMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
                    secondMisure.setText("(kW)");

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
                    firstMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
                    secondMisure.setText("(BTU)");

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

                return rootView;
            }

            /**
             * Used by BoxIECFinalPagerAdapter.getPageTitle.
             */
            public String getFragmentTitle() {
                return fragmentTitle;
            }
        }

        /**
         * Tab showing the make-up air as it enters (puntoA). It repeats the whole calculation of
         * BoxIECFinalIECFragment, including the in-place conversions, so the steps of the three
         * tabs must be changed together.
         */
        public class BoxIECMakeupAirFragment extends Fragment {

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

            String fragmentTitle;

            public BoxIECMakeupAirFragment(String fragmentTitle) {
                this.fragmentTitle = fragmentTitle;
            }

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                // Uses its own layout but the same view ids as the IEC tab, so binding and display
                // follow that tab line for line.
                View rootView = inflater.inflate(R.layout.fragment_box_iec_final2, container, false);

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

                int systemUsed = (sistemaMetrico)?0:1;
                Formulas Calcolo = new Formulas(systemUsed);

                double evap;
                double wiec;
                double dbtiec;

                double dbtaend;
                double waend;

                double dbt1;
                double dbt2;
                double dbtm;
                double wm;
                double hm;
                double hiec;

                CalcoloAir puntoA;
                CalcoloAir puntoB;
                CalcoloAir puntoBEnd;
                CalcoloAir puntoAEnd;

                double potenza_raffreddamento_IEC = 0;
                double riduzione_temperatura_IEC = 0;

                // Same in-place conversion to SI as in the IEC tab. It must be undone by the block
                // below before onCreateView returns.
                if (!sistemaMetrico){
                    tempBulboSeccoPag2 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag2);
                    tempBulboUmidoPag2 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag2);
                    rappUmiditaPag2 = Calcolo.convertSystemToSi(0, rappUmiditaPag2);
                    portataAriaPag2 = Calcolo.convertSystemToSi(4, portataAriaPag2);
                    tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag3);
                    tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag3);
                    rappUmiditaPag3 = Calcolo.convertSystemToSi(0, rappUmiditaPag3);
                    portataAriaPag3 = Calcolo.convertSystemToSi(4, portataAriaPag3);
                    acquaAtomPag3 = Calcolo.convertSystemToSi(7, acquaAtomPag3);
                }

                // Same pair mapping as in the IEC tab. With two flags per page, exactly one test
                // matches.
                int coppia_input_AIR = 0;
                if (usaTempBulboSeccoPag2 && usaTempBulboUmidoPag2) coppia_input_AIR = 1;
                if (usaTempBulboSeccoPag2 && usaPercRHPag2) coppia_input_AIR = 2;
                if (usaTempBulboSeccoPag2 && usaRappUmiditaPag2) coppia_input_AIR = 3;
                if (usaTempBulboUmidoPag2 && usaPercRHPag2) coppia_input_AIR = 4;
                if (usaTempBulboUmidoPag2 && usaRappUmiditaPag2) coppia_input_AIR = 5;
                if (usaPercRHPag2 && usaRappUmiditaPag2) coppia_input_AIR = 6;
                puntoA = new CalcoloAir(tempBulboSeccoPag2, tempBulboUmidoPag2, percRHPag2, rappUmiditaPag2,
                        coppia_input_AIR, sistemaMetrico, altitudine);

                if (usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3) coppia_input_AIR = 1;
                if (usaTempBulboSeccoPag3 && usaPercRHPag3) coppia_input_AIR = 2;
                if (usaTempBulboSeccoPag3 && usaRappUmiditaPag3) coppia_input_AIR = 3;
                if (usaTempBulboUmidoPag3 && usaPercRHPag3) coppia_input_AIR = 4;
                if (usaTempBulboUmidoPag3 && usaRappUmiditaPag3) coppia_input_AIR = 5;
                if (usaPercRHPag3 && usaRappUmiditaPag3) coppia_input_AIR = 6;
                puntoB = new CalcoloAir(tempBulboSeccoPag3, tempBulboUmidoPag3, percRHPag3, rappUmiditaPag3,
                        coppia_input_AIR, sistemaMetrico, altitudine);

                // Same evaporation, humidity rise and clamp as in the IEC tab, repeated so this
                // tab gives the same intermediate points.
                evap = acquaAtomPag3*evaporazionePag3/100;
                wiec = puntoB.rappUmidita + (evap/portataAriaPag3)/Calcolo.ro(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine);
                dbtiec = Calcolo.Taria(Calcolo.h(puntoB.tempBulboSecco, puntoB.rappUmidita, 0), wiec);                                 //tb_LT_out
                puntoA.setPortataAria(portataAriaPag2);
                puntoB.setPortataAria(portataAriaPag3);


                if(dbtiec < Calcolo.Tsatadiab(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine)) {
                    dbtiec = Calcolo.Tsatadiab(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine);
                    wiec = Calcolo.Xsat(dbtiec, 0);
                }

                puntoBEnd = new CalcoloAir(dbtiec, 0, 0, wiec, 3, sistemaMetrico, altitudine);
                puntoBEnd.setPortataAria(portataAriaPag3);

                // Same exchanger balance and saturation search as in the IEC tab. This tab shows
                // none of their results, but it still computes them.
                dbtaend = puntoA.tempBulboSecco - (puntoA.tempBulboSecco - dbtiec)*scambiatorePag3/100*portataAriaPag3/portataAriaPag2;        //t_LT_bu_comp
                waend = puntoA.rappUmidita;

                if(dbtaend < Calcolo.Trug(puntoA.rappUmidita, altitudine)) {
                    hiec = Calcolo.h(dbtaend, waend, 0);

                    dbt1 = dbtaend;
                    dbt2 = Calcolo.Trug(puntoA.rappUmidita, altitudine);
                    dbtm = (dbt1 + dbt2) / 2;
                    wm = Calcolo.Xsat(dbtm, altitudine);
                    hm = Calcolo.h(dbtm, wm, 0);

                    while (Math.abs(hiec - hm) > 0.1) {
                        if (hm > hiec)
                            dbt2 = dbtm;
                        else
                            dbt1 = dbtm;

                        dbtm = (dbt1 + dbt2) / 2;
                        wm = Calcolo.Xsat(dbtm, altitudine);
                        hm =Calcolo.h(dbtm, wm, 0);
                    }

                    dbtaend = dbtm;
                    waend = wm;
                }

                puntoAEnd = new CalcoloAir(dbtaend, 0, 0, waend, 3, sistemaMetrico, altitudine);
                puntoAEnd.setPortataAria(portataAriaPag2);

                potenza_raffreddamento_IEC = Formulas.C_Cpa*puntoA.portataAria/3600.0*(Calcolo.ro(dbtaend, waend, altitudine)*dbtaend - puntoA.tempBulboSecco*Calcolo.ro(puntoA.tempBulboSecco, puntoA.rappUmidita, altitudine));
                riduzione_temperatura_IEC = dbtaend-puntoA.tempBulboSecco;


                // Restores the shared inputs, then converts the displayed fields of puntoA for
                // display.
                if (!sistemaMetrico) {
                    tempBulboSeccoPag2 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag2);
                    tempBulboUmidoPag2 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag2);
                    rappUmiditaPag2 = Calcolo.convertSystemToIp(0, rappUmiditaPag2);
                    portataAriaPag2 = Calcolo.convertSystemToIp(4, portataAriaPag2);
                    tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
                    tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
                    rappUmiditaPag3 = Calcolo.convertSystemToIp(0, rappUmiditaPag3);
                    portataAriaPag3 = Calcolo.convertSystemToIp(4, portataAriaPag3);
                    acquaAtomPag3 = Calcolo.convertSystemToIp(7, acquaAtomPag3);

                    riduzione_temperatura_IEC = Calcolo.convertSystemToIp(2, riduzione_temperatura_IEC);
                    potenza_raffreddamento_IEC = Calcolo.convertSystemToIp(9, potenza_raffreddamento_IEC);

                    puntoA.tempBulboSecco = Calcolo.convertSystemToIp(1, puntoA.tempBulboSecco);
                    puntoA.tempBulboUmido = Calcolo.convertSystemToIp(1, puntoA.tempBulboUmido);
                    puntoA.tempRugiada = Calcolo.convertSystemToIp(1, puntoA.tempRugiada);
                    puntoA.densita1 = Calcolo.convertSystemToIp(3, puntoA.densita1);
                    puntoA.volumeSpecifico = Calcolo.convertSystemToIp(5, puntoA.volumeSpecifico);
                    puntoA.pressioneVapore = Calcolo.convertSystemToIp(6, puntoA.pressioneVapore);
                    puntoA.densitaVapore = Calcolo.convertSystemToIp(3, puntoA.densitaVapore);
                    puntoA.portataAria = Calcolo.convertSystemToIp(4, puntoA.portataAria);
                }

                // Same formats as the IEC tab, applied to the entering make-up air.
                txtTempBulboSecco.setText(String.format("%.1f", puntoA.tempBulboSecco));
                txtTempBulboUmido.setText(String.format("%.1f", puntoA.tempBulboUmido));
                txtPercRH.setText(String.format("%.1f", puntoA.percRH));
                txtRappUmidita.setText(String.format("%.4f", puntoA.rappUmidita));
                txtTempRugiada.setText(String.format("%.1f", puntoA.tempRugiada));
                txtEntalpia.setText(String.format("%.1f", puntoA.entalpia));
                txtDensita.setText(String.format("%.3f", puntoA.densita1));
                txtVolSpecifico.setText(String.format("%.4f", puntoA.volumeSpecifico));
                txtPressVapore.setText(String.format("%.3f", puntoA.pressioneVapore));
                txtDensitaVapore.setText(String.format("%.5f", puntoA.densitaVapore));
                txtPortataAria.setText(String.format("%.0f", puntoA.portataAria));

                // Unit labels for the eleven displayed quantities, chosen by unit system.
                if (sistemaMetrico) {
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

                return rootView;
            }

            public String getFragmentTitle() {
                return fragmentTitle;
            }
        }

        /**
         * Tab showing the secondary air before (puntoB) and after (puntoBEnd) the evaporation
         * step, in two columns of the same quantities. It repeats the full calculation like the
         * other tabs.
         */
        public class BoxIECSecondaryAirFragment extends Fragment {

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

            /**
             * Views of the second column, for puntoBEnd. Their ids end in 2 in the layout.
             */
            TextView txtTempBulboSecco2;
            TextView txtTempBulboUmido2;
            TextView txtPercRH2;
            TextView txtRappUmidita2;
            TextView txtTempRugiada2;
            TextView txtEntalpia2;
            TextView txtDensita2;
            TextView txtVolSpecifico2;
            TextView txtPressVapore2;
            TextView txtDensitaVapore2;
            TextView txtPortataAria2;

            TextView firstEditMisure2;
            TextView secondEditMisure2;
            TextView fourthEditMisure2;
            TextView fifthEditMisure2;
            TextView sixthEditMisure2;
            TextView seventhEditMisure2;
            TextView eighthEditMisure2;
            TextView ninthEditMisure2;
            TextView tenthEditMisure2;
            TextView eleventhEditMisure2;

            String fragmentTitle;

            public BoxIECSecondaryAirFragment(String fragmentTitle) {
                this.fragmentTitle = fragmentTitle;
            }

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                // The layout holds two sets of the same eleven values and labels.
                View rootView = inflater.inflate(R.layout.fragment_box_iec_final3, container, false);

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

                txtTempBulboSecco2 = (TextView) rootView.findViewById(R.id.txtTempBulboSecco2);
                txtTempBulboUmido2 = (TextView) rootView.findViewById(R.id.txtTempBulboUmido2);
                txtPercRH2 = (TextView) rootView.findViewById(R.id.txtPercRH2);
                txtRappUmidita2 = (TextView) rootView.findViewById(R.id.txtRappUmidita2);
                txtTempRugiada2 = (TextView) rootView.findViewById(R.id.txtTempRugiada2);
                txtEntalpia2 = (TextView) rootView.findViewById(R.id.txtEntalpia2);
                txtDensita2 = (TextView) rootView.findViewById(R.id.txtDensita2);
                txtVolSpecifico2 = (TextView) rootView.findViewById(R.id.txtVolSpecifico2);
                txtPressVapore2 = (TextView) rootView.findViewById(R.id.txtPressVapore2);
                txtDensitaVapore2 = (TextView) rootView.findViewById(R.id.txtDensitaVapore2);
                txtPortataAria2 = (TextView) rootView.findViewById(R.id.txtPortataAria2);

                firstEditMisure2 = (TextView) rootView.findViewById(R.id.firstEditMisure2);
                secondEditMisure2 = (TextView) rootView.findViewById(R.id.secondEditMisure2);
                fourthEditMisure2 = (TextView) rootView.findViewById(R.id.fourthEditMisure2);
                fifthEditMisure2 = (TextView) rootView.findViewById(R.id.fifthEditMisure2);
                sixthEditMisure2 = (TextView) rootView.findViewById(R.id.sixthEditMisure2);
                seventhEditMisure2 = (TextView) rootView.findViewById(R.id.seventhEditMisure2);
                eighthEditMisure2 = (TextView) rootView.findViewById(R.id.eighthEditMisure2);
                ninthEditMisure2 = (TextView) rootView.findViewById(R.id.ninthEditMisure2);
                tenthEditMisure2 = (TextView) rootView.findViewById(R.id.tenthEditMisure2);
                eleventhEditMisure2 = (TextView) rootView.findViewById(R.id.eleventhEditMisure2);

                int systemUsed = (sistemaMetrico)?0:1;
                Formulas Calcolo = new Formulas(systemUsed);

                double evap;
                double wiec;
                double dbtiec;

                double dbtaend;
                double waend;

                double dbt1;
                double dbt2;
                double dbtm;
                double wm;
                double hm;
                double hiec;

                CalcoloAir puntoA;
                CalcoloAir puntoB;
                CalcoloAir puntoBEnd;
                CalcoloAir puntoAEnd;

                double potenza_raffreddamento_IEC = 0;
                double riduzione_temperatura_IEC = 0;

                // Same in-place conversion to SI, undone by the block that follows the
                // calculation.
                if (!sistemaMetrico){
                    tempBulboSeccoPag2 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag2);
                    tempBulboUmidoPag2 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag2);
                    rappUmiditaPag2 = Calcolo.convertSystemToSi(0, rappUmiditaPag2);
                    portataAriaPag2 = Calcolo.convertSystemToSi(4, portataAriaPag2);
                    tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag3);
                    tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag3);
                    rappUmiditaPag3 = Calcolo.convertSystemToSi(0, rappUmiditaPag3);
                    portataAriaPag3 = Calcolo.convertSystemToSi(4, portataAriaPag3);
                    acquaAtomPag3 = Calcolo.convertSystemToSi(7, acquaAtomPag3);
                }

                // Same pair mapping for both pages as in the other tabs.
                int coppia_input_AIR = 0;
                if (usaTempBulboSeccoPag2 && usaTempBulboUmidoPag2) coppia_input_AIR = 1;
                if (usaTempBulboSeccoPag2 && usaPercRHPag2) coppia_input_AIR = 2;
                if (usaTempBulboSeccoPag2 && usaRappUmiditaPag2) coppia_input_AIR = 3;
                if (usaTempBulboUmidoPag2 && usaPercRHPag2) coppia_input_AIR = 4;
                if (usaTempBulboUmidoPag2 && usaRappUmiditaPag2) coppia_input_AIR = 5;
                if (usaPercRHPag2 && usaRappUmiditaPag2) coppia_input_AIR = 6;
                puntoA = new CalcoloAir(tempBulboSeccoPag2, tempBulboUmidoPag2, percRHPag2, rappUmiditaPag2,
                        coppia_input_AIR, sistemaMetrico, altitudine);

                if (usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3) coppia_input_AIR = 1;
                if (usaTempBulboSeccoPag3 && usaPercRHPag3) coppia_input_AIR = 2;
                if (usaTempBulboSeccoPag3 && usaRappUmiditaPag3) coppia_input_AIR = 3;
                if (usaTempBulboUmidoPag3 && usaPercRHPag3) coppia_input_AIR = 4;
                if (usaTempBulboUmidoPag3 && usaRappUmiditaPag3) coppia_input_AIR = 5;
                if (usaPercRHPag3 && usaRappUmiditaPag3) coppia_input_AIR = 6;
                puntoB = new CalcoloAir(tempBulboSeccoPag3, tempBulboUmidoPag3, percRHPag3, rappUmiditaPag3,
                        coppia_input_AIR, sistemaMetrico, altitudine);

                // Same evaporation and humidity rise. puntoBEnd, shown in the second column, comes
                // from dbtiec and wiec after the clamp below.
                evap = acquaAtomPag3*evaporazionePag3/100;
                wiec = puntoB.rappUmidita + (evap/portataAriaPag3)/Calcolo.ro(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine);
                dbtiec = Calcolo.Taria(Calcolo.h(puntoB.tempBulboSecco, puntoB.rappUmidita, 0), wiec);                                 //tb_LT_out
                puntoA.setPortataAria(portataAriaPag2);
                puntoB.setPortataAria(portataAriaPag3);


                // If the clamp applies, the second column shows the Tsatadiab temperature with the
                // Xsat ratio rather than the unclamped values.
                if(dbtiec < Calcolo.Tsatadiab(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine)) {
                    dbtiec = Calcolo.Tsatadiab(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine);
                    wiec = Calcolo.Xsat(dbtiec, 0);
                }

                puntoBEnd = new CalcoloAir(dbtiec, 0, 0, wiec, 3, sistemaMetrico, altitudine);
                puntoBEnd.setPortataAria(portataAriaPag3);

                // The make-up side is still computed in full here, although this tab shows only
                // points B and BEnd.
                dbtaend = puntoA.tempBulboSecco - (puntoA.tempBulboSecco - dbtiec)*scambiatorePag3/100*portataAriaPag3/portataAriaPag2;        //t_LT_bu_comp
                waend = puntoA.rappUmidita;

                if(dbtaend < Calcolo.Trug(puntoA.rappUmidita, altitudine)) {
                    hiec = Calcolo.h(dbtaend, waend, 0);

                    dbt1 = dbtaend;
                    dbt2 = Calcolo.Trug(puntoA.rappUmidita, altitudine);
                    dbtm = (dbt1 + dbt2) / 2;
                    wm = Calcolo.Xsat(dbtm, altitudine);
                    hm = Calcolo.h(dbtm, wm, 0);

                    while (Math.abs(hiec - hm) > 0.1) {
                        if (hm > hiec)
                            dbt2 = dbtm;
                        else
                            dbt1 = dbtm;

                        dbtm = (dbt1 + dbt2) / 2;
                        wm = Calcolo.Xsat(dbtm, altitudine);
                        hm =Calcolo.h(dbtm, wm, 0);
                    }

                    dbtaend = dbtm;
                    waend = wm;
                }

                puntoAEnd = new CalcoloAir(dbtaend, 0, 0, waend, 3, sistemaMetrico, altitudine);
                puntoAEnd.setPortataAria(portataAriaPag2);

                potenza_raffreddamento_IEC = Formulas.C_Cpa*puntoA.portataAria/3600.0*(Calcolo.ro(dbtaend, waend, altitudine)*dbtaend - puntoA.tempBulboSecco*Calcolo.ro(puntoA.tempBulboSecco, puntoA.rappUmidita, altitudine));
                riduzione_temperatura_IEC = dbtaend-puntoA.tempBulboSecco;


                // Restores the shared inputs, then converts the displayed fields of both
                // secondary-air points for display.
                if (!sistemaMetrico) {
                    tempBulboSeccoPag2 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag2);
                    tempBulboUmidoPag2 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag2);
                    rappUmiditaPag2 = Calcolo.convertSystemToIp(0, rappUmiditaPag2);
                    portataAriaPag2 = Calcolo.convertSystemToIp(4, portataAriaPag2);
                    tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
                    tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
                    rappUmiditaPag3 = Calcolo.convertSystemToIp(0, rappUmiditaPag3);
                    portataAriaPag3 = Calcolo.convertSystemToIp(4, portataAriaPag3);
                    acquaAtomPag3 = Calcolo.convertSystemToIp(7, acquaAtomPag3);

                    riduzione_temperatura_IEC = Calcolo.convertSystemToIp(2, riduzione_temperatura_IEC);
                    potenza_raffreddamento_IEC = Calcolo.convertSystemToIp(9, potenza_raffreddamento_IEC);

                    puntoB.tempBulboSecco = Calcolo.convertSystemToIp(1, puntoB.tempBulboSecco);
                    puntoB.tempBulboUmido = Calcolo.convertSystemToIp(1, puntoB.tempBulboUmido);
                    puntoB.tempRugiada= Calcolo.convertSystemToIp(1, puntoB.tempRugiada);
                    puntoB.densita1= Calcolo.convertSystemToIp(3, puntoB.densita1);
                    puntoB.volumeSpecifico= Calcolo.convertSystemToIp(5, puntoB.volumeSpecifico);
                    puntoB.pressioneVapore= Calcolo.convertSystemToIp(6, puntoB.pressioneVapore);
                    puntoB.densitaVapore= Calcolo.convertSystemToIp(3, puntoB.densitaVapore);
                    puntoB.portataAria= Calcolo.convertSystemToIp(4, puntoB.portataAria);

                    puntoBEnd.tempBulboSecco = Calcolo.convertSystemToIp(1, puntoBEnd.tempBulboSecco);
                    puntoBEnd.tempBulboUmido = Calcolo.convertSystemToIp(1, puntoBEnd.tempBulboUmido);
                    puntoBEnd.tempRugiada= Calcolo.convertSystemToIp(1, puntoBEnd.tempRugiada);
                    puntoBEnd.densita1= Calcolo.convertSystemToIp(3, puntoBEnd.densita1);
                    puntoBEnd.volumeSpecifico= Calcolo.convertSystemToIp(5, puntoBEnd.volumeSpecifico);
                    puntoBEnd.pressioneVapore= Calcolo.convertSystemToIp(6, puntoBEnd.pressioneVapore);
                    puntoBEnd.densitaVapore= Calcolo.convertSystemToIp(3, puntoBEnd.densitaVapore);
                    puntoBEnd.portataAria= Calcolo.convertSystemToIp(4, puntoBEnd.portataAria);
                }

                // First column: the secondary air as entered on its page, after CalcoloAir has
                // derived the remaining quantities.
                txtTempBulboSecco.setText(String.format("%.1f", puntoB.tempBulboSecco));
                txtTempBulboUmido.setText(String.format("%.1f", puntoB.tempBulboUmido));
                txtPercRH.setText(String.format("%.1f", puntoB.percRH));
                txtRappUmidita.setText(String.format("%.4f", puntoB.rappUmidita));
                txtTempRugiada.setText(String.format("%.1f", puntoB.tempRugiada));
                txtEntalpia.setText(String.format("%.1f", puntoB.entalpia));
                txtDensita.setText(String.format("%.3f", puntoB.densita1));
                txtVolSpecifico.setText(String.format("%.4f", puntoB.volumeSpecifico));
                txtPressVapore.setText(String.format("%.3f", puntoB.pressioneVapore));
                txtDensitaVapore.setText(String.format("%.5f", puntoB.densitaVapore));
                txtPortataAria.setText(String.format("%.0f", puntoB.portataAria));

                // Second column: the secondary air after the water is added and the clamp is
                // applied.
                txtTempBulboSecco2.setText(String.format("%.1f", puntoBEnd.tempBulboSecco));
                txtTempBulboUmido2.setText(String.format("%.1f", puntoBEnd.tempBulboUmido));
                txtPercRH2.setText(String.format("%.1f", puntoBEnd.percRH));
                txtRappUmidita2.setText(String.format("%.4f", puntoBEnd.rappUmidita));
                txtTempRugiada2.setText(String.format("%.1f", puntoBEnd.tempRugiada));
                txtEntalpia2.setText(String.format("%.1f", puntoBEnd.entalpia));
                txtDensita2.setText(String.format("%.3f", puntoBEnd.densita1));
                txtVolSpecifico2.setText(String.format("%.4f", puntoBEnd.volumeSpecifico));
                txtPressVapore2.setText(String.format("%.3f", puntoBEnd.pressioneVapore));
                txtDensitaVapore2.setText(String.format("%.5f", puntoBEnd.densitaVapore));
                txtPortataAria2.setText(String.format("%.0f", puntoBEnd.portataAria));

                // Both columns get the same labels for the chosen unit system.
                if (sistemaMetrico) {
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

                    firstEditMisure2.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
                    secondEditMisure2.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
                    fourthEditMisure2.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
                    fifthEditMisure2.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
                    sixthEditMisure2.setText(Html.fromHtml("(kJ/kg<sub>da</sub>)"));
                    seventhEditMisure2.setText(Html.fromHtml("(kg<sub>da</sub>/m<sup>3</sup>)"));
                    eighthEditMisure2.setText(Html.fromHtml("(m<sup>3</sup>/kg<sub>da</sub>)"));
                    ninthEditMisure2.setText("(Pa)");
                    tenthEditMisure2.setText(Html.fromHtml("(kg<sub>v</sub>/m<sup>3</sup>)"));
                    eleventhEditMisure2.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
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

                    firstEditMisure2.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
                    secondEditMisure2.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
                    fourthEditMisure2.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
                    fifthEditMisure2.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
                    sixthEditMisure2.setText(Html.fromHtml("(BTU/lb<sub>da</sub>)"));
                    seventhEditMisure2.setText(Html.fromHtml("(lbs<sub>da</sub>/ft<sup>3</sup>)"));
                    eighthEditMisure2.setText(Html.fromHtml("(ft<sup>3</sup>/lb<sub>da</sub>)"));
                    ninthEditMisure2.setText("(psia)");
                    tenthEditMisure2.setText(Html.fromHtml("(lbs<sub>v</sub>/ft<sup>3</sup>)"));
                    eleventhEditMisure2.setText("(cfm)");
                }

                return rootView;
            }

            public String getFragmentTitle() {
                return fragmentTitle;
            }
        }

        /**
         * Adapter of the three result tabs. Positions 1 and 2 give the make-up and secondary tabs,
         * and every other position gives the IEC tab.
         */
        public class BoxIECFinalPagerAdapter extends FragmentStatePagerAdapter {

            public BoxIECFinalPagerAdapter(FragmentManager fm) {
                super(fm);
                // The tabs are created here, so each new adapter, one per onCreateView of the
                // results page, replaces fragOutput, fragMakeup and fragSec with new instances.
                fragOutput = new BoxIECFinalIECFragment("IEC");
                fragMakeup = new BoxIECMakeupAirFragment("Make-up air");
                fragSec = new BoxIECSecondaryAirFragment("Secondary air");
            }

            @Override
            public Fragment getItem(int i) {
                switch(i) {
                    case 1:
                        return fragMakeup;
                    case 2:
                        return fragSec;
                    default:
                        return fragOutput;
                }
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch(position) {
                    case 1:
                        return fragMakeup.getFragmentTitle();
                    case 2:
                        return fragSec.getFragmentTitle();
                    default:
                        return fragOutput.getFragmentTitle();
                }
            }
        }

        /**
         * Does nothing. Results change only when the tabs' views are created again.
         */
        public void aggiornaUI() {}
    }

}
