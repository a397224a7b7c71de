package com.syvezo.wall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.syvezo.wall.net.HttpDataManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web page by "type": 1 the coin page (HttpDataManager.WEB_URL), from which the exchange, the
 * withdrawal history and the points ranking are opened; 2 an order's logistics page ("url").
 */
public class WebViewActivity extends NotifyWebActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent it = getIntent();
		// Any other type keeps the caller's "url" and only sets the logistics title.
		if (it.getIntExtra("type", 0) == 1) {
			it.putExtra("url", HttpDataManager.WEB_URL);
			it.putExtra("title", "金币");
		} else {
			it.putExtra("title", "物流信息");
		}
		it.putExtra("running", true);
		super.onCreate(savedInstanceState);
	}

	/**
	 * The coin page's links: addExchange with "id" (1 Q币, 2 话费, 3 支付宝, 4 财付通), getExchange
	 * and rankList; any other cmd goes to BaseActivity.urlTo.
	 */
	@Override
	@JavascriptInterface
	public void urlto(String objs) {
		try {
			JSONObject obj = new JSONObject(objs);
			String cmd = obj.optString("cmd");
			Bundle b = new Bundle();
			Class<?> cls = null;
			if ("addExchange".equals(cmd)) {
				// getInt throws when "id" is missing or not a number. The catch below then drops
				// the whole link without opening anything.
				b.putInt("id", obj.getInt("id"));
				cls = ExchangeActivity.class;
			} else if ("getExchange".equals(cmd)) {
				cls = MoneyRecodeActivity.class;
			} else if ("rankList".equals(cmd)) {
				cls = RankListActivity.class;
			}
			// Commands this screen does not know fall back to the general handling of the base
			// class.
			if (cls == null) {
				super.urlto(objs);
			} else {
				startActivity(this, cls, b);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
