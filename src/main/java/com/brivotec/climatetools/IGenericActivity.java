package com.brivotec.climatetools;

/**
 * The screen that opens a CustomDialog.
 */
public interface IGenericActivity {
}
