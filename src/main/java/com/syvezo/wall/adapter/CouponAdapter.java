/*
 * Binds a list of coupons to rows, showing price, name with info, and an end-date line styled by
 * coupon status. At most one row can be checked at a time, and its position is held in curIndex.
 * Each row's check box writes curIndex, then calls notifyDataSetChanged so every visible row
 * redraws and only the matching row stays checked. Callers can preset the choice with setCurIndex
 * and read it back with getCurIndex.
 */
package com.syvezo.wall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Coupon;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
	private Context context;
	private List<Coupon> list;
	private LayoutInflater inflater;
	/**
	 * Position of the single checked row, or -1 when no row is checked. It is an adapter position,
	 * not a coupon id, so it points at a different coupon if the list is reordered.
	 */
	private int curIndex = -1;

	public CouponAdapter(Context context, List<Coupon> list) {
		super();
		this.context = context;
		if (list == null) {
			list = new ArrayList<Coupon>();
		} else {
			this.list = list;
		}
		this.inflater = LayoutInflater.from(context);
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Coupon getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the coupon's hashCode, so ids follow how Coupon defines hashCode.
		return getItem(position).hashCode();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled row keeps its Holder in the view tag, so the findViewById lookups run only
		// when a row is first inflated.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_coupon, null);
			holder.ll = (LinearLayout) convertView
					.findViewById(R.id.item_mine_coupon_ll_center);
			holder.label1 = (TextView) convertView
					.findViewById(R.id.item_mine_coupon_tv_money);
			holder.label2 = (TextView) convertView
					.findViewById(R.id.item_mine_coupon_tv_endtime);
			holder.label4 = (TextView) convertView
					.findViewById(R.id.item_mine_coupon_tv_name);
			holder.checkbox = (CheckBox) convertView
					.findViewById(R.id.item_coupon_cb);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Coupon c = list.get(position);
		holder.label1.setText("￥" + c.getPrice());
		holder.label4.setText(c.getName() + "●" + c.getInfo());
		// Status 0 gets the blue background and green text; statuses 1 and 2 get the grey
		// background, grey text and a suffix on the date line. Any other status sets no styling,
		// so a recycled row keeps whatever colours its previous coupon left.
		switch (c.getStatus()) {
		case 0:
			holder.label2.setText("失效日期：" + c.getEnd_date());
			holder.ll.setBackgroundResource(R.drawable.blue_center);
			holder.label2.setTextColor(context.getResources().getColor(
					R.color.coupon_green));
			holder.label2.setTextColor(context.getResources().getColor(
					R.color.coupon_green));
			holder.label4.setTextColor(context.getResources().getColor(
					R.color.coupon_green));
			break;
		case 1:
			holder.ll.setBackgroundResource(R.drawable.grey_center);
			holder.label2.setText("失效日期：" + c.getEnd_date() + "（已使用）");
			holder.label2.setTextColor(context.getResources().getColor(
					R.color.coupon_gray));
			holder.label4.setTextColor(context.getResources().getColor(
					R.color.coupon_gray));
			break;
		case 2:
			holder.ll.setBackgroundResource(R.drawable.grey_center);
			holder.label2.setText("失效日期：" + c.getEnd_date() + "（已过期）");
			holder.label2.setTextColor(context.getResources().getColor(
					R.color.coupon_gray));
			holder.label4.setTextColor(context.getResources().getColor(
					R.color.coupon_gray));
			holder.label2.setTextColor(context.getResources().getColor(
					R.color.coupon_gray));
			break;

		default:
			break;
		}
		// The previous row's listener is removed before the checked state is set. Otherwise it
		// would fire and change curIndex.
		holder.checkbox.setOnCheckedChangeListener(null);
		// Both branches set the box explicitly because the view may be recycled from a checked
		// row; with curIndex 2, only row 2 shows checked.
		if (curIndex == position) {
			holder.checkbox.setChecked(true);
		} else {
			holder.checkbox.setChecked(false);
		}
		holder.checkbox
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// If row 1 is checked and the user checks row 3, curIndex becomes 3 and the redraw
				// unchecks row 1. Unchecking the current row resets curIndex to -1.
				if (arg1) {
					curIndex = position;
				} else {
					curIndex = -1;
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public int getCurIndex() {
		return curIndex;
	}
	
	
}
