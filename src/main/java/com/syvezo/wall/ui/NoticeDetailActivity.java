/*
 * Fetches one notice by the "id" Intent extra and renders its HTML content in a transparent
 * WebView. The "running" extra decides navigation. When it is true, the title is set without a
 * listener and back uses the default behavior. When it is false, which is also the default if the
 * extra is absent, both the title and back open LaunchActivity instead.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.syvezo.wall.R;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.HelpDetailRequest;
import com.syvezo.wall.utils.MinorViewUtils;
import com.zw.net.DataLoader;

import roboguice.inject.InjectView;

/**
 * 消息详情
 */
public class NoticeDetailActivity extends BaseActivity implements DataLoader.Callback {
    private int id;
    @InjectView(R.id.activity_noticedetail_tv_content)
    private WebView webView;
    private Dialog mDialog;
    boolean running = false;
    private Context mContext = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticedetail);
        // initView must run first so id is set before init requests the notice.
        initView();
        init();
    }

    private void init() {
        mDialog = MinorViewUtils.showProgressDialog(mContext);
        // The response arrives in onResponse, which dismisses this dialog for every result.
        HttpDataManager.getAnnouncementMore(id, this);
    }

    private void initView() {
        Bundle b = getIntent().getExtras();
        running = b.getBoolean("running");
        id = b.getInt("id");
        if (running) {
            initNoticeTitle("消息");
        } else {
            initNoticeTitle("消息", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(NoticeDetailActivity.this, LaunchActivity.class);
                    startActivity(it);
                }
            });
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Together with the transparent color, this lets the layout behind show through the page.
        webView.getBackground().setAlpha(0);
    }

    @Override
    protected int getContentViewId() {
        return 0;
    }


    @Override
    public void onBackPressed() {
        if (running) {
            super.onBackPressed();
        } else {
            // Starts LaunchActivity without finishing this screen.
            Intent it = new Intent(this, LaunchActivity.class);
            startActivity(it);
        }
    }


    @Override
    public void onResponse(int resId, int resCode, Object response) {
        MinorViewUtils.dismissDialog(mDialog);
        if (resCode == 0) {
            if (response instanceof HelpDetailRequest) {
                HelpDetailRequest req = (HelpDetailRequest) response;
                // Only a HelpDetailRequest response is rendered. A failure instead shows the
                // response text as a toast.
                String content = req.getContentString();
                load(content);
            }
        } else {
            MinorViewUtils.showToast(response.toString(), mContext);
        }
    }

    private void load(String content) {
        // With a null base URL, the content is loaded as utf-8 HTML, and relative links have no
        // base to resolve against.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
}
