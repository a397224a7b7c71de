/*
 * Supplies the rows of a wheel of Address entries as centred TextViews built in code rather than
 * from a layout. setData replaces the whole list and triggers the redraw; each row takes its text
 * from getCity_name and its colour from the entry's public mColor field.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvezo.wall.been.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a province, city or district wheel: each place's name in its own colour.
 */
public class WheelTextAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, not null, so getCount works before setData is first called.
	 */
	private List<Address> data = new ArrayList<Address>();

	public WheelTextAdapter(Context context) {
		this.context = context;
	}

	/** Shows the given places; null empties the wheel. */
	public void setData(List<Address> data) {
		this.data = data == null ? new ArrayList<Address>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Address getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		// Gravity and size never change, so they are set only when the view is created; text and
		// colour are rebound on every call.
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
		}
		Address a = data.get(position);
		tv.setText(a.getCity_name());
		tv.setTextColor(a.mColor);
		return tv;
	}
}
