/*
 * Shows a fixed menu of icon-over-title cells built from two parallel arrays, where row i pairs
 * iconsId[i] with titles[i]; each cell is a single TextView styled in code rather than an inflated
 * layout.
 */
package com.syvezo.wall.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.utils.Utils;

@SuppressLint("ResourceAsColor")
public class MoreAdapter extends BaseAdapter {
	private int[] iconsId;
	private String[] titles;
	private Activity activity;

	public MoreAdapter(Activity activity,int[] iconsId, String[] titles) {
		super();
		this.activity = activity;
		this.iconsId = iconsId;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// Extra entries in the longer array are ignored, e.g. five icons and four titles give four
		// rows, which keeps getView's indexing of both arrays in range.
		return Math.min(iconsId.length, titles.length);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are one-based positions, so the first row reports id 1; getItem supplies no object,
		// so callers must go by position or id.
		return position + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item;
		// Padding, text size, colour and selector background are set only when a cell is first
		// built; recycled cells keep them and only text and icon change per position.
		if (convertView == null) {
			item = new TextView(parent.getContext());
			item.setGravity(Gravity.CENTER);
			int tb = Utils.toDpSize(16, false,activity);
			int tb2 = Utils.toDpSize(8, false,activity);
			int tb1 = Utils.toDpSize(10, true,activity);
			item.setCompoundDrawablePadding(tb2);
			item.setPadding(0, tb, 0, tb);
			item.setTextSize(tb1);
			item.setTextColor(activity.getResources().getColor(R.color.text_gray));
			item.setBackgroundResource(R.drawable.linearlayout_selector);
		} else {
			item = (TextView) convertView;
		}
		item.setText(titles[position]);
		// The icon goes in the top slot at its own size, stacked above the centred title.
		item.setCompoundDrawablesWithIntrinsicBounds(0, iconsId[position], 0,
				0);
		return item;
	}
}
