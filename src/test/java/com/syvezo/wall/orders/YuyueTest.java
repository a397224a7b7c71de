/*
 * Checks the pre-order list: only orders with is_subscribe set are listed. A goods with a known
 * current price offers buying now, while one whose price is unknown shows that and waits for the
 * sale.
 */
package com.syvezo.wall.orders;

import static com.syvezo.wall.orders.Shop.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.app.App;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.MyYuyueActivity;
import com.syvezo.wall.ui.PhoneDetailsActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My pre-orders, waiting for the sale or ready to buy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class YuyueTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void preOrdersShowWaitingOrBuyNow() throws Exception {
		User u = login(rule.server);
		// A plain unpaid order, which the list leaves out, so only two rows come.
		order(rule.server, u, 0, "星耀X1", 1999);
		JSONObject waiting = order(rule.server, u, 1, "星耀X2", 100).put("is_subscribe", 1);
		waiting.getJSONArray("goods").getJSONObject(0).put("goods_id", 103).put("is_subscribe", 1).put("know_subprice", 1);
		JSONObject open = order(rule.server, u, 1, "畅享Y3", 50).put("is_subscribe", 1);
		// The open pre-order stores price 50, so its amount is 50 plus the fee of 10, 60.0, and
		// its current price 1299 shows as 1299.0.
		open.getJSONArray("goods").getJSONObject(0).put("goods_id", 102).put("now_price", 1299);
		// The intent gets an empty extras bundle, so getExtras on the screen is not null.
		MyYuyueActivity a = Robolectric.buildActivity(MyYuyueActivity.class, new Intent().putExtras(new Bundle())).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.activity_myyuyue_plv);
		waitRows(lv, 2);
		// Row 0 is the pre-order added last and row 1 the waiting one.
		assertEquals("预约编号：" + open.getString("order_number"), text(row(lv, 0), R.id.item_yuyue_tv_id));
		assertEquals("预约金额：￥60.0", text(row(lv, 0), R.id.item_yuyue_tv_total));
		assertEquals("￥1299.0", text(row(lv, 0), R.id.item_yuyue_tv_price2));
		assertEquals("等待抢购", text(row(lv, 1), R.id.item_yuyue_bt2));
		assertEquals("未知售价", text(row(lv, 1), R.id.item_yuyue_tv_price2));

		// Buying now opens the goods detail screen with goods id 102 as a string.
		row(lv, 0).findViewById(R.id.item_yuyue_bt2).performClick(); // 立即抢购
		Intent it = waitStarted(a);
		assertEquals(PhoneDetailsActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("102", it.getStringExtra("id"));
	}
}
