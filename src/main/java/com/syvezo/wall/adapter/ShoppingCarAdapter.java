/*
 * Renders shopping-cart orders and keeps a second list, goods, of the orders the user has checked.
 * The owner reads goods through getSelect and receives it through CheckListener.changePrice after
 * each checkbox toggle or quantity change. Each row's checkbox, plus and minus buttons and
 * quantity field edit the Order in place, recompute total_price as sum times price and call
 * notifyDataSetChanged to redraw. The edit flag chooses whether lledit0 or lledit1 is visible.
 * Tapping lledit0 opens PhoneDetailsActivity with the order's goods id, title and image.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Order;
import com.syvezo.wall.ui.PhoneDetailsActivity;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

// 购物车listview适配器
public class ShoppingCarAdapter extends BaseAdapter {

	private List<Order> list;
	/**
	 * Holds the same Order objects as list, kept in step with each order's checked flag by the
	 * checkbox click, selectAll and unSelect.
	 */
	private List<Order> goods = new ArrayList<Order>();
	private CheckListener listener;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Set through setEdit, which does not redraw; the new layout shows on the next getView after
	 * the owner calls notifyDataSetChanged.
	 */
	private boolean edit;

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public ShoppingCarAdapter(Context context, List<Order> list) {
		this.context = context;
		if (list == null)
			this.list = new ArrayList<Order>();
		else
			this.list = list;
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
		return getItem(position).hashCode();
	}

	public void setListener(CheckListener listener) {
		this.listener = listener;
	}
	
	public List<Order> getSelect() {
		return goods;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_shopcar, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.item_car_name);
			holder.spe = (TextView) convertView.findViewById(R.id.item_car_title);
			holder.sum = (TextView) convertView.findViewById(R.id.item_car_sum);
			holder.price = (TextView) convertView.findViewById(R.id.item_car_price);
			holder.tvSum = (EditText) convertView.findViewById(R.id.item_shopcar_et_num);
			holder.btJia = (Button) convertView.findViewById(R.id.item_shopcar_bt_jia);
			holder.btJian = (Button) convertView.findViewById(R.id.item_shopcar_bt_jian);
			holder.box = (Button) convertView.findViewById(R.id.item_shopcar_cb);
			holder.lledit0 = (LinearLayout) convertView.findViewById(R.id.item_shopcar_lledit0);
			holder.lledit1 = (LinearLayout) convertView.findViewById(R.id.item_shopcar_lledit1);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.item_shopcar_ll1);
			holder.logo = (ImageView) convertView.findViewById(R.id.item_shopcar_iv_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Order order = list.get(position);
		// The quantity field is disabled on every bind, so the plus and minus buttons drive the
		// count.
		holder.tvSum.setEnabled(false);
		// Listeners are recreated on every bind and capture the final order, so a recycled row's
		// buttons act on the order now shown.
		holder.box.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order's checked flag decides whether the click adds it to goods or removes
				// it, so repeated clicks alternate and never add the same order twice.
				if (order.isChecked()) {
					order.setChecked(false);
					goods.remove(order);
				} else {
					order.setChecked(true);
					goods.add(order);
				}
				if (listener != null)
					listener.changePrice(goods);
				notifyDataSetChanged();
			}
		});
		if (order.isChecked()) {
			holder.box.setBackgroundResource(R.drawable.check1);
		} else {
			holder.box.setBackgroundResource(R.drawable.check0);
		}
		holder.name.setText(order.getTitle());
		holder.spe.setText("规格：" + order.getSpe());
		holder.sum.setText("数量：" + order.getSum());
		// The pattern keeps one decimal place, so a total of 3 shows as 3.0 and 12.34 shows as
		// 12.3.
		DecimalFormat df = new DecimalFormat("######0.0");
		String totalPrice = df.format(order.getTotal_price());
		holder.price.setText("小计:￥" + totalPrice);
		if (edit) {
			holder.lledit0.setVisibility(View.GONE);
			holder.lledit1.setVisibility(View.VISIBLE);
		} else {
			holder.lledit1.setVisibility(View.GONE);
			holder.lledit0.setVisibility(View.VISIBLE);
		}
		// The old watcher is detached before setText, so writing this order's count does not fire
		// the previous order's watcher.
		if (holder.watcher != null)
			holder.tvSum.removeTextChangedListener(holder.watcher);
		holder.tvSum.setText(new StringBuilder().append(order.getSum()).toString());

		holder.btJia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				order.setSum(order.getSum() + 1);
				// For example, sum 2 and price 99.5 become sum 3 with total_price 298.5.
				// changePrice receives goods even when this order is not checked.
				order.setTotal_price(order.getSum() * order.getPrice());
				notifyDataSetChanged();
				if (listener != null)
					listener.changePrice(goods);
			}
		});
		holder.btJian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The minus button stops at 1, so it never takes the count below 1.
				if (order.getSum() > 1) {
					order.setSum(order.getSum() - 1);
					order.setTotal_price(order.getSum() * order.getPrice());
					notifyDataSetChanged();
					if (listener != null)
						listener.changePrice(goods);
				}
			}
		});

		// The previous watcher was removed before setText above, so a recycled field holds only
		// the watcher for the order now shown.
		holder.watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				// Empty text sets sum to 0 without recomputing the total or notifying. Non-numeric
				// text makes parseInt throw NumberFormatException.
				if (text.equals("")) {
					order.setSum(0);
				} else {
					order.setSum(Integer.parseInt(text));
					LogTrace.d("adapter", "onEditorAction", "text:" + text);
					order.setTotal_price(order.getSum() * order.getPrice());
					notifyDataSetChanged();
					if (listener != null)
						listener.changePrice(goods);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		holder.tvSum.addTextChangedListener(holder.watcher);
		holder.lledit0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The goods id is passed as a string under the key id.
				bundle.putString("id", new StringBuilder().append(order.getGood_id()).toString());
				bundle.putString("model_name", order.getTitle());
				bundle.putString("image", order.getImages());
				Intent intent = new Intent(context, PhoneDetailsActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		Utils.loadImage(order.getImages(), holder.logo);

		return convertView;
	}

	/**
	 * goods is cleared before addAll so it holds each order once. Neither selectAll nor unSelect
	 * calls the listener, so the owner must refresh its totals itself.
	 */
	public void selectAll() {
		for (Order order : list) {
			order.setChecked(true);
		}
		goods.clear();
		goods.addAll(list);
		notifyDataSetChanged();
	}

	public void unSelect() {
		for (Order order : list) {
			order.setChecked(false);
		}
		goods.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView name, spe, sum, price;
		Button box, btJian, btJia;
		EditText tvSum;
		TextWatcher watcher;
		LinearLayout ll, lledit0, lledit1;
		ImageView logo, img;
	}

	/**
	 * Implemented by the owner to recalculate its totals from the checked orders.
	 */
	public interface CheckListener {
		void changePrice(List<Order> goods);
	}
}
