/*
 * Runs the DEC+IEC box: air A with the DEC water and efficiency on page 1; air B with the IEC
 * water, IEC efficiency and exchanger efficiency on page 2; Calculate on 3; results on 4. The main
 * test rebuilds the expected supply air with the CalcoloAir, Formulas, CalcoloMix and CalcoloDec
 * classes, so it checks how the box chains its stages rather than fixed numbers.
 */
package com.brivotec.climatetools;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.brivotec.climatetools.utils.CalcoloAir;
import com.brivotec.climatetools.utils.CalcoloDec;
import com.brivotec.climatetools.utils.CalcoloMix;
import com.brivotec.climatetools.utils.Formulas;
import com.brivotec.climatetools.utils.InputStruct;

import org.junit.Test;

public class BoxDECIECFragmentTest extends BoxTestSupport {

	/**
	 * A null acquaDec leaves the DEC water field empty.
	 */
	private BoxDECIECFragment inserisci(String acquaDec) {
		BoxDECIECFragment box = apri("DEC+IEC");
		pagina(box, 1);
		scrivi(box.pag2Frag, R.id.txtTempBulboSecco, "35");
		scrivi(box.pag2Frag, R.id.txtPercRH, "40");
		scrivi(box.pag2Frag, R.id.txtPortataAria, "3000");
		if (acquaDec != null) scrivi(box.pag2Frag, R.id.txtDecAcqua, acquaDec);
		scrivi(box.pag2Frag, R.id.txtDecEffEvap, "90");
		pagina(box, 2);
		return box;
	}

	/**
	 * Builds the minimal input that a mix or DEC stage reads here: dry bulb, W and flow.
	 */
	private static InputStruct aria(double dbt, double w, double portata) {
		InputStruct s = new InputStruct();
		s.dbt = dbt;
		s.w = w;
		s.portata = portata;
		return s;
	}

	/** Air B and the IEC on page 2, then Calculate and the results. */
	private BoxDECIECFragment calcola() {
		BoxDECIECFragment box = inserisci("10");
		int[] campi = { R.id.txtTempBulboSecco, R.id.txtPercRH, R.id.txtPortataAria, R.id.txtIecAcqua,
				R.id.txtIecEffEvap, R.id.txtEffScambiatore };
		String[] testi = { "26", "50", "2000", "5", "80", "70" };
		for (int i = 0; i < campi.length; i++)
			scrivi(box.pag3Frag, campi[i], testi[i]);
		pagina(box, 3);
		pagina(box, 4);
		return box;
	}

	@Test
	public void decStageGetsTheRawWater() {
		BoxDECIECFragment box = calcola();
		View mandata = box.finalFrag.fragSupply.getView();
		assertEquals("-6.2", testo(mandata, R.id.txtIecRaffredamentoTemp));
		assertEquals("-5.3", testo(mandata, R.id.txtIecRaffredamentoPotenza));

		// The DEC inlet: air A after the exchanger, mixed with the 1000 m³/h of B that A's flow lacks.
		Formulas f = new Formulas(0);
		CalcoloAir a = new CalcoloAir(35, 0, 40, 0, 2, true, 0);
		CalcoloAir b = new CalcoloAir(26, 0, 50, 0, 2, true, 0);
		// B's W rises by the IEC water that actually evaporates, 5 × 0.8 over 2000, divided by B's
		// density to give a rise in W.
		double wiec = b.rappUmidita + (5 * 0.8 / 2000) / f.ro(26, b.rappUmidita, 0);
		// B is then cooled at constant enthalpy down to that W, which gives the temperature of the
		// exchanger's cold side.
		double dbtiec = f.Taria(f.h(26, b.rappUmidita, 0), wiec);
		// A is cooled by 70 % of the gap to that temperature, scaled by B's 2000 against A's 3000.
		double dbtAEnd = 35 - (35 - dbtiec) * 0.7 * 2000 / 3000;
		CalcoloMix ingresso = new CalcoloMix(aria(dbtAEnd, a.rappUmidita, 3000), aria(26, b.rappUmidita, 1000), 3, 3, 0, true);
		assertEquals(4000, ingresso.portataAria, 0);
		InputStruct dec = aria(ingresso.tempBulboSecco, ingresso.rappUmidita, ingresso.portataAria);
		dec.acqua_nebulizzata = 10;
		dec.efficienza_evaporazione = 90;
		CalcoloDec atteso = new CalcoloDec(dec, 3, true, 0);

		// String.format follows the default locale, which ripristinaLingua sets to US after each
		// test, so the decimal point matches the texts on screen.
		assertEquals(String.format("%.1f", atteso.decRaffreddamentoTemperatura), testo(mandata, R.id.txtDecRaffredamentoTemp));
		assertEquals(String.format("%.1f", atteso.decRaffreddamentoPotenza), testo(mandata, R.id.txtDecRaffredamentoPotenza));
		assertEquals(String.format("%.1f", atteso.tempBulboSecco), testo(mandata, R.id.txtTempBulboSecco));
		assertEquals(String.format("%.4f", atteso.rappUmidita), testo(mandata, R.id.txtRappUmidita));
	}

	@Test
	public void resultsFollowAnInputChangedAfterSteppingBack() {
		BoxDECIECFragment box = calcola();
		ricalcola(box, box.pag3Frag, R.id.txtEffScambiatore, "0");
		// With an exchanger efficiency of 0, dbtAEnd equals 35 and no IEC cooling is left.
		assertEquals("0.0", testo(box.finalFrag.fragSupply.getView(), R.id.txtIecRaffredamentoTemp));
	}

	@Test
	public void emptyDecWaterIsRefused() {
		BoxDECIECFragment box = inserisci(null);
		assertEquals(stringa(R.string.box_dec_msg_valnotvalid_ultimi2), toast());
		assertEquals(1, box.viewPager.getCurrentItem());

		// A lone point is water still being typed, so it is refused the same way.
		box = inserisci(".");
		assertEquals(stringa(R.string.box_dec_msg_valnotvalid_ultimi2), toast());
		assertEquals(1, box.viewPager.getCurrentItem());
	}
}
