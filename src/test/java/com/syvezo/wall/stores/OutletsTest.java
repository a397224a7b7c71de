/*
 * Opens ServerMapActivity from the hub with a fixed location and reads the BaiduMap from its
 * MapView. Outlets are narrowed with Given.pick, by district (left filter, right list) and by
 * brand (right filter, left list). The checks cover the marker count, the marker's icon and
 * position, the info window text and the no-outlet note. open, map and markers are also used by
 * AppointmentTest.
 */
package com.syvezo.wall.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.ui.ServeActivity;
import com.syvezo.wall.ui.ServerMapActivity;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Service outlets on the map, filtered by district and brand. */
@RunWith(RobolectricTestRunner.class)
public class OutletsTest {
	/**
	 * The stub server supplies the districts, brands and outlets.
	 */
	@Rule
	public ServerRule rule = new ServerRule();

	static ServerMapActivity open() {
		Given.fixAt(30.0, 120.58);
		ServeActivity serve = Given.serve();
		// The third hub row starts the map screen. The recorded intent is built into the activity.
		serve.findViewById(R.id.activity_serve_ll3).performClick();
		return Robolectric.buildActivity(ServerMapActivity.class, shadowOf(serve).getNextStartedActivity()).setup().get();
	}

	static BaiduMap map(ServerMapActivity a) {
		return ((MapView) a.findViewById(R.id.activity_server_map_mv)).getMap();
	}

	/**
	 * Waits for an exact count, so a check for 1 also waits for a larger earlier set to be
	 * replaced.
	 */
	static void markers(final BaiduMap bm, final int n) {
		Wait.until(n + " markers", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return bm.markers.size() == n;
			}
		});
	}

	@Test
	public void markerPerOutletOfTheDistrictAndBrandWithItsInfoWindow() {
		ServerMapActivity a = open();
		BaiduMap bm = map(a);
		Given.pick(a, R.id.activity_server_ll_left, R.id.dialog_listview_lv_right, 0);
		markers(bm, 2);
		// The map's own-location data takes the fix set in open.
		assertEquals(30.0, bm.myLocationData.latitude, 1e-9);
		assertEquals("越城区", ((TextView) a.findViewById(R.id.activity_server_tv_left)).getText().toString());

		// Brand row 2 narrows the district's two outlets to one.
		Given.pick(a, R.id.activity_server_ll_right, R.id.dialog_listview_lv_left, 2);
		markers(bm, 1);
		Marker m = bm.markers.get(0);
		assertEquals(R.drawable.loc_own_phone, m.icon.resId);
		assertEquals(30.0023, m.position.latitude, 1e-9);
		bm.onMarkerClickListener.onMarkerClick(m);
		View info = bm.infoWindow.bitmap.view;
		assertEquals("解放路旗舰店维修中心", ((TextView) info.findViewById(R.id.infowindow_tv_title)).getText().toString());
		assertEquals("营业时间:9:00-21:00", ((TextView) info.findViewById(R.id.infowindow_tv_time)).getText().toString());
		// Opened from the hub, the info window has no click listener. Opened from the booking
		// screen it has one.
		assertNull(bm.infoWindow.listener);
	}

	@Test
	public void noOutletForTheFilterSaysSo() {
		ServerMapActivity a = open();
		BaiduMap bm = map(a);
		// District row 1 holds one outlet. Brand row 1 has none there, so every marker goes and
		// the note shows instead.
		Given.pick(a, R.id.activity_server_ll_left, R.id.dialog_listview_lv_right, 1);
		markers(bm, 1);
		Given.pick(a, R.id.activity_server_ll_right, R.id.dialog_listview_lv_left, 1);
		final View no = a.findViewById(R.id.activity_server_map_tv_no);
		Wait.until("the no-outlet note", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return no.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(0, bm.markers.size());
	}
}
