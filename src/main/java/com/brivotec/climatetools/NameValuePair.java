/*
 * Immutable pair: both strings are set once in the constructor and only read afterward.
 */
package com.brivotec.climatetools;

/**
 * A name and its value, one row of CustomDialog's list.
 */
public class NameValuePair {
	private final String mName;
	private final String mValue;

	public NameValuePair(String p_name, String p_value) {
		mName = p_name;
		mValue = p_value;
	}

	public String getName() {
		return mName;
	}

	public String getValue() {
		return mValue;
	}
}
