package com.syvezo.wall.ui;

import android.content.Intent;
import android.os.Bundle;

import com.syvezo.wall.net.HttpDataManager;

/**
 * Member rules pages of the VIP zone: type 0 会员说明, type 1 过保折扣, under the caller's "title".
 */
public class WebVIPActivity extends NotifyWebActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent it = getIntent();
		// A missing "type" gives 0, so /vip/0.html. The title is left as the caller passed it.
		it.putExtra("url", HttpDataManager.HTTP_URL + "/vip/" + it.getIntExtra("type", 0) + ".html");
		it.putExtra("running", true);
		super.onCreate(savedInstanceState);
	}
}
