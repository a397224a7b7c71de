/*
 * Shows goods rows with an image, a phone text and a price, and keeps a set of selected goods in
 * select. A row's check box is visible only while isEdit is true, and toggling it adds the goods
 * to select or removes them. Binding the last row calls the LoadMoreListen, if one is set, so the
 * caller can fetch more items.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {

	private Context context;
	private List<Goods> list;
	/**
	 * Goods picked through the row check boxes. The list survives edit mode being switched off and
	 * is emptied only by setListClear.
	 */
	private List<Goods> select = new ArrayList<Goods>();
	private LayoutInflater inflater;
	private LoadMoreListen listen;
	private boolean isEdit;

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public GoodsAdapter(Context context, List<Goods> list) {
		this.context = context;
		if (list == null) {
			list = new ArrayList<Goods>();
		} else {
			this.list = list;
		}
		this.inflater = LayoutInflater.from(context);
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
		return getItem(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_goods, null);
			holder.img = (ImageView) convertView.findViewById(R.id.item_goods_iv);
			holder.price = (TextView) convertView.findViewById(R.id.item_goods_price);
			holder.title = (TextView) convertView.findViewById(R.id.item_goods_title);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item_goods_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Fires each time the last row is bound, including when it is rebound by scrolling, so the
		// listener may be called more than once for the same data.
		if (position == list.size() - 1 && listen != null) {
			listen.loadmore();
		}
		// Only visibility changes here; select is left as it is, so leaving edit mode does not
		// deselect anything.
		if (isEdit) {
			holder.cb.setVisibility(View.VISIBLE);
		}else{
			holder.cb.setVisibility(View.GONE);
		}
		final Goods g = list.get(position);
		// The box shows whether this row's goods are selected. The old listener is removed first,
		// so rebinding a recycled row changes nothing in select.
		holder.cb.setOnCheckedChangeListener(null);
		// contains and remove rely on Goods equality, so two equal Goods objects share one
		// selection state.
		holder.cb.setChecked(select.contains(g));
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					select.add(g);
				} else {
					select.remove(g);
				}
			}
		});
		Utils.loadImage(g.getImages(), holder.img);
		holder.title.setText(g.getPhone());
		holder.price.setText("￥"+g.getPrice());

		return convertView;
	}

	public LoadMoreListen getListen() {
		return listen;
	}

	public void setListen(LoadMoreListen listen) {
		this.listen = listen;
	}

	/**
	 * Returns the adapter's own list, so changes made by the caller affect the check boxes on the
	 * next redraw.
	 */
	public List<Goods> getSelectGoods() {
		return select;
	}

	public void setListClear() {
		select.clear();
	}

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView price;
		CheckBox cb;
	}

	public interface LoadMoreListen {
		void loadmore();
	}

}
