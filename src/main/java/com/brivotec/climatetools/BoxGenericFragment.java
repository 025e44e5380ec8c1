package com.brivotec.climatetools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Shared shell for box screens: holds the unit system and altitude set from the first page, and
 * the pager views the subclasses fill in.
 */
public class BoxGenericFragment extends Fragment {
	protected String shortDescription;
	
	protected ViewPager viewPager;
	protected CirclePageIndicator pagerIndicator;
	protected TextView lblActivity;
	protected TextView lblAreaIndicators;
	protected ImageView icoActivity;
	protected boolean sistemaMetrico;
	protected boolean usaAltitudine;
	protected double altitudine;
	
	public void setSistemaMetrico(boolean v){
		this.sistemaMetrico = v;
	}
	
	public void setAltitudine(String alt){
		// Text that is not yet a number (empty, a lone minus sign or point) resets altitude to 0;
		// any other text is parsed as a double.
		if(!isNumero(alt)){
			this.altitudine = 0;
			this.usaAltitudine = false;
			return;
		}
		else {
			this.altitudine = Double.parseDouble(alt);
			this.usaAltitudine = true;
		}
	}
	
	/** True when the text reads as a number; false for "", and for "-", "." or "-." being typed. */
	static boolean isNumero(String testo){
		try {
			Double.parseDouble(testo);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	public boolean isSistemaMetrico(){
		return this.sistemaMetrico;
	}
	
	public double getAltitudine(){
		return altitudine;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_box_main, container, false);
		
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		pagerIndicator = (CirclePageIndicator) rootView.findViewById(R.id.pagerIndicator);
		lblActivity = (TextView) rootView.findViewById(R.id.lblActivity);
		lblAreaIndicators = (TextView) rootView.findViewById(R.id.lblAreaIndicators);
		icoActivity = (ImageView) rootView.findViewById(R.id.icoActivity);
		
		return rootView;
	}
}
