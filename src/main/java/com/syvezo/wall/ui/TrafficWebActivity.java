package com.syvezo.wall.ui;

import android.os.Bundle;

import com.syvezo.wall.net.HttpDataManager;

/** 百宝箱 实时路况: the server's traffic page in the web screen. */
public class TrafficWebActivity extends NotifyWebActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// All three extras must be in the intent before super.onCreate, which reads them to load
		// the page.
		getIntent().putExtra("url", HttpDataManager.HTTP_URL + "/tools/traffic.html");
		getIntent().putExtra("title", "实时路况");
		getIntent().putExtra("running", true);
		super.onCreate(savedInstanceState);
	}
}
