/*
 * Runs a five-page DEC+IEC wizard in a ViewPager. Page 0 is the SceltaSistemaMisuraFragment. Pages
 * 1 and 2 collect air A with the DEC settings, then air B with the IEC and exchanger settings.
 * Page 3 is the CalculateFragment and page 4 shows results in three tabs. The input pages'
 * TextWatchers write parsed values and usa* flags into fields of the outer fragment, which every
 * inner fragment shares. One page-change listener checks those fields when the user moves forward
 * by one page; if a check fails it shows a Toast and sends the pager back. Each result tab
 * recomputes the IEC, exchanger and DEC chain from the shared fields in its own onCreateView.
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
import com.brivotec.climatetools.utils.CalcoloDec;
import com.brivotec.climatetools.utils.CalcoloMix;
import com.brivotec.climatetools.utils.Formulas;
import com.brivotec.climatetools.utils.InputStruct;
import com.brivotec.climatetools.utils.Limiti;
import com.viewpagerindicator.TabPageIndicator;

/**
 * Holds the wizard's shared input state and builds its pager, page fragments and validating page
 * listener. The inner fragment classes are non-static, so their code reads and writes these fields
 * directly rather than passing values around.
 */
public class BoxDECIECFragment extends BoxGenericFragment
{

	/**
	 * Page fragments created in onCreateView and handed out by pagerAdapter. finalFrag is replaced
	 * by a fresh instance each time the adapter is asked for page 4.
	 */
	BoxDECIECFragmentPagerAdapter pagerAdapter;
	BoxDECIECPag2Fragment pag2Frag;
	BoxDECIECPag3Fragment pag3Frag;
	CalculateFragment calcFrag;
	BoxDECIECFinalFragment finalFrag;
	SceltaSistemaMisuraFragment sceltaMisuraFrag;

	/**
	 * Unit labels of page 1. BoxDECIECPag2Fragment.aggiornaUI fills them each time that page is
	 * selected.
	 */
	TextView firstEditMisurePag2, secondEditMisurePag2, thirdEditMisurePag2, fourthEditMisurePag2, fifthEditMisurePag2,
			sixthEditMisurePag2;

	/**
	 * Input fields of page 1, found in BoxDECIECPag2Fragment.onCreateView. Their watchers parse
	 * the text into the values and flags below.
	 */
	EditText editTempBulboSeccoPag2, editTempBulboUmidoPag2, editPercRHPag2, editRappUmiditaPag2, editPortataAriaPag2,
			editDecAcquaPag2, editDecEvaporazionePag2;

	/**
	 * Page 1 values in the units chosen by sistemaMetrico. A result tab converts them to SI in
	 * place while it computes and converts them back before it returns. A value means something
	 * only while its usa flag is set, because clearing a field leaves the last parsed number here.
	 */
	double tempBulboSeccoPag2, tempBulboUmidoPag2, percRHPag2, rappUmiditaPag2, portataAriaPag2, decAcquaPag2,
			decEvaporazionePag2;

	/**
	 * Each flag is cleared before every edit of its field. It is set again only after non-empty
	 * text that reads as a number has been parsed.
	 */
	boolean usaTempBulboSeccoPag2, usaTempBulboUmidoPag2, usaPercRHPag2, usaRappUmiditaPag2, usaPortataAriaPag2,
			usaDecAcquaPag2, usaDecEvaporazionePag2;

	/**
	 * Unit labels of page 2, one more than on page 1, filled by BoxDECIECPag3Fragment.aggiornaUI.
	 */
	TextView firstEditMisurePag3, secondEditMisurePag3, thirdEditMisurePag3, fourthEditMisurePag3, fifthEditMisurePag3,
			sixthEditMisurePag3, seventhEditMisurePag3;

	/**
	 * Input fields of page 2: air B's state and flow, the IEC water and efficiency, and the
	 * exchanger efficiency.
	 */
	EditText editTempBulboSeccoPag3, editTempBulboUmidoPag3, editPercRHPag3, editRappUmiditaPag3, editPortataAriaPag3,
			editIecAcquaPag3, editIecEvaporazionePag3, editScambiatorePag3;

	/**
	 * Page 2 values, kept in the same units as the page 1 values and converted the same way by the
	 * result tabs. percRHPag3 and the two efficiencies are percentages and are never passed
	 * through the unit conversions.
	 */
	double tempBulboSeccoPag3, tempBulboUmidoPag3, percRHPag3, rappUmiditaPag3, portataAriaPag3, iecAcquaPag3,
			iecEvaporazionePag3, scambiatorePag3;

	/**
	 * Flags for the page 2 values. When page 2 is left with the IEC or exchanger fields empty, the
	 * check there sets these flags to true with a value of 0. After that step these three flags
	 * can therefore be set while their field shows no text.
	 */
	boolean usaTempBulboSeccoPag3, usaTempBulboUmidoPag3, usaPercRHPag3, usaRappUmiditaPag3, usaPortataAriaPag3,
			usaIecAcquaPag3, usaIecEvaporazionePag3, usaScambiatorePag3;

	/**
	 * Builds the pager for this screen. The adapter, the page fragments and the listener are all
	 * created anew on each call, so the listener's lastPageNumber restarts at 0.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Assigned before the super call so the value is already in place while that call runs; it
		// is also passed to SceltaSistemaMisuraFragment below.
		shortDescription = this.getActivity().getResources().getString(R.string.box_dec_iec_short_description);

		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		lblActivity.setText("DEC+IEC");
		icoActivity.setImageResource(R.drawable.ico_box_deciec);
		lblAreaIndicators.setText(this.getActivity().getResources().getString(R.string.lbl_parametriglobali));

		// The child fragment manager keeps the page fragments nested inside this fragment rather
		// than in the activity.
		pagerAdapter = new BoxDECIECFragmentPagerAdapter(getChildFragmentManager());
		sceltaMisuraFrag = new SceltaSistemaMisuraFragment(this, viewPager, shortDescription);
		pag2Frag = new BoxDECIECPag2Fragment();
		// Inner-class instances made with this.new so their code reaches this fragment's fields.
		// pag2Frag gets the same implicit outer instance through plain new inside an instance
		// method.
		pag3Frag = this.new BoxDECIECPag3Fragment();
		// CalculateFragment is handed the pager and the adapter it sits in.
		calcFrag = new CalculateFragment(viewPager, pagerAdapter);
		finalFrag = this.new BoxDECIECFinalFragment();

		// Runs the forward checks. On a failure it shows a Toast, calls
		// viewPager.setCurrentItem(lastPageNumber) and returns before lastPageNumber is updated at
		// the end. The user is thus held on the page whose inputs are wrong.
		ViewPager.OnPageChangeListener pcl = new ViewPager.OnPageChangeListener()
		{

			// Page shown before the current selection. It tells a one-page forward move, which is
			// checked, from any other move, which is not.
			int lastPageNumber = 0;

			@Override
			public void onPageSelected(int pageNumber)
			{
				switch (pageNumber)
				{
				case 0:
					lblAreaIndicators.setText(BoxDECIECFragment.this.getActivity().getResources()
							.getString(R.string.lbl_parametriglobali));
					break;

				case 1:
					// Altitude is checked only on the step from page 0 to page 1. Arriving on page
					// 1 from page 2 skips this check.
					if (lastPageNumber == 0)
					{
						// Limiti gives the bounds for the current unit system and altitude.
						// ALTITUDINE_MIN and ALTITUDINE_MAX are printed with one decimal in the
						// message.
						Limiti airLim = new Limiti(sistemaMetrico, altitudine);

						// Controllo altitudine
						if ((altitudine > airLim.ALTITUDINE_MAX) || (altitudine < airLim.ALTITUDINE_MIN))
						{
							Toast.makeText(
									BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_msg_valnotvalid_altitudine1)
											+ String.format("%.1f", airLim.ALTITUDINE_MIN)
											+ BoxDECIECFragment.this.getActivity().getResources()
													.getString(R.string.box_msg_valnotvalid_altitudine2)
											+ String.format("%.1f", airLim.ALTITUDINE_MAX), Toast.LENGTH_LONG).show();
							// When setCurrentItem dispatches onPageSelected for the restored page,
							// lastPageNumber still equals that page. That call therefore skips the
							// page's own forward checks and only refreshes its label and unit
							// text.
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}
					}
					lblAreaIndicators.setText(BoxDECIECFragment.this.getActivity().getResources()
							.getString(R.string.lbl_ariarinnovo));
					// getItem(1) returns the stored pag2Frag, not a new fragment, so aggiornaUI
					// updates the labels of the page instance the pager already shows.
					BoxDECIECPag2Fragment fr = (BoxDECIECPag2Fragment) pagerAdapter.getItem(pageNumber);
					fr.aggiornaUI();
					break;

				case 2:
					// Page 1 inputs are checked only on the step from page 1 to page 2, in a fixed
					// order. The first failure returns, so the user sees one message at a time.
					if (lastPageNumber == 1)
					{
						// Controllo numero parametri validi
						int cnt = 0;
						if (usaTempBulboSeccoPag2)
							cnt++;
						if (usaTempBulboUmidoPag2)
							cnt++;
						if (usaPercRHPag2)
							cnt++;
						if (usaRappUmiditaPag2)
							cnt++;
						// Two of the four humidity inputs are needed to fix air A's state. The
						// page 1 watchers refuse a third, so once this check passes exactly two
						// are set.
						if (cnt < 2)
						{
							Toast.makeText(BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_msg_numminparam), Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}

						// Controllo coerenza temperature A
						if ((usaTempBulboSeccoPag2) && (usaTempBulboUmidoPag2) && (tempBulboUmidoPag2 > tempBulboSeccoPag2))
						{
							Toast.makeText(BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_msg_tempbulboumidosecco), Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}

						// Range checks follow, using bounds built from sistemaMetrico and
						// altitudine. Calcolo is used here only to move temperatures in and out of
						// SI for calcolaLimitiW.
						Limiti airLim = new Limiti(sistemaMetrico, altitudine);
						int systemUsed = sistemaMetrico ? 0 : 1;
						Formulas Calcolo = new Formulas(systemUsed);
						// Controllo limiti parametri Aria A
						if ((usaTempBulboSeccoPag2)
								&& ((tempBulboSeccoPag2 > airLim.DBT_MAX) || (tempBulboSeccoPag2 < airLim.DBT_MIN)))
						{
							Toast.makeText(
									BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_msg_valnotvalid_bulbosecco1)
											+ String.format("%.1f", airLim.DBT_MIN)
											+ BoxDECIECFragment.this.getActivity().getResources()
													.getString(R.string.box_msg_valnotvalid_bulbosecco2)
											+ String.format("%.1f", airLim.DBT_MAX), Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}
						if ((usaTempBulboUmidoPag2)
								&& ((tempBulboUmidoPag2 > airLim.WBT_MAX) || (tempBulboUmidoPag2 < airLim.WBT_MIN)))
						{
							Toast.makeText(
									BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_msg_valnotvalid_bulboumido1)
											+ String.format("%.1f", airLim.WBT_MIN)
											+ BoxDECIECFragment.this.getActivity().getResources()
													.getString(R.string.box_msg_valnotvalid_bulboumido2)
											+ String.format("%.1f", airLim.WBT_MAX), Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}
						if ((usaPercRHPag2) && ((percRHPag2 > airLim.RH_MAX) || (percRHPag2 < airLim.RH_MIN)))
						{
							Toast.makeText(BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_msg_valnotvalid_percrh), Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}
						// The humidity ratio is checked against the largest value allowed by the
						// other input that is also set. calcolaLimitiW receives only that input,
						// in the argument slot matching the mode in its last argument, with zeros
						// in the other slots.
						if ((usaRappUmiditaPag2) && (usaTempBulboSeccoPag2))
						{
							double MAX_W;
							// calcolaLimitiW is given the dry-bulb temperature in SI. An imperial
							// value is therefore converted for the call and converted straight
							// back, which leaves the field in the user's units for the result
							// tabs.
							if (!sistemaMetrico)
								tempBulboSeccoPag2 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag2);
							MAX_W = airLim.calcolaLimitiW(tempBulboSeccoPag2, 0, 0, 1);
							if (!sistemaMetrico)
								tempBulboSeccoPag2 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag2);

							// A ratio below zero or above MAX_W is refused, and MAX_W is printed
							// with four decimals. Example: with MAX_W at 0.0150, an entry of
							// 0.0200 sends the user back to page 1.
							if ((rappUmiditaPag2 < 0) || (rappUmiditaPag2 > MAX_W))
							{
								Toast.makeText(BoxDECIECFragment.this.getActivity(),
										BoxDECIECFragment.this.getActivity().getResources()
												.getString(R.string.box_msg_valnotvalid_rappumidita1)
												+ String.format("%.4f", MAX_W)
												+ BoxDECIECFragment.this.getActivity().getResources()
														.getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG)
										.show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
						}
						if ((usaRappUmiditaPag2) && (usaTempBulboUmidoPag2))
						{
							double MAX_W;
							// Same round trip for the wet-bulb temperature, which goes in the
							// second slot with mode 2.
							if (!sistemaMetrico)
								tempBulboUmidoPag2 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag2);
							MAX_W = airLim.calcolaLimitiW(0, tempBulboUmidoPag2, 0, 2);
							if (!sistemaMetrico)
								tempBulboUmidoPag2 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag2);

							if ((rappUmiditaPag2 < 0) || (rappUmiditaPag2 > MAX_W))
							{
								Toast.makeText(BoxDECIECFragment.this.getActivity(),
										BoxDECIECFragment.this.getActivity().getResources()
												.getString(R.string.box_msg_valnotvalid_rappumidita1)
												+ String.format("%.4f", MAX_W)
												+ BoxDECIECFragment.this.getActivity().getResources()
														.getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG)
										.show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
						}
						if ((usaRappUmiditaPag2) && (usaPercRHPag2))
						{
							double MAX_W;
							// Relative humidity is a percentage in both unit systems, so this call
							// needs no conversion around it.
							MAX_W = airLim.calcolaLimitiW(0, 0, percRHPag2, 3);

							if ((rappUmiditaPag2 < 0) || (rappUmiditaPag2 > MAX_W))
							{
								Toast.makeText(BoxDECIECFragment.this.getActivity(),
										BoxDECIECFragment.this.getActivity().getResources()
												.getString(R.string.box_msg_valnotvalid_rappumidita1)
												+ String.format("%.4f", MAX_W)
												+ BoxDECIECFragment.this.getActivity().getResources()
														.getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG)
										.show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
						}
						// Flow is required and must be above zero, since later steps divide by it.
						if ((!usaPortataAriaPag2) || (portataAriaPag2 <= 0))
						{
							Toast.makeText(
									BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_mix_msg_valnotvalid_portataaria), Toast.LENGTH_LONG)
									.show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}

						// Controllo campi DEC
						if (!usaDecAcquaPag2)
						{
							// Unlike the IEC water on page 2, the DEC water has no default. An
							// empty or unparsed field stops the move here, and a negative amount
							// is refused by the next branch.
							Toast.makeText(
									BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_dec_msg_valnotvalid_ultimi2), Toast.LENGTH_LONG)
									.show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}
						else if (decAcquaPag2 < 0)
						{
							Toast.makeText(
									BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_dec_msg_valnotvalid_acquaatomizzata),
									Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}
						if (!usaDecEvaporazionePag2)
						{
							Toast.makeText(
									BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_dec_msg_valnotvalid_ultimi2), Toast.LENGTH_LONG)
									.show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}
						else if ((decEvaporazionePag2 > airLim.RH_MAX) || (decEvaporazionePag2 < airLim.RH_MIN))
						{
							// The DEC efficiency is a percentage and is bounded by the same RH_MIN
							// and RH_MAX used for relative humidity.
							Toast.makeText(BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_dec_msg_valnotvalid_effevaporazione), Toast.LENGTH_LONG)
									.show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}
						// The humidity ratio is also checked against the fixed W_MAX of Limiti, on
						// top of the limit derived from the other input. The refusal message
						// prints W_MAX.
						if ((usaRappUmiditaPag2) && ((rappUmiditaPag2 > airLim.W_MAX) || (rappUmiditaPag2 < airLim.W_MIN)))
						{
							if ((rappUmiditaPag2 < 0) || (rappUmiditaPag2 > airLim.W_MAX))
							{
								Toast.makeText(BoxDECIECFragment.this.getActivity(),
										BoxDECIECFragment.this.getActivity().getResources()
												.getString(R.string.box_msg_valnotvalid_rappumidita1)
												+ String.format("%.4f", airLim.W_MAX)
												+ BoxDECIECFragment.this.getActivity().getResources()
														.getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG)
										.show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
						}
					}
					// Reached when every check passes, or when page 2 is entered from any page
					// other than page 1, for example coming back from page 3.
					lblAreaIndicators.setText(BoxDECIECFragment.this.getActivity().getResources()
							.getString(R.string.lbl_ariaespulsione));
					// getItem(2) returns the stored pag3Frag, so this refreshes the unit labels of
					// the page already on screen.
					BoxDECIECPag3Fragment fr2 = (BoxDECIECPag3Fragment) pagerAdapter.getItem(pageNumber);
					fr2.aggiornaUI();
					break;

				case 3:
					// Page 2 inputs are checked on the step from page 2 to the calculate page. Air
					// B gets the same rules as air A, followed by the IEC and exchanger fields.
					if (lastPageNumber == 2)
					{
						// Controllo numero parametri validi
						int cnt = 0;
						if (usaTempBulboSeccoPag3)
							cnt++;
						if (usaTempBulboUmidoPag3)
							cnt++;
						if (usaPercRHPag3)
							cnt++;
						if (usaRappUmiditaPag3)
							cnt++;
						// The page 2 watchers also allow at most two humidity inputs, so passing
						// this count leaves exactly two flags set for air B.
						if (cnt < 2)
						{
							Toast.makeText(BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_msg_numminparam), Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}

						// Controllo coerenza temperature B
						if ((usaTempBulboSeccoPag3) && (usaTempBulboUmidoPag3) && (tempBulboUmidoPag3 > tempBulboSeccoPag3))
						{
							Toast.makeText(BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_msg_tempbulboumidosecco), Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}

						// Limits for air B use the same unit system and altitude as those for air
						// A.
						Limiti airLim = new Limiti(sistemaMetrico, altitudine);
						int systemUsed = sistemaMetrico ? 0 : 1;
						Formulas Calcolo = new Formulas(systemUsed);
						// Controllo limiti parametri Aria B
						if ((usaTempBulboSeccoPag3)
								&& ((tempBulboSeccoPag3 > airLim.DBT_MAX) || (tempBulboSeccoPag3 < airLim.DBT_MIN)))
						{
							Toast.makeText(
									BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_msg_valnotvalid_bulbosecco1)
											+ String.format("%.1f", airLim.DBT_MIN)
											+ BoxDECIECFragment.this.getActivity().getResources()
													.getString(R.string.box_msg_valnotvalid_bulbosecco2)
											+ String.format("%.1f", airLim.DBT_MAX), Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}
						if ((usaTempBulboUmidoPag3)
								&& ((tempBulboUmidoPag3 > airLim.WBT_MAX) || (tempBulboUmidoPag3 < airLim.WBT_MIN)))
						{
							Toast.makeText(
									BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_msg_valnotvalid_bulboumido1)
											+ String.format("%.1f", airLim.WBT_MIN)
											+ BoxDECIECFragment.this.getActivity().getResources()
													.getString(R.string.box_msg_valnotvalid_bulboumido2)
											+ String.format("%.1f", airLim.WBT_MAX), Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}
						if ((usaPercRHPag3) && ((percRHPag3 > airLim.RH_MAX) || (percRHPag3 < airLim.RH_MIN)))
						{
							Toast.makeText(BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_msg_valnotvalid_percrh), Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}
						// Air B's humidity ratio gets the same three limit checks as air A, with
						// the same SI round trip on its temperatures.
						if ((usaRappUmiditaPag3) && (usaTempBulboSeccoPag3))
						{
							double MAX_W;
							if (!sistemaMetrico)
								tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag3);
							MAX_W = airLim.calcolaLimitiW(tempBulboSeccoPag3, 0, 0, 1);
							if (!sistemaMetrico)
								tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);

							if ((rappUmiditaPag3 < 0) || (rappUmiditaPag3 > MAX_W))
							{
								Toast.makeText(BoxDECIECFragment.this.getActivity(),
										BoxDECIECFragment.this.getActivity().getResources()
												.getString(R.string.box_msg_valnotvalid_rappumidita1)
												+ String.format("%.4f", MAX_W)
												+ BoxDECIECFragment.this.getActivity().getResources()
														.getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG)
										.show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
						}
						if ((usaRappUmiditaPag3) && (usaTempBulboUmidoPag3))
						{
							double MAX_W;
							if (!sistemaMetrico)
								tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag3);
							MAX_W = airLim.calcolaLimitiW(0, tempBulboUmidoPag3, 0, 2);
							if (!sistemaMetrico)
								tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);

							if ((rappUmiditaPag3 < 0) || (rappUmiditaPag3 > MAX_W))
							{
								Toast.makeText(BoxDECIECFragment.this.getActivity(),
										BoxDECIECFragment.this.getActivity().getResources()
												.getString(R.string.box_msg_valnotvalid_rappumidita1)
												+ String.format("%.4f", MAX_W)
												+ BoxDECIECFragment.this.getActivity().getResources()
														.getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG)
										.show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
						}
						if ((usaRappUmiditaPag3) && (usaPercRHPag3))
						{
							double MAX_W;
							MAX_W = airLim.calcolaLimitiW(0, 0, percRHPag3, 3);

							if ((rappUmiditaPag3 < 0) || (rappUmiditaPag3 > MAX_W))
							{
								Toast.makeText(BoxDECIECFragment.this.getActivity(),
										BoxDECIECFragment.this.getActivity().getResources()
												.getString(R.string.box_msg_valnotvalid_rappumidita1)
												+ String.format("%.4f", MAX_W)
												+ BoxDECIECFragment.this.getActivity().getResources()
														.getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG)
										.show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
						}
						// Air B's flow must be above zero too. The IEC step divides by it, and the
						// exchanger step scales by it over air A's flow.
						if ((!usaPortataAriaPag3) || (portataAriaPag3 <= 0))
						{
							Toast.makeText(
									BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_mix_msg_valnotvalid_portataaria), Toast.LENGTH_LONG)
									.show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}

						// Controllo campi IEC
						if(!usaIecAcquaPag3)
						{
							// An empty IEC water field is taken as no water: the flag is set and
							// the value forced to 0, so the IEC step adds no moisture. This writes
							// the shared fields, so the result tabs see 0 even though the field
							// shows no text.
							usaIecAcquaPag3 = true;
							iecAcquaPag3 = 0;
						}
						else if (iecAcquaPag3 < 0)
						{
							Toast.makeText(
									BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_dec_msg_valnotvalid_acquaatomizzata),
									Toast.LENGTH_LONG).show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}
						if(!usaIecEvaporazionePag3)
						{
							// An empty IEC efficiency also becomes 0. With either IEC value at 0,
							// the evaporated water, water times efficiency over 100, is 0.
							usaIecEvaporazionePag3 = true;
							iecEvaporazionePag3 = 0;
						}
						else if ((iecEvaporazionePag3 > airLim.RH_MAX) || (iecEvaporazionePag3 < airLim.RH_MIN))
						{
							Toast.makeText(BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_dec_msg_valnotvalid_effevaporazione), Toast.LENGTH_LONG)
									.show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}
						if(!usaScambiatorePag3)
						{
							// An empty exchanger efficiency becomes 0, which makes the exchanger
							// step leave air A's temperature as it was.
							usaScambiatorePag3 = true;
							scambiatorePag3 = 0;
						}
						else if ((scambiatorePag3 > airLim.RH_MAX) || (scambiatorePag3 < airLim.RH_MIN))
						{
							// Like the evaporation efficiencies, the exchanger share is a
							// percentage bounded by RH_MIN and RH_MAX.
							Toast.makeText(BoxDECIECFragment.this.getActivity(),
									BoxDECIECFragment.this.getActivity().getResources()
											.getString(R.string.box_dec_msg_valnotvalid_effscambiatore), Toast.LENGTH_LONG)
									.show();
							viewPager.setCurrentItem(lastPageNumber);
							return;
						}
						if ((usaRappUmiditaPag3) && ((rappUmiditaPag3 > airLim.W_MAX) || (rappUmiditaPag3 < airLim.W_MIN)))
						{
							if ((rappUmiditaPag3 < 0) || (rappUmiditaPag3 > airLim.W_MAX))
							{
								Toast.makeText(BoxDECIECFragment.this.getActivity(),
										BoxDECIECFragment.this.getActivity().getResources()
												.getString(R.string.box_msg_valnotvalid_rappumidita1)
												+ String.format("%.4f", airLim.W_MAX)
												+ BoxDECIECFragment.this.getActivity().getResources()
														.getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG)
										.show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
						}
					}
					// The calculate page only changes the area label; the listener triggers no
					// fragment refresh for it.
					lblAreaIndicators.setText(BoxDECIECFragment.this.getActivity().getResources()
							.getString(R.string.lbl_calcola));
					break;
				// The results page has no checks of its own and only changes the label.
				case 4:
					lblAreaIndicators.setText(BoxDECIECFragment.this.getActivity().getResources()
							.getString(R.string.lbl_output));
					break;
				default:
					break;
				}
				// Updated only when no check failed; every failure path returns before reaching
				// this line.
				lastPageNumber = pageNumber;
			}

			// Scroll callbacks are not needed, because the checks run on page selection only.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		};

		// ViewPager.setOnPageChangeListener keeps a single listener, and binding the indicator
		// below can put the indicator itself into that slot. pcl is therefore also registered on
		// the indicator so it keeps receiving page selections.
		viewPager.setOnPageChangeListener(pcl);
		// The adapter is set only after the page fragments above exist, since its getItem hands
		// out those fields.
		viewPager.setAdapter(pagerAdapter);
		pagerIndicator.setViewPager(viewPager);
		pagerIndicator.setOnPageChangeListener(pcl);

		return rootView;
	}

	/**
	 * Results page hosting its own ViewPager with three tabs: supply, makeup and exhaust air. A
	 * fresh instance is made each time the outer adapter is asked for page 4, so the tabs are
	 * rebuilt from the inputs current at that moment.
	 */
	public class BoxDECIECFinalFragment extends Fragment
	{
		ViewPager viewPagerInternal;
		BoxDECIECFinalPagerAdapter pagerAdapterInternal;
		TabPageIndicator viewPagerTabIndicator;

		/**
		 * Tab fragments created in the internal adapter's constructor and kept here, so getItem
		 * and getPageTitle return the same instances.
		 */
		BoxDECIECSupplyAirFragment fragSupply;
		BoxDECIECMakeupAirFragment fragMakeup;
		BoxDECIECExhaustAirFragment fragEx;

		// Rebuilt from the inputs, not from the tabs' saved state.
		@Override
		public void setInitialSavedState(SavedState state) {}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			// The layout provides the internal pager and its tab indicator.
			View rootView = inflater.inflate(R.layout.fragment_box_deciec_tab_indicator, container, false);

			// The adapter is built here, once the fragment is attached, because its constructor
			// reads string resources through getActivity.
			pagerAdapterInternal = this.new BoxDECIECFinalPagerAdapter(getChildFragmentManager());

			// The tab fragments are nested in this fragment through its child fragment manager.
			viewPagerInternal = (ViewPager) rootView.findViewById(R.id.viewPagerInternal);
			viewPagerInternal.setAdapter(pagerAdapterInternal);
			viewPagerTabIndicator = (TabPageIndicator) rootView.findViewById(R.id.viewPagerTabIndicator);
			// The indicator is bound after setAdapter because it builds its tabs from the pager's
			// adapter, reading titles through getPageTitle.
			viewPagerTabIndicator.setViewPager(viewPagerInternal);

			return rootView;
		}

		public void aggiornaUI()
		{

		}

		/**
		 * Fixed three-tab adapter over the fragments stored in the enclosing results fragment.
		 */
		public class BoxDECIECFinalPagerAdapter extends FragmentStatePagerAdapter
		{
			public BoxDECIECFinalPagerAdapter(FragmentManager fragmentManager)
			{
				super(fragmentManager);
				// Titles come from string resources and are passed into each tab, which returns
				// them from getFragmentTitle for the tab strip.
				fragSupply = new BoxDECIECSupplyAirFragment(BoxDECIECFinalFragment.this.getActivity().getResources()
						.getString(R.string.lbl_aria_primaria_lower));
				fragMakeup = new BoxDECIECMakeupAirFragment(BoxDECIECFinalFragment.this.getActivity().getResources()
						.getString(R.string.lbl_aria_rinnovo_lower));
				fragEx = new BoxDECIECExhaustAirFragment(BoxDECIECFinalFragment.this.getActivity().getResources()
						.getString(R.string.lbl_aria_espulsione_lower));
			}

			@Override
			public Fragment getItem(int i)
			{
				switch (i)
				{
				case 0:
					return fragSupply;
				case 1:
					return fragMakeup;
				case 2:
					return fragEx;
				// Indices outside 0 to 2 fall back to the supply tab; getCount keeps the pager
				// from asking for them.
				default:
					return fragSupply;
				}
			}

			@Override
			public int getCount()
			{
				return 3;
			}

			/**
			 * Titles follow the same order as getItem.
			 */
			@Override
			public CharSequence getPageTitle(int i)
			{
				switch (i)
				{
				case 0:
					return fragSupply.getFragmentTitle();
				case 1:
					return fragMakeup.getFragmentTitle();
				case 2:
					return fragEx.getFragmentTitle();
				default:
					return fragSupply.getFragmentTitle();
				}
			}
		}

		/**
		 * Supply-air tab. It runs the full chain from air A and air B through the IEC, the
		 * exchanger and the DEC. It shows the DEC outlet state with the temperature drop and power
		 * split between IEC and DEC.
		 */
		public class BoxDECIECSupplyAirFragment extends Fragment
		{
			String fragmentTitle;
			/**
			 * Result views. The *EditMisure views hold unit labels that are set to match
			 * sistemaMetrico at the end of onCreateView.
			 */
			TextView txtRaffredamentoTotTemp, txtIecRaffredamentoTemp, txtDecRaffredamentoTemp, txtRaffredamentoTotPotenza, txtIecRaffredamentoPotenza, txtDecRaffredamentoPotenza, primoEditMisure, secondoEditMisure, terzoEditMisure, quartoEditMisure, quintoEditMisure, sestoEditMisure, txtTempBulboSecco, txtTempBulboUmido, txtPercRH, txtRappUmidita, txtTempRugiada, txtEntalpia, txtDensita, txtVolSpecifico, txtPressVapore, txtDensitaVapore, txtPortataAria;
			/**
			 * Unit labels for the air-state rows; this layout has no third label to look up.
			 */
			TextView firstEditMisure, secondEditMisure, fourthEditMisure, fifthEditMisure, sixthEditMisure, seventhEditMisure, eighthEditMisure, ninthEditMisure, tenthEditMisure, eleventhEditMisure;

			/**
			 * The title is stored only so getFragmentTitle can return it.
			 */
			public BoxDECIECSupplyAirFragment(String fragmentTitle)
			{
				super();
				this.fragmentTitle = fragmentTitle;
			}

			/**
			 * The whole calculation runs here, so it repeats every time the tab's view is created.
			 * It reads the shared outer fields and, apart from their temporary SI round trip,
			 * writes only to views.
			 */
			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
			{
				View rootView = inflater.inflate(R.layout.fragment_box_deciec_final1, container, false);

				txtRaffredamentoTotTemp = (TextView) rootView.findViewById(R.id.txtRaffredamentoTotTemp);
				txtIecRaffredamentoTemp = (TextView) rootView.findViewById(R.id.txtIecRaffredamentoTemp);
				txtDecRaffredamentoTemp = (TextView) rootView.findViewById(R.id.txtDecRaffredamentoTemp);
				txtRaffredamentoTotPotenza = (TextView) rootView.findViewById(R.id.txtRaffredamentoTotPotenza);
				txtIecRaffredamentoPotenza = (TextView) rootView.findViewById(R.id.txtIecRaffredamentoPotenza);
				txtDecRaffredamentoPotenza = (TextView) rootView.findViewById(R.id.txtDecRaffredamentoPotenza);
				primoEditMisure = (TextView) rootView.findViewById(R.id.primoEditMisure);
				secondoEditMisure = (TextView) rootView.findViewById(R.id.secondoEditMisure);
				terzoEditMisure = (TextView) rootView.findViewById(R.id.terzoEditMisure);
				quartoEditMisure = (TextView) rootView.findViewById(R.id.quartoEditMisure);
				quintoEditMisure = (TextView) rootView.findViewById(R.id.quintoEditMisure);
				sestoEditMisure = (TextView) rootView.findViewById(R.id.sestoEditMisure);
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

				// Calcolo supplies the psychrometric functions and the unit conversions for the
				// current system.
				int systemUsed = sistemaMetrico ? 0 : 1;
				Formulas Calcolo = new Formulas(systemUsed);

				// --------------- CALCOLO ARIA A -----------------------------
				// Eseguo conversioni del sistema di misura
				if (!sistemaMetrico)
				{
					// Converts the shared fields in place. All three tabs do this and undo it
					// before returning, so each one starts from the user's units. A tab that
					// skipped the reverse step would make the next tab convert SI values a second
					// time.
					tempBulboSeccoPag2 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag2);
					tempBulboUmidoPag2 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag2);
					rappUmiditaPag2 = Calcolo.convertSystemToSi(0, rappUmiditaPag2);
					portataAriaPag2 = Calcolo.convertSystemToSi(4, portataAriaPag2);
					decAcquaPag2 = Calcolo.convertSystemToSi(7, decAcquaPag2);
					tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToSi(0, rappUmiditaPag3);
					portataAriaPag3 = Calcolo.convertSystemToSi(4, portataAriaPag3);
					iecAcquaPag3 = Calcolo.convertSystemToSi(7, iecAcquaPag3);
				}

				// Picks the CalcoloAir input mode from the two humidity inputs that are set. A
				// later match overwrites an earlier one, but with exactly two flags set only one
				// pair matches: for example, dry bulb with RH gives 2.
				int coppia_input_AIR = 0;
				if ((usaTempBulboSeccoPag2) && (usaTempBulboUmidoPag2))
					coppia_input_AIR = 1;
				if ((usaTempBulboSeccoPag2) && (usaPercRHPag2))
					coppia_input_AIR = 2;
				if ((usaTempBulboSeccoPag2) && (usaRappUmiditaPag2))
					coppia_input_AIR = 3;
				if ((usaTempBulboUmidoPag2) && (usaPercRHPag2))
					coppia_input_AIR = 4;
				if ((usaTempBulboUmidoPag2) && (usaRappUmiditaPag2))
					coppia_input_AIR = 5;
				if ((usaPercRHPag2) && (usaRappUmiditaPag2))
					coppia_input_AIR = 6;

				// puntoA is air A's full state, built from the page 1 inputs that are now in SI.
				final CalcoloAir puntoA = new CalcoloAir(tempBulboSeccoPag2, tempBulboUmidoPag2, percRHPag2,
						rappUmiditaPag2, coppia_input_AIR, sistemaMetrico, altitudine);

				// --------------- CALCOLO ARIA B -----------------------------
				if ((usaTempBulboSeccoPag3) && (usaTempBulboUmidoPag3))
					coppia_input_AIR = 1;
				if ((usaTempBulboSeccoPag3) && (usaPercRHPag3))
					coppia_input_AIR = 2;
				if ((usaTempBulboSeccoPag3) && (usaRappUmiditaPag3))
					coppia_input_AIR = 3;
				if ((usaTempBulboUmidoPag3) && (usaPercRHPag3))
					coppia_input_AIR = 4;
				if ((usaTempBulboUmidoPag3) && (usaRappUmiditaPag3))
					coppia_input_AIR = 5;
				if ((usaPercRHPag3) && (usaRappUmiditaPag3))
					coppia_input_AIR = 6;

				// coppia_input_AIR held air A's mode before the chain above; air B's own pair
				// replaces it, for example wet bulb with humidity ratio gives 5.
				final CalcoloAir puntoB = new CalcoloAir(tempBulboSeccoPag3, tempBulboUmidoPag3, percRHPag3,
						rappUmiditaPag3, coppia_input_AIR, sistemaMetrico, altitudine);

				// Flows are set after construction; the later steps read them back through
				// portataAria.
				puntoA.setPortataAria(portataAriaPag2);
				puntoB.setPortataAria(portataAriaPag3);

				// --------------- Calcolo IEC -------------------------
				final double acqua_evaporata_iec = iecAcquaPag3 * iecEvaporazionePag3 / 100;
				// The evaporated water is turned into added humidity ratio by dividing by air B's
				// flow and by its density from ro. Example: 10 L/h at 80 percent evaporates 8, so
				// with 3000 for air B's flow delta_wiec is 8 / 3000 / ro.
				double delta_wiec = acqua_evaporata_iec / portataAriaPag3 / Calcolo.ro(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine);
				double wiec = puntoB.rappUmidita + delta_wiec;
				// hsec is air B's enthalpy. Taria finds the temperature that has this same
				// enthalpy at the raised humidity ratio wiec, so the IEC step is treated as
				// constant-enthalpy evaporation.
				double hsec = Calcolo.h(puntoB.tempBulboSecco, puntoB.rappUmidita, 0);
				double dbtiec = Calcolo.Taria(hsec, wiec);

				// Se UR > 100% significa che non tutta l'acqua polverizzata
				// evapora: l'aria si satura e se rimane acqua nebulizzata
				// allora
				// il valore di TBU è per forza sempre pari alla temperatura di
				// wet bulb adiabatica
				if (dbtiec < Calcolo.Tsatadiab(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine))
				{
					// Tsatadiab is taken from air B's state before the IEC step. The clamp also
					// replaces wiec with the saturation ratio at that temperature, which keeps the
					// pair consistent for puntoBEnd.
					dbtiec = Calcolo.Tsatadiab(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine);
					wiec = Calcolo.Xsat(dbtiec, altitudine);
				}
				double iecRaffreddamentoTemperatura = dbtiec - puntoB.tempBulboSecco;
				// puntoBEnd is air B after the IEC, built with mode 3, the value the pair
				// selection gives for dry bulb with humidity ratio. The exhaust tab displays it.
				final CalcoloAir puntoBEnd = new CalcoloAir(dbtiec, 0, 0, wiec, 3, sistemaMetrico, altitudine);
				puntoBEnd.setPortataAria(portataAriaPag3);

				// --------------- Calcolo Scambiatore di calore -------------
				// Imposto punto A end
				final double dbtAEnd = puntoA.tempBulboSecco - ((puntoA.tempBulboSecco - dbtiec) * scambiatorePag3 / 100) * portataAriaPag3 / portataAriaPag2;
				// dbtAEnd moves air A toward dbtiec by the exchanger share, scaled by air B's flow
				// over air A's flow. Example: A at 35, dbtiec 20, 60 percent, flows 3000 and 4000:
				// 35 - 15 * 0.6 * 0.75 = 28.25. wAEnd keeps A's humidity ratio, and an exchanger
				// share of 0 leaves dbtAEnd equal to A's temperature.
				final double wAEnd = puntoA.rappUmidita;
				// Air A's state after the exchanger, corrected for condensation in the branch
				// below.
				double TBU_A_iec;
				double W_A_iec;

				// Se TBS < Trug allora in questo primo step si ha condensa!
				if (dbtAEnd < Calcolo.Trug(puntoA.rappUmidita, altitudine))
				{
					// Forzo il valor dell'umidità assoluta ad essere
					// anch'esso in corrispondenza della saturazione alla
					// temperatura di rugiada
					TBU_A_iec = dbtAEnd;
					W_A_iec = wAEnd;

					// Bisezione con target entalpia minima
					final double hiec = Calcolo.h(dbtAEnd, wAEnd, 0);
					// The search looks for the saturated state with the same enthalpy hiec as the
					// over-cooled point (dbtAEnd, wAEnd). It searches between dbtAEnd and air A's
					// dew point.
					double dbt1 = dbtAEnd, dbt2, dbtm, hm, wm;

					dbt2 = Calcolo.Trug(puntoA.rappUmidita, altitudine);
					dbtm = (dbt1 + dbt2) / 2;
					wm = Calcolo.Xsat(dbtm, altitudine);
					hm = Calcolo.h(dbtm, wm, 0);

					// Stops once the midpoint's saturated enthalpy is within 0.1 of hiec. A
					// midpoint with too high an enthalpy becomes the new upper end, otherwise the
					// new lower end, so the interval halves on each pass.
					while (Math.abs(hiec - hm) > 0.1)
					{
						if (hm > hiec)
							dbt2 = dbtm;
						else
							dbt1 = dbtm;
						dbtm = (dbt1 + dbt2) / 2;
						wm = Calcolo.Xsat(dbtm, altitudine);
						hm = Calcolo.h(dbtm, wm, 0);
					}

					// Trovato il punto con la stessa entalpia ad U.R. 100%
					TBU_A_iec = dbtm;
					// The saturated pair found by the search replaces the values assigned before
					// it.
					W_A_iec = wm;
				}
				else
				{
					// No condensation: the exchanger only cools, so the humidity ratio stays that
					// of air A.
					TBU_A_iec = dbtAEnd;
					W_A_iec = wAEnd;
				}

				// Negative when air A is cooled. Example: 35 cooled to 28.25 gives -6.75.
				final double riduzione_temperatura_A_iec = TBU_A_iec - puntoA.tempBulboSecco;
				// Sensible power across the exchanger: C_Cpa times air A's hourly flow over 3600,
				// times the change in density times temperature. The result is negative when air A
				// is cooled.
				final double potenza_raffreddamento_A_iec = ((Formulas.C_Cpa * puntoA.portataAria) / 3600)
						* (Calcolo.ro(TBU_A_iec, W_A_iec, altitudine) * TBU_A_iec - Calcolo.ro(puntoA.tempBulboSecco,
								puntoA.rappUmidita, altitudine) * puntoA.tempBulboSecco);

				// Input del DEC: se la portata del punto B è minore di quella
				// del punto A si miscela l'aria A end con una parte di aria B,
				// altrimenti si usa il solo punto A end
				final InputStruct input_A, input_B, input_DEC;
				// InputStruct carries a state into CalcoloMix and CalcoloDec; any member not set
				// here stays as constructed.
				input_A = new InputStruct();
				input_B = new InputStruct();
				input_DEC = new InputStruct();
				CalcoloMix result_MIX = new CalcoloMix();

				// When air B's flow is smaller, the DEC is fed a mix of cooled air A at its full
				// flow and untreated air B at the difference. Example: with 4000 for air A and
				// 3000 for air B, 1000 of air B is mixed in.
				if (puntoB.portataAria < puntoA.portataAria)
				{
					// Creo il punto A end che è il punto A della pagina 2
					// ma dopo passaggio aria attraverso serpentina (lo
					// scambiatore in modalità di raffreddamento). IL punto
					// corrisponde al punto dell'aria in uscita dal sistema
					// primario nel caso in cui lo scambiatore sia attivo.
					input_A.dbt = TBU_A_iec;
					// Only dry bulb and humidity ratio are filled in; the mix below is called with
					// 3 for both streams.
					input_A.wbt = 0.0;
					input_A.rh = 0.0;
					input_A.w = W_A_iec;
					input_A.portata = puntoA.portataAria;

					// Creo un punto B uguale a quello della pagina 3
					input_B.dbt = puntoB.tempBulboSecco;
					input_B.wbt = 0.0;
					input_B.rh = 0.0;
					input_B.w = puntoB.rappUmidita;
					input_B.portata = puntoA.portataAria - puntoB.portataAria;

					// The mix result becomes the DEC inlet, including its flow.
					result_MIX = new CalcoloMix(input_A, input_B, 3, 3, altitudine, sistemaMetrico);
					input_DEC.dbt = result_MIX.tempBulboSecco;
					input_DEC.wbt = result_MIX.tempBulboUmido;
					input_DEC.rh = result_MIX.percRH;
					input_DEC.w = result_MIX.rappUmidita;
					input_DEC.portata = result_MIX.portataAria;
				}
				else
				{
					// With equal flows, or air B's flow larger, the DEC takes cooled air A alone
					// at air A's flow. CalcoloAir completes that state from its dry bulb and
					// humidity ratio.
					input_A.dbt = TBU_A_iec;
					input_A.wbt = 0.0;
					input_A.rh = 0.0;
					input_A.w = W_A_iec;

					CalcoloAir result_A_parziale = new CalcoloAir(input_A.dbt, 0, 0, input_A.w, 3, sistemaMetrico,
							altitudine);

					input_DEC.dbt = result_A_parziale.tempBulboSecco;
					input_DEC.wbt = result_A_parziale.tempBulboUmido;
					input_DEC.rh = result_A_parziale.percRH;
					input_DEC.w = result_A_parziale.rappUmidita;
					input_DEC.portata = puntoA.portataAria;
				}

				// The DEC efficiency is a percentage and is passed as entered on page 1.
				input_DEC.efficienza_evaporazione = decEvaporazionePag2;
				// The raw spray water: CalcoloDec takes the share that evaporates from the
				// efficiency on the line above.
				input_DEC.acqua_nebulizzata = decAcquaPag2;

				final InputStruct outputFinalDec = new InputStruct();
				// CalcoloDec computes the outlet state plus the DEC's own temperature drop and
				// power. Its results are copied into outputFinalDec so the imperial conversion
				// below changes only the copy.
				CalcoloDec outputDec = new CalcoloDec(input_DEC, 3, sistemaMetrico, altitudine);
				outputFinalDec.dbt = outputDec.tempBulboSecco;
				outputFinalDec.wbt = outputDec.tempBulboUmido;
				outputFinalDec.rh = outputDec.percRH;
				outputFinalDec.w = outputDec.rappUmidita;
				outputFinalDec.temp_rugiada = outputDec.tempRugiada;
				outputFinalDec.entalpia = outputDec.entalpia;
				outputFinalDec.densita = outputDec.densita1;
				outputFinalDec.volume_specifico = outputDec.volumeSpecifico;
				outputFinalDec.pressione_vapore = outputDec.pressioneVapore;
				outputFinalDec.densita_vapore = outputDec.densitaVapore;
				outputFinalDec.portata = outputDec.portataAria;
				// Drops and powers are kept in locals so they can be converted for display below.
				double riduzione_temperatura_iec = riduzione_temperatura_A_iec;
				double riduzione_temperatura_dec = outputDec.decRaffreddamentoTemperatura;
				// Per la potenza per il DEC si somma al totale la potenza del
				// punto A dovuta solo al trattamento dall'IEC
				double riduzione_aria_A_dec_iec = (outputDec.tempBulboSecco - input_DEC.dbt)
						+ ((puntoA.portataAria * riduzione_temperatura_A_iec)) / outputDec.portataAria;
				// The total drop adds the DEC drop, outlet minus inlet, to air A's IEC drop
				// weighted by air A's flow over the DEC outlet flow. Example: DEC -5, IEC -6.75,
				// both flows 4000, total -11.75. The total power below is built the same way.
				double potenza_raffreddamento_iec = potenza_raffreddamento_A_iec;
				double potenza_raffreddamento_dec = outputDec.decRaffreddamentoPotenza;
				double potenza_raffreddamento_A_dec_iec = outputDec.decRaffreddamentoPotenza
						+ ((puntoA.portataAria * potenza_raffreddamento_A_iec)) / outputDec.portataAria;

				// Riconverto solo valori che servono per more info al sistema
				// Imperiale
				if (!sistemaMetrico)
				{
					// Converts the shared fields back to the user's units, undoing the conversion
					// at the top, and then converts the results for display.
					tempBulboSeccoPag2 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag2);
					tempBulboUmidoPag2 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag2);
					rappUmiditaPag2 = Calcolo.convertSystemToIp(0, rappUmiditaPag2);
					portataAriaPag2 = Calcolo.convertSystemToIp(4, portataAriaPag2);
					decAcquaPag2 = Calcolo.convertSystemToIp(7, decAcquaPag2);
					tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToIp(0, rappUmiditaPag3);
					portataAriaPag3 = Calcolo.convertSystemToIp(4, portataAriaPag3);
					iecAcquaPag3 = Calcolo.convertSystemToIp(7, iecAcquaPag3);
					outputFinalDec.dbt = Calcolo.convertSystemToIp(1, outputFinalDec.dbt);
					outputFinalDec.wbt = Calcolo.convertSystemToIp(1, outputFinalDec.wbt);
					outputFinalDec.temp_rugiada = Calcolo.convertSystemToIp(1, outputFinalDec.temp_rugiada);
					outputFinalDec.densita = Calcolo.convertSystemToIp(3, outputFinalDec.densita);
					outputFinalDec.volume_specifico = Calcolo.convertSystemToIp(5, outputFinalDec.volume_specifico);
					outputFinalDec.pressione_vapore = Calcolo.convertSystemToIp(6, outputFinalDec.pressione_vapore);
					outputFinalDec.densita_vapore = Calcolo.convertSystemToIp(3, outputFinalDec.densita_vapore);
					outputFinalDec.portata = Calcolo.convertSystemToIp(4, outputFinalDec.portata);

					// Differences and powers go through their own conversion codes, separate from
					// those used for absolute temperatures.
					riduzione_aria_A_dec_iec = Calcolo.convertSystemToIp(2, riduzione_aria_A_dec_iec);
					riduzione_temperatura_iec = Calcolo.convertSystemToIp(2, riduzione_temperatura_iec);
					riduzione_temperatura_dec = Calcolo.convertSystemToIp(2, riduzione_temperatura_dec);
					potenza_raffreddamento_A_dec_iec = Calcolo.convertSystemToIp(9, potenza_raffreddamento_A_dec_iec);
					potenza_raffreddamento_iec = Calcolo.convertSystemToIp(9, potenza_raffreddamento_iec);
					potenza_raffreddamento_dec = Calcolo.convertSystemToIp(9, potenza_raffreddamento_dec);
				}

				// ------------- Stampo Risultati a Video ------------------
				txtRaffredamentoTotTemp.setText(String.format("%.1f", riduzione_aria_A_dec_iec));
				// Drops and powers are shown with one decimal.
				txtIecRaffredamentoTemp.setText(String.format("%.1f", riduzione_temperatura_iec));
				txtDecRaffredamentoTemp.setText(String.format("%.1f", riduzione_temperatura_dec));
				txtRaffredamentoTotPotenza.setText(String.format("%.1f", potenza_raffreddamento_A_dec_iec));
				txtIecRaffredamentoPotenza.setText(String.format("%.1f", potenza_raffreddamento_iec));
				txtDecRaffredamentoPotenza.setText(String.format("%.1f", potenza_raffreddamento_dec));

				txtTempBulboSecco.setText(String.format("%.1f", outputFinalDec.dbt));
				txtTempBulboUmido.setText(String.format("%.1f", outputFinalDec.wbt));
				txtPercRH.setText(String.format("%.1f", outputFinalDec.rh));
				// Humidity ratio and specific volume get four decimals, density and vapour
				// pressure three, vapour density five, and flow none.
				txtRappUmidita.setText(String.format("%.4f", outputFinalDec.w));
				txtTempRugiada.setText(String.format("%.1f", outputFinalDec.temp_rugiada));
				txtEntalpia.setText(String.format("%.1f", outputFinalDec.entalpia));
				txtDensita.setText(String.format("%.3f", outputFinalDec.densita));
				txtVolSpecifico.setText(String.format("%.4f", outputFinalDec.volume_specifico));
				txtPressVapore.setText(String.format("%.3f", outputFinalDec.pressione_vapore));
				txtDensitaVapore.setText(String.format("%.5f", outputFinalDec.densita_vapore));
				txtPortataAria.setText(String.format("%.0f", outputFinalDec.portata));

				// scrivo le unità di misure in base a quanto trovato.
				if (sistemaMetrico)
				{
					// In the metric case, degrees label the three drops and kW the three powers.
					// Html.fromHtml renders the subscripts and superscripts in the air-state
					// units.
					primoEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
					secondoEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
					terzoEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
					quartoEditMisure.setText(getActivity().getResources().getString(R.string.lbl_kwatt));
					quintoEditMisure.setText(getActivity().getResources().getString(R.string.lbl_kwatt));
					sestoEditMisure.setText(getActivity().getResources().getString(R.string.lbl_kwatt));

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
				}
				else
				{
					primoEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
					secondoEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
					terzoEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
					quartoEditMisure.setText("(BTU)");
					quintoEditMisure.setText("(BTU)");
					sestoEditMisure.setText("(BTU)");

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
			 * Read by the internal adapter's getPageTitle for the tab strip.
			 */
			public String getFragmentTitle()
			{
				return fragmentTitle;
			}
		}

		/**
		 * Makeup-air tab. It runs the same chain as the supply tab, including the SI round trip on
		 * the shared fields, and displays air A's state puntoA.
		 */
		public class BoxDECIECMakeupAirFragment extends Fragment
		{
			String fragmentTitle;
			TextView txtTempBulboSecco, txtTempBulboUmido, txtPercRH, txtRappUmidita, txtTempRugiada, txtEntalpia, txtDensita, txtVolSpecifico, txtPressVapore, txtDensitaVapore, txtPortataAria;
			TextView firstEditMisure, secondEditMisure, fourthEditMisure, fifthEditMisure, sixthEditMisure, seventhEditMisure, eighthEditMisure, ninthEditMisure, tenthEditMisure, eleventhEditMisure;

			public BoxDECIECMakeupAirFragment(String fragmentTitle)
			{
				super();
				this.fragmentTitle = fragmentTitle;
			}

			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
			{
				// Own layout with the eleven air-state rows and their unit labels.
				View rootView = inflater.inflate(R.layout.fragment_box_deciec_final2, container, false);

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
				
				int systemUsed = sistemaMetrico ? 0 : 1;
				Formulas Calcolo = new Formulas(systemUsed);

				// --------------- CALCOLO ARIA A -----------------------------
				// Eseguo conversioni del sistema di misura
				if (!sistemaMetrico)
				{
					// Same in-place conversion as the supply tab, undone before the method
					// returns.
					tempBulboSeccoPag2 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag2);
					tempBulboUmidoPag2 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag2);
					rappUmiditaPag2 = Calcolo.convertSystemToSi(0, rappUmiditaPag2);
					portataAriaPag2 = Calcolo.convertSystemToSi(4, portataAriaPag2);
					decAcquaPag2 = Calcolo.convertSystemToSi(7, decAcquaPag2);
					tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToSi(0, rappUmiditaPag3);
					portataAriaPag3 = Calcolo.convertSystemToSi(4, portataAriaPag3);
					iecAcquaPag3 = Calcolo.convertSystemToSi(7, iecAcquaPag3);
				}

				int coppia_input_AIR = 0;
				if ((usaTempBulboSeccoPag2) && (usaTempBulboUmidoPag2))
					coppia_input_AIR = 1;
				if ((usaTempBulboSeccoPag2) && (usaPercRHPag2))
					coppia_input_AIR = 2;
				if ((usaTempBulboSeccoPag2) && (usaRappUmiditaPag2))
					coppia_input_AIR = 3;
				if ((usaTempBulboUmidoPag2) && (usaPercRHPag2))
					coppia_input_AIR = 4;
				if ((usaTempBulboUmidoPag2) && (usaRappUmiditaPag2))
					coppia_input_AIR = 5;
				if ((usaPercRHPag2) && (usaRappUmiditaPag2))
					coppia_input_AIR = 6;

				// puntoA is the state this tab displays.
				final CalcoloAir puntoA = new CalcoloAir(tempBulboSeccoPag2, tempBulboUmidoPag2, percRHPag2,
						rappUmiditaPag2, coppia_input_AIR, sistemaMetrico, altitudine);

				// --------------- CALCOLO ARIA B -----------------------------
				if ((usaTempBulboSeccoPag3) && (usaTempBulboUmidoPag3))
					coppia_input_AIR = 1;
				if ((usaTempBulboSeccoPag3) && (usaPercRHPag3))
					coppia_input_AIR = 2;
				if ((usaTempBulboSeccoPag3) && (usaRappUmiditaPag3))
					coppia_input_AIR = 3;
				if ((usaTempBulboUmidoPag3) && (usaPercRHPag3))
					coppia_input_AIR = 4;
				if ((usaTempBulboUmidoPag3) && (usaRappUmiditaPag3))
					coppia_input_AIR = 5;
				if ((usaPercRHPag3) && (usaRappUmiditaPag3))
					coppia_input_AIR = 6;

				final CalcoloAir puntoB = new CalcoloAir(tempBulboSeccoPag3, tempBulboUmidoPag3, percRHPag3,
						rappUmiditaPag3, coppia_input_AIR, sistemaMetrico, altitudine);

				puntoA.setPortataAria(portataAriaPag2);
				puntoB.setPortataAria(portataAriaPag3);

				// --------------- Calcolo IEC -------------------------
				final double acqua_evaporata_iec = iecAcquaPag3 * iecEvaporazionePag3 / 100;
				double delta_wiec = acqua_evaporata_iec / portataAriaPag3 / Calcolo.ro(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine);
				double wiec = puntoB.rappUmidita + delta_wiec;
				double hsec = Calcolo.h(puntoB.tempBulboSecco, puntoB.rappUmidita, 0);
				double dbtiec = Calcolo.Taria(hsec, wiec);

				// Se UR > 100% significa che non tutta l'acqua polverizzata
				// evapora: l'aria si satura e se rimane acqua nebulizzata
				// allora
				// il valore di TBU è per forza sempre pari alla temperatura di
				// wet bulb adiabatica
				if (dbtiec < Calcolo.Tsatadiab(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine))
				{
					dbtiec = Calcolo.Tsatadiab(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine);
					wiec = Calcolo.Xsat(dbtiec, altitudine);
				}
				double iecRaffreddamentoTemperatura = dbtiec - puntoB.tempBulboSecco;
				final CalcoloAir puntoBEnd = new CalcoloAir(dbtiec, 0, 0, wiec, 3, sistemaMetrico, altitudine);
				puntoBEnd.setPortataAria(portataAriaPag3);

				// --------------- Calcolo Scambiatore di calore -------------
				// Imposto punto A end
				final double dbtAEnd = puntoA.tempBulboSecco - ((puntoA.tempBulboSecco - dbtiec) * scambiatorePag3 / 100) * portataAriaPag3 / portataAriaPag2;
				final double wAEnd = puntoA.rappUmidita;
				double TBU_A_iec;
				double W_A_iec;

				// Se TBS < Trug allora in questo primo step si ha condensa!
				if (dbtAEnd < Calcolo.Trug(puntoA.rappUmidita, altitudine))
				{
					// Forzo il valor dell'umidità assoluta ad essere
					// anch'esso in corrispondenza della saturazione alla
					// temperatura di rugiada
					TBU_A_iec = dbtAEnd;
					W_A_iec = wAEnd;

					// Bisezione con target entalpia minima
					final double hiec = Calcolo.h(dbtAEnd, wAEnd, 0);
					double dbt1 = dbtAEnd, dbt2, dbtm, hm, wm;

					dbt2 = Calcolo.Trug(puntoA.rappUmidita, altitudine);
					dbtm = (dbt1 + dbt2) / 2;
					wm = Calcolo.Xsat(dbtm, altitudine);
					hm = Calcolo.h(dbtm, wm, 0);

					while (Math.abs(hiec - hm) > 0.1)
					{
						if (hm > hiec)
							dbt2 = dbtm;
						else
							dbt1 = dbtm;
						dbtm = (dbt1 + dbt2) / 2;
						wm = Calcolo.Xsat(dbtm, altitudine);
						hm = Calcolo.h(dbtm, wm, 0);
					}

					// Trovato il punto con la stessa entalpia ad U.R. 100%
					TBU_A_iec = dbtm;
					W_A_iec = wm;
				}
				else
				{
					TBU_A_iec = dbtAEnd;
					W_A_iec = wAEnd;
				}

				final double riduzione_temperatura_A_iec = TBU_A_iec - puntoA.tempBulboSecco;
				final double potenza_raffreddamento_A_iec = ((Formulas.C_Cpa * puntoA.portataAria) / 3600)
						* (Calcolo.ro(TBU_A_iec, W_A_iec, altitudine) * TBU_A_iec - Calcolo.ro(puntoA.tempBulboSecco,
								puntoA.rappUmidita, altitudine) * puntoA.tempBulboSecco);

				// Input del DEC: se la portata del punto B è minore di quella
				// del punto A si miscela l'aria A end con una parte di aria B,
				// altrimenti si usa il solo punto A end
				final InputStruct input_A, input_B, input_DEC;
				input_A = new InputStruct();
				input_B = new InputStruct();
				input_DEC = new InputStruct();
				CalcoloMix result_MIX = new CalcoloMix();

				if (puntoB.portataAria < puntoA.portataAria)
				{
					// Creo il punto A end che è il punto A della pagina 2
					// ma dopo passaggio aria attraverso serpentina (lo
					// scambiatore in modalità di raffreddamento). IL punto
					// corrisponde al punto dell'aria in uscita dal sistema
					// primario nel caso in cui lo scambiatore sia attivo.
					input_A.dbt = TBU_A_iec;
					input_A.wbt = 0.0;
					input_A.rh = 0.0;
					input_A.w = W_A_iec;
					input_A.portata = puntoA.portataAria;

					// Creo un punto B uguale a quello della pagina 3
					input_B.dbt = puntoB.tempBulboSecco;
					input_B.wbt = 0.0;
					input_B.rh = 0.0;
					input_B.w = puntoB.rappUmidita;
					input_B.portata = puntoA.portataAria - puntoB.portataAria;

					result_MIX = new CalcoloMix(input_A, input_B, 3, 3, altitudine, sistemaMetrico);
					input_DEC.dbt = result_MIX.tempBulboSecco;
					input_DEC.wbt = result_MIX.tempBulboUmido;
					input_DEC.rh = result_MIX.percRH;
					input_DEC.w = result_MIX.rappUmidita;
					input_DEC.portata = result_MIX.portataAria;
				}
				else
				{
					input_A.dbt = TBU_A_iec;
					input_A.wbt = 0.0;
					input_A.rh = 0.0;
					input_A.w = W_A_iec;

					CalcoloAir result_A_parziale = new CalcoloAir(input_A.dbt, 0, 0, input_A.w, 3, sistemaMetrico,
							altitudine);

					input_DEC.dbt = result_A_parziale.tempBulboSecco;
					input_DEC.wbt = result_A_parziale.tempBulboUmido;
					input_DEC.rh = result_A_parziale.percRH;
					input_DEC.w = result_A_parziale.rappUmidita;
					input_DEC.portata = puntoA.portataAria;
				}

				input_DEC.efficienza_evaporazione = decEvaporazionePag2;
				input_DEC.acqua_nebulizzata = decAcquaPag2;

				final InputStruct outputFinalDec = new InputStruct();
				CalcoloDec outputDec = new CalcoloDec(input_DEC, 3, sistemaMetrico, altitudine);
				outputFinalDec.dbt = outputDec.tempBulboSecco;
				outputFinalDec.wbt = outputDec.tempBulboUmido;
				outputFinalDec.rh = outputDec.percRH;
				outputFinalDec.w = outputDec.rappUmidita;
				outputFinalDec.temp_rugiada = outputDec.tempRugiada;
				outputFinalDec.entalpia = outputDec.entalpia;
				outputFinalDec.densita = outputDec.densita1;
				outputFinalDec.volume_specifico = outputDec.volumeSpecifico;
				outputFinalDec.pressione_vapore = outputDec.pressioneVapore;
				outputFinalDec.densita_vapore = outputDec.densitaVapore;
				outputFinalDec.portata = outputDec.portataAria;
				final double riduzione_temperatura_dec = outputDec.decRaffreddamentoTemperatura;
				// Per la potenza per il DEC si somma al totale la potenza del
				// punto A dovuta solo al trattamento dall'IEC
				final double riduzione_aria_A_dec_iec = (outputDec.tempBulboSecco - input_DEC.dbt)
						+ ((puntoA.portataAria * riduzione_temperatura_A_iec)) / outputDec.portataAria;
				final double potenza_raffreddamento_iec = potenza_raffreddamento_A_iec;
				final double potenza_raffreddamento_dec = outputDec.decRaffreddamentoPotenza;
				final double potenza_raffreddamento_A_dec_iec = outputDec.decRaffreddamentoPotenza
						+ ((puntoA.portataAria * potenza_raffreddamento_A_iec)) / outputDec.portataAria;

				// Riconverto solo valori che servono per more info al sistema
				// Imperiale
				if (!sistemaMetrico)
				{
					tempBulboSeccoPag2 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag2);
					tempBulboUmidoPag2 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag2);
					rappUmiditaPag2 = Calcolo.convertSystemToIp(0, rappUmiditaPag2);
					portataAriaPag2 = Calcolo.convertSystemToIp(4, portataAriaPag2);
					decAcquaPag2 = Calcolo.convertSystemToIp(7, decAcquaPag2);
					tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToIp(0, rappUmiditaPag3);
					portataAriaPag3 = Calcolo.convertSystemToIp(4, portataAriaPag3);
					iecAcquaPag3 = Calcolo.convertSystemToIp(7, iecAcquaPag3);
					
					// puntoA's own fields are converted for display; percRH is a percentage and
					// needs no conversion.
					puntoA.tempBulboSecco = Calcolo.convertSystemToIp(1, puntoA.tempBulboSecco);
					puntoA.tempBulboUmido = Calcolo.convertSystemToIp(1, puntoA.tempBulboUmido);
					puntoA.tempRugiada = Calcolo.convertSystemToIp(1, puntoA.tempRugiada);
					puntoA.densita1 = Calcolo.convertSystemToIp(3, puntoA.densita1);
					puntoA.volumeSpecifico = Calcolo.convertSystemToIp(5, puntoA.volumeSpecifico);
					puntoA.pressioneVapore = Calcolo.convertSystemToIp(6, puntoA.pressioneVapore);
					puntoA.densitaVapore = Calcolo.convertSystemToIp(3, puntoA.densitaVapore);
					puntoA.portataAria = Calcolo.convertSystemToIp(4, puntoA.portataAria);
				}

				// ------------- Stampo Risultati a Video ------------------
				txtTempBulboSecco.setText(String.format("%.1f", puntoA.tempBulboSecco));
				// Formats match the supply tab, so the same quantity shows with the same number of
				// decimals on every tab.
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

				// scrivo le unità di misure in base a quanto trovato.
				if (sistemaMetrico)
				{
					// This tab has no drop or power labels, only the units of the air-state rows.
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
				}
				else
				{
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

			public String getFragmentTitle()
			{
				return fragmentTitle;
			}
		}

		/**
		 * Exhaust-air tab. It shows air B as entered and air B after the IEC side by side; the
		 * second set of views carries the suffix 2.
		 */
		public class BoxDECIECExhaustAirFragment extends Fragment
		{
			String fragmentTitle;
			TextView txtTempBulboSecco, txtTempBulboUmido, txtPercRH, txtRappUmidita, txtTempRugiada, txtEntalpia, txtDensita, txtVolSpecifico, txtPressVapore, txtDensitaVapore, txtPortataAria, txtTempBulboSecco2, txtTempBulboUmido2, txtPercRH2, txtRappUmidita2, txtTempRugiada2, txtEntalpia2, txtDensita2, txtVolSpecifico2, txtPressVapore2, txtDensitaVapore2, txtPortataAria2;
			TextView firstEditMisure, secondEditMisure, fourthEditMisure, fifthEditMisure, sixthEditMisure, seventhEditMisure, eighthEditMisure, ninthEditMisure, tenthEditMisure, eleventhEditMisure;
			TextView firstEditMisure2, secondEditMisure2, fourthEditMisure2, fifthEditMisure2, sixthEditMisure2, seventhEditMisure2, eighthEditMisure2, ninthEditMisure2, tenthEditMisure2, eleventhEditMisure2;

			public BoxDECIECExhaustAirFragment(String fragmentTitle)
			{
				super();
				this.fragmentTitle = fragmentTitle;
			}

			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
			{
				// Own layout holding two blocks of air-state rows.
				View rootView = inflater.inflate(R.layout.fragment_box_deciec_final3, container, false);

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

				// Views for the second block, which shows puntoBEnd.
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
				
				// Same chain and SI round trip as the other two tabs.
				int systemUsed = sistemaMetrico ? 0 : 1;
				Formulas Calcolo = new Formulas(systemUsed);

				// --------------- CALCOLO ARIA A -----------------------------
				// Eseguo conversioni del sistema di misura
				if (!sistemaMetrico)
				{
					// Shared fields converted in place, and converted back before the method
					// returns.
					tempBulboSeccoPag2 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag2);
					tempBulboUmidoPag2 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag2);
					rappUmiditaPag2 = Calcolo.convertSystemToSi(0, rappUmiditaPag2);
					portataAriaPag2 = Calcolo.convertSystemToSi(4, portataAriaPag2);
					decAcquaPag2 = Calcolo.convertSystemToSi(7, decAcquaPag2);
					tempBulboSeccoPag3 = Calcolo.convertSystemToSi(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToSi(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToSi(0, rappUmiditaPag3);
					portataAriaPag3 = Calcolo.convertSystemToSi(4, portataAriaPag3);
					iecAcquaPag3 = Calcolo.convertSystemToSi(7, iecAcquaPag3);
				}

				int coppia_input_AIR = 0;
				if ((usaTempBulboSeccoPag2) && (usaTempBulboUmidoPag2))
					coppia_input_AIR = 1;
				if ((usaTempBulboSeccoPag2) && (usaPercRHPag2))
					coppia_input_AIR = 2;
				if ((usaTempBulboSeccoPag2) && (usaRappUmiditaPag2))
					coppia_input_AIR = 3;
				if ((usaTempBulboUmidoPag2) && (usaPercRHPag2))
					coppia_input_AIR = 4;
				if ((usaTempBulboUmidoPag2) && (usaRappUmiditaPag2))
					coppia_input_AIR = 5;
				if ((usaPercRHPag2) && (usaRappUmiditaPag2))
					coppia_input_AIR = 6;

				final CalcoloAir puntoA = new CalcoloAir(tempBulboSeccoPag2, tempBulboUmidoPag2, percRHPag2,
						rappUmiditaPag2, coppia_input_AIR, sistemaMetrico, altitudine);

				// --------------- CALCOLO ARIA B -----------------------------
				if ((usaTempBulboSeccoPag3) && (usaTempBulboUmidoPag3))
					coppia_input_AIR = 1;
				if ((usaTempBulboSeccoPag3) && (usaPercRHPag3))
					coppia_input_AIR = 2;
				if ((usaTempBulboSeccoPag3) && (usaRappUmiditaPag3))
					coppia_input_AIR = 3;
				if ((usaTempBulboUmidoPag3) && (usaPercRHPag3))
					coppia_input_AIR = 4;
				if ((usaTempBulboUmidoPag3) && (usaRappUmiditaPag3))
					coppia_input_AIR = 5;
				if ((usaPercRHPag3) && (usaRappUmiditaPag3))
					coppia_input_AIR = 6;

				final CalcoloAir puntoB = new CalcoloAir(tempBulboSeccoPag3, tempBulboUmidoPag3, percRHPag3,
						rappUmiditaPag3, coppia_input_AIR, sistemaMetrico, altitudine);

				puntoA.setPortataAria(portataAriaPag2);
				puntoB.setPortataAria(portataAriaPag3);

				// --------------- Calcolo IEC -------------------------
				final double acqua_evaporata_iec = iecAcquaPag3 * iecEvaporazionePag3 / 100;
				double delta_wiec = acqua_evaporata_iec / portataAriaPag3 / Calcolo.ro(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine);
				double wiec = puntoB.rappUmidita + delta_wiec;
				double hsec = Calcolo.h(puntoB.tempBulboSecco, puntoB.rappUmidita, 0);
				double dbtiec = Calcolo.Taria(hsec, wiec);

				// Se UR > 100% significa che non tutta l'acqua polverizzata
				// evapora: l'aria si satura e se rimane acqua nebulizzata
				// allora
				// il valore di TBU è per forza sempre pari alla temperatura di
				// wet bulb adiabatica
				if (dbtiec < Calcolo.Tsatadiab(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine))
				{
					dbtiec = Calcolo.Tsatadiab(puntoB.tempBulboSecco, puntoB.rappUmidita, altitudine);
					wiec = Calcolo.Xsat(dbtiec, altitudine);
				}
				double iecRaffreddamentoTemperatura = dbtiec - puntoB.tempBulboSecco;
				// puntoBEnd is what the second block of views displays.
				final CalcoloAir puntoBEnd = new CalcoloAir(dbtiec, 0, 0, wiec, 3, sistemaMetrico, altitudine);
				puntoBEnd.setPortataAria(portataAriaPag3);

				// --------------- Calcolo Scambiatore di calore -------------
				// Imposto punto A end
				final double dbtAEnd = puntoA.tempBulboSecco - ((puntoA.tempBulboSecco - dbtiec) * scambiatorePag3 / 100) * portataAriaPag3 / portataAriaPag2;
				final double wAEnd = puntoA.rappUmidita;
				double TBU_A_iec;
				double W_A_iec;

				// Se TBS < Trug allora in questo primo step si ha condensa!
				if (dbtAEnd < Calcolo.Trug(puntoA.rappUmidita, altitudine))
				{
					// Forzo il valor dell'umidità assoluta ad essere
					// anch'esso in corrispondenza della saturazione alla
					// temperatura di rugiada
					TBU_A_iec = dbtAEnd;
					W_A_iec = wAEnd;

					// Bisezione con target entalpia minima
					final double hiec = Calcolo.h(dbtAEnd, wAEnd, 0);
					double dbt1 = dbtAEnd, dbt2, dbtm, hm, wm;

					dbt2 = Calcolo.Trug(puntoA.rappUmidita, altitudine);
					dbtm = (dbt1 + dbt2) / 2;
					wm = Calcolo.Xsat(dbtm, altitudine);
					hm = Calcolo.h(dbtm, wm, 0);

					while (Math.abs(hiec - hm) > 0.1)
					{
						if (hm > hiec)
							dbt2 = dbtm;
						else
							dbt1 = dbtm;
						dbtm = (dbt1 + dbt2) / 2;
						wm = Calcolo.Xsat(dbtm, altitudine);
						hm = Calcolo.h(dbtm, wm, 0);
					}

					// Trovato il punto con la stessa entalpia ad U.R. 100%
					TBU_A_iec = dbtm;
					W_A_iec = wm;
				}
				else
				{
					TBU_A_iec = dbtAEnd;
					W_A_iec = wAEnd;
				}

				final double riduzione_temperatura_A_iec = TBU_A_iec - puntoA.tempBulboSecco;
				final double potenza_raffreddamento_A_iec = ((Formulas.C_Cpa * puntoA.portataAria) / 3600)
						* (Calcolo.ro(TBU_A_iec, W_A_iec, altitudine) * TBU_A_iec - Calcolo.ro(puntoA.tempBulboSecco,
								puntoA.rappUmidita, altitudine) * puntoA.tempBulboSecco);

				// Input del DEC: se la portata del punto B è minore di quella
				// del punto A si miscela l'aria A end con una parte di aria B,
				// altrimenti si usa il solo punto A end
				final InputStruct input_A, input_B, input_DEC;
				input_A = new InputStruct();
				input_B = new InputStruct();
				input_DEC = new InputStruct();
				CalcoloMix result_MIX = new CalcoloMix();

				if (puntoB.portataAria < puntoA.portataAria)
				{
					// Creo il punto A end che è il punto A della pagina 2
					// ma dopo passaggio aria attraverso serpentina (lo
					// scambiatore in modalità di raffreddamento). IL punto
					// corrisponde al punto dell'aria in uscita dal sistema
					// primario nel caso in cui lo scambiatore sia attivo.
					input_A.dbt = TBU_A_iec;
					input_A.wbt = 0.0;
					input_A.rh = 0.0;
					input_A.w = W_A_iec;
					input_A.portata = puntoA.portataAria;

					// Creo un punto B uguale a quello della pagina 3
					input_B.dbt = puntoB.tempBulboSecco;
					input_B.wbt = 0.0;
					input_B.rh = 0.0;
					input_B.w = puntoB.rappUmidita;
					input_B.portata = puntoA.portataAria - puntoB.portataAria;

					result_MIX = new CalcoloMix(input_A, input_B, 3, 3, altitudine, sistemaMetrico);
					input_DEC.dbt = result_MIX.tempBulboSecco;
					input_DEC.wbt = result_MIX.tempBulboUmido;
					input_DEC.rh = result_MIX.percRH;
					input_DEC.w = result_MIX.rappUmidita;
					input_DEC.portata = result_MIX.portataAria;
				}
				else
				{
					input_A.dbt = TBU_A_iec;
					input_A.wbt = 0.0;
					input_A.rh = 0.0;
					input_A.w = W_A_iec;

					CalcoloAir result_A_parziale = new CalcoloAir(input_A.dbt, 0, 0, input_A.w, 3, sistemaMetrico,
							altitudine);

					input_DEC.dbt = result_A_parziale.tempBulboSecco;
					input_DEC.wbt = result_A_parziale.tempBulboUmido;
					input_DEC.rh = result_A_parziale.percRH;
					input_DEC.w = result_A_parziale.rappUmidita;
					input_DEC.portata = puntoA.portataAria;
				}

				input_DEC.efficienza_evaporazione = decEvaporazionePag2;
				input_DEC.acqua_nebulizzata = decAcquaPag2;

				final InputStruct outputFinalDec = new InputStruct();
				CalcoloDec outputDec = new CalcoloDec(input_DEC, 3, sistemaMetrico, altitudine);
				outputFinalDec.dbt = outputDec.tempBulboSecco;
				outputFinalDec.wbt = outputDec.tempBulboUmido;
				outputFinalDec.rh = outputDec.percRH;
				outputFinalDec.w = outputDec.rappUmidita;
				outputFinalDec.temp_rugiada = outputDec.tempRugiada;
				outputFinalDec.entalpia = outputDec.entalpia;
				outputFinalDec.densita = outputDec.densita1;
				outputFinalDec.volume_specifico = outputDec.volumeSpecifico;
				outputFinalDec.pressione_vapore = outputDec.pressioneVapore;
				outputFinalDec.densita_vapore = outputDec.densitaVapore;
				outputFinalDec.portata = outputDec.portataAria;
				final double riduzione_temperatura_dec = outputDec.decRaffreddamentoTemperatura;
				// Per la potenza per il DEC si somma al totale la potenza del
				// punto A dovuta solo al trattamento dall'IEC
				final double riduzione_aria_A_dec_iec = (outputDec.tempBulboSecco - input_DEC.dbt)
						+ ((puntoA.portataAria * riduzione_temperatura_A_iec)) / outputDec.portataAria;
				final double potenza_raffreddamento_dec = outputDec.decRaffreddamentoPotenza;
				final double potenza_raffreddamento_A_dec_iec = outputDec.decRaffreddamentoPotenza
						+ ((puntoA.portataAria * potenza_raffreddamento_A_iec)) / outputDec.portataAria;

				// Riconverto solo valori che servono per more info al sistema
				// Imperiale
				if (!sistemaMetrico)
				{
					tempBulboSeccoPag2 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag2);
					tempBulboUmidoPag2 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag2);
					rappUmiditaPag2 = Calcolo.convertSystemToIp(0, rappUmiditaPag2);
					portataAriaPag2 = Calcolo.convertSystemToIp(4, portataAriaPag2);
					decAcquaPag2 = Calcolo.convertSystemToIp(7, decAcquaPag2);
					tempBulboSeccoPag3 = Calcolo.convertSystemToIp(1, tempBulboSeccoPag3);
					tempBulboUmidoPag3 = Calcolo.convertSystemToIp(1, tempBulboUmidoPag3);
					rappUmiditaPag3 = Calcolo.convertSystemToIp(0, rappUmiditaPag3);
					portataAriaPag3 = Calcolo.convertSystemToIp(4, portataAriaPag3);
					iecAcquaPag3 = Calcolo.convertSystemToIp(7, iecAcquaPag3);

					// Both air B states are converted for display, including their flows, so both
					// flow rows use the imperial unit.
					puntoB.tempBulboSecco = Calcolo.convertSystemToIp(1, puntoB.tempBulboSecco);
					puntoB.tempBulboUmido = Calcolo.convertSystemToIp(1, puntoB.tempBulboUmido);
					puntoB.tempRugiada = Calcolo.convertSystemToIp(1, puntoB.tempRugiada);
					puntoB.densita1 = Calcolo.convertSystemToIp(3, puntoB.densita1);
					puntoB.volumeSpecifico = Calcolo.convertSystemToIp(5, puntoB.volumeSpecifico);
					puntoB.pressioneVapore = Calcolo.convertSystemToIp(6, puntoB.pressioneVapore);
					puntoB.densitaVapore = Calcolo.convertSystemToIp(3, puntoB.densitaVapore);
					puntoB.portataAria = Calcolo.convertSystemToIp(4, puntoB.portataAria);
					puntoBEnd.tempBulboSecco = Calcolo.convertSystemToIp(1, puntoBEnd.tempBulboSecco);
					puntoBEnd.tempBulboUmido = Calcolo.convertSystemToIp(1, puntoBEnd.tempBulboUmido);
					puntoBEnd.tempRugiada = Calcolo.convertSystemToIp(1, puntoBEnd.tempRugiada);
					puntoBEnd.densita1 = Calcolo.convertSystemToIp(3, puntoBEnd.densita1);
					puntoBEnd.volumeSpecifico = Calcolo.convertSystemToIp(5, puntoBEnd.volumeSpecifico);
					puntoBEnd.pressioneVapore = Calcolo.convertSystemToIp(6, puntoBEnd.pressioneVapore);
					puntoBEnd.densitaVapore = Calcolo.convertSystemToIp(3, puntoBEnd.densitaVapore);
					puntoBEnd.portataAria = Calcolo.convertSystemToIp(4, puntoBEnd.portataAria);
				}

				// ------------- Stampo Risultati a Video ------------------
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

				// Second block, formatted the same way as the first.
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

				// scrivo le unità di misure in base a quanto trovato.
				if (sistemaMetrico)
				{
					// Both blocks get the same unit labels.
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
				}
				else
				{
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

				// The views are filled before the view is returned, so the tab shows results as
				// soon as it appears.
				return rootView;
			}

			public String getFragmentTitle()
			{
				return fragmentTitle;
			}
		}
	}

	/**
	 * Input page 1 for air A and the DEC. Its watchers keep at most two of the four humidity
	 * inputs set and mirror each field into the outer fragment's values and flags.
	 */
	public class BoxDECIECPag2Fragment extends Fragment
	{
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			View rootView = inflater.inflate(R.layout.fragment_box_deciec_pag2, container, false);

			// From the third label on, field names and layout ids differ by one:
			// thirdEditMisurePag2 reads fourthEditMisure, up to sixthEditMisurePag2 reading
			// seventhEditMisure.
			firstEditMisurePag2 = (TextView) rootView.findViewById(R.id.firstEditMisure);
			secondEditMisurePag2 = (TextView) rootView.findViewById(R.id.secondEditMisure);
			thirdEditMisurePag2 = (TextView) rootView.findViewById(R.id.fourthEditMisure);
			fourthEditMisurePag2 = (TextView) rootView.findViewById(R.id.fifthEditMisure);
			fifthEditMisurePag2 = (TextView) rootView.findViewById(R.id.sixthEditMisure);
			sixthEditMisurePag2 = (TextView) rootView.findViewById(R.id.seventhEditMisure);
			editTempBulboSeccoPag2 = (EditText) rootView.findViewById(R.id.txtTempBulboSecco);
			editTempBulboUmidoPag2 = (EditText) rootView.findViewById(R.id.txtTempBulboUmido);
			editPercRHPag2 = (EditText) rootView.findViewById(R.id.txtPercRH);
			editRappUmiditaPag2 = (EditText) rootView.findViewById(R.id.txtRappUmidita);
			editPortataAriaPag2 = (EditText) rootView.findViewById(R.id.txtPortataAria);
			editDecAcquaPag2 = (EditText) rootView.findViewById(R.id.txtDecAcqua);
			editDecEvaporazionePag2 = (EditText) rootView.findViewById(R.id.txtDecEffEvap);

			// Dry-bulb watcher. The wet-bulb, RH and humidity-ratio watchers below follow the same
			// pattern with their own field and flag.
			editTempBulboSeccoPag2.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Non fare nulla
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					usaTempBulboSeccoPag2 = false;
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					// Empty text leaves the field unused, so it does not count against the other
					// humidity inputs.
					if (s.toString().equals(""))
					{
						usaTempBulboSeccoPag2 = false;
						return;
					}

					// Counts the other humidity inputs in use. This field's own flag was cleared
					// in beforeTextChanged, so editing one of two accepted inputs still counts
					// only one other. Example: with dry bulb and RH set, typing a wet bulb counts
					// two and is refused, while editing the dry bulb counts one and is accepted.
					int cnt = 0;
					if (usaTempBulboUmidoPag2)
						cnt++;
					if (usaPercRHPag2)
						cnt++;
					if (usaRappUmiditaPag2)
						cnt++;
					if (cnt <= 1)
					{
						// A lone "-" or "." is the start of a number and is not parsed yet.
						if (isNumero(s.toString()))
						{
							tempBulboSeccoPag2 = Double.parseDouble(s.toString());
							usaTempBulboSeccoPag2 = true;
						}
						else
							usaTempBulboSeccoPag2 = false;
					}
					else
					{
						// A third input is refused by clearing its text. setText re-enters this
						// watcher with empty text, which takes the early return above.
						editTempBulboSeccoPag2.setText("");
						usaTempBulboSeccoPag2 = false;
					}
				}
			});

			editTempBulboUmidoPag2.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Non fare nulla
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					usaTempBulboUmidoPag2 = false;
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (s.toString().equals(""))
					{
						usaTempBulboUmidoPag2 = false;
						return;
					}

					int cnt = 0;
					if (usaTempBulboSeccoPag2)
						cnt++;
					if (usaPercRHPag2)
						cnt++;
					if (usaRappUmiditaPag2)
						cnt++;
					if (cnt <= 1)
					{
						if (isNumero(s.toString()))
						{
							tempBulboUmidoPag2 = Double.parseDouble(s.toString());
							usaTempBulboUmidoPag2 = true;
						}
						else
							usaTempBulboUmidoPag2 = false;
					}
					else
					{
						editTempBulboUmidoPag2.setText("");
						usaTempBulboUmidoPag2 = false;
					}
				}
			});

			editPercRHPag2.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Non fare nulla
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					usaPercRHPag2 = false;
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (s.toString().equals(""))
					{
						usaPercRHPag2 = false;
						return;
					}

					int cnt = 0;
					if (usaTempBulboSeccoPag2)
						cnt++;
					if (usaTempBulboUmidoPag2)
						cnt++;
					if (usaRappUmiditaPag2)
						cnt++;
					if (cnt <= 1)
					{
						if (isNumero(s.toString()))
						{
							percRHPag2 = Double.parseDouble(s.toString());
							usaPercRHPag2 = true;
						}
						else
							usaPercRHPag2 = false;
					}
					else
					{
						editPercRHPag2.setText("");
						usaPercRHPag2 = false;
					}
				}
			});

			// Humidity-ratio watcher. The number is stored in the user's unit system, like the
			// other inputs.
			editRappUmiditaPag2.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Non fare nulla
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					usaRappUmiditaPag2 = false;
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (s.toString().equals(""))
					{
						usaRappUmiditaPag2 = false;
						return;
					}

					int cnt = 0;
					if (usaTempBulboSeccoPag2)
						cnt++;
					if (usaTempBulboUmidoPag2)
						cnt++;
					if (usaPercRHPag2)
						cnt++;
					if (cnt <= 1)
					{
						if (isNumero(s.toString()))
						{
							rappUmiditaPag2 = Double.parseDouble(s.toString());
							usaRappUmiditaPag2 = true;
						}
						else
							usaRappUmiditaPag2 = false;
					}
					else
					{
						editRappUmiditaPag2.setText("");
						usaRappUmiditaPag2 = false;
					}
				}
			});

			// Flow watcher. A zero or negative flow is accepted here and refused later by the page
			// check.
			editPortataAriaPag2.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Non fare nulla
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					usaPortataAriaPag2 = false;
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					// Flow, DEC water and DEC efficiency have no limit on how many are set. Empty
					// text or a lone "-" or "." leaves them unused.
					if (s.toString().equals(""))
						usaPortataAriaPag2 = false;
					else if (isNumero(s.toString()))
					{
						portataAriaPag2 = Double.parseDouble(s.toString());
						usaPortataAriaPag2 = true;
					}
					else
						usaPortataAriaPag2 = false;
				}
			});

			// DEC water watcher. Negative amounts pass here and are refused when the page is left.
			editDecAcquaPag2.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Non fare nulla
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					usaDecAcquaPag2 = false;
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (s.toString().equals(""))
						usaDecAcquaPag2 = false;
					else if (isNumero(s.toString()))
					{
						decAcquaPag2 = Double.parseDouble(s.toString());
						usaDecAcquaPag2 = true;
					}
					else
						usaDecAcquaPag2 = false;
				}
			});

			// DEC efficiency watcher. Its range is checked only when the page is left.
			editDecEvaporazionePag2.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Non fare nulla
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					usaDecEvaporazionePag2 = false;
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (s.toString().equals(""))
						usaDecEvaporazionePag2 = false;
					else if (isNumero(s.toString()))
					{
						decEvaporazionePag2 = Double.parseDouble(s.toString());
						usaDecEvaporazionePag2 = true;
					}
					else
						usaDecEvaporazionePag2 = false;
				}
			});

			return rootView;
		}

		/**
		 * Sets the unit labels for sistemaMetrico. The page listener calls it each time page 1 is
		 * selected; the label fields are null until onCreateView has run.
		 */
		public void aggiornaUI()
		{
			if (sistemaMetrico)
			{
				firstEditMisurePag2.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				secondEditMisurePag2.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				thirdEditMisurePag2.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
				fourthEditMisurePag2.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
				fifthEditMisurePag2.setText("(L/h)");
				sixthEditMisurePag2.setText("(%)");
			}
			else
			{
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
	 * Input page for air B, IEC and exchanger. It follows the same watcher rules as page 2: at
	 * most two of the four humidity inputs, and empty text, "-" or "." means unused.
	 */
	public class BoxDECIECPag3Fragment extends Fragment
	{
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			// Own layout with eight inputs: air B's four humidity inputs, its flow, and the three
			// IEC and exchanger fields.
			View rootView = inflater.inflate(R.layout.fragment_box_deciec_pag3, container, false);

			firstEditMisurePag3 = (TextView) rootView.findViewById(R.id.firstEditMisure);
			secondEditMisurePag3 = (TextView) rootView.findViewById(R.id.secondEditMisure);
			thirdEditMisurePag3 = (TextView) rootView.findViewById(R.id.fourthEditMisure);
			fourthEditMisurePag3 = (TextView) rootView.findViewById(R.id.fifthEditMisure);
			fifthEditMisurePag3 = (TextView) rootView.findViewById(R.id.sixthEditMisure);
			sixthEditMisurePag3 = (TextView) rootView.findViewById(R.id.seventhEditMisure);
			// The same id shift as on page 1 continues one step further: seventhEditMisurePag3
			// reads eighthEditMisure.
			seventhEditMisurePag3 = (TextView) rootView.findViewById(R.id.eighthEditMisure);
			editTempBulboSeccoPag3 = (EditText) rootView.findViewById(R.id.txtTempBulboSecco);
			editTempBulboUmidoPag3 = (EditText) rootView.findViewById(R.id.txtTempBulboUmido);
			editPercRHPag3 = (EditText) rootView.findViewById(R.id.txtPercRH);
			editRappUmiditaPag3 = (EditText) rootView.findViewById(R.id.txtRappUmidita);
			editPortataAriaPag3 = (EditText) rootView.findViewById(R.id.txtPortataAria);
			editIecAcquaPag3 = (EditText) rootView.findViewById(R.id.txtIecAcqua);
			editIecEvaporazionePag3 = (EditText) rootView.findViewById(R.id.txtIecEffEvap);
			editScambiatorePag3 = (EditText) rootView.findViewById(R.id.txtEffScambiatore);

			// Air B's four humidity watchers repeat page 1's rules, counting only air B's flags.
			editTempBulboSeccoPag3.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Non fare nulla
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					usaTempBulboSeccoPag3 = false;
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (s.toString().equals(""))
					{
						usaTempBulboSeccoPag3 = false;
						return;
					}

					int cnt = 0;
					if (usaTempBulboUmidoPag3)
						cnt++;
					if (usaPercRHPag3)
						cnt++;
					if (usaRappUmiditaPag3)
						cnt++;
					// Accepted only while at most one other air B humidity input is set.
					if (cnt <= 1)
					{
						if (isNumero(s.toString()))
						{
							tempBulboSeccoPag3 = Double.parseDouble(s.toString());
							usaTempBulboSeccoPag3 = true;
						}
						else
							usaTempBulboSeccoPag3 = false;
					}
					else
					{
						editTempBulboSeccoPag3.setText("");
						usaTempBulboSeccoPag3 = false;
					}
				}
			});

			editTempBulboUmidoPag3.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Non fare nulla
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					usaTempBulboUmidoPag3 = false;
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (s.toString().equals(""))
					{
						usaTempBulboUmidoPag3 = false;
						return;
					}

					int cnt = 0;
					if (usaTempBulboSeccoPag3)
						cnt++;
					if (usaPercRHPag3)
						cnt++;
					if (usaRappUmiditaPag3)
						cnt++;
					if (cnt <= 1)
					{
						if (isNumero(s.toString()))
						{
							tempBulboUmidoPag3 = Double.parseDouble(s.toString());
							usaTempBulboUmidoPag3 = true;
						}
						else
							usaTempBulboUmidoPag3 = false;
					}
					else
					{
						editTempBulboUmidoPag3.setText("");
						usaTempBulboUmidoPag3 = false;
					}
				}
			});

			editPercRHPag3.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Non fare nulla
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					usaPercRHPag3 = false;
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (s.toString().equals(""))
					{
						usaPercRHPag3 = false;
						return;
					}

					int cnt = 0;
					if (usaTempBulboSeccoPag3)
						cnt++;
					if (usaTempBulboUmidoPag3)
						cnt++;
					if (usaRappUmiditaPag3)
						cnt++;
					if (cnt <= 1)
					{
						if (isNumero(s.toString()))
						{
							percRHPag3 = Double.parseDouble(s.toString());
							usaPercRHPag3 = true;
						}
						else
							usaPercRHPag3 = false;
					}
					else
					{
						editPercRHPag3.setText("");
						usaPercRHPag3 = false;
					}
				}
			});

			editRappUmiditaPag3.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Non fare nulla
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					usaRappUmiditaPag3 = false;
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (s.toString().equals(""))
					{
						usaRappUmiditaPag3 = false;
						return;
					}

					int cnt = 0;
					if (usaTempBulboSeccoPag3)
						cnt++;
					if (usaTempBulboUmidoPag3)
						cnt++;
					if (usaPercRHPag3)
						cnt++;
					if (cnt <= 1)
					{
						if (isNumero(s.toString()))
						{
							rappUmiditaPag3 = Double.parseDouble(s.toString());
							usaRappUmiditaPag3 = true;
						}
						else
							usaRappUmiditaPag3 = false;
					}
					else
					{
						editRappUmiditaPag3.setText("");
						usaRappUmiditaPag3 = false;
					}
				}
			});

			// Flow for air B. It must be above zero when the page is left, since the IEC step
			// divides by it.
			editPortataAriaPag3.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Non fare nulla
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					usaPortataAriaPag3 = false;
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (s.toString().equals(""))
						usaPortataAriaPag3 = false;
					else if (isNumero(s.toString()))
					{
						portataAriaPag3 = Double.parseDouble(s.toString());
						usaPortataAriaPag3 = true;
					}
					else
						usaPortataAriaPag3 = false;
				}
			});

			// IEC water. An empty field is allowed here and becomes 0 when the page is left.
			editIecAcquaPag3.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Non fare nulla
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					usaIecAcquaPag3 = false;
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (s.toString().equals(""))
						usaIecAcquaPag3 = false;
					else if (isNumero(s.toString()))
					{
						iecAcquaPag3 = Double.parseDouble(s.toString());
						usaIecAcquaPag3 = true;
					}
					else
						usaIecAcquaPag3 = false;
				}
			});

			// IEC efficiency. An empty field becomes 0 when the page is left; a value is bounded
			// like a percentage.
			editIecEvaporazionePag3.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Non fare nulla
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					usaIecEvaporazionePag3 = false;
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (s.toString().equals(""))
						usaIecEvaporazionePag3 = false;
					else if (isNumero(s.toString()))
					{
						iecEvaporazionePag3 = Double.parseDouble(s.toString());
						usaIecEvaporazionePag3 = true;
					}
					else
						usaIecEvaporazionePag3 = false;
				}
			});

			// Exchanger efficiency. An empty field becomes 0 when the page is left, meaning air A
			// is not cooled by the exchanger.
			editScambiatorePag3.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Non fare nulla
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					usaScambiatorePag3 = false;
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (s.toString().equals(""))
						usaScambiatorePag3 = false;
					else if (isNumero(s.toString()))
					{
						scambiatorePag3 = Double.parseDouble(s.toString());
						usaScambiatorePag3 = true;
					}
					else
						usaScambiatorePag3 = false;
				}
			});

			return rootView;
		}

		/**
		 * Sets page 2's unit labels for sistemaMetrico. The page listener calls it after the
		 * page's views exist.
		 */
		public void aggiornaUI()
		{
			if (sistemaMetrico)
			{
				firstEditMisurePag3.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				secondEditMisurePag3.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				thirdEditMisurePag3.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
				fourthEditMisurePag3.setText(Html.fromHtml("(m<sup>3</sup>/h)"));
				fifthEditMisurePag3.setText("(L/h)");
				sixthEditMisurePag3.setText("(%)");
				// The last two labels both read as percentages, matching the two efficiency inputs
				// that precede the exchanger row.
				seventhEditMisurePag3.setText("(%)");
			}
			else
			{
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
	 * Outer pager adapter. As a FragmentStatePagerAdapter it asks getItem only when it needs a
	 * fragment for a page.
	 */
	public class BoxDECIECFragmentPagerAdapter extends FragmentStatePagerAdapter
	{
		public BoxDECIECFragmentPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		/**
		 * Pages 0 to 3 are the stored fragments, so the listener's casts of getItem results reach
		 * the same instances the pager shows.
		 */
		@Override
		public Fragment getItem(int i)
		{
			switch (i)
			{
			case 0:
				return sceltaMisuraFrag;
			case 1:
				return pag2Frag;
			case 2:
				return pag3Frag;
			case 3:
				return calcFrag;
			case 4:
				// Page 4 is a new BoxDECIECFinalFragment on each call, stored in finalFrag, so its
				// tabs recompute from the inputs current at that moment.
				return finalFrag = new BoxDECIECFinalFragment();
			// Any other index falls back to page 0; getCount keeps the pager from asking for one.
			default:
				return sceltaMisuraFrag;
			}
		}

		/**
		 * Five pages: settings, air A with DEC, air B with IEC and exchanger, calculate, results.
		 */
		@Override
		public int getCount()
		{
			return 5;
		}

	}
}
