/*
 * Lists the user's order records as rows with image, title, order number, amount, time and a price
 * label, plus an action button whose look depends on the order's subscribe flag. getView inflates
 * item_yuyue once per recycled row, caches its views in a ViewHolder tag and rebinds every field
 * per position. The whole row, and the button when it is active, open PhoneDetailsActivity for the
 * order's good. The good's id goes along as a string extra under "id".
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Order;
import com.syvezo.wall.ui.PhoneDetailsActivity;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyYueyuAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Order> list;

	/**
	 * Keeps the given list by reference; getCount returns 0 while the field is null.
	 */
	public MyYueyuAdapter(Context context, List<Order> list) {
		super();
		this.context = context;
		if (list == null) {
			list = new ArrayList<Order>();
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
	public Order getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the order's hashCode, so equal orders share an id.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_yuyue, null);
			holder.img = (ImageView) convertView.findViewById(R.id.item_yuyue_iv_image);
			holder.name = (TextView) convertView.findViewById(R.id.item_yuyue_tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.item_yuyue_tv_time);
			holder.id = (TextView) convertView.findViewById(R.id.item_yuyue_tv_id);
			holder.price = (TextView) convertView.findViewById(R.id.item_yuyue_tv_total);
			holder.price2 = (TextView) convertView.findViewById(R.id.item_yuyue_tv_price2);
			holder.bt = (Button) convertView.findViewById(R.id.item_yuyue_bt2);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.item_yuyue_ll);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// Declared final so the anonymous listeners below can capture this row's order; the row
		// listener is set again on every bind, so a recycled row opens this item's good, not the
		// previous one's.
		final Order o = list.get(position);
		Utils.loadImage(o.getImages(), holder.img);
		holder.name.setText( o.getTitle());
		holder.id.setText("预约编号：" + o.getOrder_number());
		holder.price.setText("预约金额：￥" + o.getSubscribePrice());
		holder.time.setText("时间：" + o.getOrder_time());

		// A subscribed order gets a hint-coloured button in the white frame that is made
		// unclickable and reads as waiting for the sale. Otherwise the button gets the red frame,
		// reads as buy now and is made clickable with a listener that opens the details screen.
		if (o.isIs_subscribe()) {
			holder.bt.setClickable(false);
			holder.bt.setBackgroundResource(R.drawable.kuang_white1);
			holder.bt.setTextColor(context.getResources().getColor(R.color.text_hint));
			holder.bt.setText("等待抢购");
		} else {
			holder.bt.setTextColor(context.getResources().getColor(R.color.title_bg));
			holder.bt.setClickable(true);
			holder.bt.setText("立即抢购");
			holder.bt.setBackgroundResource(R.drawable.red_kuang);
			holder.bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle b = new Bundle();
					// The good id is sent as a string built by concatenation, so 42 becomes "42".
					b.putString("id", o.getGood_id() + "");
					Intent it = new Intent(context, PhoneDetailsActivity.class);
					it.putExtras(b);
					context.startActivity(it);
				}
			});
		}
		
		// The whole row opens the same details screen whatever the subscribe state is.
		holder.ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				b.putString("id", o.getGood_id() + "");
				Intent it = new Intent(context, PhoneDetailsActivity.class);
				it.putExtras(b);
				context.startActivity(it);
				
			}
		});
		
		
		// When isKnow_subprice is true the second price label shows an unknown-price note instead
		// of a number; otherwise it shows the total price with a yuan sign in front.
		if(o.isKnow_subprice()){
			holder.price2.setText("未知售价");
		}else {
			holder.price2.setText("￥"+o.getTotal_price());
		}
		

		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
		TextView time;
		TextView id;
		TextView price;
		TextView price2;
		Button bt;
		LinearLayout ll;
	}

}
