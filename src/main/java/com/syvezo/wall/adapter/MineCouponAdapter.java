/*
 * Feeds a list view with coupon rows. The constructor keeps the caller's list and an inflater, and
 * the count and item methods read that list. getView inflates item_mine_coupon once per recycled
 * row and caches its views in a Holder tag. It then fills the price, the name and info, and the
 * expiry label, and picks colours and background from the coupon's status.
 */
package com.syvezo.wall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Coupon;

import java.util.ArrayList;
import java.util.List;

public class MineCouponAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Coupon> list;
	
	/**
	 * The given list is kept by reference, so later changes to it appear after
	 * notifyDataSetChanged; getCount reports 0 while the field is null.
	 */
	public MineCouponAdapter(Context context, List<Coupon> list) {
		super();
		this.context = context;
		if (list == null) {
			list = new ArrayList<Coupon>();
		} else {
			this.list = list;
		}
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 :list.size();
	}

	@Override
	public Coupon getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the coupon's hashCode, so two equal coupons report the same id.
		return getItem(position).hashCode();
	}

	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder ;
		// Only a fresh row is inflated and looked up; a recycled one brings its Holder through the
		// view tag and keeps the background and colours of the item it showed before until the
		// switch below overwrites them.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_mine_coupon, null);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.item_mine_coupon_ll_center);
			holder.label1 = (TextView) convertView.findViewById(R.id.item_mine_coupon_tv_money);
			holder.label2 = (TextView) convertView.findViewById(R.id.item_mine_coupon_tv_endtime);
			holder.label4 = (TextView) convertView.findViewById(R.id.item_mine_coupon_tv_name);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		Coupon c = list.get(position);
		
		// The price gets a yuan sign in front, and name and info are joined by a dot, so name A
		// with info B shows as A●B.
		holder.label1.setText("￥"+c.getPrice());
		holder.label4.setText(c.getName() + "●" + c.getInfo());
		
		// Status 0 gets the blue background, green text and the plain expiry date; 1 and 2 get the
		// grey background and hint-coloured text, with the date followed by a used or an expired
		// note. Any other status changes nothing here, so a recycled row keeps its previous
		// styling.
		switch (c.getStatus()) {
			case 0:
				holder.ll.setBackgroundResource(R.drawable.blue_center);
				holder.label2.setText("失效日期："+c.getEnd_date());
				holder.label2.setTextColor(context.getResources().getColor(R.color.coupon_green));
				holder.label4.setTextColor(context.getResources().getColor(R.color.coupon_green));
				break;
			case 1:
				holder.label2.setText("失效日期："+c.getEnd_date() + "（已使用）");
				holder.ll.setBackgroundResource(R.drawable.grey_center);
				holder.label4.setTextColor(context.getResources().getColor(R.color.text_hint));
				holder.label2.setTextColor(context.getResources().getColor(R.color.text_hint));
				break;
			case 2:
				holder.label2.setText("失效日期："+c.getEnd_date() +  "（已过期）");
				holder.label2.setTextColor(context.getResources().getColor(R.color.text_hint));
				holder.label4.setTextColor(context.getResources().getColor(R.color.text_hint));
				holder.ll.setBackgroundResource(R.drawable.grey_center);
				break;
			default:
				break;
		}
		return convertView;
	}
	
}
