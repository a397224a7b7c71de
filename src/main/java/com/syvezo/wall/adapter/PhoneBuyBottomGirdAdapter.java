/*
 * Renders each Phonebrand name as a centred TextView built in code, without inflating a layout.
 * The row at currentSelcet gets a white background and the title colour, and every other row gets
 * a gray background and gray text. Changing the selection only stores the index; it shows on a row
 * when getView next binds it. The context must be an Activity, because it is cast for the width
 * and padding helpers.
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
import com.syvezo.wall.been.Phonebrand;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class PhoneBuyBottomGirdAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	private List<Phonebrand> list;
	/**
	 * Index of the highlighted row, 0 by default so the first brand starts highlighted; an index
	 * outside the list highlights no row.
	 */
	int currentSelcet = 0;

	public int getCurrentSelcet() {
		return currentSelcet;
	}

	public void setCurrentSelcet(int currentSelcet) {
		this.currentSelcet = currentSelcet;
	}

	public PhoneBuyBottomGirdAdapter(Context context, List<Phonebrand> list) {
		this.context = context;
		if (list == null) {
			new ArrayList<Phonebrand>();
		} else {
			this.list = list;
		}
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Phonebrand getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).hashCode();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		// A TextView is created only when no recycled view is passed; a recycled view is cast
		// straight back, since getView only ever returns TextViews. Vertical padding is 15
		// converted through Utils.toDpSize, and horizontal padding is a fixed 3 px.
		if (convertView == null) {

			Activity ac = (Activity) context;
			int w = Utils.getWidth(ac) / 4 + 20;

			AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			tv = new TextView(context);
			int padding = Utils.toDpSize(15, false, (Activity) context);
			tv.setPadding(3, padding, 3, padding);
			tv.setLayoutParams(param);
			tv.setGravity(Gravity.CENTER);
		} else
			tv = (TextView) convertView;
		// Text colour and background are set on every bind because a recycled view still carries
		// the previous row's highlight.
		if (position == currentSelcet) {
			tv.setTextColor(context.getResources().getColor(R.color.title_bg));
			tv.setBackgroundResource(R.color.white);
		} else {
			tv.setTextColor(context.getResources().getColor(R.color.text_gray));
			tv.setBackgroundResource(R.color.item_gray_bg);
		}
		Phonebrand phonebrand = list.get(position);
		// A null name skips setText, so a recycled view keeps the previous brand's text.
		if (phonebrand.getName() != null) {

			tv.setText(list.get(position).getName());
		}
		// setTextSize with a plain number is taken as scaled pixels (sp).
		tv.setTextSize(15);
		return tv;

	}

}
