/*
 * Shows the calculate button page, which jumps the shared ViewPager to its last page when pressed.
 * The pager and adapter come in through the constructor because the fragment needs both to
 * navigate.
 */
package com.brivotec.climatetools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CalculateFragment extends Fragment {
	ImageView btnCalcola;
	ViewPager viewPager;
	FragmentStatePagerAdapter pagerAdapter;
	
	public CalculateFragment(ViewPager viewPager, FragmentStatePagerAdapter pageAdapter) {
		this.viewPager = viewPager;
		this.pagerAdapter = pageAdapter;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.calculate_fragment, container, false);
		
		btnCalcola = (ImageView) rootView.findViewById(R.id.btnCalcola);
		btnCalcola.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target is the adapter's last index. With the four-page EV COOL adapter that
				// is page 3, whose listener case sets the output label.
				viewPager.setCurrentItem(pagerAdapter.getCount() - 1);

			}
		});
		
		return rootView;
	}
	
}
