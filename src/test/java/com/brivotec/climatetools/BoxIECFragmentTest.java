/*
 * Checks the IEC box: make-up air on page 1; secondary air with its water, evaporation efficiency
 * and exchanger efficiency on page 2; Calculate on 3; and results on 4 as tabs for the cooled
 * make-up air, the make-up inlet and the secondary air. inserisci stops on page 3, so a refused
 * page 2 input can be asserted before any results exist.
 */
package com.brivotec.climatetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class BoxIECFragmentTest extends BoxTestSupport {

	private BoxIECFragment inserisci(String[] rinnovo, String[] secondaria) {
		BoxIECFragment box = apri("IEC");
		pagina(box, 1);
		scrivi(box.pag2Frag, R.id.txtTempBulboSecco, rinnovo[0]);
		scrivi(box.pag2Frag, R.id.txtPercRH, rinnovo[1]);
		scrivi(box.pag2Frag, R.id.txtPortataAria, rinnovo[2]);
		pagina(box, 2);
		int[] campi = { R.id.txtTempBulboSecco, R.id.txtPercRH, R.id.txtPortataAria, R.id.txtAcquaAtom,
				R.id.txtEffEvaporazione, R.id.txtEffScambiatore };
		for (int i = 0; i < campi.length; i++)
			scrivi(box.pag3Frag, campi[i], secondaria[i]);
		pagina(box, 3);
		return box;
	}

	/**
	 * Make-up air used by most tests: 35 °C, 40 %, 2500 m³/h.
	 */
	private static final String[] RINNOVO = { "35", "40", "2500" };

	@Test
	public void indirectEvaporativeCooling() {
		BoxIECFragment box = inserisci(RINNOVO, new String[] { "26", "50", "2000", "5", "80", "70" });
		pagina(box, 4);
		View iec = scheda(box.finalFrag.viewPagerInternal, 0);
		// 35 − 7.4 = 27.6 below; 7.4 matches (35 − 21.8) × 0.7 × 2000 / 2500, the exchanger step
		// that the DEC+IEC test writes out, with the secondary air's 21.8.
		assertEquals("-7.4", testo(iec, R.id.txtRaffredamentoTemp));
		assertEquals("-5.3", testo(iec, R.id.txtRaffredamentoPotenza));
		assertEquals("27.6", testo(iec, R.id.txtTempBulboSecco));
		assertEquals("60.9", testo(iec, R.id.txtPercRH));
		// 0.0141 is the W of 35 °C, 40 % air, so the make-up air is cooled with no change in W and
		// its RH rises.
		assertEquals("0.0141", testo(iec, R.id.txtRappUmidita));
		assertEquals("35.0", testo(scheda(box.finalFrag.viewPagerInternal, 1), R.id.txtTempBulboSecco));
		View secondaria = scheda(box.finalFrag.viewPagerInternal, 2);
		assertEquals("21.8", testo(secondaria, R.id.txtTempBulboSecco2));
		assertEquals("74.7", testo(secondaria, R.id.txtPercRH2));
	}

	@Test
	public void resultsFollowAnInputChangedAfterSteppingBack() {
		BoxIECFragment box = inserisci(RINNOVO, new String[] { "26", "50", "2000", "5", "80", "70" });
		pagina(box, 4);
		ricalcola(box, box.pag3Frag, R.id.txtAcquaAtom, "10");
		// Doubling the water to 10 saturates the secondary air at 18.7 °C, the same value that
		// secondaryAirStopsAtSaturation checks from the start.
		assertEquals("18.7", testo(scheda(box.finalFrag.viewPagerInternal, 2), R.id.txtTempBulboSecco2));
	}

	@Test
	public void exchangerEfficiencyAbove100IsRefused() {
		BoxIECFragment box = inserisci(RINNOVO, new String[] { "26", "50", "2000", "5", "80", "120" });
		assertEquals(stringa(R.string.box_dec_msg_valnotvalid_effscambiatore), toast());
		// Page 2's checks hold the pager on page 2.
		assertEquals(2, box.viewPager.getCurrentItem());
	}

	@Test
	public void aLonePointIsNotAFlow() {
		BoxIECFragment box = apri("IEC");
		pagina(box, 1);
		aria(box.pag2Frag, "35", "40", ".");
		pagina(box, 2);
		assertEquals(stringa(R.string.box_mix_msg_valnotvalid_portataaria), toast());
		assertEquals(1, box.viewPager.getCurrentItem());
	}

	@Test
	public void secondaryAirStopsAtSaturation() {
		BoxIECFragment box = inserisci(RINNOVO, new String[] { "26", "50", "2000", "10", "80", "70" });
		pagina(box, 4);
		View secondaria = scheda(box.finalFrag.viewPagerInternal, 2);
		assertEquals("18.7", testo(secondaria, R.id.txtTempBulboSecco2));
		assertEquals("100.0", testo(secondaria, R.id.txtPercRH2));
	}

	@Test
	public void makeUpAirBelowItsDewPointFollowsTheSaturationCurve() {
		// A cold, large secondary flow with all efficiencies at 100 drives the humid make-up air
		// below its own dew point.
		BoxIECFragment box = inserisci(new String[] { "30", "90", "1000" }, new String[] { "20", "50", "4000", "50", "100", "100" });
		pagina(box, 4);
		double rugiadaIngresso = Double.parseDouble(testo(scheda(box.finalFrag.viewPagerInternal, 1), R.id.txtTempRugiada));
		View iec = scheda(box.finalFrag.viewPagerInternal, 0);
		assertEquals("100.0", testo(iec, R.id.txtPercRH));
		double uscita = Double.parseDouble(testo(iec, R.id.txtTempBulboSecco));
		assertTrue(uscita < rugiadaIngresso);
		// The output is saturated: RH is 100 and the dry bulb equals the dew point.
		assertEquals(testo(iec, R.id.txtTempBulboSecco), testo(iec, R.id.txtTempRugiada));
	}
}
