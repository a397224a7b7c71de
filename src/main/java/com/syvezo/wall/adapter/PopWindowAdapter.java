/*
 * Feeds a popup list with TextViews built in code, one per Address (its city name) or Brand (its
 * name). The row at curIndex gets the bg colour and every other row is transparent. The context
 * must be an Activity because the constructor casts it. setCurIndex triggers no redraw, so a new
 * highlight appears only on later getView calls.
 */
package com.syvezo.wall.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Address;
import com.syvezo.wall.been.Brand;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

// 弹窗列表适配器，显示城市或品牌
public class PopWindowAdapter extends BaseAdapter {

	private List<?> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts at 0, so the first row is highlighted until the owner sets another index.
	 */
	private int curIndex = 0;
	private Activity activity;

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	public PopWindowAdapter(Context context, List<?> list) {
		this.context = context;
		// Throws ClassCastException if the context is not an Activity.
		activity = (Activity) context;
		if (list == null)
			list = new ArrayList<Object>();
		else
			this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).hashCode();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		TextView tv = null;
		// Size, padding, gravity and colour are set only when the view is created. A recycled
		// TextView keeps them, so only the background and text change below.
		if (convertView == null) {
			tv = new TextView(parent.getContext());
			tv.setLayoutParams(param);
			tv.setGravity(Gravity.CENTER);
			// The vertical padding and the text size come from Utils.toDpSize applied to 6 and 12.
			int v = Utils.toDpSize(6, false, activity);
			int t = Utils.toDpSize(12, true, activity);
			tv.setPadding(0, v, 0, v);
			tv.setTextSize(t);
			tv.setTextColor(activity.getResources().getColor(R.color.text_gray));
		} else
			tv = (TextView) convertView;
		// The background is set on every call because a recycled view may have been the
		// highlighted one.
		if (curIndex == position) {
			tv.setBackgroundColor(context.getResources().getColor(R.color.bg));
		} else {
			tv.setBackgroundColor(context.getResources().getColor(R.color.transparence));
		}
		Object item = list.get(position);
		// Only Address and Brand items get text; an item of any other type leaves the view's text
		// unchanged.
		if (item instanceof Address) {
			Address address = (Address) item;
			tv.setText(address.getCity_name());
		} else if (item instanceof Brand) {
			Brand brand = (Brand) item;
			tv.setText(brand.getName());
		}
		return tv;
	}
}
