package com.syvezo.wall.ui;

import android.os.Bundle;

import com.syvezo.wall.net.HttpDataManager;

/** 百宝箱 爆料点评: the server's page in the web screen. */
public class DianPingActivity extends NotifyWebActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras go in before super.onCreate, so they are already in place when the web screen
		// starts.
		getIntent().putExtra("url", HttpDataManager.HTTP_URL + "/tools/dianping.html");
		getIntent().putExtra("title", "爆料点评");
		getIntent().putExtra("running", true);
		super.onCreate(savedInstanceState);
	}
}
