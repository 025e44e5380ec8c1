/*
 * Tests of mixing two air streams. A plain mix must be weighted by flow. A mix that would fall
 * past saturation must land on the saturation curve at the mixed enthalpy.
 */
package com.brivotec.climatetools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalcoloMixTest {

	private static InputStruct aria(double dbt, double rh, double portata) {
		InputStruct s = new InputStruct();
		s.dbt = dbt;
		s.rh = rh;
		s.portata = portata;
		return s;
	}

	@Test
	public void mixIsWeightedByFlow() {
		CalcoloAir a = new CalcoloAir(20, 0, 40, 0, 2, true, 0);
		CalcoloAir b = new CalcoloAir(30, 0, 40, 0, 2, true, 0);
		CalcoloMix mix = new CalcoloMix(aria(20, 40, 1000), aria(30, 40, 3000), 2, 2, 0, true);
		// (20·1000 + 30·3000) / 4000 = 110000 / 4000 = 27.5 °C.
		assertEquals(27.5, mix.tempBulboSecco, 1e-9);
		assertEquals((a.rappUmidita * 1000 + b.rappUmidita * 3000) / 4000, mix.rappUmidita, 1e-9);
		assertEquals(4000, mix.portataAria, 0);
	}

	@Test
	public void mixAboveSaturationLandsOnTheCurveAtTheMixedEnthalpy() {
		CalcoloAir a = new CalcoloAir(40, 0, 95, 0, 2, true, 0);
		CalcoloAir b = new CalcoloAir(0, 0, 95, 0, 2, true, 0);
		// With equal flows the straight mix is a plain average: (40 + 0) / 2 = 20 °C, and w is the
		// mean humidity ratio.
		double dbt = 20, w = (a.rappUmidita + b.rappUmidita) / 2;
		Formulas f = new Formulas(0);
		// This guard makes sure the case tested really needs the correction to saturation.
		assertTrue("the straight mix lies in the fog region", w > f.Xsat(dbt, 0));

		CalcoloMix mix = new CalcoloMix(aria(40, 95, 1000), aria(0, 95, 1000), 2, 2, 0, true);
		assertEquals(100, mix.percRH, 0.5);
		assertEquals(f.Xsat(mix.tempBulboSecco, 0), mix.rappUmidita, 1e-9);
		// The 0.1 tolerance covers the search for the point on the curve at the straight mix's
		// enthalpy.
		assertEquals(f.h(dbt, w, 0), mix.entalpia, 0.1);
		assertTrue(mix.tempBulboSecco > dbt);
	}
}
