/*
 * Runs a six-page humidification calculator in a ViewPager: unit choice, duct size and flow,
 * upstream air, setpoint air, a step held by CalculateFragment, and a results page. The inner
 * input pages are inner classes whose text watchers write parsed values and "entered" flags
 * straight into this fragment's fields. A page-change listener checks those fields each time the
 * user steps forward to the next page; on a bad value it shows a toast and moves the pager back.
 * The results page has its own four-tab pager, and each tab redoes the whole calculation from the
 * shared fields when its view is created. Each tab converts the inputs to SI in place, builds the
 * upstream and setpoint states with CalcoloAir, derives the preheat point for isothermal or
 * adiabatic mode, converts the inputs back and shows its part. The unit system and altitude come
 * from sistemaMetrico and altitudine, inherited from BoxGenericFragment.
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
import com.brivotec.climatetools.utils.Formulas;
import com.brivotec.climatetools.utils.InputStruct;
import com.brivotec.climatetools.utils.Limiti;
import com.viewpagerindicator.TabPageIndicator;

/***
 * Fragment relativo alla box HUM 1 (umidificazione)
 * Le pagine (schermate) interne sono gestite con un ViewPager e un proprio PagerAdapter
 */
public class BoxHUM1Fragment extends BoxGenericFragment {
	// Fragment della scelta del sistema di misura (IP, SI)
	SceltaSistemaMisuraFragment sceltaMisuraFrag;
	// Fragment finale con i risultati della box
	BoxHUM1FinalFragment finalFrag;
	// Adapter della ViewPager principale
	BoxHUM1FragmentPagerAdapter pagerAdapter;

	// Variabili Pagina 2 (per l'inserimento dei parametri geometrici)
	EditText editLarghezzaPag2, editAltezzaPag2, editLunghezzaPag2, editPortataAriaPag2;
	/**
	 * Last parsed value of each geometry field, in the units picked on page 0 (mm and m³/h, or in
	 * and cfm, as aggiornaUI labels them). A field that was never typed in stays 0, which is why
	 * the page-2 check refuses values of 0 or less. The result tabs convert these fields to SI in
	 * place and back again before they return.
	 */
	double larghezzaPag2, altezzaPag2, lunghezzaPag2, portataAriaPag2;
	// Indicano se nei relativi EditText è stato scritto un valore
	boolean usaLarghezzaPag2, usaAltezzaPag2, usaLunghezzaPag2, usaPortataAriaPag2;
	/**
	 * Unit labels beside the four geometry fields. BoxHUM1Pag2Fragment.aggiornaUI rewrites them
	 * each time page 1 is selected, so they follow a unit change made on page 0.
	 */
	TextView firstEditMisurePag2, secondEditMisurePag2, thirdEditMisurePag2, fourthEditMisurePag2;
	// Oggetti per l'amministrazione della tipologia di umidificazione
	RadioButton btnAdiabaticaPag2;
	/**
	 * Humidification mode. The page-2 view sets isotermicaPag2 to true, and the radio listener and
	 * aggiornaUI keep the two flags opposite. The result tabs branch on isotermicaPag2 to find the
	 * preheat point and test adiabaticaPag2 to decide whether the load is divided by the
	 * efficiency.
	 */
	boolean adiabaticaPag2, isotermicaPag2;

	// Variabili Pagina 3 (per l'inserimento dei parametri dell'aria monte)
	EditText editTempBulboSeccoPag3, editTempBulboUmidoPag3, editPercRHPag3, editRappUmiditaPag3;
	/**
	 * Upstream air inputs as last parsed: temperatures in °C or °F plus RH and the humidity ratio.
	 * The usa…Pag3 flags decide which of them count, not the values, because an unused field may
	 * still hold 0 or an older number.
	 */
	double tempBulboSeccoPag3, tempBulboUmidoPag3, percRHPag3, rappUmiditaPag3;
	/**
	 * The third label is looked up with the id fourthEditMisure and shows the humidity-ratio unit.
	 */
	TextView firstEditMisurePag3, secondEditMisurePag3, thirdEditMisurePag3;
	// Indicano se nei relativi EditText è stato scritto un valore
	boolean usaTempBulboSeccoPag3, usaTempBulboUmidoPag3, usaPercRHPag3, usaRappUmiditaPag3;

	// Variabili Pag4 (per l'inserimento dei parametri per il setpoint)
	EditText editTempBulboSeccoPag4, editTempBulboUmidoPag4, editPercRHPag4, editRappUmiditaPag4;
	/**
	 * Setpoint inputs, kept under the same rules as the page-3 group. The result tabs feed them
	 * into the second CalcoloAir (state B).
	 */
	double tempBulboSeccoPag4, tempBulboUmidoPag4, percRHPag4, rappUmiditaPag4; 
	/**
	 * As on page 3, the third label is bound to the id fourthEditMisure.
	 */
	TextView firstEditMisurePag4, secondEditMisurePag4, thirdEditMisurePag4;
	// Indicano se nei relativi EditText è stato scritto un valore
	boolean usaTempBulboSeccoPag4, usaTempBulboUmidoPag4, usaPercRHPag4, usaRappUmiditaPag4;

	// Fragment di inserimento delle misure della box (pagine interne)
	BoxHUM1Pag2Fragment pag2Frag;
	/**
	 * These are created once in onCreateView and handed back by the adapter's getItem. This lets
	 * the page-change listener call aggiornaUI on the same objects the pager holds.
	 */
	BoxHUM1Pag3Fragment pag3Frag;
	BoxHUM1Pag4Fragment pag4Frag; 
	/**
	 * It is built with the pager and this adapter so that it can act on them; its own behaviour
	 * lives in CalculateFragment.
	 */
	CalculateFragment calcFrag;

	// Limiti sull'immissione dei parametri necessari
	// Valori indipendentemenente dall'altitudine (per altitudini variabili
	// si usa una classe generica Limiti)
	public static final double tempBulboSecco_MIN = -60.0;
	public static final double tempBulboSecco_MAX = 90.0;

	public static final double tempBulboUmido_MIN = -60.0;
	public static final double tempBulboUmido_MAX = 90.0;

	public static final double percRH_MIN = 0.0;
	public static final double percRH_MAX = 100.0;

	public static final double rappUmidita_MIN = 0.0;
	public static final double rappUmidita_MAX = 0.1524;

	// Indica se il messaggio relativo alle nebbie è già stato mostrato (viene mostrato solo la prima volta)
	boolean nebbieGiaMostrato = false;

	// Variabile necessaria per conoscere se il punto dopo il pre-riscaldamento è oltre la curva di saturazione
	// (ossia se ci appostati nella regione delle nebbie)
	boolean nebbieOk = false;

	/**
	 * Builds the outer pager. It sets the box title, icon and help text, creates the page
	 * fragments once, and installs the listener that checks input on each forward step. Only then
	 * does it bind the adapter and the tab indicator to the pager. shortDescription is read before
	 * super.onCreateView runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

		// Rintraccio la descrizione breve relativa a BoxHUM1Fragment (mostrata quando si richiede help) 
		shortDescription = getActivity().getResources().getString(R.string.box_hum1_short_description);

		// The inherited views used below (lblActivity, icoActivity, lblAreaIndicators, viewPager,
		// pagerIndicator) are touched only from here on, after the superclass has built the root
		// view.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// The child fragment manager is used because the pages are nested inside this fragment
		// rather than added to the activity directly.
		pagerAdapter = new BoxHUM1FragmentPagerAdapter(getChildFragmentManager());
		// Setta il titolo della box in alto a sinistra
		lblActivity.setText("HUM 1");
		// Setta l'icona relativa alla box
		icoActivity.setImageResource(R.drawable.ico_box_hum1);
		// Etichetta iniziale dell'area degli indicatori
		lblAreaIndicators.setText(getActivity().getResources().getString(
			R.string.lbl_parametriglobali));

		// Inizializzo i fragment delle pagine della ViewPager principale
		sceltaMisuraFrag = new SceltaSistemaMisuraFragment(this, viewPager, shortDescription);
		// The input pages are inner classes, so their watchers write directly into this fragment's
		// fields. Making them here and returning the same objects from getItem keeps one set of
		// pages per view of this fragment.
		pag2Frag = new BoxHUM1Pag2Fragment();
		pag3Frag = new BoxHUM1Pag3Fragment();
		pag4Frag = new BoxHUM1Pag4Fragment();
		calcFrag = new CalculateFragment(viewPager, pagerAdapter);
		// Inizializzo il fragment usato dalla sesta schermata della ViewPager principale
		finalFrag = new BoxHUM1FinalFragment();

		// Listener che controlla i dati inseriti ad ogni cambio di pagina
		ViewPager.OnPageChangeListener pcl = new ViewPager.OnPageChangeListener() {
			// The page that was selected before the current one. It is updated only at the end of
			// onPageSelected. A refused step returns early, so the value stays on the page the
			// user is sent back to.
			int lastPageNumber = 0;
			@Override
			public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int pageNumber) {
				BoxHUM1Pag2Fragment fr;
				BoxHUM1Pag3Fragment fr3;
				BoxHUM1Pag4Fragment fr4;

				// Checks run only when the new page is the one right after lastPageNumber. Moving
				// backwards, or a jump that skips a page, runs none of them. A failing check shows
				// a toast, calls setCurrentItem with lastPageNumber and returns before
				// lastPageNumber is updated.
				switch (pageNumber) {
				case 0: // Gestione Pagina 1
					lblAreaIndicators.setText(getActivity()
						.getResources()
						.getString(R.string.lbl_parametriglobali));
					break;
				case 1: // Gestione Pagina 2 (altezza valida, larghezza valida, lunghezza valida, portata aria num)
					// Controllo che l'altitudine necessaria per i calcoli non sia superiore o inferiore ai limiti.
					// Lo faccio solo quando la pagina precedente è la pagina 0
					if (lastPageNumber == 0) {
						// Limiti supplies altitude bounds for the chosen unit system. The toast
						// prints both limits to one decimal so the user sees the allowed range.
						Limiti airLim = new Limiti(sistemaMetrico, altitudine);
						if (altitudine > airLim.ALTITUDINE_MAX ||
							altitudine < airLim.ALTITUDINE_MIN) {
							Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine1) +
								String.format("%.1f", airLim.ALTITUDINE_MIN) +
								getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine2) +
								String.format("%.1f", airLim.ALTITUDINE_MAX),
								Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
							return;
						}
					}
					// getItem returns pag2Frag itself, so aggiornaUI works on the page the pager
					// holds. It resyncs the mode flags from the radio button and sets the mm/m³/h
					// or in/cfm labels.
					fr = (BoxHUM1Pag2Fragment) pagerAdapter
						.getItem(pageNumber);
					lblAreaIndicators.setText(getActivity()
						.getResources().getString(R.string.lbl_datiuta));
					// Aggiorna le label con indicate le rispettive unità di misura
					fr.aggiornaUI();
					break;

				case 2: // Gestione Pagina 3 (aria monte)
					// Quando si arriva dalla pagina 2 controllo i parametri inseriti in essa
					if (lastPageNumber == 1) {
						// The three sizes are tested by value only, so a field never filled keeps
						// 0 and is refused. The flow check below also requires its entered flag.
						if (altezzaPag2 <= 0) {
							Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(R.string.box_hum1_msg_valnotvalid_altezza),
								Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
							return;
						}
						if (larghezzaPag2 <= 0) {
							Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(R.string.box_hum1_msg_valnotvalid_larghezza),
								Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
							return;
						}
						if (lunghezzaPag2 <= 0) {
							Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(R.string.box_hum1_msg_valnotvalid_lunghezza),
								Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
							return;
						}
						// Flow must be entered and above zero: in the adiabatic branch a zero flow
						// would give an air speed of 0, an infinite evaporation time and an
						// efficiency of NaN.
						if (!(usaPortataAriaPag2) || portataAriaPag2 <= 0) {
							Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(R.string.box_mix_msg_valnotvalid_portataaria),
								Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
							return;
						}
					}
					// Once page 2 is accepted, the upstream page gets its °C or °F and
					// humidity-ratio unit labels.
					fr3 = (BoxHUM1Pag3Fragment) pagerAdapter
						.getItem(pageNumber);
					lblAreaIndicators.setText(getActivity()
						.getResources().getString(R.string.lbl_ariamonte));
					// Aggiorna le label con indicate le rispettive unità di misura
					fr3.aggiornaUI();
					break;

				case 3: // Gestione Pagina 4 (setpoint)
					// Quando si arriva dalla pagina 3 controllo i parametri dell'aria monte
					if (lastPageNumber == 2) {
						// Counts the entered upstream values. The watchers already empty a third
						// entry, so this check only has to catch a count below two.
						int cnt = 0;
						// Conto i parametri inseriti nella pagina 3
						if (usaTempBulboSeccoPag3) {
							cnt++;
						}
						if (usaTempBulboUmidoPag3) {
							cnt++;
						}
						if (usaPercRHPag3) {
							cnt++;
						}
						if (usaRappUmiditaPag3) {
							cnt++;
						}

						if (cnt < 2) { // Servono almeno due parametri
							Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(R.string.box_msg_numminparam),
								Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
							return;
						}
						// Il bulbo umido non può superare il bulbo secco
						else if (usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3 && tempBulboUmidoPag3 > tempBulboSeccoPag3) {
							Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(R.string.box_msg_tempbulboumidosecco),
								Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
							return;
						}

						// Limiti gives altitude-dependent bounds in the current unit system.
						// Formulas is built with 0 for metric and 1 for IP, and is used here only
						// for the temperature conversions around calcolaLimitiW.
						Limiti airLim = new Limiti(sistemaMetrico,altitudine); 
						int systemUsed;
						systemUsed = (sistemaMetrico ? 0 : 1);
						Formulas Calcolo = new Formulas(systemUsed);
						// Each entered value is first checked against its own range. The
						// humidity-ratio cross checks below therefore start from temperatures and
						// RH that are in range.
						if (usaTempBulboSeccoPag3) {
							if (tempBulboSeccoPag3 > airLim.DBT_MAX || tempBulboSeccoPag3 < airLim.DBT_MIN) {
								Toast.makeText(getActivity(),
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco1) +
									String.format("%.1f", airLim.DBT_MIN) +
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco2) +
									String.format("%.1f", airLim.DBT_MAX),
									Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
								return;
							}
						}
						if (usaTempBulboUmidoPag3) {
							if (tempBulboUmidoPag3 > airLim.WBT_MAX || tempBulboUmidoPag3 < airLim.WBT_MIN) {
								Toast.makeText(getActivity(),
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido1) +
									String.format("%.1f", airLim.WBT_MIN) +
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido2) +
									String.format("%.1f", airLim.WBT_MAX),
									Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
								return;
							}
						}
						if (usaPercRHPag3) { // Controllo solo l'imput relativo alla RH
							// almeno il parametro abbia senso
							if (percRHPag3 > airLim.RH_MAX || percRHPag3 < airLim.RH_MIN) {
								Toast.makeText(getActivity(),
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_percrh),
									Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
								return;
							}
						}
						// Finds the humidity-ratio ceiling for the entered dry bulb. In IP the dry
						// bulb field is turned into SI just for calcolaLimitiW and then turned
						// back, because the result tabs later expect that field in the entered
						// unit. In the three checks below, the unused inputs are passed as 0 and
						// the last argument is 1, 2 or 3 to match the input supplied.
						if (usaRappUmiditaPag3 && usaTempBulboSeccoPag3) {
							double MAX_W;
							if (!sistemaMetrico) {
								tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1,tempBulboSeccoPag3);
							}
							MAX_W = airLim.calcolaLimitiW(tempBulboSeccoPag3, 0.0, 0.0, 1);
							if (!sistemaMetrico) {
								tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
							}
							// almeno il parametro abbia senso
							if (rappUmiditaPag3 < 0.0 || rappUmiditaPag3 > MAX_W) {
								Toast.makeText(getActivity(),
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) + 
									String.format("%.4f", MAX_W) +
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2),
									Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
								return;
							}
						}
						// The same ceiling test, based on the wet bulb (last argument 2), with the
						// same in-place SI round trip when IP is used.
						if (usaRappUmiditaPag3 && usaTempBulboUmidoPag3) {
							double MAX_W;
							if (!sistemaMetrico) {
								tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1,tempBulboUmidoPag3);
							}
							MAX_W = airLim.calcolaLimitiW(0.0, tempBulboUmidoPag3, 0.0, 2);
							if (!sistemaMetrico) {
								tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
							}
							// almeno il parametro abbia senso
							if (rappUmiditaPag3 < 0.0 || rappUmiditaPag3 > MAX_W) {
								Toast.makeText(getActivity(),
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
									String.format("%.4f", MAX_W) +
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2),
									Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
								return;
							}
						}
						// A ceiling based on RH (last argument 3). RH is a percentage in both
						// systems, so no conversion is done around the call.
						if (usaRappUmiditaPag3 && usaPercRHPag3) {
							double MAX_W;
							MAX_W = airLim.calcolaLimitiW(0.0, 0.0, percRHPag3, 3);
							// almeno il parametro abbia senso
							if (rappUmiditaPag3 < 0.0 || rappUmiditaPag3 > MAX_W) {
								Toast.makeText(getActivity(),
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
									String.format("%.4f", MAX_W) +
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2),
									Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
								return;
							}
						}
						// Controllo solo l'imput relativo al w se
						// almeno il parametro abbia senso
						if (usaRappUmiditaPag3 && 
							(rappUmiditaPag3 > airLim.W_MAX || rappUmiditaPag3 < airLim.W_MIN)) {
							// The outer test fires when W lies outside W_MIN..W_MAX from Limiti.
							// Only a negative W or one above W_MAX is refused here, and the toast
							// then reports W_MAX with four decimals.
							if (rappUmiditaPag3 < 0.0 || rappUmiditaPag3 > airLim.W_MAX) {
								Toast.makeText(getActivity(),
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
									String.format("%.4f", airLim.W_MAX) +
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2),
									Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
								return;
							}
						}
					}
					// With page 3 accepted, the setpoint page gets its unit labels.
					fr4 = (BoxHUM1Pag4Fragment) pagerAdapter.getItem(pageNumber);
					lblAreaIndicators.setText(getActivity().getResources().getString(
						R.string.lbl_setpoint));
					// Aggiorna le label con indicate le rispettive unità di misura
					fr4.aggiornaUI();
					break;

				case 4: // Gestione Pagina 5 (in questo caso non serve fare attività di stampa delle unità di misura nelle label)
					// The same sequence as for page 3 (count, wet not above dry, ranges,
					// humidity-ratio ceilings), run on the Pag4 fields when stepping from page 3.
					if (lastPageNumber == 3) {
						int cnt = 0;
						// Conto i parametri inseriti nella pagina 4
						if (usaTempBulboSeccoPag4) {
							cnt++;
						}
						if (usaTempBulboUmidoPag4) {
							cnt++;
						}
						if (usaPercRHPag4) {
							cnt++;
						}
						if (usaRappUmiditaPag4) {
							cnt++;
						}

						if (cnt < 2) { // Servono almeno due parametri
							Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(R.string.box_msg_numminparam),
								Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
							return;
						}
						// Il bulbo umido non può superare il bulbo secco
						else if (usaTempBulboSeccoPag4 && usaTempBulboUmidoPag4 && tempBulboUmidoPag4 > tempBulboSeccoPag4) {
							Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(R.string.box_msg_tempbulboumidosecco),
								Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
							return;
						}

						Limiti airLim = new Limiti(sistemaMetrico,altitudine); 
						int systemUsed;
						systemUsed = (sistemaMetrico ? 0 : 1);
						Formulas Calcolo = new Formulas(systemUsed);
						if (usaTempBulboSeccoPag4) {
							if (tempBulboSeccoPag4 > airLim.DBT_MAX || tempBulboSeccoPag4 < airLim.DBT_MIN) {
								Toast.makeText(getActivity(),
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco1) +
									String.format("%.1f", airLim.DBT_MIN) +
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco2) +
									String.format("%.1f", airLim.DBT_MAX),
									Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
								return;
							}
						}
						if (usaTempBulboUmidoPag4) {
							if (tempBulboUmidoPag4 > airLim.WBT_MAX || tempBulboUmidoPag4 < airLim.WBT_MIN) {
								Toast.makeText(getActivity(),
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido1) +
									String.format("%.1f", airLim.WBT_MIN) +
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido2) +
									String.format("%.1f", airLim.WBT_MAX),
									Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
								return;
							}
						}
						if (usaPercRHPag4) { // Controllo solo l'imput relativo alla RH
							// almeno il parametro abbia senso
							if (percRHPag4 > airLim.RH_MAX || percRHPag4 < airLim.RH_MIN) {
								Toast.makeText(getActivity(),
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_percrh),
									Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
								return;
							}
						}
						// Setpoint ceiling tests. In IP a temperature is converted to SI for
						// calcolaLimitiW and then restored, so the field keeps the unit the result
						// tabs convert from themselves.
						if (usaRappUmiditaPag4 && usaTempBulboSeccoPag4) {
							double MAX_W;
							if (!sistemaMetrico) {
								tempBulboSeccoPag4 = Calcolo.convertSystemToSi(1,tempBulboSeccoPag4);
							}
							MAX_W = airLim.calcolaLimitiW(tempBulboSeccoPag4, 0.0, 0.0, 1);
							if (!sistemaMetrico) {
								tempBulboSeccoPag4 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag4);
							}
							// almeno il parametro abbia senso
							if (rappUmiditaPag4 < 0.0 || rappUmiditaPag4 > MAX_W) {
								Toast.makeText(getActivity(),
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)
									+ String.format("%.4f", MAX_W)
									+ getActivity().getResources().getString(
									R.string.box_msg_valnotvalid_rappumidita2),
									Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
								return;
							}
						}
						if (usaRappUmiditaPag4 && usaTempBulboUmidoPag4) {
							double MAX_W;
							if (!sistemaMetrico) {
								tempBulboUmidoPag4 = Calcolo.convertSystemToSi(1,tempBulboUmidoPag4);
							}
							MAX_W = airLim.calcolaLimitiW(0.0, tempBulboUmidoPag4, 0.0, 2);
							if (!sistemaMetrico) {
								tempBulboUmidoPag4 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag4);
							}
							// almeno il parametro abbia senso
							if (rappUmiditaPag4 < 0.0 || rappUmiditaPag4 > MAX_W) {
								Toast.makeText(getActivity(),
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
									String.format("%.4f", MAX_W) +
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2),
									Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
								return;
							}
						}
						if (usaRappUmiditaPag4 && usaPercRHPag4) {
							double MAX_W;
							MAX_W = airLim.calcolaLimitiW(0.0, 0.0, percRHPag4, 3);
							// almeno il parametro abbia senso
							if (rappUmiditaPag4 < 0.0 || rappUmiditaPag4 > MAX_W) {
								Toast.makeText(getActivity(),
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1)+
									String.format("%.4f", MAX_W) +
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2),
									Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
								return;
							}
						}
						// Controllo solo l'imput relativo al w se
						// almeno il parametro abbia senso
						if (usaRappUmiditaPag4 && 
							(rappUmiditaPag4 > airLim.W_MAX || rappUmiditaPag4 < airLim.W_MIN)) {
							if (rappUmiditaPag4 < 0.0 || rappUmiditaPag4 > airLim.W_MAX) {
								Toast.makeText(getActivity(),
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
									String.format("%.4f", airLim.W_MAX) +
									getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2),
									Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber); // Torno alla pagina precedente
								return;
							}
						}
					}
					// Prosegue nel caso 5 (etichetta di output)

				case 5: // Gestione Pagina 6 (in questo caso non serve fare attività di stampa delle unità di misura nelle label)
					// Label relativa alle diverse schermate della tab relativa all'Output
					// (output, pre-riscaldamento, punto aria monte, setpoint)
					lblAreaIndicators.setText(getActivity()
						.getResources().getString(R.string.lbl_output));
					break;
				}

				// Reached only when no check failed; it records the accepted page for the next
				// selection.
				lastPageNumber = pageNumber;
			} // fine onPageSelected
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		// Setto (assegno un listener alla viewPager)
		viewPager.setOnPageChangeListener(pcl);
		// Setto (assegno l'adapter alla viewPager)
		viewPager.setAdapter(pagerAdapter);
		// TabPageIndicator needs the pager to have an adapter already, hence this order. Once
		// bound, the indicator forwards page changes to the listener set on it, so pcl is
		// registered there as well.
		pagerIndicator.setViewPager(viewPager);

		// Setto l'indicator con lo stesso listener per sincronizzarlo
		// con le pagine visualizzate nella relativa ViewPager
		pagerIndicator.setOnPageChangeListener(pcl);
		return rootView;

	}

	/**
	 * Hands out the fragments built in onCreateView instead of creating new ones, except the
	 * results page, which is built anew on each call and reads the outer fragment's inputs.
	 */
	public class BoxHUM1FragmentPagerAdapter extends FragmentStatePagerAdapter {
		public BoxHUM1FragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Page order: 0 unit choice, 1 geometry, 2 upstream air, 3 setpoint, 4 calculate step,
			// 5 results. Any other index also yields the unit-choice page.
			switch (index) {
			case 1:
				return pag2Frag;
			case 2:
				return pag3Frag;
			case 3:
				return pag4Frag;
			case 4:
				return calcFrag;
			case 5:
				// Storing the new instance in finalFrag keeps that field pointing at the results
				// page last handed to the pager.
				return finalFrag = new BoxHUM1FinalFragment();
			default:
				return sceltaMisuraFrag;
			}
		}

		@Override
		public int getCount() {
			// Must match the indices handled in getItem, 0 to 5.
			return 6; // 6 pagine !!!
		}
	}

	/**
	 * Geometry and mode page. Its text watchers parse each field into the outer fields and set the
	 * matching usa…Pag2 flag, and its radio group sets the mode flags; it computes nothing itself.
	 */
	public class BoxHUM1Pag2Fragment extends Fragment {

		// Tipo di umidificazione (adiabatica o isotermica)
		RadioGroup umidificazione;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

			View rootView = inflater.inflate(R.layout.fragment_box_hum1_pag2, container,
				false);
			firstEditMisurePag2 = ((TextView) rootView
				.findViewById(R.id.firstEditMisure));
			secondEditMisurePag2 = ((TextView) rootView
				.findViewById(R.id.secondEditMisure));
			thirdEditMisurePag2 = ((TextView) rootView
				.findViewById(R.id.thirdEditMisure));
			fourthEditMisurePag2 = ((TextView) rootView
				.findViewById(R.id.fourthEditMisure));

			editLarghezzaPag2 = ((EditText) rootView.findViewById(R.id.txtLarghezza));
			editAltezzaPag2 = ((EditText) rootView.findViewById(R.id.txtAltezza));
			editLunghezzaPag2 = ((EditText) rootView.findViewById(R.id.txtLunghezza));
			editPortataAriaPag2 = ((EditText) rootView.findViewById(R.id.txtPortataAria));

			// Set whenever the view is made, so isothermal is the mode until the radio listener or
			// aggiornaUI reads the button. adiabaticaPag2 is not touched here.
			isotermicaPag2 = true; // Di default è settato isotermico !!!

			// Pulsante relativo all'umidificazione adiabatica
			btnAdiabaticaPag2 = (RadioButton) rootView
				.findViewById(R.id.radio0);

			umidificazione = (RadioGroup) rootView
				.findViewById(R.id.radioGroup1);

			// Flag rule shared by the four fields: onTextChanged clears the flag on every edit,
			// and afterTextChanged sets it again only if the whole text parses. Example: typing 1,
			// 2, 0 ends with 120 and the flag true. Emptying the field leaves larghezzaPag2 at 120
			// but the flag false.
			editLarghezzaPag2.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaLarghezzaPag2 = false;
					} else {
						// A lone "-" or "." counts as not yet entered. This lets the user start typing a
						// negative number without handing only the sign to Double.parseDouble.
						if (isNumero(s.toString())) {
							larghezzaPag2 = Double.parseDouble(s.toString());
							usaLarghezzaPag2 = true;
						}
						else {
							usaLarghezzaPag2 = false;
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
					int before, int count) {
					usaLarghezzaPag2 = false;
				}
			});

			// The same flag rule applies to the height.
			editAltezzaPag2.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaAltezzaPag2 = false;
					} else {
						if (isNumero(s.toString())) {
							altezzaPag2 = Double.parseDouble(s.toString());
							usaAltezzaPag2 = true;
						}
						else {
							usaAltezzaPag2 = false;
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
					int before, int count) {
					usaAltezzaPag2 = false;
				}
			});

			// The same flag rule applies to the length.
			editLunghezzaPag2.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaLunghezzaPag2 = false;
					} else {
						if (isNumero(s.toString())) {
							lunghezzaPag2 = Double.parseDouble(s.toString());
							usaLunghezzaPag2 = true;
						}
						else {
							usaLunghezzaPag2 = false;
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
					int before, int count) {
					usaLunghezzaPag2 = false;
				}
			});

			// Flow in m³/h or cfm. Unlike the three sizes, the page-2 check requires this flag as
			// well as a value above 0.
			editPortataAriaPag2.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaPortataAriaPag2 = false;
					} else {
						if (isNumero(s.toString())) {
							portataAriaPag2 = Double.parseDouble(s.toString());
							usaPortataAriaPag2 = true;
						}
						else {
							usaPortataAriaPag2 = false;
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
					int before, int count) {
					usaPortataAriaPag2 = false;
				}
			});

			// Any state other than the adiabatic button being checked counts as isothermal, so the
			// two flags stay opposite.
			umidificazione
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup mradRadioGroup,
						int checkedId) {
						if (btnAdiabaticaPag2.isChecked()) {
							adiabaticaPag2 = true;
							isotermicaPag2 = false;
						} else {
							adiabaticaPag2 = false;
							isotermicaPag2 = true;
						}
					}
				});

			return rootView;
		}

		// Aggiorna le label in base al sistema di misura utilizzato
		public void aggiornaUI() {
			// The checked-change listener fires only on a change. The flags are therefore read
			// from the button again on each entry to the page, so they match what is on screen.
			if (btnAdiabaticaPag2.isChecked()) {
				adiabaticaPag2 = true;
				isotermicaPag2 = false;
			} else {
				adiabaticaPag2 = false;
				isotermicaPag2 = true;
			}
			
			// Sizes are shown in mm or in and the flow in m³/h or cfm. After the result tabs
			// convert to SI, the adiabatic formulas divide the sizes by 1000 and the flow by 3600.
			if ((sistemaMetrico)) {
				firstEditMisurePag2.setText("(mm)");
				secondEditMisurePag2.setText("(mm)");
				thirdEditMisurePag2.setText("(mm)");
				fourthEditMisurePag2.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
			} else {
				firstEditMisurePag2.setText("(in)");
				secondEditMisurePag2.setText("(in)");
				thirdEditMisurePag2.setText("(in)");
				fourthEditMisurePag2.setText("(cfm)");
			}
		}
	}

	/**
	 * Upstream air page. Its watchers let at most two of the four fields be flagged at once, which
	 * matches the two-value pairs that the result tabs turn into a CalcoloAir input code.
	 */
	public class BoxHUM1Pag3Fragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_box_hum1_pag3, container,
				false);

			editTempBulboSeccoPag3 = (EditText) rootView
				.findViewById(R.id.txtTempBulboSecco);
			editTempBulboUmidoPag3 = (EditText) rootView
				.findViewById(R.id.txtTempBulboUmido);
			editPercRHPag3 = (EditText) rootView
				.findViewById(R.id.txtPercRH);
			editRappUmiditaPag3 = (EditText) rootView
				.findViewById(R.id.txtRappUmidita);

			firstEditMisurePag3 = (TextView) rootView
				.findViewById(R.id.firstEditMisure);
			secondEditMisurePag3 = (TextView) rootView
				.findViewById(R.id.secondEditMisure);
			thirdEditMisurePag3 = (TextView) rootView
				.findViewById(R.id.fourthEditMisure);

			// Before taking a new dry bulb, the watcher counts the other flagged fields. With two
			// already set it empties this field, so a third value never becomes active.
			editTempBulboSeccoPag3.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaTempBulboSeccoPag3 = false;
					} else {
						int cnt = 0;
						if (usaTempBulboUmidoPag3) {
							cnt++;
						}
						if (usaPercRHPag3) {
							cnt++;
						}
						if (usaRappUmiditaPag3) {
							cnt++;
						}
						// Example: wet bulb 18 and RH 60 are set, then 25 is typed as the dry
						// bulb. cnt is 2, so the field is emptied and the flag stays false; the
						// user must clear one of the other two first.
						if (cnt > 1) { // Se ne trovo già due allora
							// tolgo l'ultima immissione
							editTempBulboSeccoPag3.setText("");
							// setText("") runs this watcher again on an empty text before it
							// returns, and that call also sets the flag false.
							usaTempBulboSeccoPag3 = false;
						} else {
							if (isNumero(s.toString())) {
								tempBulboSeccoPag3 = Double.parseDouble(s
									.toString());
								usaTempBulboSeccoPag3 = true;
							}
							else {
								usaTempBulboSeccoPag3 = false;
							}
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
					// Dry bulb, wet bulb and RH clear their flag in beforeTextChanged, and the
					// humidity ratio clears its flag in onTextChanged. Either way, the field being
					// edited is not counted until afterTextChanged accepts it.
					usaTempBulboSeccoPag3 = false;
				}

				public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				}
			});

			// The same two-value rule applies to the wet bulb. The page-3 check also requires it
			// not to exceed the dry bulb when both are set.
			editTempBulboUmidoPag3.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaTempBulboUmidoPag3 = false;
					} else {
						int cnt = 0;
						if (usaTempBulboSeccoPag3) {
							cnt++;
						}
						if (usaPercRHPag3) {
							cnt++;
						}
						if (usaRappUmiditaPag3) {
							cnt++;
						}
						if (cnt > 1) { // Se ne trovo già due allora
							// tolgo l'ultima immissione
							editTempBulboUmidoPag3.setText("");
							usaTempBulboUmidoPag3 = false;
						} else {
							if (isNumero(s.toString())) {
								tempBulboUmidoPag3 = Double.parseDouble(s
									.toString());
								usaTempBulboUmidoPag3 = true;
							}
							else {
								usaTempBulboUmidoPag3 = false;
							}
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
					usaTempBulboUmidoPag3 = false;
				}

				public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				}
			});

			// RH follows the same rule; its range is checked against Limiti's RH_MIN and RH_MAX on
			// leaving the page.
			editPercRHPag3.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaPercRHPag3 = false;
					} else {
						int cnt = 0;
						if (usaTempBulboSeccoPag3) {
							cnt++;
						}
						if (usaTempBulboUmidoPag3) {
							cnt++;
						}
						if (usaRappUmiditaPag3) {
							cnt++;
						}
						if (cnt > 1) { // Se ne trovo già due allora
							// tolgo l'ultima immissione
							editPercRHPag3.setText("");
							usaPercRHPag3 = false;
						} else {
							if (isNumero(s.toString())) {
								percRHPag3 = Double
									.parseDouble(s.toString());
								usaPercRHPag3 = true;
							}
							else {
								usaPercRHPag3 = false;
							}
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
					usaPercRHPag3 = false;
				}

				public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				}
			});

			// The humidity ratio follows the same rule; its upper bound depends on the other
			// entered value and is checked on leaving the page.
			editRappUmiditaPag3.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaRappUmiditaPag3 = false;
					} else {
						int cnt = 0;
						if (usaTempBulboSeccoPag3) {
							cnt++;
						}
						if (usaTempBulboUmidoPag3) {
							cnt++;
						}
						if (usaPercRHPag3) {
							cnt++;
						}
						if (cnt > 1) { // Se ne trovo già due allora
							// tolgo l'ultima immissione
							editRappUmiditaPag3.setText("");
							usaRappUmiditaPag3 = false;
						} else {
							if (isNumero(s.toString())) {
								rappUmiditaPag3 = Double.parseDouble(s
									.toString());
								usaRappUmiditaPag3 = true;
							}
							else {
								usaRappUmiditaPag3 = false;
							}
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
					int before, int count) {
					usaRappUmiditaPag3 = false;
				}
			});

			return rootView;
		}

		// Aggiorna le label in base al sistema di misura utilizzato
		public void aggiornaUI() {
			// Both temperatures share °C or °F. The humidity-ratio label uses HTML sub tags, which
			// Html.fromHtml renders as subscripts.
			if ((sistemaMetrico)) {
				firstEditMisurePag3.setText("(°C)");
				secondEditMisurePag3.setText("(°C)");
				thirdEditMisurePag3
					.setText(Html
						.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
			} else {
				firstEditMisurePag3.setText("(°F)");
				secondEditMisurePag3.setText("(°F)");
				thirdEditMisurePag3.setText(Html
					.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
			}
		}
	}

	// Schermata per l'inserimento dei parametri del setpoint
	public class BoxHUM1Pag4Fragment extends Fragment {
		/**
		 * Setpoint page view. It has the same layout ids and the same two-value watchers as the
		 * upstream page, but writes the Pag4 fields.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_box_hum1_pag4, container,
				false);

			editTempBulboSeccoPag4 = (EditText) rootView
				.findViewById(R.id.txtTempBulboSecco);
			editTempBulboUmidoPag4 = (EditText) rootView
				.findViewById(R.id.txtTempBulboUmido);
			editPercRHPag4 = (EditText) rootView
				.findViewById(R.id.txtPercRH);
			editRappUmiditaPag4 = (EditText) rootView
				.findViewById(R.id.txtRappUmidita);

			firstEditMisurePag4 = (TextView) rootView
				.findViewById(R.id.firstEditMisure);
			secondEditMisurePag4 = (TextView) rootView
				.findViewById(R.id.secondEditMisure);
			thirdEditMisurePag4 = (TextView) rootView
				.findViewById(R.id.fourthEditMisure);

			// The same counting as on page 3, this time over the setpoint flags.
			editTempBulboSeccoPag4.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaTempBulboSeccoPag4 = false;
					} else {
						int cnt = 0;
						if (usaTempBulboUmidoPag4) {
							cnt++;
						}
						if (usaPercRHPag4) {
							cnt++;
						}
						if (usaRappUmiditaPag4) {
							cnt++;
						}
						if (cnt > 1) { // Se ne trovo già due allora
							// tolgo l'ultima immissione
							editTempBulboSeccoPag4.setText("");
							usaTempBulboSeccoPag4 = false;
						} else {
							if (isNumero(s.toString())) {
								tempBulboSeccoPag4 = Double.parseDouble(s
									.toString());
								usaTempBulboSeccoPag4 = true;
							}
							else {
								usaTempBulboSeccoPag4 = false;
							}
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
					usaTempBulboSeccoPag4 = false;
				}

				public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				}
			});

			editTempBulboUmidoPag4.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaTempBulboUmidoPag4 = false;
					} else {
						int cnt = 0;
						if (usaTempBulboSeccoPag4) {
							cnt++;
						}
						if (usaPercRHPag4) {
							cnt++;
						}
						if (usaRappUmiditaPag4) {
							cnt++;
						}
						if (cnt > 1) { // Se ne trovo già due allora
							// tolgo l'ultima immissione
							editTempBulboUmidoPag4.setText("");
							usaTempBulboUmidoPag4 = false;
						} else {
							if (isNumero(s.toString())) {
								tempBulboUmidoPag4 = Double.parseDouble(s
									.toString());
								usaTempBulboUmidoPag4 = true;
							}
							else {
								usaTempBulboUmidoPag4 = false;
							}
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
					usaTempBulboUmidoPag4 = false;
				}

				public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				}
			});

			editPercRHPag4.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaPercRHPag4 = false;
					} else {
						int cnt = 0;
						if (usaTempBulboSeccoPag4) {
							cnt++;
						}
						if (usaTempBulboUmidoPag4) {
							cnt++;
						}
						if (usaRappUmiditaPag4) {
							cnt++;
						}
						if (cnt > 1) { // Se ne trovo già due allora
							// tolgo l'ultima immissione
							editPercRHPag4.setText("");
							usaPercRHPag4 = false;
						} else {
							if (isNumero(s.toString())) {
								percRHPag4 = Double
									.parseDouble(s.toString());
								usaPercRHPag4 = true;
							}
							else {
								usaPercRHPag4 = false;
							}
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
					usaPercRHPag4 = false;
				}

				public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				}
			});

			editRappUmiditaPag4.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaRappUmiditaPag4 = false;
					} else {
						// Devo vedere se nelle altre caselle
						// c'è stato già qualcosa immesso
						int cnt = 0;
						if (usaTempBulboSeccoPag4) {
							cnt++;
						}
						if (usaTempBulboUmidoPag4) {
							cnt++;
						}
						if (usaPercRHPag4) {
							cnt++;
						}
						if (cnt > 1) { // Se ne trovo già due allora
							// tolgo l'ultima immissione
							editRappUmiditaPag4.setText("");
							usaRappUmiditaPag4 = false;
						} else {
							if (isNumero(s.toString())) {
								rappUmiditaPag4 = Double.parseDouble(s
									.toString());
								usaRappUmiditaPag4 = true;
							}
							else {
								usaRappUmiditaPag4 = false;
							}
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
					int before, int count) {
					usaRappUmiditaPag4 = false;
				}
			});

			return rootView;
		}

		// Aggiorna le label in base al sistema di misura utilizzato
		public void aggiornaUI() {
			// The same unit labels as the upstream page.
			if ((sistemaMetrico)) {
				firstEditMisurePag4.setText("(°C)");
				secondEditMisurePag4.setText("(°C)");
				thirdEditMisurePag4
					.setText(Html
						.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
			} else {
				firstEditMisurePag4.setText("(°F)");
				secondEditMisurePag4.setText("(°F)");
				thirdEditMisurePag4.setText(Html
					.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
			}
		}
	}

	/**
	 * Results page, holding a nested pager with four tabs. Each tab recomputes the whole chain
	 * from the shared inputs when its view is created, then shows one part: load and efficiency,
	 * the preheated air, the upstream air or the setpoint air.
	 */
	public class BoxHUM1FinalFragment extends Fragment {
		ViewPager viewPagerInternal;
		TabPageIndicator viewPagerTabIndicator;
		BoxHUM1FinalPagerAdapter pagerAdapterInternal;
		BoxHUM1FinalOutputFragment fragOutput;
		BoxHUM1PreRiscFragment fragPreRisc;
		BoxHUM1MonteFragment fragMonte;
		BoxHUM1SetpointFragment fragSetpoint;

		// Rebuilt from the inputs, not from the tabs' saved state.
		@Override
		public void setInitialSavedState(SavedState state) {}

		/**
		 * A new tab adapter, and with it four new tab fragments, is made on every view creation.
		 * Each view of this page therefore starts from new tab objects.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// Inflate the layout for this fragment
			View rootView = inflater.inflate(
				R.layout.fragment_box_hum1_tab_indicator, container, false);

			// Setto il PagerAdapter necessario per la ViewPager interna di BoxHUM1FinalFragment
			pagerAdapterInternal = new BoxHUM1FinalPagerAdapter(
				getChildFragmentManager());
			viewPagerInternal = (ViewPager) rootView
				.findViewById(R.id.viewPagerInternal);
			viewPagerInternal.setAdapter(pagerAdapterInternal);

			viewPagerTabIndicator = (TabPageIndicator) rootView
				.findViewById(R.id.viewPagerTabIndicator);
			// This needs the adapter to be set on the inner pager first, as done just above.
			viewPagerTabIndicator.setViewPager(viewPagerInternal);
			return rootView;
		}

		public void aggiornaUI() {
		}

		public class BoxHUM1FinalPagerAdapter extends FragmentStatePagerAdapter {
			/**
			 * The four tabs and their titles are made here rather than in getItem, so getItem and
			 * getPageTitle read the same objects. They are stored in the enclosing fragment's
			 * fields.
			 */
			public BoxHUM1FinalPagerAdapter(FragmentManager fragmentManager) {
				super(fragmentManager);

				// Inizializzo ed assegno il titolo alla labbella relative ad ogni schermata
				fragOutput = new BoxHUM1FinalOutputFragment("Output");
				fragPreRisc = new BoxHUM1PreRiscFragment("Pre-risc.");
				fragMonte = new BoxHUM1MonteFragment("Monte");
				fragSetpoint = new BoxHUM1SetpointFragment("Set p.");
			}

			@Override
			public int getCount() {
				// Quattro schermate: output, pre-riscaldamento, monte, setpoint
				return 4;
			}

			@Override
			public Fragment getItem(int position) {
				// Tab order: 0 output, 1 preheat, 2 upstream, 3 setpoint. Any other position falls
				// back to output.
				switch (position) {
				case 1:
					return fragPreRisc;
				case 2:
					return fragMonte;
				case 3:
					return fragSetpoint;
				default:
					return fragOutput;
				}
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// The titles are the strings passed to the tab constructors.
				switch (position) {
				case 1:
					return fragPreRisc.getFragmentTitle();
				case 2:
					return fragMonte.getFragmentTitle();
				case 3:
					return fragSetpoint.getFragmentTitle();
				default:
					return fragOutput.getFragmentTitle();
				}
			}
		}

		/**
		 * Shows the humidification load and the evaporative efficiency. It is the only tab that
		 * runs the saturation check and raises the fog toast.
		 */
		public class BoxHUM1FinalOutputFragment extends Fragment {

			String fragmentTitle;
			/**
			 * This no-argument constructor leaves the title null.
			 */
			public BoxHUM1FinalOutputFragment() {
			}

			public BoxHUM1FinalOutputFragment(String fragmentTitle) {
				this.fragmentTitle = fragmentTitle;
			}

			TextView txtCaricoUmidificazione, txtEffEvap;
			TextView firstEditMisure, secondEditMisure;

			@Override
			public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
				View rootView = inflater.inflate(R.layout.fragment_box_hum1_final1,
					container, false);

				// Variabili per il risultato in uscita
				txtCaricoUmidificazione = (TextView) rootView
					.findViewById(R.id.txtCaricoUmidificazione);
				txtEffEvap = (TextView) rootView.findViewById(R.id.txtEffEvap);

				firstEditMisure = (TextView) rootView
					.findViewById(R.id.firstEditMisure);
				secondEditMisure = (TextView) rootView
					.findViewById(R.id.secondEditMisure);
				
				// Order of steps: convert the shared inputs to SI, build the upstream and setpoint
				// states, find the preheat point, compute load and efficiency, check saturation,
				// then convert back and print.
				int systemUsed;
				systemUsed = (sistemaMetrico ? 0 : 1);

				Formulas Calcolo = new Formulas(systemUsed);
				Calcolo.patm(altitudine);
				// Se all'inizio tutte le misure sono in formato IP uso i metodi per la conversione
				if (!sistemaMetrico) {
					// In IP the shared input fields are overwritten with SI values here and
					// restored at the end. Every tab does the same, so each one starts from the
					// entered units as long as the previous tab ran through to its end.
					larghezzaPag2 = Calcolo.convertSystemToSi(0, larghezzaPag2);
					altezzaPag2 = Calcolo.convertSystemToSi(0, altezzaPag2);
					lunghezzaPag2 = Calcolo.convertSystemToSi(0, lunghezzaPag2);
					portataAriaPag2 = Calcolo.convertSystemToSi(4, portataAriaPag2);

					tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToSi(0, rappUmiditaPag3);

					tempBulboSeccoPag4 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag4);
					tempBulboUmidoPag4 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag4);
					rappUmiditaPag4 = Calcolo.convertSystemToSi(0, rappUmiditaPag4);
				}

				CalcoloAir myOutput_A;
				CalcoloAir myOutput_B;

				// myOutput_A) CALCOLATORE ARIA AMBIENTE (MONTE)
				int coppia_input_AIR = 0;
				// Pair codes for CalcoloAir: 1 dry+wet, 2 dry+RH, 3 dry+W, 4 wet+RH, 5 wet+W, 6
				// RH+W. Later lines override earlier ones, so if three flags were set the last
				// matching pair wins; for example dry, wet and RH give 4.
				if (usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3) coppia_input_AIR = 1;
				if (usaTempBulboSeccoPag3 && usaPercRHPag3) coppia_input_AIR = 2;
				if (usaTempBulboSeccoPag3 && usaRappUmiditaPag3) coppia_input_AIR = 3;
				if (usaTempBulboUmidoPag3 && usaPercRHPag3) coppia_input_AIR = 4;
				if (usaTempBulboUmidoPag3 && usaRappUmiditaPag3) coppia_input_AIR = 5;
				if (usaPercRHPag3 && usaRappUmiditaPag3) coppia_input_AIR = 6;

				// State A is built from the converted upstream fields. The two arguments outside
				// the pair may hold 0 or numbers left from earlier entries.
				myOutput_A = new CalcoloAir(tempBulboSeccoPag3, tempBulboUmidoPag3, percRHPag3, rappUmiditaPag3, coppia_input_AIR, sistemaMetrico, altitudine);

				// myOutput_B) CALCOLATORE ARIA SETPOINT
				if (usaTempBulboSeccoPag4 && usaTempBulboUmidoPag4) coppia_input_AIR = 1;
				if (usaTempBulboSeccoPag4 && usaPercRHPag4) coppia_input_AIR = 2;
				if (usaTempBulboSeccoPag4 && usaRappUmiditaPag4) coppia_input_AIR = 3;
				if (usaTempBulboUmidoPag4 && usaPercRHPag4) coppia_input_AIR = 4;
				if (usaTempBulboUmidoPag4 && usaRappUmiditaPag4) coppia_input_AIR = 5;
				if (usaPercRHPag4 && usaRappUmiditaPag4) coppia_input_AIR = 6;

				// coppia_input_AIR is not reset before the setpoint pairs are tested. The page-4
				// check requires two set flags, and any two of the four form one of the six pairs,
				// so a setpoint code is written before this call.
				myOutput_B = new CalcoloAir(tempBulboSeccoPag4, tempBulboUmidoPag4, percRHPag4, rappUmiditaPag4, coppia_input_AIR, sistemaMetrico, altitudine);

				// Holds the preheat point. Only dbt and w reach the CalcoloAir below, which is
				// built with code 3 (dry bulb plus humidity ratio).
				InputStruct input_pre_riscaldamento = new InputStruct();
				double dbtpre;
				CalcoloAir output_PreRiscaldamento;
				double efficienza_assorbimento;
				// Preheating only warms the air, so the preheated point keeps the upstream
				// humidity ratio.
				double wpre = myOutput_A.rappUmidita;
				double carico_umidificazione;

				// Isothermal (steam) mode: the efficiency is 100%. The preheat temperature is set
				// so that the heat carried by steam at 100 °C, added to reach the setpoint
				// humidity, brings the air to the setpoint dry bulb.
				if (isotermicaPag2) {
					// + Imposto la efficeza da 100%
					efficienza_assorbimento = 100.0;
					// + Calcolo il punto virtuale del pre-riscaldatore
					double delta_tsteam = (100.0 - myOutput_B.tempBulboSecco) * Formulas.C_Cpv
						* (myOutput_B.rappUmidita - myOutput_A.rappUmidita)
						/ (Formulas.C_Cpa + Formulas.C_Cpv * myOutput_A.rappUmidita);
					// Here dbtpre = tB − (100 − tB)·C_Cpv·(wB − wA)/(C_Cpa + C_Cpv·wA). If the
					// setpoint humidity ratio equals the upstream one, the steam term is 0 and
					// dbtpre equals the setpoint dry bulb. The size of the term grows with wB − wA
					// and with how far tB lies below 100.
					dbtpre = myOutput_B.tempBulboSecco - delta_tsteam;

					input_pre_riscaldamento.dbt = dbtpre;
					input_pre_riscaldamento.w = wpre;
					input_pre_riscaldamento.wbt = 0.0;
					input_pre_riscaldamento.rh = 0.0;
					input_pre_riscaldamento.portata = portataAriaPag2;

					output_PreRiscaldamento = new CalcoloAir(
						input_pre_riscaldamento.dbt, 0.0, 0.0,
						input_pre_riscaldamento.w, 3, sistemaMetrico,
						altitudine);
				}
				else {
					// CASO ADIABATICO !!!

					// + Velocità dell'aria nella sezione (m/s)
					double varia;
					// + Tempo di evaporazione (s)
					double tevap;
					// + Denominatore per il calcolo dell'efficienza
					double vtmp;

					// Example: 3600 m³/h through a 1000 × 500 mm section is 1 m³/s over 0.5 m², so
					// varia is 2 m/s. A 600 mm length then gives tevap = 0.6 / 2 = 0.3 s. The
					// page-2 check keeps width, height and flow above 0, so neither division is by
					// zero.
					varia = (portataAriaPag2 / 3600.0) / ((larghezzaPag2 / 1000.0) * (altezzaPag2 / 1000.0));
					tevap = (lunghezzaPag2 / 1000.0) / varia;

					// This uses the setpoint RH, not the upstream one. Example: tevap 2 s and
					// setpoint RH 50% give vtmp = 0.12 + 2 − 0.08 + 0.14 = 2.18, so the
					// efficiency is 100 × 2 / 2.18 ≈ 91.7%.
					vtmp = 0.12 + tevap - 0.16 * (myOutput_B.percRH / 100.0) + 0.56 * ((Math.pow(( myOutput_B.percRH / 100.0),2.0)));
					efficienza_assorbimento = 100.0 * (tevap / vtmp);

					// For RH from 0 to 100, the three terms added to tevap in vtmp stay above
					// about 0.109 (lowest near 14%), so the ratio stays under 100 there. The cap
					// bounds any other case.
					if (efficienza_assorbimento > 100.0) efficienza_assorbimento = 100.0;

					// + Calcolo il punto virtuale del pre-riscaldatore
					dbtpre = Calcolo.Taria(myOutput_B.entalpia,myOutput_A.rappUmidita);

					// The dbtpre just found comes from Taria, given the setpoint enthalpy and the
					// upstream humidity ratio. This puts the preheated air and the setpoint on one
					// enthalpy, the line that adiabatic humidification follows.
					input_pre_riscaldamento.dbt = dbtpre;
					input_pre_riscaldamento.w = wpre;
					input_pre_riscaldamento.wbt = 0.0;
					input_pre_riscaldamento.rh = 0.0;

					output_PreRiscaldamento = new CalcoloAir(
						input_pre_riscaldamento.dbt, 0.0, 0.0,
						input_pre_riscaldamento.w, 3, sistemaMetrico,
						altitudine);
				}

				// The flow is put on each state after construction because the CalcoloAir
				// constructor does not take it. The upstream and setpoint copies are what the
				// Monte and Setpoint tabs display.
				myOutput_A.portataAria = portataAriaPag2;
				myOutput_B.portataAria = portataAriaPag2;
				output_PreRiscaldamento.portataAria = portataAriaPag2;

				// + Calcolo il carico di umidificazione
				carico_umidificazione = portataAriaPag2
					* ((Calcolo.ro(myOutput_A.tempBulboSecco, myOutput_B.rappUmidita,altitudine) * myOutput_B.rappUmidita) 
						- (Calcolo.ro(output_PreRiscaldamento.tempBulboSecco,output_PreRiscaldamento.rappUmidita,altitudine) * output_PreRiscaldamento.rappUmidita));

				// The load above is flow × (ρ·W at the setpoint − ρ·W after preheat), in kg/h in
				// SI as the label states. The first density uses the upstream dry bulb with the
				// setpoint W. In adiabatic mode the load is divided by the efficiency fraction, so
				// at 62.5% a load of 10 kg/h becomes 16. The != 0 test avoids dividing by zero.
				if ((efficienza_assorbimento != 0)
					&& (adiabaticaPag2)) {
					carico_umidificazione = (carico_umidificazione / (efficienza_assorbimento / 100.0));
				}

				double potenza_pre_risc = (Formulas.C_Cpa * portataAriaPag2 / 3600.0) * Calcolo.ro(tempBulboSeccoPag3,rappUmiditaPag3,altitudine)
					* (dbtpre - tempBulboSeccoPag3);

				// Verifico se si supera la curva di saturazione
				// (il messaggio viene mostrato solo la prima volta)
				if (output_PreRiscaldamento.tempBulboSecco < Calcolo.Trug(output_PreRiscaldamento.rappUmidita,altitudine)) {
					// Fog check: a preheated dry bulb below Trug for its humidity ratio puts the
					// point past the saturation curve. The toast shows once per BoxHUM1Fragment,
					// because nebbieGiaMostrato lives on the outer fragment and outlasts new
					// result pages.
					if (!nebbieGiaMostrato) {
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_regionenebbie), Toast.LENGTH_LONG).show();
						nebbieGiaMostrato = true;
					}
					// nebbieOk is rewritten on every run, so it reflects the latest inputs even
					// after the toast stops appearing.
					nebbieOk = false;
				} else {
					nebbieOk = true;
				}

				// Back to IP. The two results go through codes 7 and 8, and each shared input goes
				// through the inverse of the code it used on entry, so the page fields hold the
				// entered units again.
				if (!sistemaMetrico) {
					carico_umidificazione = Calcolo.convertSystemToIp(7, carico_umidificazione);
					efficienza_assorbimento = Calcolo.convertSystemToIp(8, efficienza_assorbimento);

					larghezzaPag2 = Calcolo.convertSystemToIp(0, larghezzaPag2);
					altezzaPag2 = Calcolo.convertSystemToIp(0, altezzaPag2);
					lunghezzaPag2 = Calcolo.convertSystemToIp(0, lunghezzaPag2);
					portataAriaPag2 = Calcolo.convertSystemToIp(4, portataAriaPag2);

					tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToIp(0, rappUmiditaPag3);

					tempBulboSeccoPag4 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag4);
					tempBulboUmidoPag4 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag4);
					rappUmiditaPag4 = Calcolo.convertSystemToIp(0, rappUmiditaPag4);
				}
				// Stampo i valori richiesti
				// + Carico umidificatore
				txtCaricoUmidificazione.setText(String.valueOf(Formulas.Aprox(carico_umidificazione,1)));
				// + Efficienza evaporativa
				txtEffEvap.setText(String.valueOf(Formulas.Aprox(efficienza_assorbimento,3)));

				// The load is labelled kg/h or lbs/hr; the efficiency is a percentage in both
				// systems.
				if ((sistemaMetrico)) {
					firstEditMisure.setText("(kg/h)");
					secondEditMisure.setText("(%)");
				} else {
					firstEditMisure.setText("(lbs/hr)");
					secondEditMisure.setText("(%)");
				}
				return rootView;
			}

			public String getFragmentTitle() {
				return this.fragmentTitle;
			}
		}

		/**
		 * Preheat tab. It runs the same calculation chain, then shows every property of the
		 * preheated air together with the preheat power.
		 */
		public class BoxHUM1PreRiscFragment extends Fragment {

			String fragmentTitle;

			/**
			 * This is the only constructor and takes the tab title, which BoxHUM1FinalPagerAdapter
			 * supplies.
			 */
			public BoxHUM1PreRiscFragment(String fragmentTitle) {
				this.fragmentTitle = fragmentTitle;
			}

			TextView txtTempBulboSecco, txtTempBulboUmido, txtPercRH,
			txtRappUmidita, txtTempRugiada, txtEntalpia, txtDensita,
			txtVolSpecifico, txtPressVapore, txtDensitaVapore,
			txtPortataAria, txtPotenzaPreRisc;
			TextView firstEditMisure, secondEditMisure, fourthEditMisure,
				fifthEditMisure, sixthEditMisure, seventhEditMisure,
				eighthEditMisure, ninthEditMisure, tenthEditMisure,
				eleventhEditMisure, twelfthEditMisure;

			@Override
			public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
				View rootView = inflater.inflate(R.layout.fragment_box_hum1_final2,
					container, false);

				// Variabili per il risultato in uscita
				txtTempBulboSecco = (TextView) rootView
					.findViewById(R.id.txtTempBulboSecco);
				txtTempBulboUmido = (TextView) rootView
					.findViewById(R.id.txtTempBulboUmido);
				txtPercRH = (TextView) rootView.findViewById(R.id.txtPercRH);
				txtRappUmidita = (TextView) rootView
					.findViewById(R.id.txtRappUmidita);
				txtTempRugiada = (TextView) rootView
					.findViewById(R.id.txtTempRugiada);
				txtEntalpia = (TextView) rootView.findViewById(R.id.txtEntalpia);
				txtDensita = (TextView) rootView.findViewById(R.id.txtDensita);
				txtVolSpecifico = (TextView) rootView
					.findViewById(R.id.txtVolSpecifico);
				txtPressVapore = (TextView) rootView
					.findViewById(R.id.txtPressVapore);
				txtDensitaVapore = (TextView) rootView
					.findViewById(R.id.txtDensitaVapore);
				txtPortataAria = (TextView) rootView
					.findViewById(R.id.txtPortataAria);
				txtPotenzaPreRisc = (TextView) rootView
					.findViewById(R.id.txtPotenzaPreRisc);

				firstEditMisure = (TextView) rootView
					.findViewById(R.id.firstEditMisure);
				secondEditMisure = (TextView) rootView
					.findViewById(R.id.secondEditMisure);
				fourthEditMisure = (TextView) rootView
					.findViewById(R.id.fourthEditMisure);
				fifthEditMisure = (TextView) rootView
					.findViewById(R.id.fifthEditMisure);
				sixthEditMisure = (TextView) rootView
					.findViewById(R.id.sixthEditMisure);
				seventhEditMisure = (TextView) rootView
					.findViewById(R.id.seventhEditMisure);
				eighthEditMisure = (TextView) rootView
					.findViewById(R.id.eighthEditMisure);
				ninthEditMisure = (TextView) rootView
					.findViewById(R.id.ninthEditMisure);
				tenthEditMisure = (TextView) rootView
					.findViewById(R.id.tenthEditMisure);
				eleventhEditMisure = (TextView) rootView
					.findViewById(R.id.eleventhEditMisure);
				twelfthEditMisure = (TextView) rootView
					.findViewById(R.id.twelfthEditMisure);

				int systemUsed;
				systemUsed = (sistemaMetrico ? 0 : 1);
				Formulas Calcolo = new Formulas(systemUsed);
				Calcolo.patm(altitudine);
				// Se all'inizio tutte le misure sono in formato IP uso i metodi per la conversione
				if (!sistemaMetrico) {
					larghezzaPag2 = Calcolo.convertSystemToSi(0, larghezzaPag2);
					altezzaPag2 = Calcolo.convertSystemToSi(0, altezzaPag2);
					lunghezzaPag2 = Calcolo.convertSystemToSi(0, lunghezzaPag2);
					portataAriaPag2 = Calcolo.convertSystemToSi(4, portataAriaPag2);

					tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToSi(0, rappUmiditaPag3);

					tempBulboSeccoPag4 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag4);
					tempBulboUmidoPag4 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag4);
					rappUmiditaPag4 = Calcolo.convertSystemToSi(0, rappUmiditaPag4);
				}

				CalcoloAir myOutput_A;
				CalcoloAir myOutput_B;

				// myOutput_A) CALCOLATORE ARIA AMBIENTE (MONTE)
				int coppia_input_AIR = 0;
				if (usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3) coppia_input_AIR = 1;
				if (usaTempBulboSeccoPag3 && usaPercRHPag3) coppia_input_AIR = 2;
				if (usaTempBulboSeccoPag3 && usaRappUmiditaPag3) coppia_input_AIR = 3;
				if (usaTempBulboUmidoPag3 && usaPercRHPag3) coppia_input_AIR = 4;
				if (usaTempBulboUmidoPag3 && usaRappUmiditaPag3) coppia_input_AIR = 5;
				if (usaPercRHPag3 && usaRappUmiditaPag3) coppia_input_AIR = 6;

				myOutput_A = new CalcoloAir(tempBulboSeccoPag3, tempBulboUmidoPag3, percRHPag3, rappUmiditaPag3, coppia_input_AIR, sistemaMetrico, altitudine);

				// myOutput_B) CALCOLATORE ARIA SETPOINT
				if (usaTempBulboSeccoPag4 && usaTempBulboUmidoPag4) coppia_input_AIR = 1;
				if (usaTempBulboSeccoPag4 && usaPercRHPag4) coppia_input_AIR = 2;
				if (usaTempBulboSeccoPag4 && usaRappUmiditaPag4) coppia_input_AIR = 3;
				if (usaTempBulboUmidoPag4 && usaPercRHPag4) coppia_input_AIR = 4;
				if (usaTempBulboUmidoPag4 && usaRappUmiditaPag4) coppia_input_AIR = 5;
				if (usaPercRHPag4 && usaRappUmiditaPag4) coppia_input_AIR = 6;

				myOutput_B = new CalcoloAir(tempBulboSeccoPag4, tempBulboUmidoPag4, percRHPag4, rappUmiditaPag4, coppia_input_AIR, sistemaMetrico, altitudine);

				InputStruct input_pre_riscaldamento = new InputStruct();
				double dbtpre;
				CalcoloAir output_PreRiscaldamento;
				double efficienza_assorbimento;
				double wpre = myOutput_A.rappUmidita;
				double carico_umidificazione;

				// The same mode split as in the Output tab, so the preheat point shown here
				// matches the one that tab's load is based on.
				if (isotermicaPag2) {
					// + Imposto la efficeza da 100%
					efficienza_assorbimento = 100.0;
					// + Calcolo il punto virtuale del pre-riscaldatore
					double delta_tsteam = (100.0 - myOutput_B.tempBulboSecco) * Formulas.C_Cpv * (myOutput_B.rappUmidita - myOutput_A.rappUmidita) / (Formulas.C_Cpa + Formulas.C_Cpv * myOutput_A.rappUmidita);
					dbtpre = myOutput_B.tempBulboSecco - delta_tsteam;

					input_pre_riscaldamento.dbt = dbtpre;
					input_pre_riscaldamento.w = wpre;
					input_pre_riscaldamento.wbt = 0.0;
					input_pre_riscaldamento.rh = 0.0;
					input_pre_riscaldamento.portata = portataAriaPag2;

					output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt, 0.0, 0.0, input_pre_riscaldamento.w, 3, sistemaMetrico, altitudine);
				}
				else {
					// CASO ADIABATICO !!!

					// + Velocità dell'aria nella sezione (m/s)
					double varia;
					// + Tempo di evaporazione (s)
					double tevap;
					// + Denominatore per il calcolo dell'efficienza
					double vtmp;

					varia = (portataAriaPag2 / 3600.0) / ((larghezzaPag2 / 1000.0) * (altezzaPag2 / 1000.0));
					tevap = (lunghezzaPag2 / 1000.0) / varia;

					// Example: with tevap 0.3 s and setpoint RH 50%, vtmp = 0.12 + 0.3 − 0.08 +
					// 0.14 = 0.48 and the efficiency is 100 × 0.3 / 0.48 = 62.5%. A longer section
					// raises tevap and moves the value toward 100.
					vtmp = 0.12 + tevap - 0.16 * (myOutput_B.percRH / 100.0) + 0.56 * ((Math.pow((myOutput_B.percRH / 100.0),2.0)));
					efficienza_assorbimento = 100.0 * (tevap / vtmp);

					if (efficienza_assorbimento > 100.0) efficienza_assorbimento = 100.0;

					// + Calcolo il punto virtuale del pre-riscaldatore
					dbtpre = Calcolo.Taria(myOutput_B.entalpia, myOutput_A.rappUmidita);

					input_pre_riscaldamento.dbt = dbtpre;
					input_pre_riscaldamento.w = wpre;
					input_pre_riscaldamento.wbt = 0.0;
					input_pre_riscaldamento.rh = 0.0;

					output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt, 0.0, 0.0, input_pre_riscaldamento.w, 3, sistemaMetrico, altitudine);
				}

				myOutput_A.portataAria = portataAriaPag2;
				myOutput_B.portataAria = portataAriaPag2;
				output_PreRiscaldamento.portataAria = portataAriaPag2;

				// + Calcolo il carico di umidificazione
				carico_umidificazione = portataAriaPag2 * ((Calcolo.ro(myOutput_A.tempBulboSecco, myOutput_B.rappUmidita, altitudine) * myOutput_B.rappUmidita) - (Calcolo.ro(output_PreRiscaldamento.tempBulboSecco, output_PreRiscaldamento.rappUmidita, altitudine) * output_PreRiscaldamento.rappUmidita));

				// The load is divided by the efficiency fraction only in adiabatic mode, as in the
				// Output tab.
				if ((efficienza_assorbimento != 0) && (adiabaticaPag2)) {
					carico_umidificazione = (carico_umidificazione / (efficienza_assorbimento / 100.0));
				}

				// Azzero il rapporto di umidità dell'aria monte usato nel calcolo
				// della potenza di pre-riscaldamento
				double potenza_pre_risc = (Formulas.C_Cpa * portataAriaPag2 / 3600.0) * Calcolo.ro(tempBulboSeccoPag3, 0.0, altitudine) * (dbtpre - tempBulboSeccoPag3);

				double curva_saturazione = Calcolo.Trug(output_PreRiscaldamento.rappUmidita, altitudine);

				// The power above is C_Cpa × flow/3600 × ρ × (dbtpre − upstream dry bulb), formed
				// in SI with kW as its metric label. For example, 3600 m³/h and a 10 K rise give
				// C_Cpa × ρ × 10. In IP it is converted with code 9 below, together with the other
				// values.
				if (!sistemaMetrico) {
					carico_umidificazione = Calcolo.convertSystemToIp(7, carico_umidificazione);
					efficienza_assorbimento = Calcolo.convertSystemToIp(8, efficienza_assorbimento);

					larghezzaPag2 = Calcolo.convertSystemToIp(0, larghezzaPag2);
					altezzaPag2 = Calcolo.convertSystemToIp(0, altezzaPag2);
					lunghezzaPag2 = Calcolo.convertSystemToIp(0, lunghezzaPag2);
					portataAriaPag2 = Calcolo.convertSystemToIp(4, portataAriaPag2);

					tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToIp(0, rappUmiditaPag3);

					tempBulboSeccoPag4 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag4);
					tempBulboUmidoPag4 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag4);
					rappUmiditaPag4 = Calcolo.convertSystemToIp(0, rappUmiditaPag4);

					// Trasformo l'aria pre-riscaldamento da SI -> IP!!!
					output_PreRiscaldamento.tempBulboSecco = Calcolo.convertSystemToIp(1, output_PreRiscaldamento.tempBulboSecco);
					output_PreRiscaldamento.tempBulboUmido = Calcolo.convertSystemToIp(1, output_PreRiscaldamento.tempBulboUmido );
					output_PreRiscaldamento.tempRugiada = Calcolo.convertSystemToIp(1, output_PreRiscaldamento.tempRugiada);

					output_PreRiscaldamento.densita1 = Calcolo.convertSystemToIp(3, output_PreRiscaldamento.densita1);
					output_PreRiscaldamento.volumeSpecifico = Calcolo.convertSystemToIp(5, output_PreRiscaldamento.volumeSpecifico );

					output_PreRiscaldamento.pressioneVapore = Calcolo.convertSystemToIp(6, output_PreRiscaldamento.pressioneVapore);

					output_PreRiscaldamento.densitaVapore = Calcolo.convertSystemToIp(3, output_PreRiscaldamento.densitaVapore);

					output_PreRiscaldamento.portataAria = Calcolo.convertSystemToIp(4, output_PreRiscaldamento.portataAria );
					
					potenza_pre_risc = Calcolo.convertSystemToIp(9, potenza_pre_risc);
				}
				// Stampo i valori richiesti
				txtTempBulboSecco.setText(String.format("%.1f",output_PreRiscaldamento.tempBulboSecco));
				txtTempBulboUmido.setText(String.format("%.1f",output_PreRiscaldamento.tempBulboUmido ));
				txtPercRH.setText(String.format("%.1f",output_PreRiscaldamento.percRH));
				txtRappUmidita.setText(String.format("%.4f",output_PreRiscaldamento.rappUmidita));
				txtTempRugiada.setText(String.format("%.1f",output_PreRiscaldamento.tempRugiada));
				txtEntalpia.setText(String.format("%.1f",output_PreRiscaldamento.entalpia));
				txtDensita.setText(String.format("%.3f",output_PreRiscaldamento.densita1));
				txtVolSpecifico.setText(String.format("%.4f",output_PreRiscaldamento.volumeSpecifico ));
				txtPressVapore.setText(String.format("%.3f",output_PreRiscaldamento.pressioneVapore));
				txtDensitaVapore.setText(String.format("%.5f",output_PreRiscaldamento.densitaVapore));
				txtPortataAria.setText(String.format("%.0f",output_PreRiscaldamento.portataAria));
				txtPotenzaPreRisc.setText(String.format("%.1f",potenza_pre_risc));
				
				if ((sistemaMetrico)) {
					firstEditMisure.setText("(°C)");
					secondEditMisure.setText("(°C)");
					fourthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
					fifthEditMisure.setText("(°C)");
					sixthEditMisure.setText(Html.fromHtml("(kJ/kg<sub>da</sub>)"));
					seventhEditMisure.setText(Html.fromHtml("(kg<sub>da</sub>/m<sup>3</sup>)"));
					eighthEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/kg<sub>da</sub>)"));
					ninthEditMisure.setText("(Pa)");
					tenthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/m<sup>3</sup>)"));
					eleventhEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
					twelfthEditMisure.setText("(kW)");
				} else {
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
					twelfthEditMisure.setText("(BTU)");
				}
				return rootView;
			}

			public String getFragmentTitle() {
				return this.fragmentTitle;
			}
		}

		/**
		 * Upstream tab. It runs the same full chain as the other tabs, including the SI round trip
		 * of the shared fields, then shows only state A.
		 */
		public class BoxHUM1MonteFragment extends Fragment {

			String fragmentTitle;

			public BoxHUM1MonteFragment(String fragmentTitle) {
				this.fragmentTitle = fragmentTitle;
			}

			TextView txtTempBulboSecco, txtTempBulboUmido, txtPercRH,
			txtRappUmidita, txtTempRugiada, txtEntalpia, txtDensita,
			txtVolSpecifico, txtPressVapore, txtDensitaVapore, txtPortataAria;
			TextView firstEditMisure, secondEditMisure, fourthEditMisure,
				fifthEditMisure, sixthEditMisure, seventhEditMisure,
				eighthEditMisure, ninthEditMisure, tenthEditMisure,
				eleventhEditMisure;

			@Override
			public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
				View rootView = inflater.inflate(R.layout.fragment_box_hum1_final3,
					container, false);

				// Variabili per il risultato in uscita
				txtTempBulboSecco = (TextView) rootView
					.findViewById(R.id.txtTempBulboSecco);
				txtTempBulboUmido = (TextView) rootView
					.findViewById(R.id.txtTempBulboUmido);
				txtPercRH = (TextView) rootView.findViewById(R.id.txtPercRH);
				txtRappUmidita = (TextView) rootView
					.findViewById(R.id.txtRappUmidita);
				txtTempRugiada = (TextView) rootView
					.findViewById(R.id.txtTempRugiada);
				txtEntalpia = (TextView) rootView.findViewById(R.id.txtEntalpia);
				txtDensita = (TextView) rootView.findViewById(R.id.txtDensita);
				txtVolSpecifico = (TextView) rootView
					.findViewById(R.id.txtVolSpecifico);
				txtPressVapore = (TextView) rootView
					.findViewById(R.id.txtPressVapore);
				txtDensitaVapore = (TextView) rootView
					.findViewById(R.id.txtDensitaVapore);
				txtPortataAria = (TextView) rootView
					.findViewById(R.id.txtPortataAria);

				firstEditMisure = (TextView) rootView
					.findViewById(R.id.firstEditMisure);
				secondEditMisure = (TextView) rootView
					.findViewById(R.id.secondEditMisure);
				fourthEditMisure = (TextView) rootView
					.findViewById(R.id.fourthEditMisure);
				fifthEditMisure = (TextView) rootView
					.findViewById(R.id.fifthEditMisure);
				sixthEditMisure = (TextView) rootView
					.findViewById(R.id.sixthEditMisure);
				seventhEditMisure = (TextView) rootView
					.findViewById(R.id.seventhEditMisure);
				eighthEditMisure = (TextView) rootView
					.findViewById(R.id.eighthEditMisure);
				ninthEditMisure = (TextView) rootView
					.findViewById(R.id.ninthEditMisure);
				tenthEditMisure = (TextView) rootView
					.findViewById(R.id.tenthEditMisure);
				eleventhEditMisure = (TextView) rootView
					.findViewById(R.id.eleventhEditMisure);

				int systemUsed;
				systemUsed = (sistemaMetrico ? 0 : 1);
				Formulas Calcolo = new Formulas(systemUsed);
				Calcolo.patm(altitudine);
				// Se all'inizio tutte le misure sono in formato IP uso i metodi per la conversione
				if (!sistemaMetrico) {
					larghezzaPag2 = Calcolo.convertSystemToSi(0, larghezzaPag2);
					altezzaPag2 = Calcolo.convertSystemToSi(0, altezzaPag2);
					lunghezzaPag2 = Calcolo.convertSystemToSi(0, lunghezzaPag2);
					portataAriaPag2 = Calcolo.convertSystemToSi(4, portataAriaPag2);

					tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToSi(0, rappUmiditaPag3);

					tempBulboSeccoPag4 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag4);
					tempBulboUmidoPag4 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag4);
					rappUmiditaPag4 = Calcolo.convertSystemToSi(0, rappUmiditaPag4);
				}

				CalcoloAir myOutput_A;
				CalcoloAir myOutput_B;

				// myOutput_A) CALCOLATORE ARIA AMBIENTE (MONTE)
				int coppia_input_AIR = 0;
				if (usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3) coppia_input_AIR = 1;
				if (usaTempBulboSeccoPag3 && usaPercRHPag3) coppia_input_AIR = 2;
				if (usaTempBulboSeccoPag3 && usaRappUmiditaPag3) coppia_input_AIR = 3;
				if (usaTempBulboUmidoPag3 && usaPercRHPag3) coppia_input_AIR = 4;
				if (usaTempBulboUmidoPag3 && usaRappUmiditaPag3) coppia_input_AIR = 5;
				if (usaPercRHPag3 && usaRappUmiditaPag3) coppia_input_AIR = 6;

				// State A is built with the same pair-code logic as in the Output tab, so this tab
				// shows the state the other tabs compute from.
				myOutput_A = new CalcoloAir(tempBulboSeccoPag3, tempBulboUmidoPag3, percRHPag3, rappUmiditaPag3, coppia_input_AIR, sistemaMetrico, altitudine);

				// myOutput_B) CALCOLATORE ARIA SETPOINT
				if (usaTempBulboSeccoPag4 && usaTempBulboUmidoPag4) coppia_input_AIR = 1;
				if (usaTempBulboSeccoPag4 && usaPercRHPag4) coppia_input_AIR = 2;
				if (usaTempBulboSeccoPag4 && usaRappUmiditaPag4) coppia_input_AIR = 3;
				if (usaTempBulboUmidoPag4 && usaPercRHPag4) coppia_input_AIR = 4;
				if (usaTempBulboUmidoPag4 && usaRappUmiditaPag4) coppia_input_AIR = 5;
				if (usaPercRHPag4 && usaRappUmiditaPag4) coppia_input_AIR = 6;

				myOutput_B = new CalcoloAir(tempBulboSeccoPag4, tempBulboUmidoPag4, percRHPag4, rappUmiditaPag4, coppia_input_AIR, sistemaMetrico, altitudine);

				InputStruct input_pre_riscaldamento = new InputStruct();
				double dbtpre;
				CalcoloAir output_PreRiscaldamento;
				double efficienza_assorbimento;
				double wpre = myOutput_A.rappUmidita;
				double carico_umidificazione;

				// The preheat branch is repeated here because each tab makes its own run and
				// shares no computed value with another tab.
				if (isotermicaPag2) {
					// + Imposto la efficeza da 100%
					efficienza_assorbimento = 100.0;
					// + Calcolo il punto virtuale del pre-riscaldatore
					double delta_tsteam = (100.0 - myOutput_B.tempBulboSecco) * Formulas.C_Cpv * (myOutput_B.rappUmidita - myOutput_A.rappUmidita) / (Formulas.C_Cpa + Formulas.C_Cpv * myOutput_A.rappUmidita);
					dbtpre = myOutput_B.tempBulboSecco - delta_tsteam;

					input_pre_riscaldamento.dbt = dbtpre;
					input_pre_riscaldamento.w = wpre;
					input_pre_riscaldamento.wbt = 0.0;
					input_pre_riscaldamento.rh = 0.0;
					input_pre_riscaldamento.portata = portataAriaPag2;

					output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt, 0.0, 0.0, input_pre_riscaldamento.w, 3, sistemaMetrico, altitudine);
				}
				else {
					// CASO ADIABATICO !!!

					// + Velocità dell'aria nella sezione (m/s)
					double varia;
					// + Tempo di evaporazione (s)
					double tevap;
					// + Denominatore per il calcolo dell'efficienza
					double vtmp;

					varia = (portataAriaPag2 / 3600.0) / ((larghezzaPag2 / 1000.0) * (altezzaPag2 / 1000.0));
					tevap = (lunghezzaPag2 / 1000.0) / varia;

					vtmp = 0.12 + tevap - 0.16 * (myOutput_B.percRH / 100.0) + 0.56 * ((Math.pow((myOutput_B.percRH / 100.0),2.0)));
					efficienza_assorbimento = 100.0 * (tevap / vtmp);

					if (efficienza_assorbimento > 100.0) efficienza_assorbimento = 100.0;

					// + Calcolo il punto virtuale del pre-riscaldatore
					dbtpre = Calcolo.Taria(myOutput_B.entalpia, myOutput_A.rappUmidita);

					input_pre_riscaldamento.dbt = dbtpre;
					input_pre_riscaldamento.w = wpre;
					input_pre_riscaldamento.wbt = 0.0;
					input_pre_riscaldamento.rh = 0.0;

					output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt, 0.0, 0.0, input_pre_riscaldamento.w, 3, sistemaMetrico, altitudine);
				}

				myOutput_A.portataAria = portataAriaPag2;
				myOutput_B.portataAria = portataAriaPag2;
				output_PreRiscaldamento.portataAria = portataAriaPag2;

				// + Calcolo il carico di umidificazione
				carico_umidificazione = portataAriaPag2 * ((Calcolo.ro(myOutput_A.tempBulboSecco, myOutput_B.rappUmidita, altitudine) * myOutput_B.rappUmidita) - (Calcolo.ro(output_PreRiscaldamento.tempBulboSecco, output_PreRiscaldamento.rappUmidita, altitudine) * output_PreRiscaldamento.rappUmidita));

				if ((efficienza_assorbimento != 0) && (adiabaticaPag2)) {
					carico_umidificazione = (carico_umidificazione / (efficienza_assorbimento / 100.0));
				}

				// Azzero il rapporto di umidità dell'aria monte usato nel calcolo
				// della potenza di pre-riscaldamento
				double potenza_pre_risc = (Formulas.C_Cpa * portataAriaPag2 / 3600.0) * Calcolo.ro(tempBulboSeccoPag3, 0.0, altitudine) * (dbtpre - tempBulboSeccoPag3);

				double curva_saturazione = Calcolo.Trug(output_PreRiscaldamento.rappUmidita, altitudine);

				// In IP, state A rather than the preheat state is converted for display, next to
				// the same restoring of the shared fields.
				if (!sistemaMetrico) {
					carico_umidificazione = Calcolo.convertSystemToIp(7, carico_umidificazione);
					efficienza_assorbimento = Calcolo.convertSystemToIp(8, efficienza_assorbimento);

					larghezzaPag2 = Calcolo.convertSystemToIp(0, larghezzaPag2);
					altezzaPag2 = Calcolo.convertSystemToIp(0, altezzaPag2);
					lunghezzaPag2 = Calcolo.convertSystemToIp(0, lunghezzaPag2);
					portataAriaPag2 = Calcolo.convertSystemToIp(4, portataAriaPag2);

					tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToIp(0, rappUmiditaPag3);

					tempBulboSeccoPag4 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag4);
					tempBulboUmidoPag4 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag4);
					rappUmiditaPag4 = Calcolo.convertSystemToIp(0, rappUmiditaPag4);

					// Trasformo l'aria ambiente da SI -> IP!!!
					myOutput_A.tempBulboSecco = Calcolo.convertSystemToIp(1, myOutput_A.tempBulboSecco);
					myOutput_A.tempBulboUmido = Calcolo.convertSystemToIp(1, myOutput_A.tempBulboUmido);
					myOutput_A.tempRugiada = Calcolo.convertSystemToIp(1, myOutput_A.tempRugiada);
					myOutput_A.densita1 = Calcolo.convertSystemToIp(3, myOutput_A.densita1);
					myOutput_A.volumeSpecifico = Calcolo.convertSystemToIp(5, myOutput_A.volumeSpecifico);
					myOutput_A.pressioneVapore = Calcolo.convertSystemToIp(6, myOutput_A.pressioneVapore);
					myOutput_A.densitaVapore = Calcolo.convertSystemToIp(3, myOutput_A.densitaVapore);
					myOutput_A.portataAria = Calcolo.convertSystemToIp(4, myOutput_A.portataAria);
					
					potenza_pre_risc = Calcolo.convertSystemToIp(9, potenza_pre_risc);
				}
				// Stampo i valori richiesti
				txtTempBulboSecco.setText(String.format("%.1f",myOutput_A.tempBulboSecco));
				txtTempBulboUmido.setText(String.format("%.1f",myOutput_A.tempBulboUmido));
				txtPercRH.setText(String.format("%.1f",myOutput_A.percRH));
				txtRappUmidita.setText(String.format("%.4f",myOutput_A.rappUmidita));
				txtTempRugiada.setText(String.format("%.1f",myOutput_A.tempRugiada));
				txtEntalpia.setText(String.format("%.1f",myOutput_A.entalpia));
				txtDensita.setText(String.format("%.3f",myOutput_A.densita1));
				txtVolSpecifico.setText(String.format("%.4f",myOutput_A.volumeSpecifico));
				txtPressVapore.setText(String.format("%.3f",myOutput_A.pressioneVapore));
				txtDensitaVapore.setText(String.format("%.5f",myOutput_A.densitaVapore));
				txtPortataAria.setText(String.format("%.0f",myOutput_A.portataAria));
				
				if ((sistemaMetrico)) {
					firstEditMisure.setText("(°C)");
					secondEditMisure.setText("(°C)");
					fourthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
					fifthEditMisure.setText("(°C)");
					sixthEditMisure.setText(Html.fromHtml("(kJ/kg<sub>da</sub>)"));
					seventhEditMisure.setText(Html.fromHtml("(kg<sub>da</sub>/m<sup>3</sup>)"));
					eighthEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/kg<sub>da</sub>)"));
					ninthEditMisure.setText("(Pa)");
					tenthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/m<sup>3</sup>)"));
					eleventhEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
				} else {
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

			public String getFragmentTitle() {
				return this.fragmentTitle;
			}
		}

		/**
		 * Setpoint tab. It runs the same chain, then shows the setpoint state B.
		 */
		public class BoxHUM1SetpointFragment extends Fragment {

			String fragmentTitle;

			public BoxHUM1SetpointFragment(String fragmentTitle) {
				this.fragmentTitle = fragmentTitle;
			}

			TextView txtTempBulboSecco, txtTempBulboUmido, txtPercRH,
			txtRappUmidita, txtTempRugiada, txtEntalpia, txtDensita,
			txtVolSpecifico, txtPressVapore, txtDensitaVapore, txtPortataAria;
			TextView firstEditMisure, secondEditMisure, fourthEditMisure,
				fifthEditMisure, sixthEditMisure, seventhEditMisure,
				eighthEditMisure, ninthEditMisure, tenthEditMisure,
				eleventhEditMisure;

			@Override
			public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
				View rootView = inflater.inflate(R.layout.fragment_box_hum1_final4,
					container, false);

				// Variabili per il risultato in uscita
				txtTempBulboSecco = (TextView) rootView
					.findViewById(R.id.txtTempBulboSecco);
				txtTempBulboUmido = (TextView) rootView
					.findViewById(R.id.txtTempBulboUmido);
				txtPercRH = (TextView) rootView.findViewById(R.id.txtPercRH);
				txtRappUmidita = (TextView) rootView
					.findViewById(R.id.txtRappUmidita);
				txtTempRugiada = (TextView) rootView
					.findViewById(R.id.txtTempRugiada);
				txtEntalpia = (TextView) rootView.findViewById(R.id.txtEntalpia);
				txtDensita = (TextView) rootView.findViewById(R.id.txtDensita);
				txtVolSpecifico = (TextView) rootView
					.findViewById(R.id.txtVolSpecifico);
				txtPressVapore = (TextView) rootView
					.findViewById(R.id.txtPressVapore);
				txtDensitaVapore = (TextView) rootView
					.findViewById(R.id.txtDensitaVapore);
				txtPortataAria = (TextView) rootView
					.findViewById(R.id.txtPortataAria);

				firstEditMisure = (TextView) rootView
					.findViewById(R.id.firstEditMisure);
				secondEditMisure = (TextView) rootView
					.findViewById(R.id.secondEditMisure);
				fourthEditMisure = (TextView) rootView
					.findViewById(R.id.fourthEditMisure);
				fifthEditMisure = (TextView) rootView
					.findViewById(R.id.fifthEditMisure);
				sixthEditMisure = (TextView) rootView
					.findViewById(R.id.sixthEditMisure);
				seventhEditMisure = (TextView) rootView
					.findViewById(R.id.seventhEditMisure);
				eighthEditMisure = (TextView) rootView
					.findViewById(R.id.eighthEditMisure);
				ninthEditMisure = (TextView) rootView
					.findViewById(R.id.ninthEditMisure);
				tenthEditMisure = (TextView) rootView
					.findViewById(R.id.tenthEditMisure);
				eleventhEditMisure = (TextView) rootView
					.findViewById(R.id.eleventhEditMisure);

				// The same order of steps as in the other tabs: convert the shared inputs to SI,
				// compute, convert back, print.
				int systemUsed;
				systemUsed = (sistemaMetrico ? 0 : 1);
				Formulas Calcolo = new Formulas(systemUsed);
				Calcolo.patm(altitudine);
				// Se all'inizio tutte le misure sono in formato IP uso i metodi per la conversione
				if (!sistemaMetrico) {
					larghezzaPag2 = Calcolo.convertSystemToSi(0, larghezzaPag2);
					altezzaPag2 = Calcolo.convertSystemToSi(0, altezzaPag2);
					lunghezzaPag2 = Calcolo.convertSystemToSi(0, lunghezzaPag2);
					portataAriaPag2 = Calcolo.convertSystemToSi(4, portataAriaPag2);

					tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToSi(0, rappUmiditaPag3);

					tempBulboSeccoPag4 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag4);
					tempBulboUmidoPag4 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag4);
					rappUmiditaPag4 = Calcolo.convertSystemToSi(0, rappUmiditaPag4);
				}

				CalcoloAir myOutput_A;
				CalcoloAir myOutput_B;

				// myOutput_A) CALCOLATORE ARIA AMBIENTE (MONTE)
				int coppia_input_AIR = 0;
				if (usaTempBulboSeccoPag3 && usaTempBulboUmidoPag3) coppia_input_AIR = 1;
				if (usaTempBulboSeccoPag3 && usaPercRHPag3) coppia_input_AIR = 2;
				if (usaTempBulboSeccoPag3 && usaRappUmiditaPag3) coppia_input_AIR = 3;
				if (usaTempBulboUmidoPag3 && usaPercRHPag3) coppia_input_AIR = 4;
				if (usaTempBulboUmidoPag3 && usaRappUmiditaPag3) coppia_input_AIR = 5;
				if (usaPercRHPag3 && usaRappUmiditaPag3) coppia_input_AIR = 6;

				myOutput_A = new CalcoloAir(tempBulboSeccoPag3, tempBulboUmidoPag3, percRHPag3, rappUmiditaPag3, coppia_input_AIR, sistemaMetrico, altitudine);

				// myOutput_B) CALCOLATORE ARIA SETPOINT
				if (usaTempBulboSeccoPag4 && usaTempBulboUmidoPag4) coppia_input_AIR = 1;
				if (usaTempBulboSeccoPag4 && usaPercRHPag4) coppia_input_AIR = 2;
				if (usaTempBulboSeccoPag4 && usaRappUmiditaPag4) coppia_input_AIR = 3;
				if (usaTempBulboUmidoPag4 && usaPercRHPag4) coppia_input_AIR = 4;
				if (usaTempBulboUmidoPag4 && usaRappUmiditaPag4) coppia_input_AIR = 5;
				if (usaPercRHPag4 && usaRappUmiditaPag4) coppia_input_AIR = 6;

				myOutput_B = new CalcoloAir(tempBulboSeccoPag4, tempBulboUmidoPag4, percRHPag4, rappUmiditaPag4, coppia_input_AIR, sistemaMetrico, altitudine);

				InputStruct input_pre_riscaldamento = new InputStruct();
				double dbtpre;
				CalcoloAir output_PreRiscaldamento;
				double efficienza_assorbimento;
				double wpre = myOutput_A.rappUmidita;
				double carico_umidificazione;

				if (isotermicaPag2) {
					// + Imposto la efficeza da 100%
					efficienza_assorbimento = 100.0;
					// + Calcolo il punto virtuale del pre-riscaldatore
					double delta_tsteam = (100.0 - myOutput_B.tempBulboSecco) * Formulas.C_Cpv * (myOutput_B.rappUmidita - myOutput_A.rappUmidita) / (Formulas.C_Cpa + Formulas.C_Cpv * myOutput_A.rappUmidita);
					dbtpre = myOutput_B.tempBulboSecco - delta_tsteam;

					input_pre_riscaldamento.dbt = dbtpre;
					input_pre_riscaldamento.w = wpre;
					input_pre_riscaldamento.wbt = 0.0;
					input_pre_riscaldamento.rh = 0.0;
					input_pre_riscaldamento.portata = portataAriaPag2;

					output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt, 0.0, 0.0, input_pre_riscaldamento.w, 3, sistemaMetrico, altitudine);
				}
				else {
					// CASO ADIABATICO !!!

					// + Velocità dell'aria nella sezione (m/s)
					double varia;
					// + Tempo di evaporazione (s)
					double tevap;
					// + Denominatore per il calcolo dell'efficienza
					double vtmp;

					// Example: 1800 m³/h through 600 × 500 mm gives 0.5 m³/s over 0.3 m², so varia
					// ≈ 1.67 m/s, and a 900 mm length gives tevap = 0.54 s. With setpoint RH 40%,
					// vtmp = 0.12 + 0.54 − 0.064 + 0.0896 ≈ 0.686, so the efficiency is about
					// 78.8%.
					varia = (portataAriaPag2 / 3600.0) / ((larghezzaPag2 / 1000.0) * (altezzaPag2 / 1000.0));
					tevap = (lunghezzaPag2 / 1000.0) / varia;

					vtmp = 0.12 + tevap - 0.16 * (myOutput_B.percRH / 100.0) + 0.56 * ((Math.pow((myOutput_B.percRH / 100.0),2.0)));
					efficienza_assorbimento = 100.0 * (tevap / vtmp);

					if (efficienza_assorbimento > 100.0) efficienza_assorbimento = 100.0;

					// + Calcolo il punto virtuale del pre-riscaldatore
					dbtpre = Calcolo.Taria(myOutput_B.entalpia, myOutput_A.rappUmidita);

					input_pre_riscaldamento.dbt = dbtpre;
					input_pre_riscaldamento.w = wpre;
					input_pre_riscaldamento.wbt = 0.0;
					input_pre_riscaldamento.rh = 0.0;

					output_PreRiscaldamento = new CalcoloAir(input_pre_riscaldamento.dbt, 0.0, 0.0, input_pre_riscaldamento.w, 3, sistemaMetrico, altitudine);
				}

				myOutput_A.portataAria = portataAriaPag2;
				myOutput_B.portataAria = portataAriaPag2;
				output_PreRiscaldamento.portataAria = portataAriaPag2;

				// + Calcolo il carico di umidificazione
				carico_umidificazione = portataAriaPag2 * ((Calcolo.ro(myOutput_A.tempBulboSecco, myOutput_B.rappUmidita, altitudine) * myOutput_B.rappUmidita) - (Calcolo.ro(output_PreRiscaldamento.tempBulboSecco, output_PreRiscaldamento.rappUmidita, altitudine) * output_PreRiscaldamento.rappUmidita));

				// The load is adjusted as in the other tabs, although this tab shows only state B.
				if ((efficienza_assorbimento != 0) && (adiabaticaPag2)) {
					carico_umidificazione = (carico_umidificazione / (efficienza_assorbimento / 100.0));
				}

				// An input that was never entered holds 0 or an earlier value, so the dry bulb is
				// forced to 0 before the power formula uses it; the power takes W = 0.
				if (!(usaTempBulboSeccoPag3)) {
					tempBulboSeccoPag3 = 0.0;
				}
				double potenza_pre_risc = (Formulas.C_Cpa * portataAriaPag2 / 3600.0) * Calcolo.ro(tempBulboSeccoPag3, 0.0, altitudine)* (dbtpre - tempBulboSeccoPag3);

				double curva_saturazione = Calcolo.Trug(output_PreRiscaldamento.rappUmidita, altitudine);

				// In IP, state B is converted for display and the shared fields are restored, as
				// in the other tabs.
				if (!sistemaMetrico) {
					carico_umidificazione = Calcolo.convertSystemToIp(7, carico_umidificazione);
					efficienza_assorbimento = Calcolo.convertSystemToIp(8, efficienza_assorbimento);

					larghezzaPag2 = Calcolo.convertSystemToIp(0, larghezzaPag2);
					altezzaPag2 = Calcolo.convertSystemToIp(0, altezzaPag2);
					lunghezzaPag2 = Calcolo.convertSystemToIp(0, lunghezzaPag2);
					portataAriaPag2 = Calcolo.convertSystemToIp(4, portataAriaPag2);

					tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToIp(0, rappUmiditaPag3);

					tempBulboSeccoPag4 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag4);
					tempBulboUmidoPag4 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag4);
					rappUmiditaPag4 = Calcolo.convertSystemToIp(0, rappUmiditaPag4);

					// Trasformo l'aria di setpoint da SI -> IP!!!
					myOutput_B.tempBulboSecco = Calcolo.convertSystemToIp(1, myOutput_B.tempBulboSecco);
					myOutput_B.tempBulboUmido = Calcolo.convertSystemToIp(1, myOutput_B.tempBulboUmido);
					myOutput_B.tempRugiada = Calcolo.convertSystemToIp(1, myOutput_B.tempRugiada);
					myOutput_B.densita1 = Calcolo.convertSystemToIp(3, myOutput_B.densita1);
					myOutput_B.volumeSpecifico = Calcolo.convertSystemToIp(5, myOutput_B.volumeSpecifico);
					myOutput_B.pressioneVapore = Calcolo.convertSystemToIp(6, myOutput_B.pressioneVapore);
					myOutput_B.densitaVapore = Calcolo.convertSystemToIp(3, myOutput_B.densitaVapore);
					myOutput_B.portataAria = Calcolo.convertSystemToIp(4, myOutput_B.portataAria);
					
					potenza_pre_risc = Calcolo.convertSystemToIp(9, potenza_pre_risc);
				}
				// Stampo i valori richiesti
				txtTempBulboSecco.setText(String.format("%.1f",myOutput_B.tempBulboSecco));
				txtTempBulboUmido.setText(String.format("%.1f",myOutput_B.tempBulboUmido));
				txtPercRH.setText(String.format("%.1f",myOutput_B.percRH));
				txtRappUmidita.setText(String.format("%.4f",myOutput_B.rappUmidita));
				txtTempRugiada.setText(String.format("%.1f",myOutput_B.tempRugiada));
				txtEntalpia.setText(String.format("%.1f",myOutput_B.entalpia));
				txtDensita.setText(String.format("%.3f",myOutput_B.densita1));
				txtVolSpecifico.setText(String.format("%.4f",myOutput_B.volumeSpecifico));
				txtPressVapore.setText(String.format("%.3f",myOutput_B.pressioneVapore));
				txtDensitaVapore.setText(String.format("%.5f",myOutput_B.densitaVapore));
				txtPortataAria.setText(String.format("%.0f",myOutput_B.portataAria));
				
				if ((sistemaMetrico)) {
					firstEditMisure.setText("(°C)");
					secondEditMisure.setText("(°C)");
					fourthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
					fifthEditMisure.setText("(°C)");
					sixthEditMisure.setText(Html.fromHtml("(kJ/kg<sub>da</sub>)"));
					seventhEditMisure.setText(Html.fromHtml("(kg<sub>da</sub>/m<sup>3</sup>)"));
					eighthEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/kg<sub>da</sub>)"));
					ninthEditMisure.setText("(Pa)");
					tenthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/m<sup>3</sup>)"));
					eleventhEditMisure.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
				} else {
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

			/**
			 * BoxHUM1FinalPagerAdapter.getPageTitle reads this for the tab label.
			 */
			public String getFragmentTitle() {
				return this.fragmentTitle;
			}
		}
	}
}
