/*
 * Drives the payment choice screen and the two payment result screens for one unpaid order. Every
 * test builds its order and screen through pay(), which also checks the shown price. The Alipay
 * and WeChat Pay buttons start their result screens, which show an error panel with the amount
 * unless a test queues a paid answer with PayTask.answerNextPay. The order's status is read back
 * from its JSON to show that it did not change.
 */
package com.syvezo.wall.orders;

import static com.syvezo.wall.orders.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.app.App;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.OrderDetailsActivity;
import com.syvezo.wall.ui.PayActivity;
import com.syvezo.wall.wxapi.WXPayEntryActivity;
import com.syvezo.wall.wxapi.ZFBPayEntryActivity;
import com.syvezo.wall.Wait;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Paying an order through the Alipay and WeChat Pay stand-ins, which answer unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PayTest {
	@Rule
	public ServerRule rule = new ServerRule();

	/**
	 * The order pay() stored; the server holds this same object, so tests change its status or
	 * read it directly.
	 */
	private JSONObject o;

	private PayActivity pay() throws Exception {
		User u = login(rule.server);
		o = order(rule.server, u, 0, "星耀X1", 1999);
		// The price extra is a string matching the order's real price: 1999 plus the fee of 10.
		Intent it = new Intent().putExtra("Order_number", o.getString("order_number")).putExtra("Price", "2009.0");
		PayActivity p = Robolectric.buildActivity(PayActivity.class, it).setup().get();
		assertEquals("￥2009.0", text(p.getWindow().getDecorView(), R.id.activity_pay_tv_price));
		return p;
	}

	@Test
	public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
		PayActivity p = pay();
		p.findViewById(R.id.activity_pay_ll_pay).performClick();
		Intent it = waitStarted(p);
		assertEquals(ZFBPayEntryActivity.class.getName(), it.getComponent().getClassName());
		// The Alipay request string must carry the order number as out_trade_no.
		assertTrue(PayTask.lastPayInfo.contains("out_trade_no=" + o.getString("order_number")));
		ZFBPayEntryActivity r = Robolectric.buildActivity(ZFBPayEntryActivity.class, it).setup().get();
		assertEquals(View.VISIBLE, r.findViewById(R.id.pay_result_ll_error).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.pay_result_ll_ok).getVisibility());
		// The result screen shows the amount with two decimals (2009.0 becomes 2009.00), and the
		// order stays at status 0.
		assertEquals("2009.00", text(r.getWindow().getDecorView(), R.id.pay_result_error_tv_money));
		assertEquals(0, o.getInt("status"));

		// From the error panel, the query button opens the order's details by its number.
		r.findViewById(R.id.pay_result_error_bt_query).performClick();
		Intent details = waitStarted(r);
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(o.getString("order_number"), details.getStringExtra("order_number"));
	}

	@Test
	public void weChatPayAnswersUnpaid() throws Exception {
		PayActivity p = pay();
		p.findViewById(R.id.activity_pay_ll_wechat).performClick();
		Intent it = waitStarted(p);
		assertEquals(WXPayEntryActivity.class.getName(), it.getComponent().getClassName());
		WXPayEntryActivity r = Robolectric.buildActivity(WXPayEntryActivity.class, it).setup().get();
		assertEquals(View.VISIBLE, r.findViewById(R.id.pay_result_ll_error).getVisibility());
		assertEquals("2009.00", text(r.getWindow().getDecorView(), R.id.pay_result_error_tv_money));
		assertEquals(0, o.getInt("status"));
	}

	@Test
	public void cancelledOrderCannotBePaid() throws Exception {
		PayActivity p = pay();
		// Cancelling on the server after the screen has opened makes the payment request end in
		// the not-found-or-paid toast.
		o.put("status", 4);
		p.findViewById(R.id.activity_pay_ll_wechat).performClick();
		Wait.toast("订单不存在或已支付");
	}

	@Test
	public void onlyATestsOwnAnswerShowsPaid() throws Exception {
		PayActivity p = pay();
		// With this answer queued, the Alipay result screen shows the ok panel instead of the
		// error panel.
		PayTask.answerNextPay("resultStatus={9000};memo={};result={}");
		p.findViewById(R.id.activity_pay_ll_pay).performClick();
		ZFBPayEntryActivity r = Robolectric.buildActivity(ZFBPayEntryActivity.class, waitStarted(p)).setup().get();
		assertEquals(View.VISIBLE, r.findViewById(R.id.pay_result_ll_ok).getVisibility());
		assertEquals("2009.00", text(r.getWindow().getDecorView(), R.id.pay_result_ok_tv_money));
	}
}
