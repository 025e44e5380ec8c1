/*
 * Carries one dialog outcome: the caller tag, a function string, and the outcome text that
 * CustomDialog sets to "positivo" or "negativo".
 */
package com.brivotec.climatetools;

public class CustomDialogEventArgs  {
	
	public String mEsito;
	private String mCaller;
	private String mFunction;

	public String getCaller() {
		return mCaller;
	}

	public String getFunction() {
		return mFunction;
	}

	public CustomDialogEventArgs(String p_caller,String p_function,String p_esito)
	{
		setCaller(p_caller);
		mFunction = p_function;
		mEsito = p_esito;
	}



	public void setCaller(String mCaller) {
		this.mCaller = mCaller;
	}

}
