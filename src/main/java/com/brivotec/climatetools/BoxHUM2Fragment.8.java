package com.brivotec.climatetools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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

public class BoxHUM2Fragment extends BoxGenericFragment {

	SceltaSistemaMisuraFragment sceltaMisuraFrag;
	BoxHUM2Pag2Fragment pag2Frag;
	BoxHUM2Pag3Fragment pag3Frag;
	BoxHUM2Pag4Fragment pag4Frag;
	BoxHUM2Pag5Fragment pag5Frag;
	CalculateFragment calcFrag;
	BoxHUM2FinalFragment finalFrag;
	
	/**
	 * Returns the fragment instances held in the outer fields, not new ones. Those fields must be
	 * assigned before the pager asks for a page.
	 */
	public class BoxHUM2FragmentPagerAdapter extends FragmentStatePagerAdapter {

		public BoxHUM2FragmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			
			// Positions 1 to 6 map to the pages in order. Position 0, and any position outside the
			// cases, returns the unit-system page.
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
				fragment = finalFrag;
				break;
			default:
				fragment = sceltaMisuraFrag;
				break; 	
			}
			
			return fragment;
		}

		@Override
		public int getCount() {
			// Must equal the number of distinct pages returned by getItem (positions 0 to 6).
			return 7;
		}
	}
	
	// seconda pagina: metodo di umidificazione, geometria box ----------------------------------------------------------------------------------------
	boolean isotermicaPag2, adiabaticaPag2, usaLarghezzaPag2, usaAltezzaPag2, usaLunghezzaPag2;
	TextView firstEditMisurePag2, secondEditMisurePag2, thirdEditMisurePag2;
	RadioButton btnAdiabaticaPag2;
	EditText editLarghezzaPag2, editAltezzaPag2, editLunghezzaPag2;
	double larghezzaPag2, altezzaPag2, lunghezzaPag2;
	
	/**
	 * Page for humidification method and box dimensions. It writes its results into the outer
	 * class fields.
	 */
	public class BoxHUM2Pag2Fragment extends Fragment {
		RadioGroup umidificazione;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,   Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_box_hum2_pag2, container, false);
			firstEditMisurePag2 = (TextView)rootView.findViewById(R.id.firstEditMisure);
			secondEditMisurePag2 = (TextView)rootView.findViewById(R.id.secondEditMisure);
			thirdEditMisurePag2 = (TextView)rootView.findViewById(R.id.thirdEditMisure);
			 editLarghezzaPag2 = (EditText)rootView.findViewById(R.id.txtLarghezza);
			 editAltezzaPag2 = (EditText)rootView.findViewById(R.id.txtAltezza);;
			 editLunghezzaPag2 = (EditText)rootView.findViewById(R.id.txtLunghezza);;
			// Isothermal is the default until the radio group reports a change. adiabaticaPag2 is
			// not reset here.
			isotermicaPag2 = true;
			btnAdiabaticaPag2 = (RadioButton)rootView.findViewById(R.id.radio0);
			umidificazione = (RadioGroup)rootView.findViewById(R.id.radioGroup1);
			// Derives both flags from btnAdiabaticaPag2 alone. Any other checked button in the
			// group counts as isothermal.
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
			
			editLarghezzaPag2.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					// An empty field clears the flag. larghezzaPag2 keeps its last parsed value,
					// so always read usaLarghezzaPag2 before using it.
					if (s.toString().equals("")) {
						usaLarghezzaPag2 = false;
					} else {
						// A lone minus sign, typed as the start of a negative number, is treated
						// as unset rather than parsed.
						if (!s.toString().equals("-")) {  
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
					// Marked unusable until afterTextChanged has parsed the new text.
					usaLarghezzaPag2 = false;
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
			
			});
			
			editAltezzaPag2.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaAltezzaPag2 = false;
					} else {
						if (!s.toString().equals("-")) { 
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
			
			editLunghezzaPag2.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaLunghezzaPag2 = false;
					} else {
						if (!s.toString().equals("-")) {  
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
		 * Syncs the method flags with the current radio state, because the change listener fires
		 * only when the selection changes. Also sets the three dimension labels to mm or in.
		 */
		public void aggiornaUI() {
			if(btnAdiabaticaPag2.isChecked()) {
	    		  adiabaticaPag2 = true;
	    		  isotermicaPag2 = false;
	    	  } else {
	    		  adiabaticaPag2 = false;
	    		  isotermicaPag2 = true;
	    	  }
			// Only the label text changes. Values already entered are not converted between units.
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
	boolean usaTempBulboSeccoPag3, usaTempBulboUmidoPag3, usaPercRHPag3, usaRappUmiditaPag3, usaPortataAriaPag3;
	TextView firstEditMisurePag3, secondEditMisurePag3, thirdEditMisurePag3, fourthEditMisurePag3;
	EditText editTempBulboSeccoPag3, editTempBulboUmidoPag3, editPercRHPag3, editRappUmiditaPag3, editPortataAriaPag3;
	double tempBulboSeccoPag3, tempBulboUmidoPag3, percRHPag3, rappUmiditaPag3, portataAriaPag3;
	
	/**
	 * Inlet-air page: dry bulb, wet bulb, RH, humidity ratio and air flow. Each has a usa flag
	 * telling whether its double holds a current value.
	 */
	public class BoxHUM2Pag3Fragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,   Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_box_hum2_pag3, container, false);
			firstEditMisurePag3 = (TextView)rootView.findViewById(R.id.firstEditMisure);
			secondEditMisurePag3 = (TextView)rootView.findViewById(R.id.secondEditMisure);
			// The third and fourth labels bind to the layout's fourth and fifth unit labels. The
			// layout's third unit label is not updated by this class.
			thirdEditMisurePag3 = (TextView)rootView.findViewById(R.id.fourthEditMisure);
			fourthEditMisurePag3 = (TextView)rootView.findViewById(R.id.fifthEditMisure);
			editTempBulboSeccoPag3 = (EditText)rootView.findViewById(R.id.txtTempBulboSecco);
			editTempBulboUmidoPag3 = (EditText)rootView.findViewById(R.id.txtTempBulboUmido);
			editPercRHPag3 = (EditText)rootView.findViewById(R.id.txtPercRH);
			editRappUmiditaPag3 = (EditText)rootView.findViewById(R.id.txtRappUmidita);
			editPortataAriaPag3 = (EditText)rootView.findViewById(R.id.txtPortataAria);
			editTempBulboSeccoPag3.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaTempBulboSeccoPag3 = false;
					} else {
						// Counts how many of the other three humidity inputs (wet bulb, RH,
						// humidity ratio) are already set. The same check in all four watchers
						// means at most two of the four can be set at once.
						int cnt = 0;
						if(usaTempBulboUmidoPag3) cnt++;
						if(usaPercRHPag3) cnt++;
						if(usaRappUmiditaPag3) cnt++;
						// A value is accepted only if at most one other humidity input is set. If
						// two already are, this entry is rejected.
						if (cnt <= 1) {
							if (!s.toString().equals("-")) {
								tempBulboSeccoPag3 = Double.parseDouble(s.toString());
								usaTempBulboSeccoPag3 = true;
							} else {
								usaTempBulboSeccoPag3 = false;
							}
						} else {
							// Clearing the field runs this watcher again with an empty string,
							// which leaves the flag false. The flag is also cleared right after,
							// so the outcome does not depend on that re-entry.
							editTempBulboSeccoPag3.setText("");
							usaTempBulboSeccoPag3 = false;							
						}
					}				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					// Every edit first marks the value unusable. It becomes usable again only if
					// afterTextChanged parses it, so a rejected or partial entry never leaves a
					// stale value flagged as current.
					usaTempBulboSeccoPag3 = false;
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
			
			});
			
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
							if (!s.toString().equals("-")) {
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
							if (!s.toString().equals("-")) {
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
							if (!s.toString().equals("-")) {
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
			
			// Air flow is independent of the two-input limit on the humidity fields.
			editPortataAriaPag3.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().equals("")) {
						usaPortataAriaPag3 = false;
					} else {
						if (!s.toString().equals("-")) {  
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
		 * Switches the four unit labels between metric and imperial. Entered numbers are left as
		 * typed.
		 */
		public void aggiornaUI() {
			if(sistemaMetrico) {
				firstEditMisurePag3.setText("(\u00C2\u00B0C)"); 
				secondEditMisurePag3.setText("(\u00C2\u00B0C)"); 
				thirdEditMisurePag3.setText((Html.fromHtml("(kg<sub>v</sub>/kg<sub>da</sub>)")));
				fourthEditMisurePag3.setText((Html.fromHtml("(m<sup>3</sup>/h)")));	
			} else {
				firstEditMisurePag3.setText("(\u00C2\u00B0F)");
				secondEditMisurePag3.setText("(\u00C2\u00B0F)");
				thirdEditMisurePag3.setText(Html.fromHtml("(lbs<sub>v</sub>/lb<sub>da</sub>)"));
				fourthEditMisurePag3.setText("(cfm)");
			}
		}
		
	}
	

	
	public class BoxHUM2FinalFragment extends Fragment {
		
		class BoxHUM2PreRiscFragment extends Fragment {
			
			String fragmentTitle;
			public String getFragmentTitle() {
				return fragmentTitle;
			}
		}
		
	}
}
