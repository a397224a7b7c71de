/*
 * Shows items that each have an icon drawn above a title, built from two parallel arrays of
 * drawable ids and strings.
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
public class CategoryAdapter extends BaseAdapter {
	private String[] titles;
	private int[] iconsId;
	private Activity activity;

	public CategoryAdapter(Activity activity, int[] iconsId, String[] titles) {
		this.activity = activity;
		this.iconsId = iconsId;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// Surplus entries in the longer array are ignored; for example, 8 icons and 6 titles give
		// 6 items.
		return Math.min(iconsId.length, titles.length);
	}

	@Override
	public Object getItem(int position) {
		// No item object is kept, so callers must work from the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are one-based: position 0 has id 1.
		return position + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item;
		// Padding, gravity, text size and color are set only on a new TextView; recycled ones keep
		// them, so only the text and icon are rebound below.
		if (convertView == null) {
			item = new TextView(parent.getContext());
			item.setGravity(Gravity.CENTER);
			int tb = Utils.toDpSize(5, false, activity);
			int tb2 = Utils.toDpSize(3, false, activity);
			int tb1 = Utils.toDpSize(10, true, activity);
			item.setCompoundDrawablePadding(tb2);
			item.setPadding(0, tb, 0, tb);
			item.setTextSize(tb1);
			item.setTextColor(activity.getResources().getColor(R.color.text_gray));
		} else {
			item = (TextView) convertView;
		}
		item.setText(titles[position]);
		item.setCompoundDrawablesWithIntrinsicBounds(0, iconsId[position], 0, 0);
		return item;
	}
}
