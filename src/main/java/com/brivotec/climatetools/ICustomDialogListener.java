/*
 * A single callback, called with a type string and the event arguments when CustomDialog closes.
 */
package com.brivotec.climatetools;

/**
 * Told by CustomDialog how its dialog closed: the chosen pair, OK or Cancel.
 */
public interface ICustomDialogListener {
	void CustomDialogClosed(String p_tipo, CustomDialogEventArgs p_args);
}
