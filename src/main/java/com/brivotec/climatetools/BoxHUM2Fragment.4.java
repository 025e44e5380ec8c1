package com.brivotec.climatetools;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

public class BoxHUM2Fragment extends BoxGenericFragment {

	public class BoxHUM2FinalFragment extends Fragment {
		// tab fragments
		BoxHUM2PreRiscFragment fragPreRisc;
		BoxHUM2FinalOutputFragment fragOutput;
		BoxHUM2MixFragment fragMix;

		class BoxHUM2FinalPagerAdapter extends FragmentStatePagerAdapter {
			/**
			 * Creates the three tab fragments once. getItem and getPageTitle read these fields, so
			 * they stay null until an adapter is built.
			 */
			public BoxHUM2FinalPagerAdapter(FragmentManager fm) {
				super(fm);
				fragOutput = new BoxHUM2FinalOutputFragment("Output");
				fragPreRisc = new BoxHUM2PreRiscFragment("Pre-risc.");
				fragMix = new BoxHUM2MixFragment("Mix");
			}

			@Override
			public Fragment getItem(int position) {
				Fragment fragment;
				switch (position) {
				// Any position other than 1 or 2, negative included, falls back to the Output tab.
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

			@Override
			public int getCount() {
				// Must match the cases in getItem and getPageTitle: 0 is Output, 1 is Pre-risc., 2
				// is Mix.
				return 3;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				String fragmentTitle = "";

				// Uses the same fallback as getItem, so each title names the fragment shown at
				// that position.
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

		class BoxHUM2MixFragment extends Fragment {
			String fragmentTitle;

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

		}

	}
}
