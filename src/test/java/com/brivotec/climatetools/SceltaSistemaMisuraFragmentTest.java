/*
 * Tests of the measurement-system choice inside a box. One test checks that the entered altitude
 * survives switching the unit radio buttons. The other checks that a recreated activity drops the
 * open box and shows the menu again.
 */
package com.brivotec.climatetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SceltaSistemaMisuraFragmentTest extends BoxTestSupport {

	/**
	 * Checking a radio button is what switches the unit, so tests call this between readings.
	 */
	private void unita(BoxGenericFragment box, int radio) {
		((RadioButton) box.getView().findViewById(radio)).setChecked(true);
	}

	@Test
	public void altitudeKeepsItsValueAcrossUnitChanges() {
		BoxAIRFragment box = apri("AIR");
		scrivi(box.sceltaMisuraFrag, R.id.txtAltitudine, "1000");
		unita(box, R.id.radio1);
		// 1000 is read back in both units, and the 0.1 tolerance allows for round-off from
		// converting there and back.
		assertEquals(1000, box.getAltitudine(), 0.1);
		unita(box, R.id.radio0);
		assertEquals(1000, box.getAltitudine(), 0.1);

		// A lone point is an altitude still being typed: it counts as none, in either unit.
		scrivi(box.sceltaMisuraFrag, R.id.txtAltitudine, ".");
		unita(box, R.id.radio1);
		assertEquals(0, box.getAltitudine(), 0);
	}

	@Test
	public void aRecreatedActivityStartsAgainFromTheMenu() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The activity field must point at this controller's instance so that apri opens the box
		// in it.
		activity = controller.get();
		BoxDUCTFragment box = apri("DUCT");
		pagina(box, 1);
		controller.recreate();
		// recreate builds a new activity instance, so the field is taken again before it is
		// checked.
		activity = controller.get();
		idle();
		assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menuScroll).getVisibility());
	}
}
