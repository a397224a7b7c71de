/*
 * Feeds a list of Goods into a list view, one row per item built from item_vip_goods with an
 * image, a title and two price labels. getView reuses rows through a ViewHolder kept in the view
 * tag. When the last position is bound, it calls the registered LoadMoreListen so the owner can
 * fetch more items. The list is held by reference, so the caller appends to that same list and
 * then calls notifyDataSetChanged.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VipGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<Goods> list;
	private LoadMoreListen listen;
	private List<Goods> select = new ArrayList<Goods>();
	private LayoutInflater inflater;
	private boolean isEdit;

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public VipGoodsAdapter(Context context, List<Goods> list) {
		this.context = context;
		if (list == null) {
			list = new ArrayList<Goods>();
		} else {
			this.list = list;
		}
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Returns 0 when no list was stored, so an adapter in that state shows an empty list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Goods getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the item's hashCode widened to long; hasStableIds is not overridden, so the list
		// view does not rely on these ids across data changes.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_vip_goods, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.item_vip_goods_iv);
			holder.price = (TextView) convertView
					.findViewById(R.id.item_vip_goods_price);
			holder.mprice = (TextView) convertView
					.findViewById(R.id.item_vip_goods_mprice);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_vip_goods_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding the last row is the paging trigger, and it fires each time that row is bound,
		// including rebinds after scrolling back, so the listener can receive several calls for
		// the same page.
		if (position == list.size() - 1 && listen != null) {
			listen.loadmore();
		}
		Goods g = list.get(position);
		// setFlags replaces all paint flags with strike-through alone, which crosses out the
		// original price; doing it on every bind keeps recycled rows consistent.
		holder.mprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		Utils.loadImage(g.getImages(), holder.img);

		holder.title.setText(g.getPhone());
		holder.price.setText("会员价￥" + g.getMarketPrice());
		holder.mprice.setText("原价￥" + g.getPrice());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView price;
		TextView mprice;
		TextView title;
	}

	public LoadMoreListen getListen() {
		return listen;
	}

	public void setListen(LoadMoreListen listen) {
		this.listen = listen;
	}

	/**
	 * Callback raised from getView when the final row is bound; it runs on the thread that binds
	 * rows.
	 */
	public interface LoadMoreListen {
		void loadmore();
	}
}
