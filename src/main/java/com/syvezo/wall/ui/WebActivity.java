/*
 * Shows a detail page in a WebView, from one of three sources chosen in onCreate. With a "cmd"
 * extra it asks the server through HttpDataManager.getScrollBar and renders the returned HTML in
 * onResponse. Otherwise "content" is loaded as an address when it starts with "http", else as
 * HTML. Server or inline HTML goes through load, which adds the appObj JavaScript bridge.
 * mLocalPage is shared between the page client and the bridge: getUserid and urlto answer only
 * while the current page did not start from an http address.
 */
package com.syvezo.wall.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvezo.wall.R;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.ScrollbarRequest;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import roboguice.inject.InjectView;

/**
 * The page behind a banner or advert: a zone (content types 1 and 3, the item's "id" asked with
 * the "cmd" extra, firstBarMore) or the raw "content" of type 4, a web address or HTML.
 */
public class WebActivity extends BaseActivity implements DataLoader.Callback {
	@InjectView(R.id.webview)
	WebView webView;
	private Dialog mDialog;
	/**
	 * volatile because the bridge methods are called on the WebView's JavaScript thread, while
	 * onPageStarted writes the flag on the main thread.
	 */
	private volatile boolean mLocalPage;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("详情");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A null url, or any address not beginning with "http", counts as a local page, so
				// moving to a web address turns the bridge off.
				mLocalPage = url == null || !url.startsWith("http");
				super.onPageStarted(view, url, favicon);
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		Bundle b = getIntent().getExtras();
		String cmd = b.getString("cmd");
		String content = b.getString("content");
		if (cmd != null) {
			mDialog = MinorViewUtils.showProgressDialog(this);
			HttpDataManager.getScrollBar(b.getInt("id"), cmd, this);
		} else if (content != null && content.startsWith("http")) {
			webView.loadUrl(content);
		} else {
			load(content);
		}
	}

	/** The server's own HTML gets the appObj bridge, so its goods links open the goods details. */
	private void load(String html) {
		// Set before loading, so the bridge already answers before onPageStarted reports the new
		// page.
		mLocalPage = true;
		webView.addJavascriptInterface(this, "appObj");
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	@JavascriptInterface
	public String getUserid() {
		if (!mLocalPage) {
			return null;
		}
		return Utils.id;
	}

	@JavascriptInterface
	public void urlto(String objs) {
		if (!mLocalPage) {
			return;
		}
		urlTo(objs);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_webview;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0 && response instanceof ScrollbarRequest) {
			ScrollbarRequest req = (ScrollbarRequest) response;
			if (!Utils.isEmpter(req.getTitle())) {
				initTitle(req.getTitle());
			}
			load(req.getContentString());
		} else {
			MinorViewUtils.showToast(response.toString(), this);
		}
	}
}
