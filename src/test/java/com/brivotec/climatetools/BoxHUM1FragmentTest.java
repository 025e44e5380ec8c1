/*
 * Checks the HUM 1 box: duct on page 1, upstream air on 2, setpoint on 3, Calculate on 4, and
 * results on 5 as four inner tabs for output, pre-heat, upstream air and setpoint. condotto only
 * fills the duct and steps to page 2, so the duct checks can be tested alone; inserisci carries on
 * to the results. radio0 selects adiabatic humidification, and leaving it unchecked keeps the
 * isothermal one.
 */
package com.brivotec.climatetools;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;

public class BoxHUM1FragmentTest extends BoxTestSupport {

	/** Duct 1000 × 1000 × 2000, flow 3600, upstream air (dry bulb and the field given), setpoint 22 °C 50 %. */
	private BoxHUM1Fragment condotto(String altezza, boolean adiabatica) {
		BoxHUM1Fragment box = apri("HUM 1");
		pagina(box, 1);
		scrivi(box.pag2Frag, R.id.txtLarghezza, "1000");
		scrivi(box.pag2Frag, R.id.txtAltezza, altezza);
		scrivi(box.pag2Frag, R.id.txtLunghezza, "2000");
		scrivi(box.pag2Frag, R.id.txtPortataAria, "3600");
		if (adiabatica) ((RadioButton) box.pag2Frag.getView().findViewById(R.id.radio0)).setChecked(true);
		pagina(box, 2);
		return box;
	}

	/**
	 * campoMonte picks the second upstream field, RH or W, that goes with the dry bulb of 10 °C.
	 */
	private BoxHUM1Fragment inserisci(boolean adiabatica, int campoMonte, String valoreMonte) {
		BoxHUM1Fragment box = condotto("1000", adiabatica);
		scrivi(box.pag3Frag, R.id.txtTempBulboSecco, "10");
		scrivi(box.pag3Frag, campoMonte, valoreMonte);
		pagina(box, 3);
		scrivi(box.pag4Frag, R.id.txtTempBulboSecco, "22");
		scrivi(box.pag4Frag, R.id.txtPercRH, "50");
		pagina(box, 4);
		pagina(box, 5);
		return box;
	}

	@Test
	public void isothermalHumidification() {
		BoxHUM1Fragment box = inserisci(false, R.id.txtPercRH, "50");
		View output = scheda(box.finalFrag.viewPagerInternal, 0);
		assertEquals("20.4", testo(output, R.id.txtCaricoUmidificazione));
		assertEquals("100.0", testo(output, R.id.txtEffEvap));
		View preRisc = scheda(box.finalFrag.viewPagerInternal, 1);
		assertEquals("21.4", testo(preRisc, R.id.txtTempBulboSecco));
		// The upstream air is pre-heated from 10 °C to 21.4 °C before it is humidified.
		assertEquals("14.2", testo(preRisc, R.id.txtPotenzaPreRisc));
		View monte = scheda(box.finalFrag.viewPagerInternal, 2);
		assertEquals("10.0", testo(monte, R.id.txtTempBulboSecco));
		assertEquals("50.0", testo(monte, R.id.txtPercRH));
		View setpoint = scheda(box.finalFrag.viewPagerInternal, 3);
		assertEquals("22.0", testo(setpoint, R.id.txtTempBulboSecco));
		assertEquals("0.0082", testo(setpoint, R.id.txtRappUmidita));
	}

	@Test
	public void adiabaticOutputShowsTheLoadOverTheEfficiency() {
		BoxHUM1Fragment box = inserisci(true, R.id.txtPercRH, "50");
		View output = scheda(box.finalFrag.viewPagerInternal, 0);
		// 3600 m³/h through 1 m × 1 m is 1 m/s, so the 2 m duct gives 2 s of contact, against 1.8
		// s in HUM 2; the water shown is the vapour load divided by 0.91743.
		assertEquals("91.743", testo(output, R.id.txtEffEvap));
		assertEquals("22.9", testo(output, R.id.txtCaricoUmidificazione));
	}

	@Test
	public void upstreamHumidityRatioSurvivesThePreheatTab() {
		BoxHUM1Fragment box = inserisci(false, R.id.txtRappUmidita, "0.0038");
		// Showing the pre-heat tab first must not overwrite the upstream air, whose W of 0.0038 at
		// 10 °C reads back as about 50 % RH.
		scheda(box.finalFrag.viewPagerInternal, 1);
		double rh = Double.parseDouble(testo(scheda(box.finalFrag.viewPagerInternal, 2), R.id.txtPercRH));
		assertEquals(50, rh, 1);
	}

	@Test
	public void resultsFollowAnInputChangedAfterSteppingBack() {
		BoxHUM1Fragment box = inserisci(false, R.id.txtPercRH, "50");
		ricalcola(box, box.pag4Frag, R.id.txtTempBulboSecco, "24");
		assertEquals("24.0", testo(scheda(box.finalFrag.viewPagerInternal, 3), R.id.txtTempBulboSecco));
	}

	@Test
	public void zeroHeightIsRefused() {
		BoxHUM1Fragment box = condotto("0", false);
		assertEquals(stringa(R.string.box_hum1_msg_valnotvalid_altezza), toast());
		assertEquals(1, box.viewPager.getCurrentItem());

		// condotto opens a new box each time, so the lone point is checked on fresh fields.
		box = condotto(".", false);
		assertEquals(stringa(R.string.box_hum1_msg_valnotvalid_altezza), toast());
		assertEquals(1, box.viewPager.getCurrentItem());
	}
}
