/*
 * Shows a block of HTML in a WebView with JavaScript on, zoom by gesture only, caching off and
 * clicked links kept inside the view. setContent must be called before the view is first created,
 * because the HTML is loaded only once, at that point.
 */
package com.syvezo.wall.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvezo.wall.R;
import com.syvezo.wall.utils.LogTrace;

public class WebContentFragment extends Fragment {
	private String TAG = "Fragment";
	View view;
	private String content;
	private WebView webView;
	
	
	/**
	 * Only stores the text; calling it after the view exists does not reload the page.
	 */
	public void setContent(String content) {
		this.content = content;
		
		LogTrace.d(TAG, "setContent", "content:" + content);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused, so later calls skip inflation and loading.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_webview_phone, container, false);
			initView(view);
		}
		
		return view;
	}

	private void initView(View view) {

		webView = (WebView) view.findViewById(R.id.webview);
		LogTrace.d(TAG, "initView", "content:" + content);
		load(content);
	}

	private void load(String content) {
		WebSettings set = webView.getSettings();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// The default answer is false, so links open inside this WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		set.setBuiltInZoomControls(false);// 不显示webView缩放按钮
		set.setSupportZoom(true);// 可以缩放
		set.setJavaScriptEnabled(true);// 启用js功能
		set.setLoadWithOverviewMode(true);// 页面加载时自适应手机屏幕
		set.setAppCacheEnabled(false);// 不使用缓存

		// 加载html内容
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

	}
}
