/*
 * Shows goods rows with an image, title, optional subtitle, sales count and price. A label image
 * and the price format are chosen by the goods type. The class also holds a select list, an edit
 * flag and a LoadMoreListen with accessors, none of which getView reads.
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

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

	private Context context;
	private List<Goods> list;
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

	public GoodsListAdapter(Context context, List<Goods> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_goods_list, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.item_goods_list_iv_icon);
			holder.ivLabel = (ImageView) convertView
					.findViewById(R.id.list_item_goods_list_iv_label);
			holder.price = (TextView) convertView
					.findViewById(R.id.item_goods_list_tv_price);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_goods_list_tv_name);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.item_goods_list_tv_subtitle);
			holder.sum = (TextView) convertView
					.findViewById(R.id.item_goods_list_tv_sum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		final Goods g = list.get(position);
		
		// Types 1 and 3 show a label with the normal price. Type 2 shows a label with the minimum
		// member price. Any other type hides the label.
		switch (g.getmType()) {
		case 1:
			holder.ivLabel.setBackgroundResource(R.drawable.jinritejia);
			holder.ivLabel.setVisibility(View.VISIBLE);
			holder.price.setText("￥"+g.getPrice());
			break;
		case 2:
			holder.ivLabel.setBackgroundResource(R.drawable.vip_label);
			holder.ivLabel.setVisibility(View.VISIBLE);
			// For type 2 the price line shows getMinVipPrice instead of getPrice.
			holder.price.setText("会员价￥"+g.getMinVipPrice());
			break;
		case 3:
			holder.ivLabel.setBackgroundResource(R.drawable.xinpinshoufa);
			holder.ivLabel.setVisibility(View.VISIBLE);
			holder.price.setText("￥"+g.getPrice());
			break;

		default:
			// Every branch sets the label's visibility, so a recycled row that had a label loses
			// it when it is rebound to a goods item with another type.
			holder.ivLabel.setVisibility(View.GONE);
			holder.price.setText("￥"+g.getPrice());
			break;
		}
		
		Utils.loadImage(g.getImages(), holder.img);
		holder.title.setText(g.getTitle());
		// The subtitle is hidden when Utils.isEmpter reports it empty, and made visible again
		// otherwise, because the row may be recycled from one where it was hidden.
		if (Utils.isEmpter(g.getSubtitle())) {
			holder.subtitle.setVisibility(View.GONE);
		} else {
			holder.subtitle.setText(g.getSubtitle());
			holder.subtitle.setVisibility(View.VISIBLE);
		}
		// Appends a suffix to the sales count; a count of 12 becomes "12人".
		holder.sum.setText(g.getSale_num() + "人");

		return convertView;
	}

	public LoadMoreListen getListen() {
		return listen;
	}

	public void setListen(LoadMoreListen listen) {
		this.listen = listen;
	}

	public List<Goods> getSelectGoods() {
		return select;
	}

	/**
	 * Nothing in this class adds to select; this only empties it.
	 */
	public void setListClear() {
		select.clear();
	}

	class ViewHolder {
		ImageView img;
		ImageView ivLabel;
		TextView title;
		TextView subtitle;
		TextView sum;
		TextView price;
	}

	public interface LoadMoreListen {
		void loadmore();
	}

}
