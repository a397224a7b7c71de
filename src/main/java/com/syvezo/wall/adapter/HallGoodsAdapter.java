/*
 * Binds a list of Goods to grid cells of picture, title and price. Cells are inflated once and
 * recycled through a ViewHolder stored as the tag, and each bind rewrites all three views from the
 * entry at that position; a null list gives an empty grid.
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
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.utils.Utils;

import java.util.List;

/**
 * Grid cells of one brand's goods: picture, title and price.
 */
public class HallGoodsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Goods> list;

	public HallGoodsAdapter(Context context, List<Goods> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Goods getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_more_goods, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.item_more_goods_iv);
			holder.title = (TextView) convertView.findViewById(R.id.item_more_goods_tv_title);
			holder.price = (TextView) convertView.findViewById(R.id.item_more_goods_tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Goods g = list.get(position);
		// The images string is passed whole to Utils.loadImage as the picture source.
		Utils.loadImage(g.getImages(), holder.img);
		holder.title.setText(g.getTitle());
		// price is a double, so concatenation prints Java's double form: 1999.0 shows as ￥1999.0
		// and 19.9 as ￥19.9.
		holder.price.setText("￥" + g.getPrice());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView price;
	}
}
