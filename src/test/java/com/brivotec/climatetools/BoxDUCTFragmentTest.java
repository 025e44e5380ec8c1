/*
 * Checks the DUCT box: the supply air worked out from the input air and its sensible and latent
 * loads, and the page 1 checks, which run in a fixed order and show only the first failure.
 * inserisci fills the seven fields, leaving null ones empty, and steps to page 2. A refusal keeps
 * the pager on page 1, and rifiutato asserts both the toast and the page.
 */
package com.brivotec.climatetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class BoxDUCTFragmentTest extends BoxTestSupport {

	/** Fills page 1 with these texts (null leaves a field empty), then steps to page 2. */
	private BoxDUCTFragment inserisci(String secco, String umido, String rh, String w, String portata,
			String sensibili, String latenti) {
		BoxDUCTFragment box = apri("DUCT");
		pagina(box, 1);
		String[] testi = { secco, umido, rh, w, portata, sensibili, latenti };
		int[] campi = { R.id.txtTempBulboSecco, R.id.txtTempBulboUmido, R.id.txtPercRH, R.id.txtRappUmidita,
				R.id.txtPortataAria, R.id.txtCarichiSensibili, R.id.txtCarichiLatenti };
		for (int i = 0; i < campi.length; i++)
			if (testi[i] != null) scrivi(box.pag2Frag, campi[i], testi[i]);
		pagina(box, 2);
		return box;
	}

	private void rifiutato(BoxDUCTFragment box, String messaggio) {
		assertEquals(messaggio, toast());
		assertEquals(1, box.viewPager.getCurrentItem());
	}

	@Test
	public void supplyAirAfterTheLoads() {
		BoxDUCTFragment box = inserisci("30", null, "50", null, "3600", "10", "5");
		pagina(box, 3);
		View risultati = box.finalFrag.getView();
		// The flow comes back unchanged at 3600, printed without decimals, while the air's state
		// moves to 21.7 °C.
		assertEquals("21.7", testo(risultati, R.id.txtTempBulboSecco));
		assertEquals("18.2", testo(risultati, R.id.txtTempBulboUmido));
		assertEquals("71.4", testo(risultati, R.id.txtPercRH));
		assertEquals("0.0116", testo(risultati, R.id.txtRappUmidita));
		assertEquals("3600", testo(risultati, R.id.txtPortataAria));
	}

	@Test
	public void wetBulbAboveDryBulbIsRefused() {
		// Wet bulb 28 above dry bulb 25 is refused even though each value is in range on its own.
		rifiutato(inserisci("25", "28", null, null, "3600", "10", "5"), stringa(R.string.box_msg_tempbulboumidosecco));
	}

	@Test
	public void eachPageCheckHoldsItsPageAndTheFirstFailureIsShown() {
		// Dry bulb and RH are both out of range: the dry bulb check comes first.
		BoxDUCTFragment box = inserisci("95", null, "150", null, "3600", "10", "5");
		// These messages carry more text after the resource string, so only their start is
		// compared.
		assertTrue(toast().startsWith(stringa(R.string.box_msg_valnotvalid_bulbosecco1)));
		assertEquals(1, box.viewPager.getCurrentItem());

		box = inserisci(null, "-70", "50", null, "3600", "10", "5");
		assertTrue(toast().startsWith(stringa(R.string.box_msg_valnotvalid_bulboumido1)));
		assertEquals(1, box.viewPager.getCurrentItem());

		// W above saturation at this dry bulb, with the flow missing as well: W is checked first.
		box = inserisci("20", null, null, "0.05", null, "10", "5");
		assertTrue(toast().startsWith(stringa(R.string.box_msg_valnotvalid_rappumidita1)));
		assertEquals(1, box.viewPager.getCurrentItem());

		// Empty, negative and lone-point flows all get the flow message that the MIX box uses.
		rifiutato(inserisci("30", null, "50", null, null, "10", "5"), stringa(R.string.box_mix_msg_valnotvalid_portataaria));
		rifiutato(inserisci("30", null, "50", null, "-1", "10", "5"), stringa(R.string.box_mix_msg_valnotvalid_portataaria));
		rifiutato(inserisci("30", null, "50", null, ".", "10", "5"), stringa(R.string.box_mix_msg_valnotvalid_portataaria));
		// An empty latent load gets the message shared by the last two fields.
		rifiutato(inserisci("30", null, "50", null, "3600", "10", null), stringa(R.string.box_dec_msg_valnotvalid_ultimi2));
	}

	@Test
	public void backToTheMenuTakesThePagesWithTheBox() {
		BoxDUCTFragment box = apri("DUCT");
		pagina(box, 1);
		activity.onBackPressed();
		idle();
		// Back pops the whole box: no fragment is left in the pager's container, and the menu
		// shows again.
		assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.viewPager));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menuScroll).getVisibility());
	}

	@Test
	public void altitudeOutOfRangeHoldsPageZero() {
		BoxDUCTFragment box = apri("DUCT");
		// Altitude is on page 0, so its check runs on the step to page 1 and holds the pager on
		// page 0.
		scrivi(box.sceltaMisuraFrag, R.id.txtAltitudine, "20000");
		pagina(box, 1);
		assertTrue(toast().startsWith(stringa(R.string.box_msg_valnotvalid_altitudine1)));
		assertEquals(0, box.viewPager.getCurrentItem());
	}
}
