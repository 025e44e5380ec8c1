/*
 * Tests that the language chosen in settings is saved under "lang" in the "default" preferences,
 * returns to the menu, and relabels later boxes, and that it holds after avvia starts over.
 */
package com.brivotec.climatetools;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class SettingsFragmentTest extends BoxTestSupport {

	/**
	 * Opens settings by its menu label, which follows the current language, clicks a language
	 * button and lets pending work run.
	 */
	private void scegli(String voce, int pulsante) {
		SettingsFragment settings = apri(voce);
		settings.getView().findViewById(pulsante).performClick();
		idle();
	}

	@Test
	public void languageChoiceIsStoredAndLastsAcrossStarts() {
		scegli("Settings", R.id.btnItaliano);
		assertEquals("it", activity.getSharedPreferences("default", 0).getString("lang", null));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menuScroll).getVisibility());
		BoxAIRFragment box = apri("AIR");
		assertEquals("Parametri globali", box.lblAreaIndicators.getText().toString());

		avvia();
		// After the restart the menu is already in Italian, so settings is reached as
		// "Impostazioni".
		scegli("Impostazioni", R.id.btnInglese);
		assertEquals("en", activity.getSharedPreferences("default", 0).getString("lang", null));
		box = apri("AIR");
		assertEquals("Global parameters", box.lblAreaIndicators.getText().toString());
	}
}
