/*
 * Runs the EV COOL calculation as a four-page ViewPager flow: page 0 picks the unit system and
 * altitude, page 1 takes the atomized-water flow and the EER, page 2 holds the calculate button,
 * and page 3 shows the result. The adapter hands out four fragment instances built once in
 * onCreateView, and the two inner fragments read and write this outer object's fields directly.
 * Text watchers on page 1 fill acquaAtom and EER and their flags. The page-change listener checks
 * them on forward moves and snaps back with a toast when a value is rejected. The final page
 * computes its numbers when its view is created.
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

import com.brivotec.climatetools.utils.Formulas;
import com.brivotec.climatetools.utils.Limiti;

public class BoxEVCOOLFragment extends BoxGenericFragment {
	TextView firstEditMisure;
	TextView secondEditMisure;
	EditText editAcquaAtom;
	EditText editEER;
	BoxEVCOOLFragmentPagerAdapter pagerAdapter;
	/**
	 * Each flag is true only while its double holds a number parsed from the current field text;
	 * both are cleared as an edit starts.
	 */
	boolean usaAcquaAtom;
	boolean usaEER;
	double acquaAtom;
	double EER;
	
	SceltaSistemaMisuraFragment sceltaMisuraFrag;
	BoxEVCOOLPag2Fragment pag2Frag;
	CalculateFragment calcFrag;
	BoxEVCOOLFinalFragment finalFrag;
	
	/**
	 * Always returns the same prebuilt instances, so values typed on a page survive while the
	 * pager swipes between pages.
	 */
	public class BoxEVCOOLFragmentPagerAdapter extends FragmentStatePagerAdapter {

		public BoxEVCOOLFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			
			Fragment fragment;
			
			switch (i) {
				case 0:
					fragment = sceltaMisuraFrag;
					break;
				case 1:
					fragment = pag2Frag;
					break;
				case 2:
					fragment = calcFrag;
					break;
				case 3:
					fragment = finalFrag;
					break;
				// Positions outside 0..3 fall back to the first page; getCount must stay equal to
				// the number of cases.
				default:
					fragment = sceltaMisuraFrag;
			}
			
			return fragment;
		}

		@Override
		public int getCount() {
			return 4;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before the first page's fragment is built, which receives it at construction.
		shortDescription = getActivity().getResources().getString(R.string.box_ev_cool_short_description);
		// Must run before any use of lblActivity, icoActivity, lblAreaIndicators or viewPager,
		// since the base class binds them from the inflated layout.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		lblActivity.setText("EV COOL");
		icoActivity.setImageResource(R.drawable.ico_box_evcool);
		lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_parametriglobali));
		// The adapter is created before calcFrag because calcFrag keeps a reference to it to find
		// the last page.
		pagerAdapter = new BoxEVCOOLFragmentPagerAdapter(getChildFragmentManager());
		sceltaMisuraFrag = new SceltaSistemaMisuraFragment(this, viewPager, shortDescription);
		pag2Frag = new BoxEVCOOLPag2Fragment();
		calcFrag = new CalculateFragment(viewPager, pagerAdapter);
		finalFrag = new BoxEVCOOLFinalFragment();
		
		final ViewPager.OnPageChangeListener pcl = new ViewPager.OnPageChangeListener() {
			// The page the user came from, so each check runs only on a forward move from the page
			// being validated.
			int lastPageNumber = 0;
			
			@Override
			public void onPageSelected(int pageNumber) {
				switch (pageNumber) {
					case 0:
						lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_parametriglobali));
						break;
					case 1:
						// Altitude is checked only when arriving from page 0; swiping back from
						// page 2 to page 1 skips the check.
						if(lastPageNumber == 0){
							Limiti airLim=new Limiti(sistemaMetrico,altitudine);
							
							if(altitudine>airLim.ALTITUDINE_MAX || altitudine<airLim.ALTITUDINE_MIN){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine1)+String.format("%.1f", airLim.ALTITUDINE_MIN)+ getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine2)+String.format("%.1f", airLim.ALTITUDINE_MAX) , Toast.LENGTH_LONG).show();
									// Moving back fires onPageSelected again for the old page,
									// which records it; the return keeps the rejected page from
									// being stored as lastPageNumber.
									viewPager.setCurrentItem(lastPageNumber);
									return;
								}
							}
						
						lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_calcola));
						// Refreshes the unit labels on page 1 to match the unit system chosen on
						// page 0.
						BoxEVCOOLPag2Fragment fr = (BoxEVCOOLPag2Fragment) pagerAdapter.getItem(pageNumber);
						fr.aggiornaUI();
						break;
					case 2:
						if (lastPageNumber == 1) { 
							// An empty or unparsed water field counts as 0 and passes; only a
							// parsed negative value is rejected. For example, an empty field
							// passes as 0, while -5 shows the toast and returns to page 1.
							if(!usaAcquaAtom) {acquaAtom=0;usaAcquaAtom=true; }
							else if(acquaAtom<0){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_dec_msg_valnotvalid_acquaatomizzata), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
							// An empty EER becomes 0, which the next test then rejects, so the EER
							// must be a number greater than 0.
							if(!usaEER){EER=0;usaEER=true;}
							if(EER<=0){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_dec_msg_valnotvalid_eer), Toast.LENGTH_LONG).show();
								viewPager.setCurrentItem(lastPageNumber);
								return;
							}
						}
						lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_calcola));
						break;
					case 3:
						lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_output));
						break;
				}
				
				lastPageNumber = pageNumber;
			}
							
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		};
		
		viewPager.setOnPageChangeListener(pcl);
		
		viewPager.setAdapter(pagerAdapter);
		pagerIndicator.setViewPager(viewPager);
		// The indicator forwards page events to pcl, so the validation runs on swipes and on calls
		// to setCurrentItem.
		pagerIndicator.setOnPageChangeListener(pcl);
		
		return rootView;
	}
	
	public class BoxEVCOOLPag2Fragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_box_evcool_pag2, container, false);
			
			// These are the outer class's fields, so aggiornaUI can set their text when page 1 is
			// selected.
			firstEditMisure = (TextView) rootView.findViewById(R.id.firstEditMisure);
			secondEditMisure = (TextView) rootView.findViewById(R.id.secondEditMisure);
			editAcquaAtom = (EditText) rootView.findViewById(R.id.txtAcquaAtom);
			editEER = (EditText) rootView.findViewById(R.id.txtEer);
			
			editAcquaAtom.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// Clears the flag before each edit so that a value that no longer parses
					// cannot be used as valid.
					usaAcquaAtom = false;
				}

				@Override
				public void onTextChanged(CharSequence c, int start, int before, int count) {}

				@Override
				public void afterTextChanged(Editable s) {
					// Empty text and a lone minus sign or point leave the flag false; the old value stays,
					// but the page change treats it as 0.
					if (s.toString().equals("")) usaAcquaAtom = false;
					else if (isNumero(s.toString())){ acquaAtom = Double.parseDouble(s.toString());usaAcquaAtom=true; }
					else usaAcquaAtom = false;
				}
			});
			
			editEER.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					usaEER = false;
				}

				@Override
				public void onTextChanged(CharSequence c, int start, int before, int count) {}

				@Override
				public void afterTextChanged(Editable s) {
					// Same rule as the water field, applied to the EER.
					if (s.toString().equals("")) usaEER = false;
					else if (isNumero(s.toString())){ EER = Double.parseDouble(s.toString());usaEER=true; }
					else usaEER = false;
				}
			});
			
			return rootView;
		}
		
		public void aggiornaUI() {
			if (sistemaMetrico) {
				firstEditMisure.setText("(L/h)");
				secondEditMisure.setText(Html.fromHtml("(kW<sub>th</sub>/kW<sub>el</sub>)"));
			} else {
				firstEditMisure.setText("(lbs/hr)");
				secondEditMisure.setText(Html.fromHtml("(BTU/W<sub>el</sub>)"));
			}
		}
	}
	
	public class BoxEVCOOLFinalFragment extends Fragment {
		TextView txtRisparmioPotenza;
		TextView txtDissipazioneAgg;
		/**
		 * These two labels shadow the outer fields of the same names, so the page 1 labels stay
		 * untouched.
		 */
		TextView firstEditMisure;
		TextView secondEditMisure;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_box_evcool_final, container, false);
			
			txtDissipazioneAgg = (TextView) rootView.findViewById(R.id.txtDissipazioneAgg);
			txtRisparmioPotenza = (TextView) rootView.findViewById(R.id.txtRisparmioPotenza);
			firstEditMisure = (TextView) rootView.findViewById(R.id.firstEditMisure);
			secondEditMisure = (TextView) rootView.findViewById(R.id.secondEditMisure);
			
			if (sistemaMetrico) {
				firstEditMisure.setText(Html.fromHtml("(kW<sub>th</sub>)"));
				secondEditMisure.setText(Html.fromHtml("(kW<sub>el</sub>)"));
			} else {
				firstEditMisure.setText("(BTU/hr)");
				secondEditMisure.setText(Html.fromHtml("(kW<sub>el</sub>)"));
			}
			
			// Calcolo EV Cool
			int systemUsed;
			// Formulas takes 0 for the metric system and 1 for the other system.
			if (sistemaMetrico) systemUsed= 0;
							    else systemUsed= 1;
			Formulas Calcolo= new Formulas(systemUsed);
			Calcolo.patm(altitudine);
			double raffrescamento;
			double risparmio_energia;
			
			//posso portare acquaAtom ad SI
			if(!sistemaMetrico){
				// In imperial mode the shared inputs are converted to SI in place so that the
				// formula below always works in one unit system.
				acquaAtom= Calcolo.convertSystemToSi(7, acquaAtom);
				EER=Calcolo.convertSystemToSi(11, EER);
			}
			
			// The hourly water flow is divided by 3600 to get a per-second flow, then multiplied
			// by C_r0. For example, 36 L/h gives 0.01 times C_r0. The savings value is that
			// cooling divided by EER: 6.8 with an EER of 3.4 gives 2.0.
			raffrescamento= (acquaAtom/3600)*Formulas.C_r0;
			risparmio_energia= raffrescamento/EER;
			
			//riporto acquaAtom ad IP
			if(!sistemaMetrico){
				// Converts the shared fields back so they hold the user's units again; leaving
				// them in SI would mean a second build of this page converts them twice.
				acquaAtom= Calcolo.convertSystemToIp(7, acquaAtom);
				EER=Calcolo.convertSystemToIp(11, EER);
				// Only the outputs are converted for display; the calculation itself stays in SI.
				raffrescamento= Calcolo.convertSystemToIp(10, raffrescamento);
				risparmio_energia= Calcolo.convertSystemToIp(8, risparmio_energia);
			}
			
			txtDissipazioneAgg.setText(String.valueOf(Formulas.Aprox(raffrescamento,1)));
			txtRisparmioPotenza.setText(String.valueOf(Formulas.Aprox(risparmio_energia,1)));
			
			return rootView;
		}	
		
		public void aggiornaUI() {
			
		}
	}
	
}
