/*
 * Binds Phoneactivity items to rows showing a title, a date and a banner image resized to the
 * screen width. Row views are cached in a ViewHolder and reused. The context must be an Activity,
 * because getView casts it to read the screen width.
 */
package com.syvezo.wall.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Phoneactivity;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhoneActivityAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Phoneactivity> list;

	class ViewHolder {
		ImageView img;
		TextView info, date;
	}

	/**
	 * The list is kept by reference; with a null list the field stays unset and getCount reports
	 * 0.
	 */
	public PhoneActivityAdapter(Context context, List<Phoneactivity> list) {
		this.context = context;
		if (list == null) {
			new ArrayList<Phoneactivity>();
		}else {
			this.list = list;
		}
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
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_phone_activity, null);
			holder.img = (ImageView) convertView.findViewById(R.id.activity_img);
			holder.info = (TextView) convertView.findViewById(R.id.activity_info);
			holder.date = (TextView) convertView.findViewById(R.id.item_phone_activity_tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Phoneactivity act=list.get(position);
		holder.info.setText(act.getTitle());
		// The banner is the screen width from Utils.getWidth minus 32, with height at a 150:400
		// ratio; e.g. width 1080 gives w 1048 and h 1048*150/400 = 393 after integer division.
		int w= Utils.getWidth((Activity)context)-32;
		int h=w*150/400;
		// New layout params are built on every bind and replace those from the layout file,
		// centring the image horizontally in its RelativeLayout parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		holder.img.setLayoutParams(params);
		// FIT_XY stretches the image to fill exactly the computed w by h box, ignoring its own
		// aspect ratio.
		holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.date.setText(act.getDate());
		Utils.loadImage(act.getImage(), holder.img);
		LogTrace.d("PhoneActivityAdapter", "getView", act.getTitle()+ "-----------"
				+ act.getImage());
		return convertView;
	}
	

}
