/*
 * Robolectric tests of the name/value list dialog. Before each test, mostra starts the activity
 * and shows a CustomDialog over two pairs, Aria=1 and Acqua=2, with a listener that only records
 * what it receives. It then keeps the latest dialog. Each test presses one control and checks what
 * reached the listener and that the dialog closed.
 */
package com.brivotec.climatetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class CustomDialogTest extends BoxTestSupport {
	String tipo;
	CustomDialogEventArgs esito;
	Dialog dialog;

	@Before
	public void mostra() {
		avvia();
		NameValuePairAdapter adapter = new NameValuePairAdapter(activity,
				Arrays.asList(new NameValuePair("Aria", "1"), new NameValuePair("Acqua", "2")));
		// The listener stores the type and the arguments unchanged, so a null esito later proves
		// the callback never ran.
		new CustomDialog(null, new ArrayList<String>()).ShowNameValueListDialog(activity, new ICustomDialogListener() {
			@Override
			public void CustomDialogClosed(String p_tipo, CustomDialogEventArgs p_args) {
				tipo = p_tipo;
				esito = p_args;
			}
		}, "chiamante", adapter, new IGenericActivity() {});
		idle();
		dialog = ShadowDialog.getLatestDialog();
	}

	@Test
	public void tappingARowReportsThatPair() {
		ListView lista = (ListView) dialog.findViewById(R.id.lvTipiAction);
		assertEquals("Acqua", testo(lista.getAdapter().getView(1, null, lista), android.R.id.text1));
		shadowOf(lista).performItemClick(1);
		assertEquals("okonly", tipo);
		// The reported function is "value|name", so row 1 gives "2|Acqua".
		assertEquals("2|Acqua", esito.getFunction());
		assertEquals("positivo", esito.mEsito);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void okReportsTheFirstPairUntilOneIsTapped() {
		// With no row tapped, OK falls back to the first pair, giving "1|Aria".
		dialog.findViewById(R.id.btnOk).performClick();
		assertEquals("1|Aria", esito.getFunction());
		assertEquals("positivo", esito.mEsito);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelReportsTheCallerTag() {
		dialog.findViewById(R.id.btnCancel).performClick();
		assertEquals("chiamante", esito.getCaller());
		assertEquals("negativo", esito.mEsito);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void closeDismissesWithoutTellingTheListener() {
		// Clicking the title closes the dialog without any callback, so esito keeps its initial
		// null.
		dialog.findViewById(R.id.titolo).performClick();
		assertNull(esito);
		assertFalse(dialog.isShowing());
	}
}
