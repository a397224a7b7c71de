/*
 * Pairs parallel arrays of icon resource ids and titles into grid cells, showing as many cells as
 * the shorter array has entries. getItem always returns null and ids are position plus one, so
 * callers work from positions.
 */
package com.syvezo.wall.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvezo.wall.R;

@SuppressLint("ResourceAsColor")
public class VIPAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int[] iconsId;
	private String[] titles;

	public VIPAdapter(Activity activity,int[] iconsId,String[] titles) {
		this.iconsId = iconsId;
		this.titles = titles;
		inflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		// With 4 icons and 3 titles, 3 cells are shown and the fourth icon is ignored.
		return Math.min(iconsId.length, titles.length);
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are found once per inflated cell and reused through the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_vip_cate, null);
			holder.label1 = (TextView) convertView.findViewById(R.id.item_vip_cate_tv);
			holder.iv = (ImageView) convertView.findViewById(R.id.item_vip_cate_iv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.label1.setText(titles[position]);
		// The icon is applied as the image view's background, not its source.
		holder.iv.setBackgroundResource(iconsId[position]);
		
		return convertView;
	}

}
