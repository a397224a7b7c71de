package com.syvezo.wall.ui;

import android.os.Bundle;

import com.syvezo.wall.net.HttpDataManager;

/**
 * 关于我们, opened from the settings: the server's about page.
 */
public class WebAboutUsActivity extends NotifyWebActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which reads url, title and running from the intent to load
		// the page.
		getIntent().putExtra("url", HttpDataManager.HTTP_URL + "/web/about.html")
				.putExtra("title", "关于我们").putExtra("running", true);
		super.onCreate(savedInstanceState);
	}
}
