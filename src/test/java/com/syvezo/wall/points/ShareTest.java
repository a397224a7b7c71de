/*
 * Logs in a user with no points and opens ShareActivity, which loads the share link and QR code
 * address into DataUtil. A click on the first WeChat row shares through the social SDK and earns
 * SHARE_POINTS, which the toast, the user's balance and the recorded share target and URL all
 * confirm. The QR row then opens ZxingActivity, and the test waits for its image to appear.
 */
package com.syvezo.wall.points;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.server.PointsArea;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ui.ShareActivity;
import com.syvezo.wall.ui.ZxingActivity;
import com.syvezo.wall.utils.DataUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing the app for points, and its QR code. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void aCompletedShareEarnsPointsAndTheQrCodeShows() {
		final User u = Session.login(rule, "13900000041", 0, 0);
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		Wait.until("the share data", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Session.login clears DataUtil.qrcode, so a non-null value can only come from
				// this activity's own load, not from an earlier test.
				return DataUtil.qrcode != null;
			}
		});
		assertEquals(rule.server.url("share.html"), DataUtil.url);
		assertEquals(rule.server.url("share/qrcode.png"), DataUtil.qrcode);

		share.findViewById(R.id.activity_share_ll_wx1).performClick();
		Wait.until("the points for the share", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The award arrives after the share completes, so the test waits for its toast.
				// From a starting balance of 0, the balance must then equal SHARE_POINTS exactly.
				return ("获得" + PointsArea.SHARE_POINTS + "积分").equals(Wait.toast());
			}
		});
		assertEquals(PointsArea.SHARE_POINTS, u.integral);
		assertEquals(SHARE_MEDIA.WEIXIN, UMServiceFactory.last.shared.get(0));
		assertEquals(DataUtil.url, UMServiceFactory.last.contents.get(SHARE_MEDIA.WEIXIN).targetUrl);

		share.findViewById(R.id.activity_share_ll_zxing).performClick();
		ZxingActivity qr = Robolectric.buildActivity(ZxingActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
		final ImageView iv = (ImageView) qr.findViewById(R.id.acivity_zxing_iv);
		// The QR image is set later, so the test only waits until the ImageView has a drawable.
		Wait.until("the QR code", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return iv.getDrawable() != null;
			}
		});
	}
}
