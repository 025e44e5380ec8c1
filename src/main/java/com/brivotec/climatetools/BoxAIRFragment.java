/*
 * Runs a four-page air calculator: a measurement-system page, an input page for dry-bulb
 * temperature, wet-bulb temperature, relative humidity and humidity ratio, a calculate page and a
 * results page. The input page's text watchers write each value and its usa* flag into fields of
 * the outer fragment. The page-change listener reads those same fields to validate a forward move,
 * and the results page reads them to compute. Leaving page 0 checks the altitude, and leaving page
 * 1 checks that at least two inputs are set, in range and consistent; any failure shows a toast
 * and sends the pager back. Arriving on page 3 picks the input pair, converts to SI when needed,
 * computes through CalcoloAir and prints the results.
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
 * Holds the input state shared by its page fragments; the inner classes are non-static, so they
 * read and write these fields directly instead of passing values between pages.
 */
public class BoxAIRFragment extends BoxGenericFragment {
	
	/**
	 * Created in onCreateView and also handed to CalculateFragment; its getItem returns the
	 * fragment instances stored in this class's fields rather than creating new ones.
	 */
	BoxAIRFragmentPagerAdapter pagerAdapter;
	
	// Fragments
	CalculateFragment calcFrag;
	SceltaSistemaMisuraFragment sceltaMisuraFrag;
	
	// operazioni elementari
		// pagina 2
		TextView firstEditMisure, secondEditMisure, fourthEditMisure; //gestione delle Label (Temperatura, Temperatura, (kg_v/kg_a))
	
	// pagina 4
		BoxAIRFinalFragment finalFrag;
		/**
		 * Unit labels on the results page, bound in BoxAIRFinalFragment.onCreateView; first,
		 * second and fourth show the units of the echoed inputs, fifth to tenth those of the
		 * derived values in the order of the txt fields below.
		 */
		TextView firstResult, secondResult, fourthResult ;
		TextView fifthResult, sixthResult, seventhResult, eighthResult, ninthResult, tenthResult;

		// Parametri locali (comunicazione calcolo)
		boolean usaTempBulboSecco, usaTempBulboUmido, usaPercRH, usaRappUmidita;

		// Parametri di calcolo
		double tempBulboSecco, tempBulboUmido, percRH, rappUmidita;
		double tempRugiada, entalpia, densita, volumeSpecifico, pressioneDiVapore, densitaDiVapore; 

		// Parametri per il calcolo
		public static final double tempBulboSecco_MIN = -60;
		public static final double tempBulboSecco_MAX = 90;
		
		public static final double tempBulboUmido_MIN = -60;
		public static final double tempBulboUmido_MAX = 90;
		
		public static final double percRH_MIN = 0.0;
		public static final double percRH_MAX = 100;
		
		public static final double rappUmidita_MIN = 0.0;
		public static final double rappUmidita_MAX = 0.1524;
		
		// Risultati mostrati nel final fragment
		TextView txtTempBulboSecco, txtTempBulboUmido, txtPercRH, txtRappUmidita;
		/**
		 * Value fields on the results page, bound only by BoxAIRFinalFragment. BoxAIRPag2Fragment
		 * declares EditText fields with the first four names, which hide these inside that class.
		 */
		TextView txtTempRugiada, txtEntalpia, txtDensita, txtVolSpecifico, txtPressVapore, txtDensitaVapore;
	
	/**
	 * Builds the shared frame through the superclass, sets the AIR title, icon and first indicator
	 * label, then creates the four page fragments and wires the adapter and the listener.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		shortDescription = getActivity().getResources().getString(R.string.box_air_short_description);
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		lblActivity.setText("AIR");
		
		icoActivity.setImageResource(R.drawable.ico_box_air);
		
		lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_parametriglobali));
		
		// Prepariamo il FragmentPagerAdapter
		pagerAdapter = new BoxAIRFragmentPagerAdapter(getChildFragmentManager());
		// All four page fragments are created before setAdapter, because the adapter's getItem
		// only returns these fields and would hand back null otherwise.
		sceltaMisuraFrag = new SceltaSistemaMisuraFragment(this, viewPager, shortDescription);
		pag2Frag = new BoxAIRPag2Fragment();
		calcFrag = new CalculateFragment(viewPager, pagerAdapter);
		finalFrag = new BoxAIRFinalFragment();
		
		//Imposta la grafica del Pager quando l'utente cambia pagina
		ViewPager.OnPageChangeListener pcl = new ViewPager.OnPageChangeListener(){
			// Page shown before the current selection. Forward checks run only when the new page
			// is the one right after it, so moving backwards or re-selecting a page after a
			// rejection runs no validation.
			int lastPageNumber = 0;
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int pageNumber) {
                switch(pageNumber){
                	case 0:
                		lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_parametriglobali));
                    	break;
                	case 1:
	                	// Altitude is validated only on the step from page 0; the bounds come from
	                	// a Limiti built with the current system and altitude.
	                	if(lastPageNumber == 0) {
	    					
	    					// Controllo sul range dell'altitudine
	    					Limiti airLim = new Limiti(sistemaMetrico, altitudine);
	    					
	    					if(altitudine > airLim.ALTITUDINE_MAX || altitudine < airLim.ALTITUDINE_MIN ) {
	    						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine1) +
	    								String.format("%.1f", airLim.ALTITUDINE_MIN) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_altitudine2) + 
	    								String.format("%.1f", airLim.ALTITUDINE_MAX), Toast.LENGTH_LONG).show();
	    						
	    						// Sending the pager back fires onPageSelected again for the old
	    						// page. The early return leaves lastPageNumber unchanged, so that
	    						// nested call is seen as a re-selection and runs no checks, then
	    						// records the old page.
	    						viewPager.setCurrentItem(lastPageNumber);
	    						return;
	    					}
	                	}
	                	
                		// getItem returns the single pag2Frag instance created in onCreateView;
                		// aggiornaUI then switches its unit labels to the current system.
                		BoxAIRPag2Fragment fr = (BoxAIRPag2Fragment) pagerAdapter.getItem(pageNumber); 
                		lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_airinput));
                		fr.aggiornaUI();
                    	break;
                	case 2:
	                	if(lastPageNumber == 1) {
	    					
	    			        // Controllo sul numero di parametri inseriti in input (dovrebbero essere 2)
	    			        int cnt = 0;
	    			        // Counts the inputs whose flag is set; the watchers set a flag only
	    			        // after parsing a number, so an empty or non-numeric field does not
	    			        // count. Example: dry bulb 25 with RH 50 gives 2 and passes; dry bulb
	    			        // alone gives 1 and is rejected.
	    			        cnt += (usaTempBulboSecco ? 1 : 0);
	    			        cnt += (usaTempBulboUmido ? 1 : 0);
	    			        cnt += (usaPercRH ? 1 : 0);
	    			        cnt += (usaRappUmidita ? 1 : 0);
	    			        
	    					if ( cnt < 2) {
	    						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_numminparam), Toast.LENGTH_LONG).show();
	    						
	    						viewPager.setCurrentItem(lastPageNumber);
	    						return;
	    					}
	    					
	    			        // Controllo su intervalli di validità delle grandezze fisiche inserite
	    					
	    					// 1. Se ho tempBulboSecco e tempBulboUmido controllo che tempBulboUmido < tempBulboSecco
	    					if (usaTempBulboSecco && usaTempBulboUmido) {
	    					
	    						// Equal temperatures pass; only a wet bulb strictly above the dry
	    						// bulb is rejected.
	    						if(tempBulboUmido > tempBulboSecco) {
	    							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_tempbulboumidosecco), Toast.LENGTH_LONG).show();
	    							
	    							viewPager.setCurrentItem(lastPageNumber);
	    							return;
	    						}
	    						
	    					}
	    					
	    					// 2. Controlliamo che le grandezze siamo nel range valido
	    					Limiti airLim = new Limiti(sistemaMetrico, altitudine);
	    					// Selector 0 for metric and 1 for imperial, following sistemaMetrico;
	    					// in this listener it is used only to convert temperatures around
	    					// calcolaLimitiW.
	    					Formulas Calcolo = new Formulas(sistemaMetrico ? 0 : 1);
	    					
	    					// 2.1 Controllo validità tempBulboSecco
	    					if(usaTempBulboSecco)
	    						if(tempBulboSecco > airLim.DBT_MAX || tempBulboSecco < airLim.DBT_MIN) {
	    							
	    							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco1) +
	    		    						String.format("%.1f", airLim.DBT_MIN) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulbosecco2)  + 
	    		    						String.format("%.1f", airLim.DBT_MAX), Toast.LENGTH_LONG).show();
	    							
	    							viewPager.setCurrentItem(lastPageNumber);
	    							return;
	    						}
	    					
	    					// 2.2 Controllo validità tempBulboUmido
	    					if(usaTempBulboUmido)
	    						if(tempBulboUmido > airLim.WBT_MAX || tempBulboUmido < airLim.WBT_MIN) {
	    							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido1) +
	    		    						String.format("%.1f", airLim.WBT_MIN) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_bulboumido2)  + 
	    		    						String.format("%.1f", airLim.WBT_MAX), Toast.LENGTH_LONG).show();
	    							
	    							viewPager.setCurrentItem(lastPageNumber);
	    							return;
	    						}
	    						
	    					// 2.3 Controllo validità itemRH
	    					if(usaPercRH)
	    						if(percRH > airLim.RH_MAX || percRH < airLim.RH_MIN) {
	    							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_percrh), Toast.LENGTH_LONG).show();
	    	    					
	    	    					viewPager.setCurrentItem(lastPageNumber);
	    	    					return;
	    						}
	    					
	    					// 2.4 Controllo validità di RappUmidita e tempBulboSecco
	    					if(usaRappUmidita && usaTempBulboSecco) {

	    						// Cambiare unità di misura
	    						if(!sistemaMetrico) tempBulboSecco = Calcolo.convertSystemToSi(1, tempBulboSecco);
	    						// calcolaLimitiW is fed an SI temperature: in imperial mode the
	    						// field is converted with code 1 just before this call and
	    						// converted back right after, so it briefly holds SI. The last
	    						// argument 1 goes with the dry bulb being the filled first
	    						// argument.
	    						double MAX_W = airLim.calcolaLimitiW(tempBulboSecco, 0 ,0 , 1);
	    						if(!sistemaMetrico) tempBulboSecco = Calcolo.convertSystemToIp(1, tempBulboSecco);
	    						// Rejects any negative ratio and any ratio above the limit derived
	    						// for this temperature; the message shows that limit to four
	    						// decimals.
	    						if(rappUmidita < 0.0 || rappUmidita > MAX_W) {
	    	    					Toast.makeText(getActivity(),  getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
	    	    		    				String.format("%.4f", MAX_W) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
	    	    					
	    	    					viewPager.setCurrentItem(lastPageNumber);
	    	    					return;
	    	    				}
	    					}
	    					
	    					// 2.5 Controllo validità di RappUmidita e tempBulboUmido
	    					if(usaRappUmidita && usaTempBulboUmido) {
	    						// Cambiare unità di misura
	    						if(!sistemaMetrico) tempBulboUmido = Calcolo.convertSystemToSi(1, tempBulboUmido);
	    						// Same pattern as the dry-bulb check, with the wet bulb in the
	    						// second argument and selector 2, again converted to SI and back
	    						// around the call in imperial mode.
	    						double MAX_W = airLim.calcolaLimitiW(0, tempBulboUmido ,0 , 2);
	    						if(!sistemaMetrico) tempBulboUmido = Calcolo.convertSystemToIp(1, tempBulboUmido);
	    						if(rappUmidita < 0.0 || rappUmidita > MAX_W) {
	    	    					Toast.makeText(getActivity(),  getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
	    	    		    				String.format("%.4f", MAX_W) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
	    	    					
	    	    					viewPager.setCurrentItem(lastPageNumber);
	    	    					return;
	    	    				}
	    					}
	    					
	    					// 2.6 Controllo validità di RappUmidita e PercRH
	    					if(usaRappUmidita && usaPercRH) {
	    						// RH is a percentage and gets no unit conversion, so it goes in
	    						// directly as the third argument with selector 3.
	    						double MAX_W = airLim.calcolaLimitiW(0, 0 , percRH , 3);
	    						
	    						if(rappUmidita < 0.0 || rappUmidita > MAX_W) {
	    	    					Toast.makeText(getActivity(),  getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
	    	    		    				String.format("%.4f", MAX_W) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
	    	    					
	    	    					viewPager.setCurrentItem(lastPageNumber);
	    	    					return;
	    	    				}
	    					}
	    					
	    					// 2.z Controllo validità di RappUmidita su tutto il range (come secondo step)
	    					if(usaRappUmidita)
	    						if((rappUmidita > airLim.W_MAX || rappUmidita < airLim.W_MIN) && (rappUmidita < 0 || rappUmidita > airLim.W_MAX)) {
	    							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita1) +
	    		    						String.format("%.4f", airLim.W_MAX) + getActivity().getResources().getString(R.string.box_msg_valnotvalid_rappumidita2), Toast.LENGTH_LONG).show();
	    	    					
	    	    					viewPager.setCurrentItem(lastPageNumber);
	    	    					return;
	    						}
	    					
	                	}
	                	
                		// Reached when every check passed or when the step did not come from page
                		// 1.
                		lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_calcola));
                    	break;
                	case 3:
                		// Results are recomputed on every arrival at page 3, from whatever the
                		// shared fields hold at that moment.
                		BoxAIRFinalFragment fr2 = (BoxAIRFinalFragment) pagerAdapter.getItem(pageNumber); 
                		lblAreaIndicators.setText(getActivity().getResources().getString(R.string.lbl_output));
                		fr2.aggiornaUI();
                    	break;
                }
				// Skipped by every rejecting return above, which is what lets the nested
				// re-selection skip validation.
				lastPageNumber = pageNumber;
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		};
		
		// The same listener object is registered with the pager and the indicator, so both
		// registrations share one lastPageNumber.
		viewPager.setOnPageChangeListener(pcl);
		viewPager.setAdapter(pagerAdapter);
		
		pagerIndicator.setViewPager(viewPager);
		pagerIndicator.setOnPageChangeListener(pcl);

		return rootView;
	}
	
	/** Attiviamo un Pager per le sotto operazioni elementari **/
	
	public class BoxAIRFragmentPagerAdapter extends FragmentStatePagerAdapter {
		
		public BoxAIRFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Four fixed pages: measurement system, inputs, calculate and results.
			return 4;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment result=null;
			
			// The default branch covers position 0 and any index outside 1 to 3, all returning the
			// measurement-system fragment.
			switch(position){
				default:
					result = sceltaMisuraFrag;
					break;
				case 1:
					// Viene istanziata la classe BoxAIRPag2Fragment dal metodo onCreateView
					result = pag2Frag;
					break;
				case 2:
					// Viene istanziata la classe CalculateFragment dal metodo onCreateView
					result = calcFrag;
					break;
				case 3:
					// Viene istanziata la classe BoxAIRFinalFragment dal metodo onCreateView
					result = finalFrag;
					break;
			}
			
			return result;
		}
	}		
	
	
	// Operazioni elementari (pagina 2 -- panel 1)
	BoxAIRPag2Fragment pag2Frag;
	/**
	 * Input page. Its watchers keep each usa* flag true only while the field holds a parsed
	 * number, and let at most two fields hold a value at once: text typed into a third field is
	 * wiped.
	 */
	public class BoxAIRPag2Fragment extends Fragment {
		
		// Campi di input ( (Temperatura), (Temperatura), (%RH), (kg_v/kg_a) )	
		EditText txtTempBulboSecco, txtTempBulboUmido, txtPercRH, txtRappUmidita;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			View rootView = inflater.inflate( R.layout.fragment_box_air_pag2, container, false);
			
			// These are the outer fragment's unit labels, so aggiornaUI works only after this view
			// has been created.
			firstEditMisure = (TextView) rootView.findViewById(R.id.firstEditMisure);
			secondEditMisure = (TextView) rootView.findViewById(R.id.secondEditMisure);
			fourthEditMisure = (TextView) rootView.findViewById(R.id.fourthEditMisure);
			
			txtTempBulboSecco = (EditText) rootView.findViewById(R.id.txtTempBulboSecco);
			txtTempBulboUmido = (EditText) rootView.findViewById(R.id.txtTempBulboUmido);
			txtPercRH = (EditText) rootView.findViewById(R.id.txtPercRH);
			txtRappUmidita = (EditText) rootView.findViewById(R.id.txtRappUmidita);
			
			// beforeTextChanged drops the flag on every edit, so the flag stays false unless
			// afterTextChanged stores a parsed value.
			txtTempBulboSecco.addTextChangedListener( new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {	}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					usaTempBulboSecco = false;
				}
				@Override
				public void afterTextChanged(Editable s) {
					if ( s.toString().equals("") ) {
						usaTempBulboSecco = false;
					}else{
						// Counts the other three flags. Example: with wet bulb and RH already set,
						// cnt is 2, so typing here clears the field instead of storing a third
						// input.
						int cnt = 0;
						cnt += (usaTempBulboUmido ? 1:0);
						cnt += (usaPercRH ? 1:0);
						cnt += (usaRappUmidita ? 1:0);
						
						// Abbiamo non più di una Edit Text con un valore
						if ( cnt <= 1 ) {
							// A lone "-" or "." is a number still being typed. It is treated as
							// empty so it never reaches parseDouble.
							if( isNumero(s.toString()) ){
								tempBulboSecco = Double.parseDouble( s.toString() );
								usaTempBulboSecco = true;
							}
							else usaTempBulboSecco = false;
						} else {
							// setText fires this watcher again with an empty string, which leaves
							// the flag false; the assignment after it keeps the same result.
							txtTempBulboSecco.setText("");
							usaTempBulboSecco = false;
						}
					}
				}
			});
			
			// Same scheme as the dry-bulb watcher, counting the dry bulb, RH and ratio flags
			// instead.
			txtTempBulboUmido.addTextChangedListener( new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {	}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					usaTempBulboUmido = false;
				}
				@Override
				public void afterTextChanged(Editable s) {
					if ( s.toString().equals("") ) {
						usaTempBulboUmido = false;
					}else{
						int cnt = 0;
						cnt += (usaTempBulboSecco ? 1:0);
						cnt += (usaPercRH ? 1:0);
						cnt += (usaRappUmidita ? 1:0);
						
						// Abbiamo non più di una Edit Text con un valore
						if ( cnt <= 1 ) {
							if( isNumero(s.toString()) ){
								tempBulboUmido = Double.parseDouble( s.toString() );
								usaTempBulboUmido = true;
							}
							else usaTempBulboUmido = false;
						} else {
							txtTempBulboUmido.setText("");
							usaTempBulboUmido = false;
						}
						
					}
				}
			});
			
			// Same scheme for relative humidity, counting both temperatures and the ratio.
			txtPercRH.addTextChangedListener( new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {	}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					usaPercRH = false;
				}
				@Override
				public void afterTextChanged(Editable s) {
					if ( s.toString().equals("") ) {
						usaPercRH = false;
					}else{
						int cnt = 0;
						cnt += (usaTempBulboSecco ? 1:0);
						cnt += (usaTempBulboUmido ? 1:0);
						cnt += (usaRappUmidita ? 1:0);
						
						// Abbiamo non più di una Edit Text con un valore
						if ( cnt <= 1 ) {
							if( isNumero(s.toString()) ){
								// Stored as typed; its range is checked only when leaving page 1,
								// against Limiti's RH bounds.
								percRH = Double.parseDouble( s.toString() );
								usaPercRH = true;
							}
							else usaPercRH = false;
						} else {
							txtPercRH.setText("");
							usaPercRH = false;
						}
						
					}
				}
			});
			
			// Same scheme for the humidity ratio, counting both temperatures and RH.
			txtRappUmidita.addTextChangedListener( new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {	}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					usaRappUmidita = false;
				}
				@Override
				public void afterTextChanged(Editable s) {
					if ( s.toString().equals("") ) {
						usaRappUmidita = false;
					}else{
						int cnt = 0;
						cnt += (usaTempBulboSecco ? 1:0);
						cnt += (usaTempBulboUmido ? 1:0);
						cnt += (usaPercRH ? 1:0);
						
						// Abbiamo non più di una Edit Text con un valore
						if ( cnt <= 1 ) {
							if( isNumero(s.toString()) ){
								// Stored as typed in either system; the results page converts it
								// with code 0 in imperial mode before computing.
								rappUmidita = Double.parseDouble( s.toString() );
								usaRappUmidita = true;
							}
							else usaRappUmidita = false;
						} else {
							txtRappUmidita.setText("");
							usaRappUmidita = false;
						}
						
					}
				}
			});
			
			return rootView;
		}
		
		/**
		 * Sets the input page's unit labels to Celsius with kg ratios or Fahrenheit with lb
		 * ratios; called on each arrival at page 1, so a system change on page 0 shows up.
		 */
		public void aggiornaUI () {
			if(sistemaMetrico) {
				
				firstEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				secondEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				// Html.fromHtml turns the sub tags into subscripts in the label.
				fourthEditMisure.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
				
			} else {
				
				firstEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
				secondEditMisure.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
				fourthEditMisure.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
				
			}
		}
	}
	
	// Operazioni elementari (pagina 4)
	public class BoxAIRFinalFragment extends Fragment {
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			// The results layout reuses the ids firstEditMisure and its siblings for unit labels.
			// The txt names here resolve to the outer fragment's TextView fields because this
			// class declares none of its own.
			View rootView = inflater.inflate( R.layout.fragment_box_air_final, container, false);
			
			firstResult = (TextView) rootView.findViewById(R.id.firstEditMisure);
			secondResult = (TextView) rootView.findViewById(R.id.secondEditMisure);
			fourthResult = (TextView) rootView.findViewById(R.id.fourthEditMisure);
			
			fifthResult = (TextView) rootView.findViewById(R.id.fifthEditMisure);
			sixthResult = (TextView) rootView.findViewById(R.id.sixthEditMisure);
			seventhResult = (TextView) rootView.findViewById(R.id.seventhEditMisure);
			eighthResult = (TextView) rootView.findViewById(R.id.eighthEditMisure);
			ninthResult = (TextView) rootView.findViewById(R.id.ninthEditMisure);
			tenthResult = (TextView) rootView.findViewById(R.id.tenthEditMisure);
			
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
			                                                                     
			return rootView;
		}
		
		/**
		 * Sets unit labels, then recomputes every result from the shared input fields. Needs
		 * onCreateView to have run first, since it writes through the TextViews bound there.
		 */
		public void aggiornaUI () {
			// Si imposta il giusto sistema di misura
			if(sistemaMetrico) {
				
				// Operazioni Elementari
				firstResult.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				secondResult.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				fourthResult.setText(Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)"));
				
				// Parametri dell'aria
				fifthResult.setText(getActivity().getResources().getString(R.string.lbl_gradi_centigradi_pare));
				sixthResult.setText(Html.fromHtml("(kJ/kg<sub>da</sub>)"));
				seventhResult.setText(Html.fromHtml("(kg<sub>da</sub>/m<sup>3</sup>)"));
				eighthResult.setText(Html.fromHtml("(m<sup>3</sup>/kg<sub>da</sub>)"));
				ninthResult.setText("(Pa)");
				tenthResult.setText(Html.fromHtml("(kg<sub>v</sub>/m<sup>3</sup>)"));
				
			} else {
				
				// Operazioni Elementari	
				firstResult.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
				secondResult.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
				fourthResult.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
				
				// Parametri dell'aria
				fifthResult.setText(getActivity().getResources().getString(R.string.lbl_gradi_farenheit_pare));
				sixthResult.setText(Html.fromHtml("(BTU/lb<sub>da</sub>)"));
				seventhResult.setText(Html.fromHtml("(lbs<sub>da</sub>/ft<sup>3</sup>)"));
				eighthResult.setText(Html.fromHtml("(ft<sup>3</sup>/lb<sub>da</sub>)"));
				ninthResult.setText("(psia)");
				tenthResult.setText(Html.fromHtml("(lbs<sub>v</sub>/ft<sup>3</sup>)"));
				
			}
			
			// Selector 0 for metric and 1 for imperial; in this method it is used for patm and for
			// unit conversion.
			Formulas Calcolo = new Formulas(sistemaMetrico ? 0 : 1);
			Calcolo.patm(altitudine);
			
			// Dovrebbe essere arrivata una coppia di valori
			int coppia_input_AIR = 0;

			// 1. Controllo Bulbo Secco con gli altri
			if(usaTempBulboSecco && usaTempBulboUmido) coppia_input_AIR = 1;
			// Each of the six pairs maps to a code, taken in the order dry bulb, wet bulb, RH,
			// ratio; with two flags set only one test matches. Example: wet bulb with ratio gives
			// 5. With fewer than two flags the code stays 0.
			if(usaTempBulboSecco && usaPercRH) coppia_input_AIR = 2;
			if(usaTempBulboSecco && usaRappUmidita) coppia_input_AIR = 3;
			
			// 2. Controllo Bulbo Umido con gli altri (esaminati nel controllo 1)
			if(usaTempBulboUmido && usaPercRH) coppia_input_AIR = 4;
			if(usaTempBulboUmido && usaRappUmidita) coppia_input_AIR = 5;
			
			// 3. Controllo PercRH e RappUmidita con gli altri (esaminati nei controlli 1, 2)
			if(usaPercRH && usaRappUmidita) coppia_input_AIR = 6;
			
			// In imperial mode CalcoloAir gets SI inputs: both temperatures with code 1 and the
			// ratio with code 0, while RH passes unchanged. The fields are converted back right
			// after the call, so the stored inputs return to the user's units.
			if( !sistemaMetrico ){
				tempBulboSecco = Calcolo.convertSystemToSi(1, tempBulboSecco);
				tempBulboUmido = Calcolo.convertSystemToSi(1, tempBulboUmido);
				rappUmidita = Calcolo.convertSystemToSi(0, rappUmidita);
			}
			CalcoloAir airOutput = new CalcoloAir(tempBulboSecco, tempBulboUmido, percRH, rappUmidita, coppia_input_AIR, sistemaMetrico, altitudine);
			if( !sistemaMetrico ){
				tempBulboSecco = Calcolo.convertSystemToIp(1, tempBulboSecco);
				tempBulboUmido = Calcolo.convertSystemToIp(1, tempBulboUmido);
				rappUmidita = Calcolo.convertSystemToIp(0, rappUmidita);
				
				// Outputs come back in SI and are converted here: temperatures with code 1, both
				// densities with code 3, specific volume with code 5 and vapour pressure with code
				// 6. The other outputs are printed as returned.
				airOutput.tempBulboSecco = 	Calcolo.convertSystemToIp(1, airOutput.tempBulboSecco);	
				airOutput.tempBulboUmido = 	Calcolo.convertSystemToIp(1, airOutput.tempBulboUmido);	
				airOutput.tempRugiada = 	Calcolo.convertSystemToIp(1, airOutput.tempRugiada);	
				airOutput.densita1 = 		Calcolo.convertSystemToIp(3, airOutput.densita1);	
				airOutput.volumeSpecifico =	Calcolo.convertSystemToIp(5, airOutput.volumeSpecifico);	
				airOutput.pressioneVapore =	Calcolo.convertSystemToIp(6, airOutput.pressioneVapore);	
				airOutput.densitaVapore = 	Calcolo.convertSystemToIp(3, airOutput.densitaVapore);
			}

			// Decimals: one for temperatures, RH and enthalpy, four for the ratio and specific
			// volume, three for density and vapour pressure, five for vapour density.
			// String.format uses the default locale, so the decimal separator may be a comma.
			txtTempBulboSecco.setText(String.format("%.1f", airOutput.tempBulboSecco));
			txtTempBulboUmido.setText(String.format("%.1f", airOutput.tempBulboUmido));
			txtPercRH.setText(String.format("%.1f", airOutput.percRH));
			txtRappUmidita.setText(String.format("%.4f", airOutput.rappUmidita));
			txtTempRugiada.setText(String.format("%.1f", airOutput.tempRugiada));
			txtEntalpia.setText(String.format("%.1f", airOutput.entalpia));
			txtDensita.setText(String.format("%.3f", airOutput.densita1));
			txtVolSpecifico.setText(String.format("%.4f", airOutput.volumeSpecifico));
			txtPressVapore.setText(String.format("%.3f", airOutput.pressioneVapore));
			txtDensitaVapore.setText(String.format("%.5f", airOutput.densitaVapore));

		}
	}
	
}
