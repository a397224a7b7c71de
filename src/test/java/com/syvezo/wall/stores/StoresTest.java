/*
 * Walks the offline-store path: the nearby store list sorted from a location fix, one store's
 * page, and its map with a driving route and a dial button. It also checks the pickup-store list
 * answered by getPhoneStore without any screen. DataUtil.data is static, so it is reset before
 * each test.
 */
package com.syvezo.wall.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.been.Shop;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.PhoneStoreRequest;
import com.syvezo.wall.ui.MapActivity;
import com.syvezo.wall.ui.PhoneStoreActivity;
import com.syvezo.wall.ui.ShopActivity;
import com.syvezo.wall.utils.DataUtil;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Nearby offline stores, one store's page, its map. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Before
	public void reset() {
		// The first test waits for DataUtil.data to become non-null. A value left by an earlier
		// test would end that wait before the list has loaded.
		DataUtil.data = null;
	}

	@Test
	public void nearestStoreFirstThenItsPageAndMap() {
		// This fix is about 0.0027 degrees of latitude and 0.0052 degrees of longitude from the
		// store at 30.0023, 120.5852. That puts the store within metres, so its distance ends in
		// "m".
		Given.fixAt(30.0050, 120.5800);
		PhoneStoreActivity list = Robolectric.buildActivity(PhoneStoreActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PhoneStoreActivity.class)).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.deptdata_layout);
		Wait.until("the store list and banner", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Waits for three adapter items and the banner data. Adapter position 1 holds the
				// nearest store.
				return lv.getAdapter().getCount() == 3 && DataUtil.data != null;
			}
		});
		Shop nearest = (Shop) lv.getAdapter().getItem(1);
		assertEquals("解放路旗舰店", nearest.getName());
		assertEquals("解放路旗舰店", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.item_shop_tv_name)).getText().toString());
		// The distance string is the assertion message, so a failure shows the value.
		assertTrue(nearest.getDistance(), nearest.getDistance().endsWith("m"));
		// The banner image URL is served from the stub server's own address.
		assertEquals(rule.server.url("img/store_bar.png"), DataUtil.data.get(0).getUri());

		lv.performItemClick(null, 1, 1);
		Intent toShop = shadowOf(list).getNextStartedActivity();
		assertEquals(ShopActivity.class.getName(), toShop.getComponent().getClassName());
		// The nearest store's id, 1, is passed on to ShopActivity.
		assertEquals(1, toShop.getIntExtra("id", 0));
		final ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, toShop).setup().get();
		Wait.until("the store's details", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The store's details load asynchronously; a non-empty address means they have
				// arrived.
				return text(shop, R.id.activity_shop_tv_address).length() > 0;
			}
		});
		assertEquals("绍兴市越城区解放北路188号", text(shop, R.id.activity_shop_tv_address));
		assertEquals("9:00-21:00", text(shop, R.id.activity_shop_tv_time));
		assertEquals("店长姓名：王建", text(shop, R.id.activity_shop_tv_name));
		assertEquals("（到店有礼）", text(shop, R.id.activity_shop_tv_activity));
		assertEquals(2, ((ListView) shop.findViewById(R.id.activity_shop_mlv)).getAdapter().getCount());
		shop.findViewById(R.id.activity_shop_ll_activity).performClick();
		// The promotion row opens a page whose "content" extra is the store's HTML page on the
		// server.
		assertEquals(rule.server.url("store/1.html"), shadowOf(shop).getNextStartedActivity().getStringExtra("content"));

		// 位置: the map shows the store, routes to it from the user's fix and dials it.
		shop.findViewById(R.id.activity_shop_ll_loc).performClick();
		Intent toMap = shadowOf(shop).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), toMap.getComponent().getClassName());
		MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();
		final BaiduMap bm = ((MapView) map.findViewById(R.id.activity_map_mv)).getMap();
		// The driving route is drawn as the second overlay once route search answers. Overlay 0 is
		// something else.
		Wait.until("the driving route", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return bm.overlays.size() > 1 && bm.overlays.get(1) instanceof DrivingRouteLine;
			}
		});
		// The store marker sits at the store's coordinates. The route runs from the fix (30.0050)
		// to the store (30.0023).
		assertEquals(30.0023, bm.markers.get(0).position.latitude, 1e-9);
		assertEquals(120.5852, bm.markers.get(0).position.longitude, 1e-9);
		DrivingRouteLine route = (DrivingRouteLine) bm.overlays.get(1);
		assertEquals(30.0050, route.starting.location.latitude, 1e-9);
		assertEquals(30.0023, route.terminal.location.latitude, 1e-9);
		assertEquals("解放路旗舰店", text(map, R.id.activity_map_tv_name));
		assertEquals("营业时间：9:00-21:00\n地址：绍兴市越城区解放北路188号", text(map, R.id.activity_map_tv_info));
		// The phone button starts ACTION_DIAL with a tel: URI, which opens the dialer rather than
		// placing the call.
		map.findViewById(R.id.activity_map_bt_tel).performClick();
		Intent dial = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0575-85110001", dial.getDataString());
	}

	/** getDeptMsg, the pickup-store list of ChoseActivity (orders). */
	@Test
	public void deptMsgListsThePickupStoresWithCoordinates() {
		// Calls the service directly. resCode 0 means the reply parsed into a PhoneStoreRequest.
		Wait.Reply r = new Wait.Reply();
		HttpDataManager.getPhoneStore(r);
		assertEquals(0, r.await().resCode);
		PhoneStoreRequest req = (PhoneStoreRequest) r.data;
		assertEquals("下单后凭订单号到门店自提", req.getMapPhoneStore().get("introduction"));
		assertEquals(2, req.getPhonestores().size());
		assertEquals(2, req.getPhonestores().get(1).getDeptId());
		// Coordinates arrive as strings, so the latitude is compared as "30.0847".
		assertEquals("30.0847", req.getPhonestores().get(1).getLatitude());
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
