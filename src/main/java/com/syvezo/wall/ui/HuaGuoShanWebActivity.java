package com.syvezo.wall.ui;

import android.os.Bundle;

import com.syvezo.wall.net.HttpDataManager;

/** The home grid's 花果山 page in the web screen. */
public class HuaGuoShanWebActivity extends NotifyWebActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras go in before super.onCreate, so they are already in place when the web screen
		// starts.
		getIntent().putExtra("url", HttpDataManager.HTTP_URL + "/tools/huaguoshan.html");
		getIntent().putExtra("title", "花果山");
		getIntent().putExtra("running", true);
		super.onCreate(savedInstanceState);
	}
}
