/*
 * Binds HallTop entries to rows that each show a title and an image loaded through
 * Utils.loadImage, reusing rows through a ViewHolder stored in the view tag.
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
import com.syvezo.wall.been.HallTop;
import com.syvezo.wall.utils.Utils;

import java.util.List;

public class MarketTypeAdapter extends BaseAdapter{

	
	private List<HallTop> types;
	private LayoutInflater inflater;
	public MarketTypeAdapter(Context mContext, List<HallTop> types) {
		super();
		
		this.inflater = LayoutInflater.from(mContext);
		// Stored as given; a null list yields a count of 0.
		this.types = types;
	}
	
	@Override
	public int getCount() {
		return types == null? 0: types.size();
	}

	@Override
	public HallTop getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_market_type, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.activity_market_tv_name);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.activity_market_iv_icon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		HallTop type = types.get(position);
		holder.tvName.setText(type.getTitle());
		// The image is reloaded on every bind, so a recycled row gets the image for its new entry.
		Utils.loadImage(type.getImage(), holder.ivIcon);
		return convertView;
	}
	
	class ViewHolder{
		public TextView tvName;
		public ImageView ivIcon;
	}
}
