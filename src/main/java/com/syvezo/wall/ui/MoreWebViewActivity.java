package com.syvezo.wall.ui;

import android.os.Bundle;

import com.syvezo.wall.net.HttpDataManager;

/**
 * 百宝箱 weather (type 0), express (1) and traffic violation (2) queries: the server's page in the
 * web screen.
 */
public class MoreWebViewActivity extends NotifyWebActivity {
	private static final String[] PAGES = { "weather", "express", "weizhang" };
	private static final String[] TITLES = { "天气查询", "快递查询", "违章查询" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// type indexes both arrays, so only 0–2 are valid. A missing extra gives weather, and any
		// other value throws.
		int type = getIntent().getIntExtra("type", 0);
		getIntent().putExtra("url", HttpDataManager.HTTP_URL + "/tools/" + PAGES[type] + ".html");
		getIntent().putExtra("title", TITLES[type]);
		getIntent().putExtra("running", true);
		super.onCreate(savedInstanceState);
	}
}
