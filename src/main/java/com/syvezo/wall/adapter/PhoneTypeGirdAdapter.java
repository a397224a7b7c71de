/*
 * Binds Phonebrand entries to grid cells of picture and name, with the picture source taken from
 * getBrandPath. Cells are recycled through a ViewHolder tag and carry no selection state, so each
 * bind sets both views purely from the entry at that position.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Phonebrand;
import com.syvezo.wall.utils.Utils;

import java.util.List;

/**
 * Grid of the category tab: each type or brand of the chosen group with its picture and name.
 */
public class PhoneTypeGirdAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Phonebrand> list;

	public PhoneTypeGirdAdapter(Context context, List<Phonebrand> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing on the first
		// size call.
		return list == null ? 0 : list.size();
	}

	@Override
	public Phonebrand getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh cell is inflated once and its image and text views are cached in the tag, so
		// reused cells skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item_type, parent, false);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.grid_item_type_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.grid_item_type_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Phonebrand p = list.get(position);
		Utils.loadImage(p.getBrandPath(), holder.iv);
		holder.tv.setText(p.getName());
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv;
	}
}
