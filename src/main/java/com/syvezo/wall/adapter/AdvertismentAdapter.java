/*
 * Supplies one stretched ImageView per ImagePositon, each as tall as a third of the width from
 * Utils.getWidth, and loads the image from the item's uri with Utils.loadImage. The context must
 * be an Activity, because getView casts it to get the width.
 */
package com.syvezo.wall.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvezo.wall.common.ImagePositon;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class AdvertismentAdapter extends BaseAdapter {
	private Context activity;
	private List<ImagePositon> adverts;

	public AdvertismentAdapter(Context mContext, List<ImagePositon> adverts) {
		this.activity = mContext;
		if (adverts == null) {
			new ArrayList<ImagePositon>();
		} else {
			this.adverts = adverts;
		}
	}

	@Override
	public int getCount() {
		return adverts == null ? 0 : adverts.size();
	}

	@Override
	public Object getItem(int position) {
		return adverts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions shifted by one, so position 0 has id 1.
		return position + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Activity host = (Activity) activity;
		int w = Utils.getWidth(host);
		// Rows fill the parent's width and are one third of w tall; a width of 1080 gives rows 360
		// pixels high.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, w / 3);
		ImageView iv;
		if (convertView == null) {
			iv = new ImageView(activity);
			iv.setLayoutParams(layoutParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			// A recycled view is assumed to be an ImageView that this adapter created, so it keeps
			// its earlier layout params and scale type.
			iv = (ImageView) convertView;
		}
		// The image is loaded again on every bind so a recycled view shows this position's
		// picture.
		Utils.loadImage(adverts.get(position).getUri(), iv);
		return iv;
	}

}
