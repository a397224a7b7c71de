/*
 * Lists phone parameter entries (CanShu), where an entry with an empty key is a section heading
 * that shows only its value. An entry with a key becomes a key/value row. Both forms share one
 * inflated layout and are switched by visibility, with row views cached in a ViewHolder.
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
import com.syvezo.wall.been.Goods.CanShu;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.Utils;

import java.util.List;

/**
 * <p>
 * 手机参数列表Adapter
 * <p>
 */
public class PhoneCanshuAdapter extends BaseAdapter {

	private Context mActivity;
	private LayoutInflater inflater;

	private List<CanShu> dataList;

	/**
	 * The list is kept by reference; a null list gives a count of 0.
	 */
	public PhoneCanshuAdapter(Context activity, List<CanShu> datas) {
		mActivity = activity;
		inflater = LayoutInflater.from(mActivity);
		dataList = datas;

	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public CanShu getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_canshu, null);
			vh = new ViewHolder();
			vh.ll = (LinearLayout) convertView
					.findViewById(R.id.item_canshu_ll);
			vh.ll2 = (LinearLayout) convertView
					.findViewById(R.id.item_canshu_ll2);
			vh.text1 = (TextView) convertView
					.findViewById(R.id.item_canshu_tv_title);
			vh.text2 = (TextView) convertView
					.findViewById(R.id.item_canshu_tv_key);
			vh.text3 = (TextView) convertView
					.findViewById(R.id.item_canshu_tv_value);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final CanShu g = dataList.get(position);
		// For example, key "" with value "Screen" renders the heading "Screen", while key "Size"
		// with value "6.1" renders "Size：" and "6.1". Each branch sets both layouts' visibility so
		// a recycled row switches form cleanly.
		if (Utils.isEmpter(g.getKey())) {
			vh.ll.setVisibility(View.VISIBLE);
			vh.ll2.setVisibility(View.GONE);
			vh.text1.setText(g.getValue());
		} else {
			vh.ll2.setVisibility(View.VISIBLE);
			vh.ll.setVisibility(View.GONE);
			vh.text2.setText(g.getKey() + "：");
			vh.text3.setText(g.getValue());
		}
		// Logs every entry each time a row is bound, including while scrolling.
		LogTrace.d("Phone", "canshus", "key："+g.getKey()+"\t"+g.getValue());
		return convertView;
	}

	class ViewHolder {
		public LinearLayout ll;
		public LinearLayout ll2, ll3;
		public ImageView image1, image2;
		public TextView text1, text2, text3, text4, text5;
	}
}
