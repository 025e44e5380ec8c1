/*
 * Adapts a list of pairs to built-in one-line rows that show each pair's name, while the value
 * stays reachable through getItem.
 */
package com.brivotec.climatetools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The list of CustomDialog: each row shows a pair's name, and getItem returns the pair.
 */
public class NameValuePairAdapter extends ArrayAdapter<NameValuePair> {

	public NameValuePairAdapter(Context p_ctx, List<NameValuePair> p_lista) {
		super(p_ctx, android.R.layout.simple_list_item_1, p_lista);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class inflates or reuses the built-in TextView row, and its text is then
		// replaced with the pair's name.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getName());
		return row;
	}
}
