/*
 * Builds the menu at start, one entry per box plus settings, and opens the chosen screen by adding
 * its fragment to the container on the back stack. NOMI, ICONE and creaFragment are read by the
 * same index. A back-stack listener hides the menu while a screen is open and shows it again once
 * the stack is empty. The saved language is restored before anything is inflated.
 */
package com.brivotec.climatetools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Launcher: a menu with one entry for each box and one for the settings. An entry shows its
 * fragment over the menu, on the back stack, so Back returns to the menu.
 */
public class MainActivity extends FragmentActivity {

	// Menu entries: the name each box shows in lblActivity, its icon, and the fragment to open.
	static final String[] NOMI = { "AIR", "MIX", "DEC", "EV COOL", "DUCT", "IEC", "DEC+IEC", "HUM 1", "HUM 2" };
	/**
	 * Must stay parallel to NOMI, with the same length and order, because the loop indexes both
	 * with i while i is below NOMI.length.
	 */
	static final int[] ICONE = { R.drawable.ico_box_air, R.drawable.ico_box_mix, R.drawable.ico_box_dec,
			R.drawable.ico_box_evcool, R.drawable.ico_box_duct, R.drawable.ico_box_iec,
			R.drawable.ico_box_deciec, R.drawable.ico_box_hum1, R.drawable.ico_box_hum2 };

	/**
	 * Index i of NOMI maps to the case with the same number; any other index, including
	 * NOMI.length, gives the settings screen.
	 */
	static Fragment creaFragment(int i) {
		switch (i) {
			case 0: return new BoxAIRFragment();
			case 1: return new BoxMIXFragment();
			case 2: return new BoxDECFragment();
			case 3: return new BoxEVCOOLFragment();
			case 4: return new BoxDUCTFragment();
			case 5: return new BoxIECFragment();
			case 6: return new BoxDECIECFragment();
			case 7: return new BoxHUM1Fragment();
			case 8: return new BoxHUM2Fragment();
			default: return new SettingsFragment();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The language saved by SettingsFragment.changeLanguage is applied again at each start.
		GlobalVars.currentLanguage = getSharedPreferences("default", MODE_PRIVATE).getString("lang", null);
		if (GlobalVars.currentLanguage != null)
			SettingsFragment.applyLanguage(getApplicationContext());
		// The boxes' pages are inner fragments built with arguments, which the system cannot
		// rebuild: a recreated activity starts again from the menu instead of restoring them.
		super.onCreate(null);
		setContentView(R.layout.activity_main);

		ViewGroup menu = (ViewGroup) findViewById(R.id.menu);
		// Runs one step past NOMI: the last index, 9, builds the settings entry, which has no
		// icon.
		for (int i = 0; i <= NOMI.length; i++) {
			TextView voce = (TextView) getLayoutInflater().inflate(R.layout.menu_item, menu, false);
			if (i < NOMI.length) {
				voce.setText(NOMI[i]);
				voce.setCompoundDrawablesWithIntrinsicBounds(ICONE[i], 0, 0, 0);
			} else
				voce.setText(R.string.lbl_impostazioni);
			// Copied into a final local so the click listener captures this entry's index rather
			// than the loop variable.
			final int indice = i;
			voce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// addToBackStack lets Back pop the screen, which brings the entry count back
					// to zero and the menu back into view.
					getSupportFragmentManager().beginTransaction()
							.add(R.id.container, creaFragment(indice)).addToBackStack(null).commit();
				}
			});
			menu.addView(voce);
		}

		// The menu shows only while no box or settings screen is open.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				findViewById(R.id.menuScroll).setVisibility(
						getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
