/*
 * Supplies the rows of a wheel of Phonestore entries, each a centred TextView created in code
 * showing getDeptname. setData maps null to an empty list and notifies the wheel, and every row
 * uses the same text colour.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Phonestore;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the pickup-store wheel: each store's name.
 */
public class WheelTextAdapter2 extends BaseAdapter {

	private Context context;
	private List<Phonestore> data = new ArrayList<Phonestore>();

	public WheelTextAdapter2(Context context) {
		this.context = context;
	}

	public void setData(List<Phonestore> data) {
		// The given list is kept by reference, not copied, so later changes by the caller appear
		// after the next notifyDataSetChanged.
		this.data = data == null ? new ArrayList<Phonestore>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Phonestore getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			// The colour is set only at creation because it is the same for all stores; reuse
			// changes only the text.
			tv.setTextColor(context.getResources().getColor(R.color.text_color));
		}
		tv.setText(data.get(position).getDeptname());
		return tv;
	}
}
