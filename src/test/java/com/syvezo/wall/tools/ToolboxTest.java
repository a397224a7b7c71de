/*
 * Robolectric tests of the toolbox screens against pages served by ServerRule's local server. The
 * grid test clicks chosen cells of MoreActivity and takes each intent it started. It builds that
 * activity from the intent and checks its title bar and the URL its WebView loaded. It then
 * fetches that URL over real HTTP and checks the page has the title in an h1. The scanner test
 * feeds MipcaActivityCapture preview frames: an empty frame must start nothing, while a frame
 * holding a QR code of a server link must start a view intent for that link and finish the screen.
 */
package com.syvezo.wall.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.app.App;
import com.syvezo.wall.ui.HuaGuoShanWebActivity;
import com.syvezo.wall.ui.MipcaActivityCapture;
import com.syvezo.wall.ui.MoreActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The toolbox screens: the web pages of 百宝箱 and the home grid, and the QR scanner. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ToolboxTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void eachToolboxEntryOpensItsServedPage() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)).setup().get();
		GridView gv = (GridView) more.findViewById(R.id.activity_more_gv);
		// Parallel arrays: index i pairs a grid position with its page name and title, so position
		// 9 must open traffic.html titled 实时路况.
		int[] positions = { 4, 5, 6, 7, 9 };
		String[] pages = { "dianping", "weather", "express", "weizhang", "traffic" };
		String[] titles = { "爆料点评", "天气查询", "快递查询", "违章查询", "实时路况" };
		for (int i = 0; i < positions.length; i++) {
			gv.performItemClick(gv.getAdapter().getView(positions[i], null, gv), positions[i], positions[i] + 1);
			// getNextStartedActivity removes the intent it returns, so each pass sees only its own
			// click's intent; a click that starts nothing gives null, and assertPage then fails on
			// getComponent.
			Intent next = shadowOf(more).getNextStartedActivity();
			assertEquals(titles[i], ((TextView) gv.getAdapter().getView(positions[i], null, gv)).getText().toString());
			assertPage(next, pages[i], titles[i]);
		}
		// home grid 1 starts its screen with no extras
		assertPage(new Intent(RuntimeEnvironment.getApplication(), HuaGuoShanWebActivity.class), "huaguoshan", "花果山");
	}

	private void assertPage(Intent intent, String page, String title) throws Exception {
		// The class comes from the intent's component, so whatever screen the click chose is the
		// one built and checked.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		assertEquals(title, ((TextView) a.findViewById(R.id.menu_tv_title)).getText().toString());
		String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
		// Exact match: any query string or other path the screen adds fails here.
		assertEquals(rule.server.url("tools/" + page + ".html"), url);
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		// read decodes the body as UTF-8, so the Chinese title compares correctly.
		assertTrue(read(c.getInputStream()).contains("<h1>" + title + "</h1>"));
	}

	@Test
	public void scannedLinkOpensInTheBrowser() throws Exception {
		MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class,
				new Intent(RuntimeEnvironment.getApplication(), MipcaActivityCapture.class)).setup().get();
		// the host's camera hands the screen its preview frames
		Camera camera = Camera.open();
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 takes width*height luma bytes plus half that again for interleaved chroma, e.g.
		// 460800 bytes at 640x480; an all-zero frame holds no code, so nothing may start.
		scan.onPreviewFrame(new byte[size.width * size.height * 3 / 2], camera);
		assertNull(shadowOf(scan).getNextStartedActivity());

		String link = rule.server.url("tools/huaguoshan.html");
		scan.onPreviewFrame(frame(link, size.width, size.height), camera);
		Intent view = shadowOf(scan).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(link, view.getDataString());
		assertTrue(scan.isFinishing());
	}

	/** A preview frame (NV21) of the camera looking at a QR code of text. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// The code takes three quarters of the shorter side, e.g. 360 pixels at 640x480.
		int side = Math.min(width, height) * 3 / 4;
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] f = new byte[width * height * 3 / 2];
		// 128 is neutral chroma; the loop below writes only the luma plane, leaving the trailing
		// chroma half grey.
		java.util.Arrays.fill(f, (byte) 128);
		// Centres the code: at 640x480 with side 360, left is 140 and top is 60.
		int left = (width - side) / 2, top = (height - side) / 2;
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				int qx = x - left, qy = y - top;
				boolean dark = qx >= 0 && qy >= 0 && qx < side && qy < side && m.get(qx, qy);
				f[y * width + x] = (byte) (dark ? 0 : 255);
			}
		return f;
	}

	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
