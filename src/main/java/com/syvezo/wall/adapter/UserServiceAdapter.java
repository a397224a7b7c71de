/*
 * Binds Phoneactivity entries to rows of image, title and description. Rows are inflated once and
 * reused through a ViewHolder kept as the tag, each bind resets all three views from the entry at
 * that position, and a null list gives an empty view.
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
import com.syvezo.wall.been.Phoneactivity;
import com.syvezo.wall.utils.Utils;

import java.util.List;

/**
 * The members' services on the VIP screen: picture, title and description of each.
 */
public class UserServiceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Phoneactivity> list;

	public UserServiceAdapter(Context context, List<Phoneactivity> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Phoneactivity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is reused as the id, so ids follow list order and change if entries are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// First use inflates the row and stores its looked-up views in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_userservice, parent, false);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.item_userservice_iv);
			holder.title = (TextView) convertView.findViewById(R.id.item_userservice_tv_title);
			holder.desc = (TextView) convertView.findViewById(R.id.item_userservice_tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Phoneactivity p = list.get(position);
		Utils.loadImage(p.getImage(), holder.iv);
		holder.title.setText(p.getTitle());
		// The description view is filled from the entry's digest.
		holder.desc.setText(p.getDigest());
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView title;
		TextView desc;
	}
}
