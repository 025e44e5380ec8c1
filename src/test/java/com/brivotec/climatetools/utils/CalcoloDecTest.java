/*
 * Tests of the evaporative cooling calculation on 35 °C, 30 % air at a flow of 10000, varying the
 * sprayed water and the evaporation efficiency.
 */
package com.brivotec.climatetools.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalcoloDecTest {

	private static InputStruct aria(double acqua, double efficienza) {
		InputStruct s = new InputStruct();
		s.dbt = 35;
		s.rh = 30;
		s.portata = 10000;
		s.acqua_nebulizzata = acqua;
		s.efficienza_evaporazione = efficienza;
		return s;
	}

	@Test
	public void onlyTheEfficiencyShareOfTheWaterEvaporates() {
		// 50 of water at 50 % efficiency evaporates the same 25 as 25 at 100 %, so the outlet
		// state must match.
		CalcoloDec meta = new CalcoloDec(aria(50, 50), 2, true, 0);
		CalcoloDec intera = new CalcoloDec(aria(25, 100), 2, true, 0);
		assertEquals(intera.tempBulboSecco, meta.tempBulboSecco, 1e-9);
		assertEquals(intera.rappUmidita, meta.rappUmidita, 1e-12);
	}

	@Test
	public void tooMuchWaterStopsAtTheAdiabaticSaturationTemperature() {
		CalcoloAir ingresso = new CalcoloAir(35, 0, 30, 0, 2, true, 0);
		Formulas f = new Formulas(0);
		double saturazione = f.Tsatadiab(35, ingresso.rappUmidita, 0);

		// 1000 of water is far more than the air can take up, so the outlet is clamped at the
		// adiabatic saturation point.
		CalcoloDec dec = new CalcoloDec(aria(1000, 100), 2, true, 0);
		assertEquals(saturazione, dec.tempBulboSecco, 1e-9);
		assertEquals(f.Xsat(saturazione, 0), dec.rappUmidita, 1e-12);
		assertEquals(100, dec.percRH, 0.5);
		// The cooling is reported as outlet minus inlet, so it is negative here.
		assertEquals(saturazione - 35, dec.decRaffreddamentoTemperatura, 1e-9);
	}
}
