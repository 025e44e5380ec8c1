/*
 * Drives MainActivity under Robolectric along the user's path: tap a menu entry, move the box's
 * pager, type into page fields, then read result views and the latest toast. Every step that
 * changes a page or adds a fragment is followed by idle, which runs the main looper's pending work
 * so the transactions and page changes have finished before anything is read.
 */
package com.brivotec.climatetools;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Drives the app as a user does: the menu, the pager's pages, their fields and toasts. */
@RunWith(RobolectricTestRunner.class)
public abstract class BoxTestSupport {
	/**
	 * Set by avvia; apri starts the activity once if a test has not already done so.
	 */
	MainActivity activity;

	@After
	public void ripristinaLingua() {
		// String.format and number parsing follow the default locale, so resetting it keeps the
		// point as the decimal separator in the expected texts of later tests.
		Locale.setDefault(Locale.US);
	}

	MainActivity avvia() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return activity;
	}

	/** Taps the menu entry with this name and returns the screen it opened. */
	@SuppressWarnings("unchecked")
	<T extends Fragment> T apri(String nome) {
		if (activity == null) avvia();
		ViewGroup menu = (ViewGroup) activity.findViewById(R.id.menu);
		// Clicks every entry whose text matches; if none does, nothing opens, and the container's
		// current fragment, or null, is returned.
		for (int i = 0; i < menu.getChildCount(); i++)
			if (((TextView) menu.getChildAt(i)).getText().toString().equals(nome))
				menu.getChildAt(i).performClick();
		idle();
		return (T) activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void pagina(BoxGenericFragment box, int pagina) {
		box.viewPager.setCurrentItem(pagina);
		idle();
	}

	/** From the results: back past Calculate to the input page, change a field, then forward again. */
	void ricalcola(BoxGenericFragment box, Fragment input, int id, String testo) {
		// Example: with the results on page 5, the pager steps back to 4 (Calculate) and 3
		// (input), then forward to 4 and 5, so the results are worked out again.
		int risultati = box.viewPager.getCurrentItem();
		pagina(box, risultati - 1);
		pagina(box, risultati - 2);
		scrivi(input, id, testo);
		pagina(box, risultati - 1);
		pagina(box, risultati);
	}

	/** Shows a results tab and returns the view of the page that the tabs' adapter gives for it. */
	View scheda(ViewPager schede, int indice) {
		schede.setCurrentItem(indice);
		idle();
		return ((FragmentStatePagerAdapter) schede.getAdapter()).getItem(indice).getView();
	}

	/** An air page: dry bulb, RH and, unless null, the air flow. */
	void aria(Fragment pagina, String secco, String rh, String portata) {
		scrivi(pagina, R.id.txtTempBulboSecco, secco);
		scrivi(pagina, R.id.txtPercRH, rh);
		if (portata != null) scrivi(pagina, R.id.txtPortataAria, portata);
	}

	void scrivi(Fragment pagina, int id, String testo) {
		((EditText) pagina.getView().findViewById(id)).setText(testo);
	}

	String testo(View radice, int id) {
		return ((TextView) radice.findViewById(id)).getText().toString();
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	String stringa(int id) {
		return activity.getString(id);
	}
}
