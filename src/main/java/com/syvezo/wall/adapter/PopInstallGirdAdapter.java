/*
 * Shows apps as grid cells of icon, name and a check image chosen from each App's select value.
 * The adapter holds no selection of its own: toggling an app means changing select on the shared
 * list item and calling notifyDataSetChanged, after which the cell redraws from the new value.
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
import com.syvezo.wall.been.App;
import com.syvezo.wall.utils.Utils;

import java.util.List;

/**
 * Grid of the must-have apps popup; an app is ticked (installed on confirm) while its select is 0.
 */
public class PopInstallGirdAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<App> apps;

	public PopInstallGirdAdapter(Context context, List<App> apps) {
		this.apps = apps;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return apps == null ? 0 : apps.size();
	}

	@Override
	public App getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Cells are inflated once and their three child views cached in the tag for reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pop_must, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.item_pop_must_iv_icon);
			holder.check = (ImageView) convertView.findViewById(R.id.item_pop_must_iv_check);
			holder.name = (TextView) convertView.findViewById(R.id.item_pop_must_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		App app = apps.get(position);
		Utils.loadImage(app.getIcon(), holder.icon);
		holder.name.setText(app.getName());
		// Only 0 maps to check1; any other value, such as 1 or -1, maps to check0, and a newly
		// built App starts at 0 and so shows check1.
		holder.check.setImageResource(app.getSelect() == 0 ? R.drawable.check1 : R.drawable.check0);
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		ImageView check;
		TextView name;
	}
}
