/*
 * Checks the AIR box end to end: the menu at start, a full calculation from dry bulb and RH, unit
 * conversion at zero, and the refusal of a single parameter. Each test steps the pager from page 1
 * (inputs) to 2 (Calculate) to 3 (results), and the step to 2 runs the input checks.
 */
package com.brivotec.climatetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;

public class BoxAIRFragmentTest extends BoxTestSupport {

	@Test
	public void startShowsTheMenu() {
		avvia();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menuScroll).getVisibility());
		// More than one child, because the box entries and the settings entry were all added.
		assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.menu)).getChildCount() > 1);
	}

	@Test
	public void airFromDryBulbAndRh() {
		BoxAIRFragment box = apri("AIR");
		assertEquals("AIR", box.lblActivity.getText().toString());
		pagina(box, 1);
		scrivi(box.pag2Frag, R.id.txtTempBulboSecco, "25");
		scrivi(box.pag2Frag, R.id.txtPercRH, "50");
		pagina(box, 2);
		pagina(box, 3);
		View risultati = box.finalFrag.getView();
		assertEquals("25.0", testo(risultati, R.id.txtTempBulboSecco));
		assertEquals("17.9", testo(risultati, R.id.txtTempBulboUmido));
		assertEquals("0.0099", testo(risultati, R.id.txtRappUmidita));
		assertEquals("13.8", testo(risultati, R.id.txtTempRugiada));
		assertEquals("50.3", testo(risultati, R.id.txtEntalpia));
	}

	@Test
	public void zeroFahrenheitAndZeroCelsiusConvertLikeOtherTemperatures() {
		BoxAIRFragment box = apri("AIR");
		((RadioButton) box.getView().findViewById(R.id.radio1)).setChecked(true);
		pagina(box, 1);
		scrivi(box.pag2Frag, R.id.txtTempBulboSecco, "0");
		scrivi(box.pag2Frag, R.id.txtPercRH, "50");
		pagina(box, 2);
		pagina(box, 3);
		View risultati = box.finalFrag.getView();
		assertEquals("0.0", testo(risultati, R.id.txtTempBulboSecco));
		assertEquals("0.0004", testo(risultati, R.id.txtRappUmidita));

		// 32 °F is 0 °C, which must come back as 32 °F.
		ricalcola(box, box.pag2Frag, R.id.txtTempBulboSecco, "32");
		assertEquals("32.0", testo(box.finalFrag.getView(), R.id.txtTempBulboSecco));
	}

	@Test
	public void oneParameterOnlyIsRefused() {
		BoxAIRFragment box = apri("AIR");
		pagina(box, 1);
		scrivi(box.pag2Frag, R.id.txtTempBulboSecco, "25");
		pagina(box, 2);
		// A refused step leaves the pager on page 1 and shows the minimum-parameters toast.
		assertEquals(stringa(R.string.box_msg_numminparam), toast());
		assertEquals(1, box.viewPager.getCurrentItem());

		// A lone point is a number still being typed: it does not count as a second parameter.
		scrivi(box.pag2Frag, R.id.txtPercRH, ".");
		pagina(box, 2);
		assertEquals(1, box.viewPager.getCurrentItem());
	}
}
