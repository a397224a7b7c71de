package com.syvezo.wall.ui;

import android.os.Bundle;

import com.syvezo.wall.net.HttpDataManager;

/**
 * 用户协议, opened by the underlined link of the register screen: the server's agreement page.
 */
public class RegiestWebActivity extends NotifyWebActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras must be set before super.onCreate, which reads url, title and running from
		// the intent.
		getIntent().putExtra("url", HttpDataManager.HTTP_URL + "/web/agreement.html")
				.putExtra("title", "用户协议").putExtra("running", true);
		super.onCreate(savedInstanceState);
	}
}
