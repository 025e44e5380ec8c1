/*
 * Runs a four-page wizard that takes an inlet air state, an air flow and sensible and latent
 * loads, and shows the air state once those loads are subtracted from the stream. Page 0 picks the
 * unit system, page 1 collects the inputs, page 2 is the calculate step and page 3 shows the
 * results. One page-change listener sets the header label on every move, checks the inputs on
 * forward moves from page 0 and from page 1, and sends the pager back at the first failure. The
 * page-1 text watchers write values and their usable flags into this fragment's fields, the
 * listener reads them, and the final page converts them to SI, computes the inlet and outlet
 * states with CalcoloAir and Formulas, and converts them back for display. The page fragments are
 * built once and handed out by the adapter, so the listener and the pager work on the same
 * instances.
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

/**
 * Takes sistemaMetrico, altitudine, viewPager, pagerIndicator and the header views from
 * BoxGenericFragment. The inner classes are non-static, so the input page, the listener and the
 * final page all share this instance's fields.
 */
public class BoxDUCTFragment extends BoxGenericFragment {

    // VARIABILI GENERALI
    // DB di input
    double tempBulboSecco;
    /**
     * Each input value is stored in the units of the system chosen on page 0. The final page
     * converts it to SI in place for the calculation and converts it back afterwards.
     */
    double tempBulboUmido;
    double percRH;
    double rappUmidita;
    double portataAria;
    double carichiSensibili;
    double carichiLatenti;
    // DEFINIZIONE PER I VALORI DI INPUT
    public static final double tempBulboSecco_MIN = -60.0d;
    public static final double tempBulboSecco_MAX = 90.0d;
    public static final double tempBulboUmido_MIN = -60.0d;
    public static final double tempBulboUmido_MAX = 90.0d;
    public static final double percRH_MIN = 0.0d;
    public static final double percRH_MAX = 100.0d;
    public static final double rappUmidita_MIN = 0.0d;
    public static final double rappUmidita_MAX = 0.1524d;
    /**
     * A flag is true only while its field holds text that isNumero accepts and Double.parseDouble
     * has stored in the matching value. Any edit clears it first, so a stale value is never
     * counted as present.
     */
    boolean usaTempBulboSecco = false;
    boolean usaTempBulboUmido = false;
    boolean usaPercRH = false;
    boolean usaRappUmidita = false;
    boolean usaPortataAria = false;
    boolean usaCarichiSensibili = false;
    boolean usaCarichiLatenti = false;

    // VARIABILI INTERFACCIA
    EditText editTempBulboSecco;
    EditText editTempBulboUmido;
    EditText editPercRH;
    EditText editRappUmidita;
    EditText editPortataAria;
    EditText editCarichiSensibili;
    EditText editCarichiLatenti;

    /**
     * Unit labels beside the page-1 inputs. aggiornaUI sets them, and the watchers only store
     * numbers, so a label change does not convert values already typed.
     */
    TextView firstEditMisure;
    TextView secondEditMisure;
    TextView thirdEditMisure;
    TextView fourthEditMisure;
    TextView fifthEditMisure;
    TextView sixthEditMisure;

    /**
     * Created once per onCreateView and returned by the adapter's getItem, so
     * pagerAdapter.getItem(1) in the listener returns the page the pager is actually showing.
     */
    BoxDUCTFragmentPagerAdapter pagerAdapter;
    SceltaSistemaMisuraFragment sceltaMisuraFrag;
    BoxDUCTPag2Fragment pag2Frag;
    CalculateFragment calcFrag;
    BoxDUCTFinalFragment finalFrag;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The short description is assigned before the superclass call, and the header views
        // lblActivity, icoActivity and lblAreaIndicators are used only after it returns.
        shortDescription = this.getActivity().getResources().getString(R.string.box_duct_short_description);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        lblActivity.setText("DUCT");
        icoActivity.setImageResource(R.drawable.ico_box_duct);
        lblAreaIndicators.setText(this.getActivity().getResources().getString(R.string.lbl_parametriglobali));

        // The pages are nested inside this fragment, so they go through the child fragment
        // manager, not the activity's.
        pagerAdapter = new BoxDUCTFragmentPagerAdapter(getChildFragmentManager());

        // Creazione fragment della View Pager
        sceltaMisuraFrag = new SceltaSistemaMisuraFragment(this, viewPager, shortDescription);
        pag2Frag = new BoxDUCTPag2Fragment();
        // The calculate page gets the pager and the adapter, presumably so it can move the pager
        // itself; the listener still runs its checks on that move.
        calcFrag = new CalculateFragment(viewPager, pagerAdapter);
        finalFrag = new BoxDUCTFinalFragment();

        // Definizione del listener
        ViewPager.OnPageChangeListener pcl = new ViewPager.OnPageChangeListener() {
            // Starts at 0 because the pager opens on the unit-system page. The checks for pages 1
            // and 2 run only when this says the user came from the page before.
            int lastPageNumber = 0;

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int pageNumber) {

                int cnt;  // counter
                Formulas Calcolo;
                int systemUsed;
                Limiti airLim;
                double MAX_W;

                // Indexes 0 to 3 match the adapter's four pages.
                switch (pageNumber) {

                    case 0:

                        lblAreaIndicators.setText(BoxDUCTFragment.this.getActivity().getResources().getString(R.string.lbl_parametriglobali));
                        break;

                    case 1:

                        // Only the first forward step from page 0 checks the altitude. Coming back
                        // to page 1 from page 2 skips the check and just relabels the page.
                        if (lastPageNumber == 0) {
                            // Limiti takes its bounds from the unit system and the altitude. The
                            // Formulas object built just below is not used in this branch.
                            airLim = new Limiti(sistemaMetrico, altitudine);
                            if (sistemaMetrico)
                                systemUsed = 0;
                            else
                                systemUsed = 1;
                            Calcolo = new Formulas(systemUsed);
                            // The altitude must lie inside the Limiti altitude bounds. The message
                            // shows both bounds with one decimal.
                            if (altitudine > airLim.ALTITUDINE_MAX || altitudine < airLim.ALTITUDINE_MIN) {
                                Toast.makeText(getActivity(),
                                        BoxDUCTFragment.this.getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine1) +
                                                String.format("%.1f", airLim.ALTITUDINE_MIN) +
                                                BoxDUCTFragment.this.getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine2) +
                                                String.format("%.1f", airLim.ALTITUDINE_MAX),
                                        Toast.LENGTH_LONG).show();
                                // Returning here skips the lastPageNumber update at the end of the
                                // method, so the page left is still recorded as 0.
                                viewPager.setCurrentItem(lastPageNumber);
                                return;
                            }
                        }
                        lblAreaIndicators.setText(BoxDUCTFragment.this.getActivity().getResources().getString(R.string.lbl_setpoint));
                        // The adapter returns the stored pag2Frag, the instance on screen.
                        // aggiornaUI therefore relabels the visible units for the chosen system
                        // each time page 1 is reached.
                        BoxDUCTPag2Fragment fr = (BoxDUCTPag2Fragment) pagerAdapter.getItem(pageNumber);
                        fr.aggiornaUI();
                        break;

                    case 2:

                        // All input checks run only on the forward move from page 1 to page 2, in
                        // this order: at least two air inputs, wet bulb not above dry bulb, each
                        // air input in its Limiti range, humidity ratio against the limit implied
                        // by each companion input, flow present and above zero, both loads
                        // present, and finally W within the global W bounds. The first failure
                        // shows a message and sends the pager back.
                        if (lastPageNumber == 1) {
                            // A watcher accepts an air field only while at most one other air flag
                            // is set, so at most two of the four flags are ever true. Passing this
                            // check therefore means exactly two are set. For example, dry bulb
                            // alone gives cnt 1 and the move is refused.
                            cnt = 0;

                            if (usaTempBulboSecco)
                                cnt++;
                            if (usaTempBulboUmido)
                                cnt++;
                            if (usaPercRH)
                                cnt++;
                            if (usaRappUmidita)
                                cnt++;
                            if (cnt < 2) {
                                Toast.makeText(getActivity(),
                                        BoxDUCTFragment.this.getActivity().getResources().getString(R.string.box_msg_numminparam),
                                        Toast.LENGTH_LONG).show();
                                viewPager.setCurrentItem(lastPageNumber);
                                return;
                            }

                            // This applies only when both bulbs are the chosen pair. Equal values
                            // pass, because only a wet bulb strictly above the dry bulb is
                            // refused.
                            if (usaTempBulboSecco && usaTempBulboUmido && (tempBulboUmido > tempBulboSecco)) {
                                Toast.makeText(getActivity(),
                                        BoxDUCTFragment.this.getActivity().getResources().getString(R.string.box_msg_tempbulboumidosecco),
                                        Toast.LENGTH_LONG).show();
                                viewPager.setCurrentItem(lastPageNumber);
                                return;
                            }

                            // These bounds are in the chosen unit system, so the DBT, WBT and RH
                            // values below are compared as entered, with no conversion.
                            airLim = new Limiti(sistemaMetrico, altitudine);

                            if (sistemaMetrico)
                                systemUsed = 0;
                            else
                                systemUsed = 1;
                            // In this case Calcolo only converts temperatures for the
                            // humidity-ratio limit checks that follow.
                            Calcolo = new Formulas(systemUsed);

                            if (usaTempBulboSecco) {
                                if ((tempBulboSecco > airLim.DBT_MAX) || (tempBulboSecco < airLim.DBT_MIN)) {
                                    Toast.makeText(getActivity(),
                                            getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco1) +
                                                    String.format("%.1f", airLim.DBT_MIN) +
                                                    getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco2) +
                                                    String.format("%.1f", airLim.DBT_MAX), Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            }

                            if (usaTempBulboUmido) {
                                if ((tempBulboUmido > airLim.WBT_MAX) || (tempBulboUmido < airLim.WBT_MIN)) {
                                    Toast.makeText(getActivity(),
                                            getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido1) +
                                                    String.format("%.1f", airLim.WBT_MIN) +
                                                    getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido2) +
                                                    String.format("%.1f", airLim.WBT_MAX), Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            }

                            if (usaPercRH) {
                                if ((percRH > airLim.RH_MAX) || (percRH < airLim.RH_MIN)) {
                                    Toast.makeText(getActivity(),
                                            getActivity().getResources().getString(R.string.box_msg_valnotvalid_percrh),
                                            Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            }

                            if (usaRappUmidita) {
                                // calcolaLimitiW receives an SI temperature, so in the IP system
                                // the dry bulb is converted in place and then restored. The shared
                                // field stays in entered units for the input page and the final
                                // page.
                                if (usaTempBulboSecco) {
                                    if (!sistemaMetrico)
                                        tempBulboSecco = Calcolo.convertSystemToSi(1, tempBulboSecco);   // Converto ip --> si
                                    // Only the companion value is passed, with the other two slots
                                    // as 0.0. The last argument, 1, 2 or 3, matches the slot that
                                    // carries the value.
                                    MAX_W = airLim.calcolaLimitiW(tempBulboSecco, 0.0, 0.0, 1);
                                    if (!sistemaMetrico)
                                        tempBulboSecco = Calcolo.convertSystemToIp(1, tempBulboSecco);   // Converto si --> ip
                                    // The humidity ratio is compared as entered with MAX_W. Both a
                                    // negative value and one above MAX_W are refused, and the
                                    // message shows MAX_W with four decimals.
                                    if ((rappUmidita < 0.0) || (rappUmidita > MAX_W)) {
                                        Toast.makeText(getActivity(),
                                                getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
                                                        String.format("%.4f", MAX_W) +
                                                        getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2),
                                                Toast.LENGTH_LONG).show();
                                        viewPager.setCurrentItem(lastPageNumber);
                                        return;
                                    }
                                }

                                if (usaTempBulboUmido) {
                                    // Same in-place round trip for the wet bulb, passed in the
                                    // second slot with mode 2.
                                    if (!sistemaMetrico)
                                        tempBulboUmido = Calcolo.convertSystemToSi(1, tempBulboUmido);   // Converto ip --> si
                                    MAX_W = airLim.calcolaLimitiW(0.0, tempBulboUmido, 0.0, 2);
                                    if (!sistemaMetrico)
                                        tempBulboUmido = Calcolo.convertSystemToIp(1, tempBulboUmido);   // Converto si --> ip
                                    if ((rappUmidita < 0.0) || (rappUmidita > MAX_W)) {
                                        Toast.makeText(getActivity(),
                                                getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
                                                        String.format("%.4f", MAX_W) +
                                                        getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2),
                                                Toast.LENGTH_LONG).show();
                                        viewPager.setCurrentItem(lastPageNumber);
                                        return;
                                    }
                                }

                                if (usaPercRH) {
                                    // RH is a percentage in both systems, so it goes into the
                                    // third slot with mode 3 and no conversion.
                                    MAX_W = airLim.calcolaLimitiW(0.0, 0.0, percRH, 3);
                                    if ((rappUmidita < 0.0) || (rappUmidita > MAX_W)) {
                                        Toast.makeText(getActivity(),
                                                getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
                                                        String.format("%.4f", MAX_W) +
                                                        getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2),
                                                Toast.LENGTH_LONG).show();
                                        viewPager.setCurrentItem(lastPageNumber);
                                        return;
                                    }
                                }
                            }

                            // Air flow is required here: an empty, "-" or "." field fails the same way
                            // as a negative one or zero, which the loads are divided by.
                            if (usaPortataAria) {
                                if (portataAria <= 0.0) {
                                    Toast.makeText(getActivity(),
                                            getActivity().getResources().getString(R.string.box_mix_msg_valnotvalid_portataaria),
                                            Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            } else {
                                Toast.makeText(getActivity(),
                                        getActivity().getResources().getString(R.string.box_mix_msg_valnotvalid_portataaria),
                                        Toast.LENGTH_LONG).show();
                                viewPager.setCurrentItem(lastPageNumber);
                                return;
                            }

                            // The loads are only required to be present. Zero or negative loads
                            // pass and go straight into the final page's energy balance.
                            if (!usaCarichiSensibili || !usaCarichiLatenti) {
                                Toast.makeText(getActivity(),
                                        getActivity().getResources().getString(R.string.box_dec_msg_valnotvalid_ultimi2),
                                        Toast.LENGTH_LONG).show();
                                viewPager.setCurrentItem(lastPageNumber);
                                return;
                            }

                            if (usaRappUmidita) {
                                // The two halves combined refuse a value above W_MAX, and a value
                                // below W_MIN only when it is also negative. A value from 0 up to
                                // W_MIN, when W_MIN is positive, passes. The message quotes W_MAX.
                                if (((rappUmidita > airLim.W_MAX) || (rappUmidita < airLim.W_MIN)) &&
                                        ((rappUmidita < 0.0) || (rappUmidita > airLim.W_MAX))) {
                                    Toast.makeText(getActivity(),
                                            getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
                                                    String.format("%.4f", airLim.W_MAX) +
                                                    getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2),
                                            Toast.LENGTH_LONG).show();
                                    viewPager.setCurrentItem(lastPageNumber);
                                    return;
                                }
                            }
                        }
                        // Reached after all checks pass, and also when page 2 is entered back from
                        // page 3, which runs no checks.
                        BoxDUCTFragment.this.lblAreaIndicators.setText(BoxDUCTFragment.this.getActivity().getResources().getString(R.string.lbl_calcola));
                        break;

                    case 3:

                        lblAreaIndicators.setText(BoxDUCTFragment.this.getActivity().getResources().getString(R.string.lbl_output));
                        break;
                }
                // Recorded only for accepted moves. Every refused move returns before this line,
                // so the next move is still judged from the page the user stayed on.
                lastPageNumber = pageNumber;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };

        // The same listener goes to the pager and to the indicator, so the page logic runs on
        // whichever one reports the change.
        viewPager.setOnPageChangeListener(pcl);
        viewPager.setAdapter(pagerAdapter);

        pagerIndicator.setViewPager(viewPager);
        pagerIndicator.setOnPageChangeListener(pcl);

        return rootView;
    }


    /**
     * Serves the four pre-built page fragments by index. It does not create new instances, so its
     * fragments are the same objects the outer fields point to.
     */
    public class BoxDUCTFragmentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Costruttore
         */
        public BoxDUCTFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Index 0, and any index not listed in the switch, gets the unit-system page.
            Fragment fragment = sceltaMisuraFrag;

            switch (i) {
                case 1:
                    fragment = pag2Frag;
                    break;
                case 2:
                    fragment = calcFrag;
                    break;
                case 3:
                    fragment = finalFrag;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the 0 to 3 cases handled by the page-change listener.
            return 4;
        }
    }


    /**
     * Input page. Its watchers fill the outer fragment's values and usa flags, and the listener's
     * case 2 later validates them as a group.
     */
    public class BoxDUCTPag2Fragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Binds the page's labels and edit fields into the outer fragment's fields, so
            // aggiornaUI and the listener use the views of the latest inflation.
            View rootView = inflater.inflate(R.layout.fragment_box_duct_pag2, container, false);

            firstEditMisure = (TextView) rootView.findViewById(R.id.firstEditMisure);
            secondEditMisure = (TextView) rootView.findViewById(R.id.secondEditMisure);
            // The layout ids skip "third", so the Java fields third to sixth point at layout
            // labels fourth to seventh. aggiornaUI's humidity-ratio, flow and two load units
            // follow this binding.
            thirdEditMisure = (TextView) rootView.findViewById(R.id.fourthEditMisure);
            fourthEditMisure = (TextView) rootView.findViewById(R.id.fifthEditMisure);
            fifthEditMisure = (TextView) rootView.findViewById(R.id.sixthEditMisure);
            sixthEditMisure = (TextView) rootView.findViewById(R.id.seventhEditMisure);

            editTempBulboSecco = (EditText) rootView.findViewById(R.id.txtTempBulboSecco);
            editTempBulboUmido = (EditText) rootView.findViewById(R.id.txtTempBulboUmido);
            editPercRH = (EditText) rootView.findViewById(R.id.txtPercRH);
            editRappUmidita = (EditText) rootView.findViewById(R.id.txtRappUmidita);
            editPortataAria = (EditText) rootView.findViewById(R.id.txtPortataAria);
            editCarichiSensibili = (EditText) rootView.findViewById(R.id.txtCarichiSensibili);
            editCarichiLatenti = (EditText) rootView.findViewById(R.id.txtCarichiLatenti);

            // Dry-bulb watcher. An empty field clears the flag. Otherwise the text counts as the
            // field's value only if at most one other air input is already set.
            editTempBulboSecco.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    int cnt;
                    if (s.toString().equals("")) {
                        usaTempBulboSecco = false;
                    } else {
                        cnt = 0;
                        if (usaTempBulboUmido)
                            cnt++;
                        if (usaPercRH)
                            cnt++;
                        if (usaRappUmidita)
                            cnt++;

                        // cnt counts the other air flags. For example, with wet bulb set and RH
                        // empty, cnt is 1 and a number typed here is accepted, giving the pair dry
                        // bulb plus wet bulb.
                        if (cnt <= 1) {
                            // A lone "-" or "." is the first keystroke of a number and is not
                            // parsable yet, so it is kept in the field but marked as not usable.
                            if (isNumero(s.toString())) {
                                tempBulboSecco = Double.parseDouble(s.toString());
                                usaTempBulboSecco = true;
                            } else
                                usaTempBulboSecco = false;
                        } else {
                            // A third air input is refused by erasing it. setText re-enters this
                            // watcher with empty text, which leaves the flag false.
                            editTempBulboSecco.setText("");
                            usaTempBulboSecco = false;
                        }
                    }
                }

                // The flag is cleared before every edit, so it is true again only if the text left
                // after the edit parses.
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaTempBulboSecco = false;
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Wet-bulb watcher, with the same pairing rule as dry bulb, counting the dry-bulb, RH
            // and humidity-ratio flags.
            editTempBulboUmido.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    int cnt;
                    if (s.toString().equals("")) {
                        usaTempBulboUmido = false;
                    } else {
                        cnt = 0;
                        if (usaTempBulboSecco)
                            cnt++;
                        if (usaPercRH)
                            cnt++;
                        if (usaRappUmidita)
                            cnt++;

                        if (cnt <= 1) {
                            if (isNumero(s.toString())) {
                                tempBulboUmido = Double.parseDouble(s.toString());
                                usaTempBulboUmido = true;
                            } else
                                usaTempBulboUmido = false;
                        } else {
                            editTempBulboUmido.setText("");
                            usaTempBulboUmido = false;
                        }
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaTempBulboUmido = false;
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // RH watcher, with the same pairing rule. The range check against Limiti happens
            // later, in the page-change listener.
            editPercRH.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    int cnt;
                    if (s.toString().equals("")) {
                        usaPercRH = false;
                    } else {
                        cnt = 0;
                        if (usaTempBulboSecco)
                            cnt++;
                        if (usaTempBulboUmido)
                            cnt++;
                        if (usaRappUmidita)
                            cnt++;

                        if (cnt <= 1) {
                            if (isNumero(s.toString())) {
                                percRH = Double.parseDouble(s.toString());
                                usaPercRH = true;
                            } else
                                usaPercRH = false;
                        } else {
                            editPercRH.setText("");
                            usaPercRH = false;
                        }
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaPercRH = false;
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Humidity-ratio watcher, with the same pairing rule. Its limit depends on the
            // companion input and is checked in the listener.
            editRappUmidita.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    int cnt;
                    if (s.toString().equals("")) {
                        usaRappUmidita = false;
                    } else {
                        cnt = 0;
                        if (usaTempBulboSecco)
                            cnt++;
                        if (usaTempBulboUmido)
                            cnt++;
                        if (usaPercRH)
                            cnt++;

                        if (cnt <= 1) {
                            if (isNumero(s.toString())) {
                                rappUmidita = Double.parseDouble(s.toString());
                                usaRappUmidita = true;
                            } else
                                usaRappUmidita = false;
                        } else {
                            editRappUmidita.setText("");
                            usaRappUmidita = false;
                        }
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaRappUmidita = false;
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Flow and loads have no pairing rule, only the same empty, "-" and "." handling as the air
            // inputs.
            editPortataAria.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if (s.toString().equals("")) {
                        usaPortataAria = false;
                    } else {
                        if (isNumero(s.toString())) {
                            portataAria = Double.parseDouble(s.toString());
                            usaPortataAria = true;
                        } else
                            usaPortataAria = false;
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaPortataAria = false;
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });


            // Any sign is accepted for the sensible load. The listener checks only that the field
            // is filled.
            editCarichiSensibili.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if (s.toString().equals("")) {
                        usaCarichiSensibili = false;
                    } else {
                        if (isNumero(s.toString())) {
                            carichiSensibili = Double.parseDouble(s.toString());
                            usaCarichiSensibili = true;
                        } else
                            usaCarichiSensibili = false;
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaCarichiSensibili = false;
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Same handling for the latent load, which the final page divides by the dry-air mass
            // flow.
            editCarichiLatenti.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if (s.toString().equals("")) {
                        usaCarichiLatenti = false;
                    } else {
                        if (isNumero(s.toString())) {
                            carichiLatenti = Double.parseDouble(s.toString());
                            usaCarichiLatenti = true;
                        } else
                            usaCarichiLatenti = false;
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    usaCarichiLatenti = false;
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            return rootView;
        }

        /**
         * Relabels the units for the current system. It relies on onCreateView having bound the
         * labels, and is called from the listener each time page 1 is selected.
         */
        public void aggiornaUI() {

            if (sistemaMetrico) {
                firstEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
                secondEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
                // Html.fromHtml renders the sub and sup tags as subscripts and superscripts. In
                // the IP branch, plain strings are used where no markup is needed.
                thirdEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
                fourthEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
                fifthEditMisure.setText(Html.fromHtml("(kW<sub>th</sub>)"));
                sixthEditMisure.setText(Html.fromHtml("(kW<sub>th</sub>)"));
            }
            else {
                firstEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
                secondEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
                thirdEditMisure.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
                fourthEditMisure.setText("(cfm)");
                fifthEditMisure.setText("(BTU/hr)");
                sixthEditMisure.setText("(BTU/hr)");
            }
        }
    }


    /**
     * Result page. Everything is computed inside onCreateView, so the output reflects the shared
     * input fields as they are when this view is built.
     */
    public class BoxDUCTFinalFragment extends Fragment {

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
        TextView txtPotenzaPreRisc;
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
        TextView twelfthEditMisure;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // The result views are bound before the calculation, which writes straight into them
            // at the end.
            View rootView = inflater.inflate(R.layout.fragment_box_duct_final, container, false);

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
            txtPotenzaPreRisc = (TextView) rootView.findViewById(R.id.txtPotenzaPreRisc);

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
            twelfthEditMisure = (TextView) rootView.findViewById(R.id.twelfthEditMisure);

            int systemUsed, coppia_input_AIR;
            Formulas Calcolo;
            CalcoloAir airOutput;

            if (sistemaMetrico)
                systemUsed = 0;
            else
                systemUsed = 1;
            // Code 0 selects metric and 1 selects IP, the same mapping the listener uses.
            Calcolo = new Formulas(systemUsed);

            Calcolo.patm(altitudine);

            // In the IP system every shared input except RH is converted to SI in place, each with
            // its own code, because the balance below works in SI. RH needs no conversion.
            if (!sistemaMetrico) {
                tempBulboSecco = Calcolo.convertSystemToSi(1, tempBulboSecco);   // Converto ip --> si
                tempBulboUmido = Calcolo.convertSystemToSi(1, tempBulboUmido);   // Converto ip --> si
                rappUmidita = Calcolo.convertSystemToSi(0, rappUmidita);         // Converto ip --> si
                portataAria = Calcolo.convertSystemToSi(4, portataAria);        // Converto ip --> si
                carichiSensibili = Calcolo.convertSystemToSi(10, carichiSensibili);    // Converto ip --> si
                carichiLatenti = Calcolo.convertSystemToSi(10, carichiLatenti);      // Converto ip --> si
            }

            // Calcolo l'aria primaria per sapere la sua densità e calcolare la portata massica
            coppia_input_AIR = 0;

            // The ifs run in order, and a later match overwrites an earlier one. Since exactly two
            // air flags are set, only one pair matches; for example, dry bulb plus RH gives 2.
            if (usaTempBulboSecco && usaTempBulboUmido)
                coppia_input_AIR = 1;

            if (usaTempBulboSecco && usaPercRH)
                coppia_input_AIR = 2;

            if (usaTempBulboSecco && usaRappUmidita)
                coppia_input_AIR = 3;

            if (usaTempBulboUmido && usaPercRH)
                coppia_input_AIR = 4;

            if (usaTempBulboUmido && usaRappUmidita)
                coppia_input_AIR = 5;

            if (usaPercRH && usaRappUmidita)
                coppia_input_AIR = 6;

            // All four air values are passed. Those outside the chosen pair hold whatever was last
            // parsed, or 0.0, and the pair code tells CalcoloAir which two to use.
            airOutput = new CalcoloAir(tempBulboSecco, tempBulboUmido, percRH, rappUmidita, coppia_input_AIR, sistemaMetrico, altitudine);


            // Rapporto di umidità dopo i carichi latenti
            double g = (portataAria / 3600) * Calcolo.ro(airOutput.tempBulboSecco, airOutput.rappUmidita, altitudine);   // m^3/s * kgda/m^3 = kgda/s
            // The line above turns the volume flow per hour into dry-air mass flow g per second,
            // flow/3600 times the inlet density; 3600 m3/h with a density of 1.2 gives g = 1.2.
            // The latent load then lowers the humidity ratio by carichiLatenti/(C_r0*g), so
            // halving the flow doubles the drop.
            double wafter = airOutput.rappUmidita - carichiLatenti / (Formulas.C_r0 * g);
            // A latent load larger than the air's moisture would give a negative humidity ratio,
            // so the result is held at 0.
            if (wafter < 0.0d)
                wafter = 0.0d;


            // Condizioni in uscita
            double dbtafter = (airOutput.tempBulboSecco * (Formulas.C_Cpa + Formulas.C_Cpv * airOutput.rappUmidita) - carichiSensibili / g) / (Formulas.C_Cpa + Formulas.C_Cpv * wafter);
            // The line above is an energy balance: inlet temperature times the moist-air heat
            // capacity, minus the sensible load per unit mass, divided by the outlet heat
            // capacity. The outlet humidity ratio is then capped at saturation for that
            // temperature.
            if (wafter > Calcolo.Xsat(dbtafter, altitudine))
                wafter = Calcolo.Xsat(dbtafter, altitudine);

            // Pair code 3 is dry bulb plus humidity ratio, the same code chosen above when those
            // two flags are set. The wet-bulb and RH slots are passed as 0.0.
            CalcoloAir airOutputFinal = new CalcoloAir(dbtafter, 0.0, 0.0, wafter, 3, sistemaMetrico, altitudine);
            // The flow is not a constructor argument, so the SI inlet flow is copied onto the
            // result. The volume flow is shown unchanged from inlet to outlet.
            airOutputFinal.portataAria = portataAria;       // Imposto la portataAria

            // Restores the shared inputs to the units the user typed, so returning to page 1 and
            // calculating again starts from the same numbers. The result fields are then converted
            // for display.
            if (!sistemaMetrico) {
                tempBulboSecco = Calcolo.convertSystemToIp(1, tempBulboSecco);   // Riconverto per mostrare in ip
                tempBulboUmido = Calcolo.convertSystemToIp(1, tempBulboUmido);   // Riconverto per mostrare in ip
                rappUmidita = Calcolo.convertSystemToIp(0, rappUmidita);         // Riconverto per mostrare in ip
                portataAria = Calcolo.convertSystemToIp(4, portataAria);        // Riconverto per mostrare in ip
                carichiSensibili = Calcolo.convertSystemToIp(10, carichiSensibili);    // Riconverto per mostrare in ip
                carichiLatenti = Calcolo.convertSystemToIp(10, carichiLatenti);      // Riconverto per mostrare in ip

                // Riconverto le variabili dell'oggetto airOutputFinal
                airOutputFinal.tempBulboSecco = Calcolo.convertSystemToIp(1, airOutputFinal.tempBulboSecco);
                airOutputFinal.tempBulboUmido = Calcolo.convertSystemToIp(1, airOutputFinal.tempBulboUmido);
                airOutputFinal.tempRugiada = Calcolo.convertSystemToIp(1, airOutputFinal.tempRugiada);
                airOutputFinal.densita1 = Calcolo.convertSystemToIp(3, airOutputFinal.densita1);
                airOutputFinal.volumeSpecifico = Calcolo.convertSystemToIp(5, airOutputFinal.volumeSpecifico);
                airOutputFinal.pressioneVapore = Calcolo.convertSystemToIp(6, airOutputFinal.pressioneVapore);
                airOutputFinal.densitaVapore = Calcolo.convertSystemToIp(3, airOutputFinal.densitaVapore);
                airOutputFinal.portataAria = Calcolo.convertSystemToIp(4, airOutputFinal.portataAria);
            }

            // Each quantity has a fixed number of decimals, the same in both systems. RH, humidity
            // ratio and enthalpy are shown as CalcoloAir left them.
            txtTempBulboSecco.setText(String.format("%.1f", airOutputFinal.tempBulboSecco));
            txtTempBulboUmido.setText(String.format("%.1f", airOutputFinal.tempBulboUmido));
            txtPercRH.setText(String.format("%.1f", airOutputFinal.percRH));
            txtRappUmidita.setText(String.format("%.4f", airOutputFinal.rappUmidita));
            txtTempRugiada.setText(String.format("%.1f", airOutputFinal.tempRugiada));
            txtEntalpia.setText(String.format("%.1f", airOutputFinal.entalpia));
            txtDensita.setText(String.format("%.3f", airOutputFinal.densita1));
            txtVolSpecifico.setText(String.format("%.4f", airOutputFinal.volumeSpecifico));
            txtPressVapore.setText(String.format("%.3f", airOutputFinal.pressioneVapore));
            txtDensitaVapore.setText(String.format("%.5f", airOutputFinal.densitaVapore));
            // The flow is shown as a whole number.
            txtPortataAria.setText(String.format("%.0f", airOutputFinal.portataAria));

            // The unit labels follow the same system switch as the values above them.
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
    }
}
