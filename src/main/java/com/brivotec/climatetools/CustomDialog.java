/*
 * Shows a name/value list in a dialog and reports the user's choice to an ICustomDialogListener as
 * a CustomDialogEventArgs. Tapping a row reports that row at once and closes the dialog. OK
 * reports the row stored in mPosizione, and Cancel reports the caller tag with a negative outcome.
 * The close icon only dismisses the dialog. A listener set through setScListener takes priority
 * over the one passed to the show call.
 */
package com.brivotec.climatetools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

public class CustomDialog {

	private Dialog mTipDialog;
	private Typeface mFont;
	private ArrayList<String> mLista;
	private int mDuration = 3;
	private EditText inp;
	private ICustomDialogListener eventListener = null;
    private String mMessaggio = null;
    /**
     * Index of the row last tapped; it starts at 0 and is kept across later shows on the same
     * instance.
     */
    private int mPosizione = 0;
    private IGenericActivity mCallerActivity;


    public CustomDialog(Typeface p_font, String p_messaggio) {
        mFont = p_font;
        mMessaggio = p_messaggio;
        mTipDialog = null;
    }

	public CustomDialog(Typeface p_font, ArrayList<String> p_lista) {
		mFont = p_font;
		mLista = p_lista;
		mTipDialog = null;
	}
	
	public void setScListener(ICustomDialogListener listener) {
		eventListener = listener;
	}
	public ICustomDialogListener getScListener(){
		return eventListener;
	}

	public void ShowNameValueListDialog(Context _ctx, ICustomDialogListener p_listener, final String p_CallerTag, NameValuePairAdapter p_adapter, IGenericActivity p_caller)
	{

		// The passed listener is stored only when none is set yet, so an earlier listener keeps
		// receiving events.
		if (eventListener ==null)
			setScListener(p_listener);
		LayoutInflater layoutInflater = LayoutInflater.from(_ctx);
		final View promptView = layoutInflater.inflate(R.layout.name_value_list_dialog, null);
		final Dialog dialog = new Dialog(_ctx);
		Window window = dialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Clearing this flag leaves the screen behind the dialog undimmed.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(promptView);
		// Back and outside taps do not close the dialog, so it closes only through the rows, the
		// buttons or the close icon.
		dialog.setCancelable(false);
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)_ctx.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		// Sets the width from the screen size minus 48 raw pixels. For example, a 1080-pixel-wide
		// display gives a dialog 1032 pixels wide.
		window.setLayout(width - 48, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();

		// The close icon dismisses the dialog without sending any event to the listener.
		ImageView btnClose = (ImageView) promptView.findViewById(R.id.titolo);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final ListView lv = (ListView)  promptView.findViewById(R.id.lvTipiAction);
		lv.setAdapter(p_adapter);
		lv.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						NameValuePair scelta = (NameValuePair  ) lv.getAdapter().getItem(position);
						mPosizione = position;
						view.setSelected(true);
						// The function text packs the value, then the name, with a bar between
						// them. For example, value "3" and name "Stop" become "3|Stop".
						eventListener.CustomDialogClosed("okonly", new CustomDialogEventArgs("ACTION_SEND_ALARM_REACTION",String.format("%s|%s",scelta.getValue(),scelta.getName()),"positivo"));
						dialog.dismiss();

					}
				});
		Button okButt = (Button)  promptView.findViewById(R.id.btnOk);
		okButt.setTypeface(mFont);

		okButt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK sends the pair at mPosizione, the row last tapped and the first one until then.
				NameValuePair scelta = (NameValuePair) lv.getAdapter().getItem(mPosizione);
				if (eventListener != null)
					eventListener.CustomDialogClosed("okonly", new CustomDialogEventArgs("ACTION_SEND_ALARM_REACTION",String.format("%s|%s",
							scelta.getValue(),scelta.getName()),"positivo"));
				dialog.dismiss();
			}
		});
		Button btnCancel = (Button)  promptView.findViewById(R.id.btnCancel);
		btnCancel.setTypeface(mFont);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (eventListener != null)
					eventListener.CustomDialogClosed("okonly", new CustomDialogEventArgs(p_CallerTag,"negativo","negativo"));
				dialog.dismiss();
			}
		});
	}
}
