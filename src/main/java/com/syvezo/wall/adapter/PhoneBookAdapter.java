/*
 * Shows one list that mixes three row kinds, chosen per item in getView. Phonebrand items render
 * as a brand header with a logo and an expand/collapse indicator. Goods with id 0 render as a
 * placeholder row, and all other Goods render as a product row with title, spec, optional activity
 * text and price. All three sections live in one inflated layout and are switched by visibility,
 * so each branch sets all three to keep recycled rows correct.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.been.Phonebrand;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.Utils;

import java.util.List;

/**
 * <p>
 * 手机分类品牌列表Adapter
 * <p>
 */
public class PhoneBookAdapter extends BaseAdapter {

	private Context mActivity;
	private LayoutInflater inflater;

	private List<Goods> dataList;

	/**
	 * The list is kept by reference; a null list gives a count of 0.
	 */
	public PhoneBookAdapter(Context activity, List<Goods> datas) {
		mActivity = activity;
		inflater = LayoutInflater.from(mActivity);
		dataList = datas;

	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	/**
	 * Ids are plain positions, so they change if items are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_books, null);
			vh = new ViewHolder();
			vh.ll = (LinearLayout) convertView
					.findViewById(R.id.item_ll_title);
			vh.ll3 = (LinearLayout) convertView.findViewById(R.id.item_books_ll3);
			vh.ll2 = (LinearLayout) convertView.findViewById(R.id.item_books_ll2);
			vh.text1 = (TextView) convertView.findViewById(R.id.item_books_tv_name);
			vh.text2 = (TextView) convertView.findViewById(R.id.item_books_tv_spe);
			vh.text3 = (TextView) convertView
					.findViewById(R.id.item_books_tv_activity);
			vh.text4 = (TextView) convertView.findViewById(R.id.item_books_tv_price);
			vh.text5 = (TextView) convertView.findViewById(R.id.item_books_tv_title);
			vh.image1 = (ImageView) convertView.findViewById(R.id.item_iv_title);
			vh.image2 = (ImageView) convertView.findViewById(R.id.item_books_tv_logo);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final Goods goods = dataList.get(position);
		// The instanceof test comes first, so a Phonebrand with id 0 still renders as a brand
		// header, not as a placeholder.
		if(goods instanceof Phonebrand) {
			vh.ll.setVisibility(View.VISIBLE);
			vh.ll2.setVisibility(View.GONE);
			vh.ll3.setVisibility(View.GONE);
			Phonebrand brand=(Phonebrand) goods;
			// The indicator follows the isSelect flag on the brand object itself: the "hidden"
			// drawable when selected, "show" otherwise.
			if (brand.isSelect()) {
				vh.image1.setBackgroundResource(R.drawable.hidden);
			}else {
				vh.image1.setBackgroundResource(R.drawable.show);
			}
			Utils.loadImage(brand.getBrandPath(), vh.image2);
			LogTrace.d("Brand", "onvIEW", brand.getName()+"地址:"+brand.getBrandPath());

		} else if(goods.getId() == 0) {
			vh.ll2.setVisibility(View.GONE);
			vh.ll3.setVisibility(View.VISIBLE);
			vh.ll.setVisibility(View.GONE);
			
		} else {
			vh.ll3.setVisibility(View.GONE);
			vh.ll2.setVisibility(View.VISIBLE);
			vh.ll.setVisibility(View.GONE);
			
			vh.text1.setText(goods.getTitle());
			// Empty activity text makes the view INVISIBLE rather than GONE, so it keeps its space
			// and the row layout does not shift.
			if (Utils.isEmpter(goods.getActivity())) {
				vh.text3.setVisibility(View.INVISIBLE);
			}else {
				vh.text3.setVisibility(View.VISIBLE);
				vh.text3.setText(goods.getActivity());
			}
			vh.text2.setText(goods.getSpe());
			// The price is cast to int, dropping the fraction; e.g. 1999.9 displays as "￥1999".
			vh.text4.setText("￥"+(int)goods.getPrice());
		}
		return convertView;
	}

	class ViewHolder {
		public LinearLayout ll; // brand
		public LinearLayout ll2, ll3; // goods and empty
		public ImageView image1, image2;
		public TextView text1, text2, text3, text4, text5;
	}
}
