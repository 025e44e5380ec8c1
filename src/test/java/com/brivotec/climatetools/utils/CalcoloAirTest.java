/*
 * Checks that the enthalpy comes out the same whether the air is given by dry bulb and RH or by
 * wet bulb with RH or humidity ratio.
 */
package com.brivotec.climatetools.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalcoloAirTest {

	@Test
	public void imperialEnthalpyIsTheSameFromEachInputPair() {
		// 25 °C and 50 %, computed in SI, with the enthalpy given in BTU/lb; the wet bulb search is
		// within 0.05 °C.
		CalcoloAir rh = new CalcoloAir(25, 0, 50, 0, 2, false, 0);
		// The wet bulb found by the first calculation is fed back, first with the same 50 % RH and
		// then with its humidity ratio.
		CalcoloAir umidoRh = new CalcoloAir(0, rh.tempBulboUmido, 50, 0, 4, false, 0);
		CalcoloAir umidoW = new CalcoloAir(0, rh.tempBulboUmido, 0, rh.rappUmidita, 5, false, 0);
		assertEquals(rh.entalpia, umidoRh.entalpia, 0.2);
		assertEquals(rh.entalpia, umidoW.entalpia, 0.2);
	}
}
