package com.brivotec.climatetools;

/**
 * Values shared across the app's screens.
 */
public class GlobalVars {
	// Language code chosen in SettingsFragment ("it" or "en"); null until one is chosen or restored.
	public static String currentLanguage;
}
