/*
 * Checks the MIX box: air A on page 1, air B on 2, Calculate on 3, and results on 4 as tabs for
 * the mix, air A and air B, plus the page checks.
 */
package com.brivotec.climatetools;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class BoxMIXFragmentTest extends BoxTestSupport {

	private BoxMIXFragment calcola() {
		BoxMIXFragment box = apri("MIX");
		pagina(box, 1);
		aria(box.pag2Frag, "30", "60", "1000");
		pagina(box, 2);
		aria(box.pag3Frag, "10", "50", "3000");
		pagina(box, 3);
		pagina(box, 4);
		return box;
	}

	@Test
	public void mixesTwoAirStreams() {
		BoxMIXFragment box = calcola();

		View miscela = box.finalFrag.fragMiscela.getView();
		// (30 × 1000 + 10 × 3000) / 4000 = 15.0.
		assertEquals("15.0", testo(miscela, R.id.txtTempBulboSecco));
		assertEquals("11.4", testo(miscela, R.id.txtTempBulboUmido));
		assertEquals("64.8", testo(miscela, R.id.txtPercRH));
		assertEquals("0.0069", testo(miscela, R.id.txtRappUmidita));
		assertEquals("4000", testo(miscela, R.id.txtPortataAria));
		assertEquals("Miscela", box.finalFrag.pagerAdapterInternal.getPageTitle(0));

		View ariaA = box.finalFrag.fragAriaA.getView();
		assertEquals("30.0", testo(ariaA, R.id.txtTempBulboSecco));
		assertEquals("23.8", testo(ariaA, R.id.txtTempBulboUmido));
		// The tab pager builds only the pages next to the shown one, so tab 2 is shown before air
		// B's view is read.
		box.finalFrag.viewPagerInternal.setCurrentItem(2);
		idle();
		View ariaB = box.finalFrag.fragAriaB.getView();
		assertEquals("10.0", testo(ariaB, R.id.txtTempBulboSecco));
		assertEquals("5.6", testo(ariaB, R.id.txtTempBulboUmido));
	}

	@Test
	public void resultsFollowAnInputChangedAfterSteppingBack() {
		BoxMIXFragment box = calcola();
		ricalcola(box, box.pag3Frag, R.id.txtTempBulboSecco, "20");
		// (30 × 1000 + 20 × 3000) / 4000 = 22.5.
		assertEquals("22.5", testo(box.finalFrag.fragMiscela.getView(), R.id.txtTempBulboSecco));
	}

	@Test
	public void airAFlowLeftUnsetStaysUnsetAfterAirBFlow() {
		BoxMIXFragment box = apri("MIX");
		pagina(box, 1);
		// A lone point is a flow still being typed, so air A's flow counts as empty.
		aria(box.pag2Frag, "30", "60", ".");
		pagina(box, 2);
		aria(box.pag3Frag, "10", "50", "3000");
		// Going back to page 1 and forward again repeats air A's check after air B's flow was
		// entered, and the step is still accepted.
		pagina(box, 1);
		pagina(box, 2);
		assertEquals(2, box.viewPager.getCurrentItem());
	}

	@Test
	public void relativeHumidityAbove100IsRefused() {
		BoxMIXFragment box = apri("MIX");
		pagina(box, 1);
		aria(box.pag2Frag, "30", "150", "1000");
		pagina(box, 2);
		// RH over 100 is refused on the step to page 2.
		assertEquals(stringa(R.string.box_msg_valnotvalid_percrh), toast());
		assertEquals(1, box.viewPager.getCurrentItem());
	}
}
