/*
 * Checks the HUM 2 box, which mixes air A and air B and humidifies the mix to a setpoint: duct on
 * page 1, air A on 2, air B on 3, setpoint on 4, Calculate on 5, and results on 6 as tabs for
 * output, pre-heat and mix. The setpoint page takes its flow from the two airs, so calcola types
 * none there. radio0 on the duct page selects adiabatic humidification.
 */
package com.brivotec.climatetools;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;

public class BoxHUM2FragmentTest extends BoxTestSupport {

	/**
	 * Fills the duct, with the width varied by the tests, and steps to page 2, which runs the duct
	 * checks.
	 */
	private void condotto(BoxHUM2Fragment box, String larghezza, boolean adiabatica) {
		pagina(box, 1);
		scrivi(box.pag2Frag, R.id.txtLarghezza, larghezza);
		scrivi(box.pag2Frag, R.id.txtAltezza, "1000");
		scrivi(box.pag2Frag, R.id.txtLunghezza, "2000");
		if (adiabatica) ((RadioButton) box.pag2Frag.getView().findViewById(R.id.radio0)).setChecked(true);
		pagina(box, 2);
	}

	/** Isothermal; air A 30 °C 60 % 1000 m³/h, air B 10 °C 50 % 3000 m³/h, setpoint 22 °C 50 %. */
	private BoxHUM2Fragment calcola() {
		return calcola(false, "50");
	}

	private BoxHUM2Fragment calcola(boolean adiabatica, String rhSetpoint) {
		BoxHUM2Fragment box = apri("HUM 2");
		condotto(box, "1000", adiabatica);
		aria(box.pag3Frag, "30", "60", "1000");
		pagina(box, 3);
		aria(box.pag4Frag, "10", "50", "3000");
		pagina(box, 4);
		// The setpoint's flow arrives filled in as 1000 + 3000 once air B is accepted.
		assertEquals("4000.0", testo(box.pag5Frag.getView(), R.id.txtPortataAria));
		aria(box.pag5Frag, "22", rhSetpoint, null);
		pagina(box, 5);
		pagina(box, 6);
		return box;
	}

	@Test
	public void humidifiesTheMixOfTwoAirs() {
		BoxHUM2Fragment box = calcola();

		// Isothermal: 4000 m³/h × ro × (W 0.0082 at the setpoint − W 0.0069 of the mix) ≈ 6.5 kg/h, and
		// the mix is pre-heated at its own W to the enthalpy of the setpoint less the steam's, 39.4.
		View output = scheda(box.finalFrag.viewPagerInternal, 0);
		assertEquals("6.5", testo(output, R.id.txtCaricoUmidificazione));
		assertEquals("100.0", testo(output, R.id.txtEffEvap));
		View preRisc = scheda(box.finalFrag.viewPagerInternal, 1);
		assertEquals("21.8", testo(preRisc, R.id.txtTempBulboSecco));
		assertEquals("42.3", testo(preRisc, R.id.txtPercRH));
		assertEquals("0.0069", testo(preRisc, R.id.txtRappUmidita));
		assertEquals("39.4", testo(preRisc, R.id.txtEntalpia));
		View mix = scheda(box.finalFrag.viewPagerInternal, 2);
		// (30 × 1000 + 10 × 3000) / 4000 = 15.0, the flow-weighted mean of the two dry bulbs.
		assertEquals("15.0", testo(mix, R.id.txtTempBulboSecco));
		// With no unit chosen on page 0, the mix tab labels its first field in °C.
		assertEquals("(°C)", testo(mix, R.id.firstEditMisure));
		assertEquals("11.4", testo(mix, R.id.txtTempBulboUmido));
		assertEquals("64.8", testo(mix, R.id.txtPercRH));
		assertEquals("0.0069", testo(mix, R.id.txtRappUmidita));
		// The flow on the results is printed without decimals, unlike the 4000.0 filled in on the
		// setpoint page.
		assertEquals("4000", testo(mix, R.id.txtPortataAria));
	}

	@Test
	public void adiabaticEfficiencyFollowsTheSetpointAndTheWaterIsTheLoadOverIt() {
		// 4000 m³/h through 1 m × 1 m for 2 m: 1.8 s. Setpoint RH 60 %: vtmp = 0.12 + 1.8 − 0.096
		// + 0.2016 = 2.0256, so 88.863 %. The 15.2 kg/h of vapour that the air preheated to the
		// setpoint's enthalpy needs are fed over it: 17.1 kg/h of water.
		View output = scheda(calcola(true, "60").finalFrag.viewPagerInternal, 0);
		assertEquals("88.863", testo(output, R.id.txtEffEvap));
		assertEquals("17.1", testo(output, R.id.txtCaricoUmidificazione));
	}

	@Test
	public void resultsFollowAnInputChangedAfterSteppingBack() {
		BoxHUM2Fragment box = calcola();
		ricalcola(box, box.pag5Frag, R.id.txtTempBulboSecco, "24");
		// Setpoint 24 °C 50 %: W 0.0093, so 4000 m³/h need about 11.5 kg/h, pre-heated to 23.7 °C.
		assertEquals("11.5", testo(scheda(box.finalFrag.viewPagerInternal, 0), R.id.txtCaricoUmidificazione));
		assertEquals("23.7", testo(scheda(box.finalFrag.viewPagerInternal, 1), R.id.txtTempBulboSecco));
	}

	@Test
	public void zeroWidthIsRefused() {
		BoxHUM2Fragment box = apri("HUM 2");
		condotto(box, "0", false);
		// The width check runs on the step to page 2 and keeps the pager on page 1.
		assertEquals(stringa(R.string.box_hum1_msg_valnotvalid_larghezza), toast());
		assertEquals(1, box.viewPager.getCurrentItem());

		// A new box is opened, since the first one is still on page 1 with width 0.
		box = apri("HUM 2");
		condotto(box, ".", false);
		assertEquals(stringa(R.string.box_hum1_msg_valnotvalid_larghezza), toast());
		assertEquals(1, box.viewPager.getCurrentItem());
	}
}
