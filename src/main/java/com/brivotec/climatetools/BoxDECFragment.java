/*
 * Runs a four-page ViewPager wizard for the DEC box: an introduction and measurement-system page,
 * an input page, a calculate page and an output page. Text watchers on the input page parse each
 * field into outer-class value and flag fields, and they accept at most two of the four air-state
 * inputs (dry bulb, wet bulb, relative humidity, humidity ratio). One page-change listener checks
 * these fields when the user moves forward: it checks altitude when leaving the first page and
 * every input when leaving the input page, and on any failure it shows a toast and sends the pager
 * back. The output page, when its view is created, converts imperial inputs to SI, runs CalcoloDec
 * on the chosen input pair, restores the inputs and writes the results in the active unit system.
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

import com.brivotec.climatetools.utils.CalcoloDec;
import com.brivotec.climatetools.utils.Formulas;
import com.brivotec.climatetools.utils.InputStruct;
import com.brivotec.climatetools.utils.Limiti;

public class BoxDECFragment extends BoxGenericFragment {

	/**
	 * Public fixed bounds for the two temperatures; the page-change checks in this class take
	 * their limits from a Limiti built for the current altitude and unit system.
	 */
	public static final double tempBulboSecco_MIN = -60., tempBulboSecco_MAX = 90.;
	public static final double tempBulboUmido_MIN = -60., tempBulboUmido_MAX = 90.;
	

	public static final double rappUmidita_MIN=0., rappUmidita_MAX=.1524;

	/**
	 * Relative humidity range in percent, from 0 to 100.
	 */
	public static final double percRH_MIN=0., percRH_MAX=100.;

	/**
	 * Created in onCreateView; the page-change listener also reads it to fetch the input page
	 * instance.
	 */
	BoxDECFragmentPagerAdapter pagerAdapter;

	SceltaSistemaMisuraFragment sceltaMisuraFrag;
	/**
	 * Unit labels of the input page; aggiornaUI fills them whenever that page is selected.
	 */
	TextView firstEditMisurePag2, secondEditMisurePag2, thirdEditMisurePag2, fourthEditMisurePag2, fifthEditMisurePag2, sixthEditMisurePag2;
	EditText editTempBulboSeccoPag2, editTempBulboUmidoPag2, editPercRHPag2, editRappUmiditaPag2, editPortataAriaPag2, editAcquaAtomPag2, editEvaporazionePag2;
	CalculateFragment calcFrag;
	BoxDECFinalFragment finalFrag;
	BoxDECPag2Fragment pag2Frag;


	/**
	 * Values parsed by the input page watchers, each meaningful only while its matching flag on
	 * the next line is true; in imperial mode they hold imperial values, except for brief SI
	 * conversions during validation and output.
	 */
	double tempBulboSeccoPag2, tempBulboUmidoPag2, percRHPag2, rappUmiditaPag2, portataAriaPag2, acquaAtomPag2, evaporazionePag2;
	/**
	 * Set to true only after a field's text parses as a number and passes its watcher's guard; the
	 * validation and output code read these to learn which inputs the user gave.
	 */
	boolean usaTempBulboSeccoPag2, usaTempBulboUmidoPag2, usaPercRHPag2, usaRappUmiditaPag2, usaPortataAriaPag2, usaAcquaAtomPag2, usaEvaporazionePag2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Assigned before super.onCreateView builds the base view, and passed to the first page
		// below.
		shortDescription = getActivity().getResources().getString(R.string.box_dec_short_description);

		// The base class creates viewPager, pagerIndicator and the labels used below, so this call
		// must come before any of them is touched.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);



		// Uses the child fragment manager because the pages are nested inside this fragment.
		pagerAdapter = new BoxDECFragmentPagerAdapter(getChildFragmentManager());


		lblActivity.setText("DEC");
		icoActivity.setImageResource(R.drawable.ico_box_dec);

		//Indicatori box
		lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_parametriglobali));

		// The four page fragments are built once here, and the adapter hands out these same
		// instances. The first page and the calculate page receive the pager so they can drive
		// navigation themselves.
		sceltaMisuraFrag = new SceltaSistemaMisuraFragment(this, viewPager, shortDescription);
		pag2Frag = new BoxDECPag2Fragment();
		calcFrag = new CalculateFragment(viewPager, pagerAdapter);

		finalFrag = new BoxDECFinalFragment();



		// A single listener instance serves both the pager and the indicator, so both share one
		// lastPageNumber.
		ViewPager.OnPageChangeListener pcl;
		pcl = new ViewPager.OnPageChangeListener() {


			// Previous page index. It is updated only at the end of onPageSelected, so a rejected
			// move that returns early leaves it on the page the user is sent back to.
			int lastPageNumber = 0;

			@Override
			public void onPageSelected(int pageNumber) {

				// Each case sets the header label for its page, and cases 1 and 2 also check input
				// before allowing the move. Checks run only when arriving from the page just
				// before, for example 0 to 1 or 1 to 2.
				switch (pageNumber){
				case 0://"Introduzione"

					lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_parametriglobali));
					break;
				case 1://"Input DEC"

					// The altitude is checked only when coming forward from the introduction page;
					// returning from the calculate page skips this check.
					if (lastPageNumber == 0) {

						// Limiti is built from the current unit system and altitude, so its bounds
						// follow what the user picked on the first page.
						Limiti airLim=new Limiti(sistemaMetrico, altitudine);

						if (altitudine > airLim.ALTITUDINE_MAX  || altitudine < airLim.ALTITUDINE_MIN ) {
							// "%.1f" uses the default locale, so the decimal separator in the
							// message follows the device settings.
							String msgTemp = getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine1) +
									String.format("%.1f",airLim.ALTITUDINE_MIN) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine2) +
									String.format("%.1f",airLim.ALTITUDINE_MAX);
							Toast.makeText(getActivity(), msgTemp , Toast.LENGTH_LONG).show();

							// Sending the pager back fires onPageSelected again for the earlier
							// page, which only resets the header label there.
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}

					}

					// getItem(1) returns the same pag2Frag instance that is on screen, so
					// aggiornaUI updates the visible labels. This relies on the input page's view
					// already existing, because its label fields are assigned only in its
					// onCreateView.
					BoxDECPag2Fragment fr = (BoxDECPag2Fragment)pagerAdapter.getItem(pageNumber);
					fr.aggiornaUI();

					lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_decinput));
					break;
				case 2://"Calcola"

					// The checks below run in order and stop at the first failure. The pair count
					// comes first, so later checks can assume that two air inputs are present.
					if (lastPageNumber == 1) {

						// Controllo che l'utente abbia inserito almeno due parametri sui quattro possibili
						int cnt=0;
						// Example: dry bulb and RH set gives cnt 2 and passes, while dry bulb
						// alone gives cnt 1 and is rejected. The watchers keep cnt from going
						// above 2.
						if (usaTempBulboSeccoPag2) cnt++;
						if (usaTempBulboUmidoPag2) cnt++;
						if (usaPercRHPag2) cnt++;
						if (usaRappUmiditaPag2) cnt++;

						if (cnt<2){
							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_numminparam) , Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}

						// Controllo che la temperatura a bulbo umido non superi quella a bulbo secco
						if ((usaTempBulboSeccoPag2)&&(usaTempBulboUmidoPag2)&&(tempBulboUmidoPag2>tempBulboSeccoPag2)){
							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_tempbulboumidosecco) , Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}

						Limiti airLim=new Limiti(sistemaMetrico, altitudine);

						// Formulas is given 0 for the metric system and 1 for the imperial system.
						int systemUsed = (sistemaMetrico==true ? 0 : 1);

						Formulas Calcolo = new Formulas(systemUsed);

						// se è usato il temp a bulbo secco controlla limite
						if (usaTempBulboSeccoPag2 && ((tempBulboSeccoPag2>airLim.DBT_MAX) || (tempBulboSeccoPag2<airLim.DBT_MIN) )) {

							String msgTemp = getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco1) +
									String.format("%.1f",airLim.DBT_MIN) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco2) +
									String.format("%.1f",airLim.DBT_MAX);
							Toast.makeText(getActivity(), msgTemp , Toast.LENGTH_LONG).show();

							viewPager.setCurrentItem(lastPageNumber);
							return;
						}	 

						// se è usato il temp a bulbo umido controlla limite
						if (usaTempBulboUmidoPag2 && ((tempBulboUmidoPag2>airLim.WBT_MAX) || (tempBulboUmidoPag2<airLim.WBT_MIN) )) {

							String msgTemp = getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido1) +
									String.format("%.1f",airLim.WBT_MIN) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido2) +
									String.format("%.1f",airLim.WBT_MAX);
							Toast.makeText(getActivity(), msgTemp , Toast.LENGTH_LONG).show();

							viewPager.setCurrentItem(lastPageNumber);
							return;
						}


						// se è attiva Perc. RH faccio un controllo
						if (usaPercRHPag2 && ((percRHPag2>airLim.RH_MAX) || (percRHPag2<airLim.RH_MIN) )) {

							String msgTemp = getActivity().getResources().getString(R.string.box_msg_valnotvalid_percrh) ;
							Toast.makeText(getActivity(), msgTemp , Toast.LENGTH_LONG).show();

							viewPager.setCurrentItem(lastPageNumber);
							return;
						}

						// controllo dipendente se utilizzo rapp. umidità e temperatura bulbo secco
						if (usaRappUmiditaPag2 && usaTempBulboSeccoPag2){

							// Upper humidity ratio allowed for the entered dry bulb temperature.
							double MAX_W;

							if (!sistemaMetrico) tempBulboSeccoPag2 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag2);

							// Only the argument slot for the paired input is filled, with zeros in
							// the others; the last argument is 1 for dry bulb, 2 for wet bulb and
							// 3 for RH, matching the pairing.
							MAX_W = airLim.calcolaLimitiW(tempBulboSeccoPag2, 0, 0, 1);

							if (!sistemaMetrico) tempBulboSeccoPag2 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag2);

							// MAX_W is the upper bound. A ratio is rejected if it is
							// negative or above the bound for the paired input, and zero is
							// accepted.
							if (rappUmiditaPag2 < 0. || rappUmiditaPag2 > MAX_W) {
								String msgTemp = getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) + String.format("%.4f", MAX_W)
										+ getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2);
								Toast.makeText(getActivity(), msgTemp , Toast.LENGTH_LONG).show();

								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
						}

						// controllo dipendente se utilizzo rapp. umidità e temperatura bulbo umido
						if (usaRappUmiditaPag2 && usaTempBulboUmidoPag2){

							double MAX_W;

							// Same SI round trip as the dry bulb check, applied to the wet bulb
							// field.
							if (!sistemaMetrico) tempBulboUmidoPag2 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag2);

							MAX_W = airLim.calcolaLimitiW(0, tempBulboUmidoPag2, 0, 2);

							if (!sistemaMetrico) tempBulboUmidoPag2 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag2);

							// Same acceptance rule as the dry bulb pairing: a negative ratio, or
							// one above the computed bound, is rejected.
							if (rappUmiditaPag2 < 0. || rappUmiditaPag2 > MAX_W) {
								String msgTemp = getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) + String.format("%.4f", MAX_W)
										+ getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2);
								Toast.makeText(getActivity(), msgTemp , Toast.LENGTH_LONG).show();

								viewPager.setCurrentItem(lastPageNumber);
								return;
							}

						}


						// controllo dipendente se utilizzo rapp. umidità e umidità relativa
						if (usaRappUmiditaPag2 && usaPercRHPag2){

							double MAX_W;

							// RH is a percentage in both systems, so no conversion is needed
							// before computing the bound.
							MAX_W = airLim.calcolaLimitiW(0, 0, percRHPag2, 3);

							if (rappUmiditaPag2 < 0. || rappUmiditaPag2 > MAX_W) {
								String msgTemp = getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) + String.format("%.4f", MAX_W)
										+ getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2) ;
								Toast.makeText(getActivity(), msgTemp, Toast.LENGTH_LONG).show();

								viewPager.setCurrentItem(lastPageNumber);
								return;
							}

						}

						// Controllo Portata aria
						if ((!usaPortataAriaPag2) || (portataAriaPag2 <= 0.)) {
							int errResId = R.string.box_mix_msg_valnotvalid_portataaria; // È uguale al caso misto !!!

							String msgTemp = getActivity().getResources().getString(errResId);
							Toast.makeText(getActivity(), msgTemp , Toast.LENGTH_LONG).show();

							viewPager.setCurrentItem(lastPageNumber);
							return;
						}

						// Controllo acqua atomizzata
						if (!usaAcquaAtomPag2)   {
							int errResId = R.string.box_dec_msg_valnotvalid_ultimi2;

							String msgTemp = getActivity().getResources().getString(errResId);
							Toast.makeText(getActivity(), msgTemp , Toast.LENGTH_LONG).show();

							viewPager.setCurrentItem(lastPageNumber);
							return;
						}
						// Zero sprayed water passes; only negative values are rejected.
						if (acquaAtomPag2 < 0.)   {
							int errResId = R.string.box_dec_msg_valnotvalid_acquaatomizzata;

							String msgTemp = getActivity().getResources().getString(errResId);
							Toast.makeText(getActivity(), msgTemp , Toast.LENGTH_LONG).show();

							viewPager.setCurrentItem(lastPageNumber);
							return;
						}


						// Controllo eff. di evaporazione
						// Controllo che sia stata presa
						if (!usaEvaporazionePag2)   {
							int errResId = R.string.box_dec_msg_valnotvalid_ultimi2;

							String msgTemp = getActivity().getResources().getString(errResId);
							Toast.makeText(getActivity(), msgTemp , Toast.LENGTH_LONG).show();

							viewPager.setCurrentItem(lastPageNumber);
							return;
						}
						// Controllo che sia nel limite di percentuale
						if ((evaporazionePag2>airLim.RH_MAX) || (evaporazionePag2<airLim.RH_MIN) ) {
							int errResId = R.string.box_dec_msg_valnotvalid_effevaporazione;

							String msgTemp = getActivity().getResources().getString(errResId);
							Toast.makeText(getActivity(), msgTemp , Toast.LENGTH_LONG).show();

							viewPager.setCurrentItem(lastPageNumber);
							return;
						}


						// Controllo limiti rapp. umidità
						if ((usaRappUmiditaPag2) && ((rappUmiditaPag2 > airLim.W_MAX || rappUmiditaPag2 < airLim.W_MIN) && (rappUmiditaPag2 < 0. || rappUmiditaPag2 > airLim.W_MAX))) {
							String msgTemp = getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) + String.format("%.4f", airLim.W_MAX)
									+ getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2);
							Toast.makeText(getActivity(), msgTemp , Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}

					}

					// Reached only when every check passed, or when the calculate page was entered
					// from a page other than the input page.
					lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_calcola));
					break;
				case 3://"Output"

					lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_output));
					break;
				default:
					break;
				}//switch

				// SALVO L'ULTIMA PAGINA SELEZIONATA
				lastPageNumber = pageNumber;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {}


		};

		// The listener is attached before the adapter is set.
		viewPager.setOnPageChangeListener(pcl);
		viewPager.setAdapter(pagerAdapter);

		// Collega l'indicatore al ViewPager con lo stesso listener
		pagerIndicator.setViewPager(viewPager);
		// The indicator gets the same listener object, so both sources of page changes update one
		// lastPageNumber.
		pagerIndicator.setOnPageChangeListener(pcl);

		return rootView;
	}


	// Fragment Pager Adapter per la gestione delle Pagine del box DEC
	public class BoxDECFragmentPagerAdapter extends FragmentStatePagerAdapter {

		public BoxDECFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			// Fixed page count, matching the four cases in getItem and in the page-change switch.
			return 4;
		}
		@Override
		public Fragment getItem(int position) {

			// Returns the prebuilt instances instead of creating new ones, so state held in the
			// outer fragment's fields is shared by all pages.
			Fragment frag = null;

			switch (position) {
			case 0:
				// "Scelta Sistema di Misura"
				// "Introduzione"
				frag = sceltaMisuraFrag;
				break;
			case 1: // "Input DEC"
				frag = pag2Frag;
				break;
			case 2:  // "Calcola"
				frag = calcFrag;
				break;
			case 3: // "finalFrag"
				frag = finalFrag;
				break;
			// Any index outside 0 to 3 falls back to the first page.
			default:
				frag = sceltaMisuraFrag;
				break;
			}

			return frag;
		}

	}

	public class BoxDECPag2Fragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			// Inflates the input layout and binds labels and fields to outer-class fields, so the
			// page-change listener and the output page can reach them.
			View rootView=inflater.inflate(R.layout.fragment_box_dec_pag2, container, false);

			//Etichette delle unità di misura per i parametri aria
			firstEditMisurePag2 = (TextView) rootView.findViewById(R.id.firstEditMisure);
			secondEditMisurePag2 = (TextView) rootView.findViewById(R.id.secondEditMisure);
			// The third to sixth label fields are bound to ids one step higher than their names,
			// from fourthEditMisure to seventhEditMisure; aggiornaUI writes units through these
			// field names.
			thirdEditMisurePag2 = (TextView) rootView.findViewById(R.id.fourthEditMisure);
			fourthEditMisurePag2 = (TextView) rootView.findViewById(R.id.fifthEditMisure);
			fifthEditMisurePag2 = (TextView) rootView.findViewById(R.id.sixthEditMisure);
			sixthEditMisurePag2 = (TextView) rootView.findViewById(R.id.seventhEditMisure);


			// Seven input fields: four air-state inputs limited to two at a time, then flow,
			// sprayed water and evaporation efficiency, which are always needed.
			editTempBulboSeccoPag2=(EditText) rootView.findViewById(R.id.txtTempBulboSecco);
			editTempBulboUmidoPag2=(EditText) rootView.findViewById(R.id.txtTempBulboUmido);
			editPercRHPag2=(EditText) rootView.findViewById(R.id.txtPercRH);
			editRappUmiditaPag2=(EditText) rootView.findViewById(R.id.txtRappUmidita);
			editPortataAriaPag2=(EditText) rootView.findViewById(R.id.txtPortataAria);
			editAcquaAtomPag2=(EditText) rootView.findViewById(R.id.txtAcquaAtom);
			editEvaporazionePag2=(EditText) rootView.findViewById(R.id.txtEffEvap);



			// Each watcher stores its field's parsed value and flag. The four air-state watchers
			// also count how many of the other three air flags are set.
			editTempBulboSeccoPag2.addTextChangedListener(new TextWatcher(){
				public void afterTextChanged(Editable s) {
					// An empty field clears the flag and keeps the old value, which stays unused
					// until the flag is set again.
					if (s.toString().equals("")) {
						usaTempBulboSeccoPag2 = false;
					} else {
						// Accetta il valore solo se non sono già impostati due parametri aria
						int cnt=0;
						// The field's own flag is not counted, so editing one of the two fields
						// already accepted is still allowed.
						if (usaTempBulboUmidoPag2) cnt++;
						if (usaPercRHPag2) cnt++;
						if (usaRappUmiditaPag2) cnt++; 
						// Example: if wet bulb and RH are already set, cnt is 2, and typing into
						// this field clears it on the spot.
						if (cnt<=1) {
							// A lone minus sign or point is a number still being typed. The field counts as
							// not set instead of being parsed.
							if (isNumero(s.toString())) {
								tempBulboSeccoPag2 = Double.parseDouble(s.toString());
								usaTempBulboSeccoPag2 = true;
							} else { usaTempBulboSeccoPag2 = false; }
						} else {
							// Clearing the text calls this watcher again with an empty string,
							// which takes the empty branch and leaves the flag false.
							editTempBulboSeccoPag2.setText("");
							usaTempBulboSeccoPag2 = false;
						}
					}
				}
				// The flag is cleared before every edit, so an edit that later fails to parse or
				// is refused leaves it unset.
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					usaTempBulboSeccoPag2 = false;
				}
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}
			});
			// Same logic as the dry bulb watcher, counting dry bulb, RH and humidity ratio.
			editTempBulboUmidoPag2.addTextChangedListener(new TextWatcher(){
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaTempBulboUmidoPag2 = false;
					} else {
						// Accetta il valore solo se non sono già impostati due parametri aria
						int cnt=0;
						if (usaTempBulboSeccoPag2) cnt++;
						if (usaPercRHPag2) cnt++;
						if (usaRappUmiditaPag2) cnt++; 
						if (cnt<=1) {
							if (isNumero(s.toString())) {
								tempBulboUmidoPag2 = Double.parseDouble(s.toString());
								usaTempBulboUmidoPag2 = true;
							} else { usaTempBulboUmidoPag2 = false; }
						} else {
							editTempBulboUmidoPag2.setText("");
							usaTempBulboUmidoPag2 = false;
						}
					}
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					usaTempBulboUmidoPag2 = false;
				}
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});
			// Same logic, counting both temperatures and the humidity ratio.
			editPercRHPag2.addTextChangedListener(new TextWatcher(){
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaPercRHPag2 = false;
					} else {
						// Accetta il valore solo se non sono già impostati due parametri aria
						int cnt=0;
						if (usaTempBulboSeccoPag2) cnt++;
						if (usaTempBulboUmidoPag2) cnt++;
						if (usaRappUmiditaPag2) cnt++; 
						if (cnt<=1) {
							if (isNumero(s.toString())) {
								percRHPag2 = Double.parseDouble(s.toString());
								usaPercRHPag2 = true;
							} else { usaPercRHPag2 = false; }
						} else {
							editPercRHPag2.setText("");
							usaPercRHPag2 = false;
						}
					}
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					usaPercRHPag2 = false;
				}
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});
			// Same guard as the other air inputs. Here the flag is cleared in onTextChanged rather
			// than in beforeTextChanged, which also runs before afterTextChanged.
			editRappUmiditaPag2.addTextChangedListener(new TextWatcher(){
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaRappUmiditaPag2 = false;
					} else {
						// Accetta il valore solo se non sono già impostati due parametri aria
						int cnt=0;
						if (usaTempBulboSeccoPag2) cnt++;
						if (usaTempBulboUmidoPag2) cnt++;
						if (usaPercRHPag2) cnt++;
						if (cnt<=1) {
							if (isNumero(s.toString())) {
								rappUmiditaPag2 = Double.parseDouble(s.toString());
								usaRappUmiditaPag2 = true;
							} else { usaRappUmiditaPag2 = false; }
						} else {
							editRappUmiditaPag2.setText("");
							usaRappUmiditaPag2 = false;
						}
					}
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					usaRappUmiditaPag2 = false;
				}
			});
			// Flow, sprayed water and efficiency have no pair limit: any numeric text is accepted
			// here, and range checks wait for the move to the calculate page.
			editPortataAriaPag2.addTextChangedListener(new TextWatcher(){
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaPortataAriaPag2 = false;
					} else {
						if (isNumero(s.toString())) {
							portataAriaPag2 = Double.parseDouble(s.toString());
							usaPortataAriaPag2 = true;
						} else {
							usaPortataAriaPag2 = false;
						}
					}
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					usaPortataAriaPag2 = false;
				}
			});
			// Sprayed water follows the same parse-and-flag pattern as the flow field.
			editAcquaAtomPag2.addTextChangedListener(new TextWatcher(){
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaAcquaAtomPag2 = false;
					} else {
						if (isNumero(s.toString())) {
							acquaAtomPag2 = Double.parseDouble(s.toString());
							usaAcquaAtomPag2 = true;
						} else {
							usaAcquaAtomPag2 = false;
						}
					}
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					usaAcquaAtomPag2 = false;
				}
			});

			// Evaporation efficiency follows the same parse-and-flag pattern.
			editEvaporazionePag2.addTextChangedListener(new TextWatcher(){
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaEvaporazionePag2 = false;
					} else {
						if (isNumero(s.toString())) {
							evaporazionePag2 = Double.parseDouble(s.toString());
							usaEvaporazionePag2 = true;
						} else {
							usaEvaporazionePag2 = false;
						}
					}
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					usaEvaporazionePag2 = false;
				}
			});



			return rootView;
		}


		/**
		 * Called each time the input page is selected, so the unit labels follow the system chosen
		 * on the first page. Efficiency shows (%) in both systems.
		 */
		public void aggiornaUI()  {

			if (sistemaMetrico) {

				firstEditMisurePag2.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				secondEditMisurePag2.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				thirdEditMisurePag2.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
				fourthEditMisurePag2.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
				fifthEditMisurePag2.setText("(L/h)");
				sixthEditMisurePag2.setText("(%)");


			} else {

				firstEditMisurePag2.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
				secondEditMisurePag2.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
				thirdEditMisurePag2.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
				fourthEditMisurePag2.setText("(cfm)");
				fifthEditMisurePag2.setText("(lbs/hr)");
				sixthEditMisurePag2.setText("(%)");

			}

		}

	}


	/**
	 * Output page. The calculation runs inside onCreateView, so the results use the field values
	 * present when the pager creates this view.
	 */
	public class BoxDECFinalFragment extends Fragment {


		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


			//output
			View rootView = inflater.inflate(R.layout.fragment_box_dec_final, container, false);

			// Binds the result value views, then the unit label views. No label field is declared
			// or bound for the fifth row, the RH value.
			txtRaffredamentoTemp = (TextView) rootView.findViewById(R.id.txtRaffredamentoTemp);
			txtRaffredamentoPotenza = (TextView) rootView.findViewById(R.id.txtRaffredamentoPotenza);
			txtTempBulboSecco= (TextView) rootView.findViewById(R.id.txtTempBulboSecco);
			txtTempBulboUmido = (TextView) rootView.findViewById(R.id.txtTempBulboUmido);
			txtPercRH = (TextView) rootView.findViewById(R.id.txtPercRH);
			txtRappUmidita = (TextView) rootView.findViewById(R.id.txtRappUmidita);
			txtTempRugiada = (TextView) rootView.findViewById(R.id.txtTempRugiada);
			txtEntalpia = (TextView) rootView.findViewById(R.id.txtEntalpia);
			txtDensita = (TextView) rootView.findViewById(R.id.txtDensita);
			txtVolSpecifico = (TextView) rootView.findViewById(R.id.txtVolSpecifico);
			txtPressVapore = (TextView) rootView.findViewById(R.id.txtPressVapore);
			txtDensitaVapore = (TextView) rootView.findViewById(R.id.txtDensitaVapore);


			firstEditMisure = (TextView) rootView.findViewById(R.id.firstEditMisure);
			secondEditMisure = (TextView) rootView.findViewById(R.id.secondEditMisure);
			thirdEditMisure = (TextView) rootView.findViewById(R.id.thirdEditMisure);
			fourthEditMisure = (TextView) rootView.findViewById(R.id.fourthEditMisure);
			sixthEditMisure = (TextView) rootView.findViewById(R.id.sixthEditMisure);
			seventhEditMisure = (TextView) rootView.findViewById(R.id.seventhEditMisure);
			eighthEditMisure = (TextView) rootView.findViewById(R.id.eighthEditMisure);
			ninthEditMisure = (TextView) rootView.findViewById(R.id.ninthEditMisure);
			tenthEditMisure = (TextView) rootView.findViewById(R.id.tenthEditMisure);
			eleventhEditMisure = (TextView) rootView.findViewById(R.id.eleventhEditMisure);
			twelfthEditMisure = (TextView) rootView.findViewById(R.id.twelfthEditMisure);

			// Unit labels are chosen by the current system before the numbers are computed.
			if (sistemaMetrico) { 

				firstEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				secondEditMisure.setText(getActivity().getResources().getString(R.string.lbl_kwatt));
				thirdEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				fourthEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				sixthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
				seventhEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				eighthEditMisure.setText(Html.fromHtml("(kJ/kg<sub>da</sub>)"));
				ninthEditMisure.setText(Html.fromHtml("(kg<sub>da</sub>/m<sup>3</sup>)"));
				tenthEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/kg<sub>da</sub>)"));
				eleventhEditMisure.setText("(Pa)");
				twelfthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/m<sup>3</sup>)"));

			} else {

				firstEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
				secondEditMisure.setText("(\u00b0BTU)");
				thirdEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
				fourthEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
				sixthEditMisure.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
				seventhEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
				eighthEditMisure.setText(Html.fromHtml("(BTU/lb<sub>da</sub>)"));
				ninthEditMisure.setText(Html.fromHtml("(lbs<sub>da</sub>/ft<sup>3</sup>)"));
				tenthEditMisure.setText(Html.fromHtml("(ft<sup>3</sup>/lb<sub>da</sub>)"));
				eleventhEditMisure.setText("(psia)");
				twelfthEditMisure.setText(Html.fromHtml("(lbs<sub>v</sub>/ft<sup>3</sup>)"));

			}


			// Same mapping as in the validation: 0 for metric, 1 for imperial.
			int systemUsed = (sistemaMetrico==true ? 0 : 1);
			Formulas Calcolo = new Formulas(systemUsed);
			Calcolo.patm(altitudine);

			// Faccio conversione unità di misura se sono in IP
			if (!sistemaMetrico){
				tempBulboSeccoPag2 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag2);
				tempBulboUmidoPag2 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag2);
				rappUmiditaPag2 = Calcolo.convertSystemToSi(0, rappUmiditaPag2);
				portataAriaPag2 = Calcolo.convertSystemToSi(4, portataAriaPag2);
				acquaAtomPag2 = Calcolo.convertSystemToSi(7, acquaAtomPag2);
			}


			// Selects which pair of air inputs CalcoloDec uses. It stays 0 if fewer than two flags
			// are set, but validation requires two before the calculate page is entered.
			int coppia_input_AIR=0;
			// Later rules overwrite earlier ones; with at most two of the four flags set, only one
			// rule matches. Example: wet bulb with RH gives 4, and dry bulb with humidity ratio
			// gives 3.
			if (usaTempBulboSeccoPag2 && usaTempBulboUmidoPag2) coppia_input_AIR = 1;
			if (usaTempBulboSeccoPag2 && usaPercRHPag2) coppia_input_AIR = 2;
			if (usaTempBulboSeccoPag2 && usaRappUmiditaPag2) coppia_input_AIR = 3;
			if (usaTempBulboUmidoPag2 && usaPercRHPag2) coppia_input_AIR = 4;
			if (usaTempBulboUmidoPag2 && usaRappUmiditaPag2) coppia_input_AIR = 5;
			if (usaPercRHPag2 && usaRappUmiditaPag2) coppia_input_AIR = 6;

			// All seven values are copied, including those whose flag is false; the pair code
			// tells the calculation which air inputs to use.
			InputStruct decInput = new InputStruct();

			decInput.dbt = tempBulboSeccoPag2;
			decInput.wbt = tempBulboUmidoPag2;
			decInput.rh = percRHPag2;
			decInput.w = rappUmiditaPag2;
			decInput.portata = portataAriaPag2;
			decInput.acqua_nebulizzata = acquaAtomPag2;
			decInput.efficienza_evaporazione = evaporazionePag2;

			// Constructing CalcoloDec fills its result fields, which are read right below.
			CalcoloDec Dec = new CalcoloDec(decInput, coppia_input_AIR, sistemaMetrico, altitudine);
			// Restores the inputs, then converts each result that has an imperial unit. Each
			// result uses the conversion code that matches its quantity, for example 1 for
			// temperatures and 3 for both densities.
			if (!sistemaMetrico){
				tempBulboSeccoPag2 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag2);
				tempBulboUmidoPag2 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag2);
				rappUmiditaPag2 = Calcolo.convertSystemToIp(0, rappUmiditaPag2);
				portataAriaPag2 = Calcolo.convertSystemToIp(4, portataAriaPag2);
				acquaAtomPag2 = Calcolo.convertSystemToIp(7, acquaAtomPag2);

				Dec.decRaffreddamentoTemperatura = Calcolo.convertSystemToIp(2, Dec.decRaffreddamentoTemperatura);
				Dec.decRaffreddamentoPotenza = Calcolo.convertSystemToIp(9, Dec.decRaffreddamentoPotenza);
				Dec.tempBulboSecco = Calcolo.convertSystemToIp(1, Dec.tempBulboSecco);
				Dec.tempBulboUmido = Calcolo.convertSystemToIp(1, Dec.tempBulboUmido);
				Dec.tempRugiada = Calcolo.convertSystemToIp(1, Dec.tempRugiada);
				Dec.densita1 = Calcolo.convertSystemToIp(3, Dec.densita1);
				Dec.volumeSpecifico = Calcolo.convertSystemToIp(5, Dec.volumeSpecifico);
				Dec.pressioneVapore = Calcolo.convertSystemToIp(6, Dec.pressioneVapore);
				Dec.densitaVapore = Calcolo.convertSystemToIp(3, Dec.densitaVapore);

			}



			// Decimals vary by quantity: one for temperatures, power, RH and enthalpy, three for
			// density and vapour pressure, four for humidity ratio and specific volume, and five
			// for vapour density.
			txtRaffredamentoTemp.setText(String.format("%.1f", Dec.decRaffreddamentoTemperatura));
			txtRaffredamentoPotenza.setText(String.format("%.1f", Dec.decRaffreddamentoPotenza));
			txtTempBulboSecco.setText(String.format("%.1f", Dec.tempBulboSecco));
			txtTempBulboUmido.setText(String.format("%.1f", Dec.tempBulboUmido));
			txtPercRH.setText(String.format("%.1f", Dec.percRH));
			txtRappUmidita.setText(String.format("%.4f", Dec.rappUmidita));
			txtTempRugiada.setText(String.format("%.1f", Dec.tempRugiada ));
			txtEntalpia.setText(String.format("%.1f", Dec.entalpia));
			txtDensita.setText(String.format("%.3f", Dec.densita1));
			txtVolSpecifico.setText(String.format("%.4f", Dec.volumeSpecifico));
			txtPressVapore.setText(String.format("%.3f", Dec.pressioneVapore));
			txtDensitaVapore.setText(String.format("%.5f", Dec.densitaVapore));

			return rootView;
		}

		public void aggiornaUI() {}
		//-----------------------------------
		// "Output"
		TextView txtRaffredamentoTemp, txtRaffredamentoPotenza, txtTempBulboSecco, txtTempBulboUmido, txtPercRH, txtRappUmidita, txtTempRugiada, txtEntalpia, txtDensita, txtVolSpecifico, txtPressVapore, txtDensitaVapore, firstEditMisure, secondEditMisure, thirdEditMisure, fourthEditMisure, sixthEditMisure, seventhEditMisure, eighthEditMisure, ninthEditMisure, tenthEditMisure, eleventhEditMisure, twelfthEditMisure;
		//-----------------------------------
	}


}
