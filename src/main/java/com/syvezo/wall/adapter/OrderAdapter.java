/*
 * Binds a list of Order objects to order rows, each showing goods images, price, order number and
 * a status label with up to two action buttons chosen by the order's status. Button taps are
 * handed to the MyOrderListener given through setListener, either as doOrder with an action code
 * or as getPay, so that listener must be set before any button is tapped. Tapping the row body
 * opens OrderDetailsActivity for a result, and the logistics button opens WebViewActivity with a
 * tracking URL. The context must be an Activity, because the row click casts it.
 */
package com.syvezo.wall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.been.Order;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.ui.OrderDetailsActivity;
import com.syvezo.wall.ui.WebViewActivity;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<Order> list;
	class ViewHolder {
		ImageView img, img2,imgarrow;
		TextView sum,status,time,id,price,title;
		LinearLayout ll,ll2;
		Button bt1,bt2;
	}

	/**
	 * Callback for row buttons; doOrder gets the order plus the action code that getView assigns
	 * per button: 0 delete, 1 cancel, 2 confirm receipt, 3 remind to ship, while getPay serves the
	 * pay button of unpaid orders.
	 */
	public interface MyOrderListener{
		public void doOrder(Order data,int action);
		public void getPay(Order data);
	}
	private MyOrderListener listener; 
	
	
	public MyOrderListener getListener() {
		return listener;
	}

	public void setListener(MyOrderListener listener) {
		this.listener = listener;
	}

	/**
	 * The list is kept by reference, not copied; with a null list the field stays unset and
	 * getCount reports 0.
	 */
	public OrderAdapter(Context context, List<Order> list) {
		this.context = context;
		if (list == null) {
			new ArrayList<Order>();
		}else {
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

	/**
	 * The id is the Order's hashCode rather than its position.
	 */
	@Override
	public long getItemId(int position) {
		return getItem(position).hashCode();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row's views are looked up once and cached in a ViewHolder tag; recycled rows reuse it,
		// so every visibility, text and click listener below must be set again for each order, or
		// the previous order's settings remain.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_order, null);
			holder.img = (ImageView) convertView.findViewById(R.id.item_order_iv_image);
			holder.img2 = (ImageView) convertView.findViewById(R.id.item_order_iv_image2);
			holder.imgarrow = (ImageView) convertView.findViewById(R.id.item_order_iv_arrow);
			holder.sum = (TextView) convertView.findViewById(R.id.item_order_tv_sum);
			holder.status=(TextView) convertView.findViewById(R.id.item_order_tv_status);
			holder.time=(TextView) convertView.findViewById(R.id.item_order_tv_time);
			holder.id=(TextView) convertView.findViewById(R.id.item_order_tv_id);
			holder.price=(TextView) convertView.findViewById(R.id.item_order_tv_total);
			holder.title=(TextView) convertView.findViewById(R.id.item_order_tv_title);
			holder.bt1=(Button) convertView.findViewById(R.id.item_order_bt1);
			holder.bt2 =(Button) convertView.findViewById(R.id.item_order_bt2);
			holder.ll=(LinearLayout) convertView.findViewById(R.id.item_order_ll);
			holder.ll2 =(LinearLayout) convertView.findViewById(R.id.item_order_ll2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Order o=list.get(position);
		List<Goods> goods=o.getGoods();
		// Each order needs at least one goods entry, since the first one supplies the image and
		// the single-item text.
		final Goods firstGoods=goods.get(0);
		// With two or more goods, the first two images and the arrow are shown and the
		// count/title/time block is hidden; for example, an order with 3 goods shows the images of
		// goods 0 and 1 only. With one goods, the second image and arrow are hidden and its count,
		// title and order time are shown.
		if (goods.size()>1) {
			holder.ll2.setVisibility(View.GONE);
			Utils.loadImage(goods.get(0).getImages(), holder.img);
			Utils.loadImage(goods.get(1).getImages(), holder.img2);
			holder.imgarrow.setVisibility(View.VISIBLE);
			holder.img2.setVisibility(View.VISIBLE);
		}else {
			Utils.loadImage(goods.get(0).getImages(), holder.img);
			holder.ll2.setVisibility(View.VISIBLE);
			holder.imgarrow.setVisibility(View.GONE);
			holder.img2.setVisibility(View.GONE);
			holder.sum.setText("数量："+firstGoods.getSum());
			holder.title.setText(firstGoods.getTitle());
			holder.time.setText("下单时间："+o.getOrder_time());
		}
		holder.price.setText("￥"+o.getPrice());
		holder.id.setText("订单号："+o.getOrder_number());
		// Status 0 shows cancel and pay, 1 only remind-to-ship, 2 confirm receipt plus optional
		// logistics, 3 and 4 only delete; any other value changes neither the label nor the
		// buttons from what the recycled row had.
		switch (o.getStatus()) {
		case 0:
			holder.status.setText("未付款");
			holder.bt1.setText("取消订单");
			holder.bt1.setVisibility(View.VISIBLE);
			holder.bt2.setVisibility(View.VISIBLE);
			holder.bt2.setText("付款");
			holder.bt1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.doOrder(o, 1);
				}
			});
			holder.bt2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.getPay(o);
				}
			});
			break;
		case 1:
			holder.status.setText("已付款");
			holder.bt2.setVisibility(View.VISIBLE);
			holder.bt1.setVisibility(View.GONE);
			holder.bt2.setText("提醒发货");
			holder.bt2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.doOrder(o, 3);
				}
			});
			break;
		case 2:
			holder.status.setText("已发货");
			// The logistics button is hidden when type is 1; for any other type it shows only when
			// delivery is 0, e.g. type 0 with delivery 0 shows it, type 0 with delivery 1 hides
			// it.
			if (o.getType()==1) {
				holder.bt1.setVisibility(View.GONE);
			}else {
				if (o.getDelivery()==0) {
					holder.bt1.setVisibility(View.VISIBLE);
				}else {
					holder.bt1.setVisibility(View.GONE);
				}
			}
			holder.bt2.setVisibility(View.VISIBLE);
			holder.bt1.setText("查看物流");
			holder.bt2.setText("确认收货");
			holder.bt2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.doOrder(o, 2);
				}
			});
			// The tracking page is keyed by the order's id, not its order number: for id 57 the
			// URL is HTTP_URL + "/mexpress/57.html?source=1", passed together with type 2.
			holder.bt1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String url;
					Bundle b = new Bundle();
					b.putInt("type", 2);
					int no=o.getId();
					url = HttpDataManager.HTTP_URL + "/"+"mexpress"+"/"+no+".html?source=1";
					b.putString("url", url);
					Intent it = new Intent(context, WebViewActivity.class);
					it.putExtras(b);
					context.startActivity(it);
				}
			});
			break;
		case 3:
			holder.status.setText("交易成功");
			holder.bt1.setVisibility(View.GONE);
			holder.bt2.setText("删除订单");
			holder.bt2.setVisibility(View.VISIBLE);
			holder.bt2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.doOrder(o, 0);
				}
			});
			break;
		case 4:
			holder.status.setText("已取消");
			holder.bt1.setVisibility(View.GONE);
			holder.bt2.setVisibility(View.VISIBLE);
			holder.bt2.setText("删除订单");
			holder.bt2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.doOrder(o, 0);
				}
			});
			break;
		default:
			break;
		}
		// Request code 200 lets the hosting Activity receive the details screen's result in
		// onActivityResult; the extras carry order_number and type.
		holder.ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(context,OrderDetailsActivity.class);
				Bundle b=new Bundle();
				b.putString("order_number", o.getOrder_number());
				b.putInt("type", o.getType());
				it.putExtras(b);
				((Activity)context).startActivityForResult(it, 200);
			}
		});
		// A second load request on the first image view, this time from the order's own images
		// rather than the first goods' images.
		Utils.loadImage(o.getImages(), holder.img);
		return convertView;
	}
	

}
