/*
 * Checks the EV COOL box, which works from sprayed water and EER, and its refusal of an empty or
 * lone-point EER.
 */
package com.brivotec.climatetools;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class BoxEVCOOLFragmentTest extends BoxTestSupport {

	@Test
	public void heatRejectionAndPowerSaving() {
		BoxEVCOOLFragment box = apri("EV COOL");
		pagina(box, 1);
		scrivi(box.pag2Frag, R.id.txtAcquaAtom, "36");
		scrivi(box.pag2Frag, R.id.txtEer, "3");
		pagina(box, 2);
		pagina(box, 3);
		View risultati = box.finalFrag.getView();
		// 25.0 matches 36 × 2500 / 3600, and 8.3 is that 25 divided by the EER of 3.
		assertEquals("25.0", testo(risultati, R.id.txtDissipazioneAgg));
		assertEquals("8.3", testo(risultati, R.id.txtRisparmioPotenza));
	}

	@Test
	public void emptyEerIsRefused() {
		BoxEVCOOLFragment box = apri("EV COOL");
		pagina(box, 1);
		scrivi(box.pag2Frag, R.id.txtAcquaAtom, "36");
		pagina(box, 2);
		// The EER check runs on the step to page 2 and keeps the pager on page 1.
		assertEquals(stringa(R.string.box_dec_msg_valnotvalid_eer), toast());
		assertEquals(1, box.viewPager.getCurrentItem());

		// A lone point is an EER still being typed, not a value.
		scrivi(box.pag2Frag, R.id.txtEer, ".");
		pagina(box, 2);
		assertEquals(1, box.viewPager.getCurrentItem());
	}
}
