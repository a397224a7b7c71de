/*
 * Shows a web page in a WebView under a title bar, taking the title, start URL and a running flag
 * from the launch extras. When running is false, both the title click and the back key start
 * LaunchActivity. When it is true, back keeps its default behavior. Pages on the server's host get
 * a script object for the user id and navigation.
 */
package com.syvezo.wall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvezo.wall.R;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.Utils;

import roboguice.inject.InjectView;

public class NotifyWebActivity extends BaseActivity {
    @InjectView(R.id.webview)
    WebView webView;
    Context mContext = this;
    boolean running = false;
    String title;
    String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be started with extras; without them b is null and the next line
        // throws.
        Bundle b = getIntent().getExtras();
        title = b.getString("title");
        url = b.getString("url");
        running = b.getBoolean("running");
        if (running) {
            initTitle(title);
        } else {
            initTitle(title, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(NotifyWebActivity.this, LaunchActivity.class);
                    startActivity(it);
                }
            });
        }
        initView();
    }

    @JavascriptInterface
    public String getUserid() {
        LogTrace.d("Web", "", "Utils.id" + Utils.id);
        return Utils.id;
    }

    @JavascriptInterface
    public void urlto(String objs) {
        LogTrace.d("WebViewActivity", "test", "debug:" + objs);
        super.urlTo(objs);
    }

    private void initView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The parameter url shadows the field, so the start URL is named through the outer
                // class. Returning true keeps the WebView from loading the link itself.
                return openOutside(url, NotifyWebActivity.this.url) || super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is for the server's own pages. Links to other hosts open outside (above), and a
        // start page on another host, which the launch extras may give, gets no bridge.
        if (sameHost(url, HttpDataManager.HTTP_URL)) {
            webView.addJavascriptInterface(this, "appObj");
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (running) {
            super.onBackPressed();
        } else {
            // This activity is not finished, so it stays in the back stack under LaunchActivity.
            Intent it = new Intent(this, LaunchActivity.class);
            startActivity(it);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_webview;
    }
}
