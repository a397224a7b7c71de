/*
 * Feeds a list of ImagePositon entries to an AdapterView, one row per entry, each row an image
 * whose URI comes from the entry and is handed to Utils.loadImage. The list is kept by reference,
 * so the caller changes it and then calls notifyDataSetChanged to redraw.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvezo.wall.R;
import com.syvezo.wall.common.ImagePositon;
import com.syvezo.wall.utils.Utils;

import java.util.List;

/**
 * Rows of advert images on the home tab.
 */
public class AdverAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ImagePositon> advers;

	public AdverAdapter(Context context, List<ImagePositon> advers) {
		this.advers = advers;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return advers == null ? 0 : advers.size();
	}

	@Override
	public ImagePositon getItem(int position) {
		return advers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay meaningful only while the list order does
		// not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_adver, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.item_adver_iv);
		Utils.loadImage(advers.get(position).getUri(), iv);
		return convertView;
	}
}
