/*
 * Loads one order by its number and shows its goods, services, address, prices and status. Two
 * bottom buttons run the actions that fit the status. init reads the extras and starts the detail
 * request. onResponse receives every reply on this screen and tells them apart by response type;
 * for order changes it reads the type field that onClick set just before sending. refreshView
 * builds the rows once the order arrives, and freshBottom maps the status to labels and buttons,
 * running again after a local status change.
 */
package com.syvezo.wall.ui;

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
import com.syvezo.wall.adapter.ShoppingCarAdapter;
import com.syvezo.wall.alipay.AlipayBeen;
import com.syvezo.wall.alipay.PayUtils;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.been.Order;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.OrderDetalsRequset;
import com.syvezo.wall.net.been.PayRequest;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import roboguice.inject.InjectView;

public class OrderDetailsActivity extends BaseActivity implements DataLoader.Callback,
		View.OnClickListener {

	@InjectView(R.id.activity_orderdetails_tv_status)
	TextView tvStatus;
	@InjectView(R.id.activity_orderdetails_tv_name)
	TextView tvName;
	@InjectView(R.id.activity_orderdetails_tv_tel)
	TextView tvTel;
	@InjectView(R.id.activity_orderdetails_tv_address)
	TextView tvAddress;
	@InjectView(R.id.activity_orderdetails_tv_type)
	TextView tvType;
	@InjectView(R.id.activity_orderdetails_tv_ems)
	TextView tvEms;
	@InjectView(R.id.activity_orderdetails_tv_invoice)
	TextView tvInvoice;
	@InjectView(R.id.activity_orderdetails_tv_no)
	TextView tvNo;
	@InjectView(R.id.activity_orderdetails_tv_time)
	TextView tvTime;
	@InjectView(R.id.activity_orderdetails_tv_real_price)
	TextView tvAll;
	@InjectView(R.id.activity_orderdetails_tv_server)
	TextView tvServer;
	@InjectView(R.id.activity_orderdetails_tv_price)
	TextView tvPrice;
	@InjectView(R.id.activity_orderdetails_tv_coin)
	TextView tvACoin;
	@InjectView(R.id.activity_orderdetails_tv_coupon)
	TextView tvCoupon;
	@InjectView(R.id.activity_orderdetails_bt1)
	Button bt1;
	@InjectView(R.id.activity_orderdetails_bt2)
	Button bt2;
	private Context mContext = this;
	@InjectView(R.id.activity_orderdetails_ll_top)
	LinearLayout llTop;
	@InjectView(R.id.activity_orderdetails_lv)
	LinearLayout lv;
	@InjectView(R.id.activity_orderdetail_ll_fapiao)
	LinearLayout llFapiao;
	@InjectView(R.id.activity_orderdetail_ll_act)
	LinearLayout llAct;
	@InjectView(R.id.activity_orderdetail_ll_act0)
	LinearLayout llAct0;
	@InjectView(R.id.activity_orderdetails_iv_arrow)
	ImageView ivArrow;

	ShoppingCarAdapter adapter;
	private List<Goods> goods;

	private String no; // 订单编号

	private int type; // 操作类型，0删除，1取消，2确认收货，3提醒发货
	private boolean isTAG;
	private Dialog mDialog;

	private Order order;

	/**
	 * Running total of service charges (each service price times its goods quantity), summed by
	 * initServerView and shown in tvServer.
	 */
	private double server = 0;

	private String TAG = "OrderDetailsActivity";

	private int orderType; // 0订单1预订单

	/**
	 * Promotion text mapped to how many times it applies; freshActivityView draws one row per
	 * entry.
	 */
	private Map<String, Integer> promotions = new HashMap<String, Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initView();
	}

	/**
	 * The launching intent must carry an extras bundle with order_number. type and TAG default to
	 * 0 and false when absent, so the order is treated as a normal order with no return to the
	 * order list.
	 */
	private void init() {
		Bundle b = getIntent().getExtras();
		no = b.getString("order_number");
		orderType = b.getInt("type");
		isTAG = b.getBoolean("TAG");
		if (orderType == 1) {
			llTop.setVisibility(View.GONE);
		}
		getData();
	}

	private void getData() {
		// The dialog is dismissed at the start of onResponse, whatever the result code.
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.orderMore(no, this);
	}

	/**
	 * Adds one row per service under a goods item, labelled with type name, year and unit price,
	 * and adds price times num to server. Example: a service priced 30 on an item with quantity 2
	 * adds 60.
	 */
	private void initServerView(int num, LinearLayout llService,
			List<Goods.Service> map) {
		for (int i = 0; i < map.size(); i++) {
			Goods.Service s = map.get(i);
			View v = View.inflate(mContext, R.layout.item_service1, null);
			TextView tv = (TextView) v.findViewById(R.id.item_service1_tv1);
			tv.setText(s.getTypeName() + s.getYear() + "（￥" + s.getPrice()
					+ "）");
			llService.addView(v);
			server += s.getPrice() * num;
		}

	}

	private int sum;

	/**
	 * Runs once the detail reply has set order: builds one row per goods item into lv, then fills
	 * the header, totals and buttons. tvServer is set only after the goods loop, because server is
	 * complete only then.
	 */
	private void refreshView() {
		goods = order.getGoods();
		LogTrace.d(TAG, "refreshView", "个数：  " + goods.size());
		for (Goods good : goods) {
			View v = View.inflate(mContext, R.layout.item_shop_order, null);
			TextView tvname = (TextView) v.findViewById(R.id.item_car_name);
			TextView tvspe = (TextView) v.findViewById(R.id.item_car_title);
			TextView tvsum = (TextView) v.findViewById(R.id.item_car_sum);
			TextView tvP = (TextView) v.findViewById(R.id.item_shop_order_p);
			LinearLayout llService = (LinearLayout) v
					.findViewById(R.id.item_shop_order_ll_service);
			ImageView iv = (ImageView) v.findViewById(R.id.item_shop_order_iv);
			tvname.setText(good.getTitle());
			tvspe.setText("" + good.getDetails());
			tvsum.setText("x" + good.getSum());
			tvP.setText("￥" + good.getPrice());
			sum += good.getSum();
			Utils.loadImage(good.getImages(), iv);
			lv.addView(v);
			List<Goods.Service> map = good.getMyServices();
			// Items without services hide the service area instead of leaving an empty block.
			if (map == null || map.size() == 0) {
				llService.setVisibility(View.GONE);
			} else {
				llService.setVisibility(View.VISIBLE);
				initServerView(good.getSum(), llService, map);
			}
		}
		if (Utils.isEmpter(order.getReceipt_title())) {
			llFapiao.setVisibility(View.GONE);
		} else {
			tvInvoice.setText(order.getReceipt_title());
		}
		tvEms.setText("￥" + order.getEms());
		// When both recipient name and phone are empty, the store's name and address are shown
		// with no phone.
		if (Utils.isEmpter(order.getName()) && Utils.isEmpter(order.getPhone())) {
			tvName.setText(order.getDept_name());
			tvAddress.setText(order.getDept_address());
			tvTel.setText("");
		} else {
			tvName.setText(order.getName());
			tvAddress.setText(order.getAddress());
			tvTel.setText(order.getPhone());
		}
		tvNo.setText("订单编号：" + no);
		tvACoin.setText(order.getGold() + "个");
		tvAll.setText("实付款￥" + order.getReal_price());
		tvCoupon.setText("￥" + order.getCoupon());
		freshBottom();
		tvTime.setText("" + order.getOrder_time());
		// Delivery 0 is courier delivery. Any other value is store pickup, which also lets the top
		// row open the store page through onClick.
		if (order.getDelivery() == 0) {
			tvType.setText("快速配送");
		} else {
			llTop.setOnClickListener(this);
			tvType.setText("门店自提");
			ivArrow.setVisibility(View.VISIBLE);
		}

		tvServer.setText("￥" + server);
		tvPrice.setText("￥" + order.getTotal_price());
		freshActivityView();
	}

	/**
	 * Maps status 0 to 4 to a label and button texts: 0 unpaid (cancel, pay), 1 paid (remind), 2
	 * shipped or awaiting pickup (logistics, confirm), 3 and 4 finished (delete). It only hides
	 * buttons, so a button hidden by an earlier call stays hidden. Other status values leave the
	 * view unchanged.
	 */
	private void freshBottom() {
		int status = order.getStatus();
		switch (status) {
		case 0:
			tvStatus.setText("未付款");
			bt2.setText("去付款");
			bt1.setText("取消订单");
			break;
		case 1:
			tvStatus.setText("已付款");
			bt1.setVisibility(View.GONE);
			bt2.setText("提醒发货");
			break;
		case 2:
			// Pre-orders keep only the confirm button and do not change the status label.
			if (orderType == 1) {
				bt1.setVisibility(View.GONE);
			} else {
				if (order.getDelivery() == 1) {
					bt1.setVisibility(View.GONE);
					tvStatus.setText("待提货");
				} else {
					tvStatus.setText("已发货");
				}
			}
			bt1.setText("查看物流");
			bt2.setText("确认收货");
			break;
		case 3:
			tvStatus.setText("交易成功");
			bt1.setVisibility(View.GONE);
			bt2.setText("删除订单");
			break;
		case 4:
			tvStatus.setText("交易取消");
			bt1.setVisibility(View.GONE);
			bt2.setText("删除订单");
			break;
		default:
			break;
		}
	}

	/**
	 * Shows one numbered row per promotion (促销1, 促销2 and so on) in HashMap iteration order, which
	 * is not fixed. A count other than 1 is appended, so key X with value 3 shows X*3. Any entry
	 * hides the llAct0 placeholder.
	 */
	private void freshActivityView() {
		if (promotions.size() > 0) {
			llAct0.setVisibility(View.GONE);
		}
		Set<String> keys = promotions.keySet();
		Iterator<String> ite = keys.iterator();
		int index = 1;
		while (ite.hasNext()) {
			String key = ite.next();
			int value = promotions.get(key);
			View v = View.inflate(mContext, R.layout.item_act2, null);
			TextView tv1 = (TextView) v.findViewById(R.id.item_act_tv_pro);
			TextView tv2 = (TextView) v.findViewById(R.id.item_act_tv_text);
			tv1.setText("促销" + (index++) + "：");
			if (value == 1) {
				tv2.setText(key);
			} else {
				tv2.setText(key + "*" + value);
			}
			llAct.addView(v);
		}
	}

	/**
	 * With TAG set, the back key reopens the order list with status -1 before closing this screen;
	 * otherwise it only closes it.
	 */
	@Override
	public void onBackPressed() {
		if (isTAG) {
			Bundle b = new Bundle();
			b.putBoolean("TAG", true);
			b.putInt("status", -1);
			startActivity(mContext, OrderActivity.class, b);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}
		activityManager.popup();
	}

	private void initView() {
		if (isTAG) {
			initTitle("订单详情", new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle b = new Bundle();
					b.putBoolean("TAG", true);
					b.putInt("status", -1);
					startActivity(mContext, OrderActivity.class, b);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
					activityManager.popup();
				}
			});
		} else {
			initTitle("订单详情");
		}
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_orderdetails;
	}

	/**
	 * Detail replies build the view. Payment replies start Alipay when resId is 0 and WeChat Pay
	 * otherwise. Any other success is an order change, interpreted through the type field. A
	 * nonzero resCode shows the response text as a toast.
	 */
	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			if (response instanceof OrderDetalsRequset) {
				OrderDetalsRequset req = (OrderDetalsRequset) response;
				order = req.getOrder();
				refreshView();
			} else if (response instanceof PayRequest) {
				PayRequest req = (PayRequest) response;
				AlipayBeen b = req.getBeen();
				PayUtils util = new PayUtils(mContext, b);
				if (resId == 0) {
					// 支付宝
					util.pay();
				} else {
					// 微信支付
					util.weixinPay();
				}
			} else {
				Intent it = new Intent();
				// Delete returns status 0 and the order number to the caller, then closes.
				if (type == 0) {
					MinorViewUtils.showToast("删除成功", this);
					it.putExtra("status", 0);
					it.putExtra("no", no);
					setResult(RESULT_OK, it);
					activityManager.popup();
				} else {
					if (type == 1) {
						// The status is updated locally so freshBottom shows the cancelled state.
						// The popup closes the screen once the result has been set.
						order.setStatus(4);
						it.putExtra("status", 4);
						MinorViewUtils.showToast("订单取消成功", this);
					} else if (type == 2) {
						MinorViewUtils.showToast("已确认收货", this);
						order.setStatus(3);
						it.putExtra("status", 3);
					} else if (type == 3) {
						MinorViewUtils.showToast("已提醒商家发货", this);
					}
					// A reminder (type 3) returns only the number, with no status.
					it.putExtra("no", no);
					setResult(RESULT_OK, it);
					freshBottom();
					if (type == 1) {
						activityManager.popup();
					}
				}
			}
		} else {
			MinorViewUtils.showToast(response.toString(), this);
		}
	}

	/**
	 * The top row opens the pickup store, and the bottom buttons act on the current status. Paying
	 * and viewing logistics leave the screen and return early. The other branches set type and
	 * fall through to orderChange, whose reply onResponse reads by that same type.
	 */
	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		Bundle b = new Bundle();
		if (id == R.id.activity_orderdetails_ll_top) {
			b.putInt("id", order.getDept_id());
			b.putString("title", order.getDept_name());
			startActivity(mContext, ShopActivity.class, b);
		} else {
			int status = order.getStatus();
			switch (status) {
			case 0:
				if (id == R.id.activity_orderdetails_bt1) {
					type = 1;
				} else {
					pay();
					return;
				}
				break;
			case 1:
				// freshBottom hides bt1 in status 1, so clicks here come from bt2.
				if (id == R.id.activity_orderdetails_bt1) {
				} else {
					type = 3;
				}
				break;
			case 2:
				if (id == R.id.activity_orderdetails_bt1) {
					b.putInt("type", 2);
					int orderId = order.getId();
					// The logistics page for this order id on the server host, opened in
					// WebViewActivity with type 2.
					String url = HttpDataManager.HTTP_URL + "/mexpress/" + orderId
							+ ".html?source=1";
					LogTrace.d(TAG, "", "url:" + url);
					b.putString("url", url);
					startActivity(mContext, WebViewActivity.class, b);
					return;
				} else {
					type = 2;
				}
				break;
			case 3:
				if (id == R.id.activity_orderdetails_bt1) {

				} else {
					type = 0;
				}
				break;
			// Any button in status 4 requests deletion.
			case 4:
				type = 0;
				break;
			default:
				break;
			}
			HttpDataManager.orderChange(no, type, this);
		}
	}

	/**
	 * The keys Order_number and Price match what PayActivity reads; the price travels as text.
	 */
	private void pay() {
		Bundle b = new Bundle();
		b.putString("Order_number", no);
		b.putString("Price", order.getPrice() + "");
		startActivity(mContext, PayActivity.class, b);
	}

}
