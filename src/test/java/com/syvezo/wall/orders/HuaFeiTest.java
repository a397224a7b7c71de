/*
 * Checks the phone credit top-up screen. A number typed into the phone field is looked up, and its
 * area is shown in the top text; a face value button sets the amount to pay. The buy button places
 * an order only when the user is logged in, the number has passed the lookup and a face value is
 * chosen. It then opens payment with the order's number and price.
 */
package com.syvezo.wall.orders;

import static com.syvezo.wall.orders.Shop.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.app.App;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.HuaFeiActivity;
import com.syvezo.wall.ui.LoginActivity;
import com.syvezo.wall.ui.PayActivity;
import com.syvezo.wall.utils.Utils;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Topping up phone credit: the number is checked, a face value chosen, the order placed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HuaFeiTest {
	@Rule
	public ServerRule rule = new ServerRule();

	private HuaFeiActivity a;
	private View v;

	/**
	 * v is the window's decor view, so text and findViewById in the tests search the whole screen.
	 */
	private void open() {
		a = Robolectric.buildActivity(HuaFeiActivity.class, new Intent()).setup().get();
		v = a.getWindow().getDecorView();
	}

	private void openWithPrices() {
		open();
		// the prices have come when the 300 button shows one
		Wait.until("the face values", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				((RadioGroup) v.findViewById(R.id.activity_huafei_rg2)).clearCheck();
				v.findViewById(R.id.activity_huafei_rb_300).performClick();
				return "299.4元".equals(text(v, R.id.activity_huafei_tv_pay));
			}
		});
	}

	@Test
	public void topUpOfACheckedNumberIsOrderedAndPaid() throws Exception {
		User u = login(rule.server);
		openWithPrices();
		v.findViewById(R.id.activity_huafei_rb_50).performClick();
		assertEquals("49.9元", text(v, R.id.activity_huafei_tv_pay));
		((EditText) v.findViewById(R.id.activity_huafei_et_phone)).setText("13800001234");
		waitText(v, R.id.activity_huafei_tv_top, "浙江绍兴移动");
		v.findViewById(R.id.activity_huafei_bt_now).performClick();
		Intent pay = waitStarted(a);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("49.9", pay.getStringExtra("Price"));
		// The order the server stored is read back: type 1, the user's id, the number typed, and a
		// real price of exactly 49.9.
		JSONObject o = area(rule.server).orders.get(0);
		assertEquals(pay.getStringExtra("Order_number"), o.getString("order_number"));
		assertEquals(1, o.getInt("type"));
		assertEquals(u.id, o.getInt("user"));
		assertEquals("13800001234", o.getString("phone"));
		assertEquals(49.9, o.getDouble("real_price"), 0);
	}

	@Test
	public void emptyOrInvalidNumberAndNoFaceValueAreRefused() throws Exception {
		login(rule.server);
		// With the id emptied the user counts as logged out, and buy goes to the login screen
		// before any number check.
		Utils.id = "";
		open();
		v.findViewById(R.id.activity_huafei_bt_now).performClick();
		assertEquals(LoginActivity.class.getName(), waitStarted(a).getComponent().getClassName());

		login(rule.server);
		v.findViewById(R.id.activity_huafei_bt_now).performClick();
		assertEquals("请输入正确手机号", Wait.toast());
		EditText phone = (EditText) v.findViewById(R.id.activity_huafei_et_phone);
		phone.setText("13000001234");
		waitText(v, R.id.activity_huafei_tv_top, "浙江杭州联通");
		v.findViewById(R.id.activity_huafei_bt_now).performClick();
		assertEquals("请选择您要充值的金额", Wait.toast());
		// an edit takes the check away from the number that passed it
		phone.setText("1300000123");
		v.findViewById(R.id.activity_huafei_bt_now).performClick();
		assertEquals("请输入正确手机号", Wait.toast());

		phone.setText("12000001234");
		// The lookup reply for this number can come after the first click, so buy is clicked on
		// each poll until the number toast appears.
		Wait.until("the number refused", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				v.findViewById(R.id.activity_huafei_bt_now).performClick();
				return "请输入正确手机号".equals(Wait.toast());
			}
		});
		// None of the refused attempts left an order on the server.
		assertEquals(0, area(rule.server).orders.size());
	}
}
