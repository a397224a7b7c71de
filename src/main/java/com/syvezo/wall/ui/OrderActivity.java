/*
 * Shows the user's orders in a paging list filtered by five tabs, where bt1 to bt5 select status
 * -1, 0, 1, 2 and 3, and carries out actions on single orders. A tab tap clears the list, resets
 * page and asks HttpDataManager for page 1. Each successful list reply appends its orders and
 * advances page, so onLoadMore continues with the same status. Every network reply comes back to
 * onResponse, which tells list, payment and order-change replies apart by their type and by resId.
 * The order being acted on is kept in doOrder between doOrder() and its reply, so the reply
 * updates that row.
 */
package com.syvezo.wall.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.OrderAdapter;
import com.syvezo.wall.alipay.AlipayBeen;
import com.syvezo.wall.alipay.PayUtils;
import com.syvezo.wall.been.Order;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.OrderReq;
import com.syvezo.wall.net.been.PayRequest;
import com.syvezo.wall.net.been.SimpleHttpReq;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class OrderActivity extends BaseActivity implements
		DataLoader.Callback, OrderAdapter.MyOrderListener, View.OnClickListener,
		PagingListView.PagingListViewListener {

	@InjectView(R.id.activity_order_plv)
	PagingListView plv;
	@InjectView(R.id.activity_order_bt1)
	Button bt1;
	@InjectView(R.id.activity_order_bt2)
	Button bt2;
	@InjectView(R.id.activity_order_bt3)
	Button bt3;
	@InjectView(R.id.activity_order_bt4)
	Button bt4;
	@InjectView(R.id.activity_order_bt5)
	Button bt5;
	@InjectView(R.id.activity_order_tv1)
	TextView tv1;
	@InjectView(R.id.activity_order_tv2)
	TextView tv2;
	@InjectView(R.id.activity_order_tv3)
	TextView tv3;
	@InjectView(R.id.activity_order_tv4)
	TextView tv4;
	@InjectView(R.id.activity_order_tv5)
	TextView tv5;
	@InjectView(R.id.null_activity)
	LinearLayout nullActivity;
	@InjectView(R.id.null_activity_iv)
	ImageView iv;
	@InjectView(R.id.null_activity_tv)
	TextView tvInfo;
	@InjectView(R.id.null_activity_bt)
	Button btGo;

	private Context mContext = this;
	private Dialog mDialog;
	private OrderAdapter adapter;
	/**
	 * Backing list shared with the adapter by reference; edits show only after
	 * notifyDataSetChanged.
	 */
	private List<Order> orders = new ArrayList<Order>();
	/**
	 * Next page to request; reset to 1 on a tab change and incremented after each successful list
	 * reply.
	 */
	private int page = 1;
	private boolean isMore;
	/**
	 * Filter sent with every list request; -1 is the first tab and is also what an unfiltered
	 * first load uses.
	 */
	private int status = -1;
	/**
	 * Order whose change request is in flight, read back when the SimpleHttpReq reply arrives; a
	 * second action before the first reply makes that reply act on the later order.
	 */
	private Order doOrder;
	/**
	 * Set from the TAG extra; when true, leaving by back or by the title button also starts
	 * TwiceMainActivity with TAG set.
	 */
	private boolean isTAG;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		init();
	}
	@Override
	public void onBackPressed() {
		if (isTAG) {
			Bundle b = new Bundle();
			b.putBoolean("TAG", true);
			startActivity(mContext, TwiceMainActivity.class, b);
		}
		super.onBackPressed();
	}
	private void init() {
		Bundle b = getIntent().getExtras();
		// This local shadows the status field, which is still -1 here, so onClick sees the
		// requested tab as a change and not as a repeat tap.
		int status = b.getInt("status");
		isTAG = b.getBoolean("TAG");
		if (isTAG) {
			initTitle("我的订单", new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle b = new Bundle();
					b.putBoolean("TAG", true);
					startActivity(mContext, TwiceMainActivity.class, b);
				}
			});
		} else {
			initTitle("我的订单");
		}

		// A missing status extra reads as 0 and opens the bt2 tab; only values outside 0 to 3 fall
		// through to the unfiltered load. For example, status 2 selects bt4 and loads its first
		// page.
		if (status == 0) {
			this.onClick(bt2);
		} else if (status == 1) {
			this.onClick(bt3);
		} else if (status == 2) {
			this.onClick(bt4);
		} else if (status == 3) {
			this.onClick(bt5);
		} else {
			getData();
		}
	}

	private void getData() {
		// The progress dialog is shown only for first-page loads; onLoadMore fetches without one.
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.orderList(status, page, this);
	}

	private void initView() {
		adapter = new OrderAdapter(mContext, orders);
		adapter.setListener(this);
		plv.setAdapter(adapter);
		plv.setXListViewListener(this);
		plv.setDivider(null);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		bt5.setOnClickListener(this);

		btGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_order;
	}

	private void onLoad() {
		plv.stopLoadMore();
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		// Dismisses the dialog last opened by getData, whatever kind of reply arrives.
		MinorViewUtils.dismissDialog(mDialog);

		if (resCode == 0) {
			if (response instanceof OrderReq) {
				OrderReq req = (OrderReq) response;
				// Pages are appended, so the list holds pages 1 to page-1 of the current tab; a
				// tab switch clears it before page 1 returns.
				orders.addAll(req.getOrders());
				isMore = req.isMore();
				plv.setPullLoadEnable(isMore);
				// The empty view tests the whole list, so it appears only when nothing has been
				// loaded for this tab.
				if (orders.size() == 0) {
					btGo.setVisibility(View.GONE);
					tvInfo.setText("您还没有相关订单");
					nullActivity.setVisibility(View.VISIBLE);
					iv.setBackgroundResource(R.drawable.null_order);
				} else {
					nullActivity.setVisibility(View.GONE);
				}
				page++;
				onLoad();
				adapter.notifyDataSetChanged();
			} else if (response instanceof PayRequest) {
				PayRequest req = (PayRequest) response;
				AlipayBeen b = req.getBeen();
				PayUtils util = new PayUtils(mContext, b);
				// resId selects the payment channel: 0 goes to PayUtils.pay, any other value to
				// weixinPay.
				if (resId == 0) {
					util.pay();
				} else {
					util.weixinPay();
				}

			} else if (response instanceof SimpleHttpReq) {
				// resId carries the action code: 0 removes doOrder, 1 sets status 4, 2 sets status
				// 3, and 3 only shows a toast; any other code just refreshes the adapter.
				if (resId == 0) {
					if (orders.contains(doOrder)) {
						orders.remove(doOrder);
					}
					MinorViewUtils.showToast("删除成功", this);
				} else if (resId == 1) {
					doOrder.setStatus(4);
					MinorViewUtils.showToast("订单取消成功", this);
				} else if (resId == 2) {
					MinorViewUtils.showToast("已确认收货", this);
					doOrder.setStatus(3);
				} else if (resId == 3) {
					MinorViewUtils.showToast("已提醒商家发货", this);
				}
				adapter.notifyDataSetChanged();
			}
		} else {
			// On failure the response's text is shown and load-more stops; page is not advanced,
			// so the next load-more asks for the same page.
			MinorViewUtils.showToast(response.toString(), this);
			onLoad();
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View arg0) {
		// A tap on the tab that is already selected returns before the reload, leaving orders and
		// the button colours as they are.
		int id = arg0.getId();
		if ((id == R.id.activity_order_bt1 && status == -1)
				|| (id == R.id.activity_order_bt2 && status == 0)
				|| (id == R.id.activity_order_bt3 && status == 1)
				|| (id == R.id.activity_order_bt4 && status == 2)
				|| (id == R.id.activity_order_bt5 && status == 3)) {
			return;
		}
		orders.clear();
		// All five texts turn gray first, so only the tab chosen in the switch below keeps the
		// title colour.
		bt1.setTextColor(getResources().getColor(R.color.text_gray));
		bt2.setTextColor(getResources().getColor(R.color.text_gray));
		bt3.setTextColor(getResources().getColor(R.color.text_gray));
		bt4.setTextColor(getResources().getColor(R.color.text_gray));
		bt5.setTextColor(getResources().getColor(R.color.text_gray));
		orders.clear();
		switch (id) {
		case R.id.activity_order_bt1:
			if (status != -1) {
				status = -1;
				bt1.setTextColor(getResources().getColor(R.color.title_bg));
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.GONE);
				tv3.setVisibility(View.GONE);
				tv4.setVisibility(View.GONE);
				tv5.setVisibility(View.GONE);
			} else {
				return;
			}
			break;
		case R.id.activity_order_bt2:
			if (status != 0) {
				status = 0;
				bt2.setTextColor(getResources().getColor(R.color.title_bg));
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.VISIBLE);
				tv3.setVisibility(View.GONE);
				tv4.setVisibility(View.GONE);
				tv5.setVisibility(View.GONE);
			} else {
				return;
			}
			break;
		case R.id.activity_order_bt3:
			if (status != 1) {
				status = 1;
				bt3.setTextColor(getResources().getColor(R.color.title_bg));
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
				tv3.setVisibility(View.VISIBLE);
				tv4.setVisibility(View.GONE);
				tv5.setVisibility(View.GONE);
			} else {
				return;
			}
			break;
		case R.id.activity_order_bt4:
			if (status != 2) {
				status = 2;
				bt4.setTextColor(getResources().getColor(R.color.title_bg));
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
				tv3.setVisibility(View.GONE);
				tv4.setVisibility(View.VISIBLE);
				tv5.setVisibility(View.GONE);
			} else {
				return;
			}
			break;
		case R.id.activity_order_bt5:
			if (status != 3) {
				status = 3;
				bt5.setTextColor(getResources().getColor(R.color.title_bg));
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
				tv3.setVisibility(View.GONE);
				tv4.setVisibility(View.GONE);
				tv5.setVisibility(View.VISIBLE);
			} else {
				return;
			}
			break;
		default:
			break;
		}
		// Every accepted tab change restarts at page 1; ids other than the five tabs also reach
		// here and reload the current status.
		page = 1;
		getData();
	}

	@Override
	public void doOrder(Order order, int stauts) {
		doOrder = order;
		// The code passed by the adapter is sent as the requested status, and the reply is matched
		// back through doOrder.
		HttpDataManager.orderChange(order.getOrder_number(), stauts, this);
	}

	@Override
	public void getPay(Order order) {
		Bundle b = new Bundle();
		b.putString("Order_number", order.getOrder_number());
		// Price goes to PayActivity as a string, made by concatenating it with an empty string.
		b.putString("Price", order.getPrice() + "");
		startActivity(mContext, PayActivity.class, b);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 200 with RESULT_OK is handled; data carries the order number as no and
		// the new status, which defaults to -1 when absent and then changes nothing.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			String no = data.getStringExtra("no");
			int status = data.getIntExtra("status", -1);
			LogTrace.d("OrderActivity", "onActivityResult",
					status + "  " + "------" + no);

			if (status != -1) {
				// Status 0 removes the matching order; any other status is first written to the
				// order, which is then also removed from this tab's list.
				if (status == 0) {
					for (int i = 0; i < orders.size(); i++) {
						Order o = orders.get(i);
						if (o.getOrder_number().equals(no)) {
							orders.remove(o);
						}
					}
				} else {
					for (int i = 0; i < orders.size(); i++) {
						Order o = orders.get(i);
						if (o.getOrder_number().equals(no)) {
							o.setStatus(status);
							orders.remove(o);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Uses the current status and page, so it continues the tab last loaded; page advances
		// only when this reply succeeds.
		HttpDataManager.orderList(status, page, this);
	}

}
