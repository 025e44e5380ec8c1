/*
 * Runs the DEC box on 35 °C, 30 % air at 10000 m³/h with 50 of sprayed water, varying only the
 * evaporation efficiency typed last. inserisci always steps to page 2, so a refused value leaves
 * the pager on page 1.
 */
package com.brivotec.climatetools;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class BoxDECFragmentTest extends BoxTestSupport {

	private BoxDECFragment inserisci(String efficienza) {
		BoxDECFragment box = apri("DEC");
		pagina(box, 1);
		scrivi(box.pag2Frag, R.id.txtTempBulboSecco, "35");
		scrivi(box.pag2Frag, R.id.txtPercRH, "30");
		scrivi(box.pag2Frag, R.id.txtPortataAria, "10000");
		scrivi(box.pag2Frag, R.id.txtAcquaAtom, "50");
		scrivi(box.pag2Frag, R.id.txtEffEvap, efficienza);
		pagina(box, 2);
		return box;
	}

	@Test
	public void directEvaporativeCooling() {
		BoxDECFragment box = inserisci("90");
		pagina(box, 3);
		View risultati = box.finalFrag.getView();
		// The dry bulb falls by the 9.8 K shown first: 35 − 9.8 = 25.2.
		assertEquals("-9.8", testo(risultati, R.id.txtRaffredamentoTemp));
		assertEquals("-28.8", testo(risultati, R.id.txtRaffredamentoPotenza));
		assertEquals("25.2", testo(risultati, R.id.txtTempBulboSecco));
		assertEquals("72.0", testo(risultati, R.id.txtPercRH));
		assertEquals("0.0145", testo(risultati, R.id.txtRappUmidita));
	}

	@Test
	public void efficiencyAbove100IsRefused() {
		BoxDECFragment box = inserisci("120");
		assertEquals(stringa(R.string.box_dec_msg_valnotvalid_effevaporazione), toast());
		assertEquals(1, box.viewPager.getCurrentItem());
	}

	@Test
	public void aLonePointIsNotAValue() {
		// '-.' is neither empty nor a number, so it gets the message shared by the last two fields
		// rather than the efficiency range message.
		BoxDECFragment box = inserisci("-.");
		assertEquals(stringa(R.string.box_dec_msg_valnotvalid_ultimi2), toast());
		assertEquals(1, box.viewPager.getCurrentItem());
	}
}
