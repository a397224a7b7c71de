package com.syvezo.wall.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.been.Shop;
import com.syvezo.wall.ui.PhoneStoreActivity;
import com.syvezo.wall.ui.ShopActivity;
import com.syvezo.wall.ui.ShopMapActivity;
import com.syvezo.wall.utils.ActivityManager;
import com.syvezo.wall.utils.DataUtil;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J29: nearby offline stores, one store's page, its map. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Before
	public void reset() {
		ActivityManager.activityStack.clear();
		DataUtil.data = null;
	}

	@Test
	public void nearestStoreFirstThenItsPageAndMap() {
		Given.fixAt(30.0840, 120.4930);
		PhoneStoreActivity list = Robolectric.buildActivity(PhoneStoreActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PhoneStoreActivity.class)).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.deptdata_layout);
		Wait.until("the store list and banner", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return lv.getAdapter().getCount() == 3 && DataUtil.data != null;
			}
		});
		Shop nearest = (Shop) lv.getAdapter().getItem(1);
		assertEquals("柯桥万达店", nearest.getName());
		assertEquals("柯桥万达店", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.item_shop_tv_name)).getText().toString());
		assertTrue(nearest.getDistance(), nearest.getDistance().endsWith("m"));
		assertEquals(rule.server.url("img/store_bar.png"), DataUtil.data.get(0).getUri());

		lv.performItemClick(null, 1, 1);
		Intent toShop = shadowOf(list).getNextStartedActivity();
		assertEquals(ShopActivity.class.getName(), toShop.getComponent().getClassName());
		assertEquals(2, toShop.getIntExtra("id", 0));
		final ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, toShop).setup().get();
		Wait.until("the store's details", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return text(shop, R.id.activity_shop_tv_address).length() > 0;
			}
		});
		assertEquals("绍兴市柯桥区金柯桥大道1188号", text(shop, R.id.activity_shop_tv_address));
		assertEquals("10:00-22:00", text(shop, R.id.activity_shop_tv_time));
		assertEquals("店长姓名：李萍", text(shop, R.id.activity_shop_tv_name));

		shop.findViewById(R.id.activity_shop_ll_loc).performClick();
		Intent toMap = shadowOf(shop).getNextStartedActivity();
		ShopMapActivity map = Robolectric.buildActivity(ShopMapActivity.class, toMap).setup().get();
		BaiduMap bm = ((MapView) map.findViewById(R.id.activity_shopmap_mv)).getMap();
		assertEquals(1, bm.markers.size());
		assertEquals(30.0847, bm.markers.get(0).position.latitude, 1e-9);
		assertEquals(120.4921, bm.markers.get(0).position.longitude, 1e-9);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
