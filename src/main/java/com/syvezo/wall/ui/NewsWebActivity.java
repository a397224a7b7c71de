/*
 * Shows one life/news item. It reads the item id from the launching Intent, fetches the item from
 * the server, then loads the item's page into a WebView that has a JavaScript bridge, a
 * reply-count button, a reply box and a share menu. Every network result comes back through
 * onResponse, which tells the item fetch, a posted reply and other results apart by response type
 * and resId. The loaded item in life is state that refreshView, sharing, replying, the
 * comments-screen result and finish all read, so they depend on the fetch having completed. Share
 * SDK handlers and a share-success listener are registered in onCreate, and the listener is
 * removed in onDestroy.
 */
package com.syvezo.wall.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Version;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.LifeMoreRequest;
import com.syvezo.wall.net.been.LifeRequest;
import com.syvezo.wall.net.been.SimpleHttpReq;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.HintEdittext;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.zw.net.DataLoader;

import java.io.Serializable;

import roboguice.inject.InjectView;

public class NewsWebActivity extends BaseActivity implements View.OnClickListener, DataLoader.Callback {
    @InjectView(R.id.activity_news_webview_bt_back)
    Button btBack;
    @InjectView(R.id.activity_news_webview_bt_share)
    Button btShare;
    @InjectView(R.id.activity_news_webview_bt_bbs)
    Button btBbs;
    @InjectView(R.id.activity_news_webview_et_bbs)
    HintEdittext etBbs;
    @InjectView(R.id.activity_news_webview_bt_send)
    TextView btSend;
    @InjectView(R.id.webview)
    WebView webView;
    String title;
    private Context mContext = this;
    private String TAG = "NewsWebActivity";
    /**
     * Item id from the "id" Intent extra. It is sent with the fetch and then written onto the
     * loaded item in onResponse, so later replies use it.
     */
    private int id;
    /**
     * Loaded item, null until the first successful LifeMoreRequest response. It is returned to the
     * caller in finish.
     */
    private LifeRequest.Life life;
    private Dialog mDialog;
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * From the "running" extra. When false, the back button opens TwiceMainActivity before popping
     * this screen.
     */
    private boolean running;
    private SocializeListeners.SnsPostListener mSnsPostListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_webview);
        // initView must run first because it sets id and running from the extras, and getData in
        // init sends id to the server.
        initView();
        init();
        configPlatforms();
    }

    private void addQQQZonePlatform() {
        //添加QQ支持, 设置QQ和QZone的appId，appKey
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
        qqSsoHandler.setTargetUrl("http://www.umeng.com/social");
        qqSsoHandler.addToSocialSDK();
    }

    public void getData() {
        // onResponse dismisses this dialog for every result, success or failure.
        mDialog = MinorViewUtils.showProgressDialog(mContext);
        HttpDataManager.lifeInfoMore(id, this);
    }

    private void init() {
        getData();
        etBbs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only recolors the send button by whether the trimmed text is non-empty. send
                // checks for empty text on its own, so a whitespace-only reply is rejected there.
                if (s.toString().trim().length() > 0) {
                    btSend.setTextColor(getResources().getColor(R.color.title_bg));
                } else {
                    btSend.setTextColor(getResources().getColor(R.color.text_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Called from page JavaScript through the "appObj" bridge and returns the logged-in user id
     * held in Utils.id.
     */
    @JavascriptInterface
    public String getUserid() {
        LogTrace.d("Web", "", "Utils.id" + Utils.id);
        return Utils.id;
    }

    /**
     * Page JavaScript entry point that hands the given string to BaseActivity.urlTo.
     */
    @JavascriptInterface
    public void urlto(String objs) {
        LogTrace.d("WebViewActivity", "test", "debug:" + objs);
        super.urlTo(objs);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String url) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When openOutside returns true for this URL (it is passed the item's page URL as
                // its second argument), the WebView does not navigate. Otherwise the default
                // handling applies.
                return openOutside(url, life.getHtml_url()) || super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity's @JavascriptInterface methods, getUserid and urlto, to the page
        // as appObj. It is added before loadUrl so the first page load already sees it.
        webView.addJavascriptInterface(this, "appObj");
        webView.loadUrl(url);
    }

    private void initView() {
        Bundle b = getIntent().getExtras();
        running = b.getBoolean("running");
        id = b.getInt("id");
        btBack.setOnClickListener(this);
        btShare.setOnClickListener(this);
        btBbs.setOnClickListener(this);
        btSend.setOnClickListener(this);
    }

    /**
     * Builds one share payload per platform from the same item fields. All of them target the
     * share page URL and carry the item image, and three of them use the digest as their text.
     */
    private void setShareContent() {
        String title = life.getTitle();
        String digest = life.getDigest();
        String html = life.getShare_html();
        String image = life.getImage();
        UMImage urlImage = new UMImage(this, image);
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(digest);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(html);
        weixinContent.setShareMedia(urlImage);
        mController.setShareMedia(weixinContent);

        //设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(digest);
        circleMedia.setTitle(title);
        circleMedia.setShareMedia(urlImage);
        circleMedia.setTargetUrl(html);
        mController.setShareMedia(circleMedia);

        QQShareContent qq = new QQShareContent();
        qq.setShareContent(digest);
        qq.setTitle(title);
        qq.setTargetUrl(html);
        qq.setShareMedia(urlImage);
        mController.setShareMedia(qq);

        SinaShareContent sinaContent = new SinaShareContent();
        // This platform gets the title directly followed by the share URL as its text, with no
        // digest and no separate title.
        sinaContent.setShareContent(title + html);
        sinaContent.setTargetUrl(html);
        sinaContent.setShareMedia(urlImage);
        mController.setShareMedia(sinaContent);

        mController.getConfig().setSinaCallbackUrl("http://sns.whalecloud.com/sina2/callback");
    }

    private void shareContent() {
        setShareContent();
        // Limits the share panel to these four platforms. The content for each must already be set
        // by setShareContent above.
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ);
        try {
            // Share failures are only printed as a stack trace, and the user sees no message.
            mController.openShare(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configPlatforms() {
        // Registers the SSO and platform handlers with the share SDK, plus a listener for finished
        // shares. Called once from onCreate.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        //微信好友
        String appId = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
        wxHandler.addToSocialSDK();

        //微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
        // Uses the same app credentials as the first handler; this flag marks the second handler
        // for the circle variant.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        //添加短信
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

        //隐藏分享成功的toast
        mController.getConfig().closeToast();

        addQQQZonePlatform();

        mSnsPostListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Only code 200 counts as a successful share. It sends an integral increment
                // request, and that request's reply arrives in onResponse, where a logged-in user
                // sees it as a toast.
                if (eCode == 200) {

                    HttpDataManager.incIntegral(22, "", NewsWebActivity.this);
                    LogTrace.d(TAG, "onComplete", "----------success-------");
                }

            }
        };
        mController.registerListener(mSnsPostListener);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerListener in configPlatforms so the share listener is not called after
        // this activity is gone.
        mController.unregisterListener(mSnsPostListener);
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        // The layout is set directly with setContentView in onCreate.
        return 0;
    }

    @Override
    public void onResponse(int resId, int resCode, Object response) {
        // Dismissed before resCode is checked, so a failed request also clears the dialog. A
        // failure shows nothing else here.
        MinorViewUtils.dismissDialog(mDialog);
        if (resCode == 0) {
            if (response instanceof LifeMoreRequest) {
                LifeMoreRequest req = (LifeMoreRequest) response;
                life = req.getLife();
                // The fetched item takes the id from the Intent, and send later uses that id for
                // replies.
                life.setId(id);
                refreshView();
            } else {
                // A SimpleHttpReq with resId 1 is handled as a posted reply. The local count goes
                // up by one without a refetch, e.g. 4 becomes 5 and the button shows "5跟帖".
                if (response instanceof SimpleHttpReq && resId == 1) {
                    life.setReply_num(life.getReply_num() + 1);
                    btBbs.setText(life.getReply_num() + "跟帖");
                    Utils.closeBoard(mContext);
                    etBbs.getText().clear();
                }
                // Every other successful response, including the reply and the share reward, is
                // echoed as a toast of its toString, but only for a logged-in user.
                if (!Utils.isEmpter(Utils.id)) {
                    MinorViewUtils.showToast(response.toString(), mContext);
                }
            }
        }
    }

    private void refreshView() {
        btBbs.setText(life.getReply_num() + "跟帖");
        // The WebView is set up only here, after a successful fetch, and loads the item's page
        // URL.
        initWebView(life.getHtml_url());
    }

    @Override
    public void finish() {
        // LifeActivity (request 200) shows the updated item, such as its reply count.
        if (life != null) {
            setResult(RESULT_OK, new Intent().putExtra("object", life));
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 501 is the request code used to open CommentsActivity. On OK, its "sum" extra replaces
        // the reply count, and the count becomes 0 if the extra is absent.
        if (requestCode == 501) {
            if (resultCode == Activity.RESULT_OK) {
                int sum = data.getIntExtra("sum", 0);

                life.setReply_num(sum);
                btBbs.setText(life.getReply_num() + "跟帖");
            }
        } else {
            // Any other request code goes to the share SDK's SSO handler registered for that code,
            // which completes a platform login started during sharing.
            UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // This local id shadows the item id field.
        int id = view.getId();
        switch (id) {
            case R.id.activity_news_webview_bt_back:
                // When not running, the home screen opens first, carrying over a "req" Version
                // extra if the launching Intent had one, and this screen is then popped.
                if (running) {
                    activityManager.popup();
                } else {
                    Bundle b = new Bundle();
                    Serializable o = getIntent().getSerializableExtra("req");
                    if (o != null) {
                        Version v = (Version) o;
                        b.putSerializable("req", v);
                    }
                    startActivity(mContext, TwiceMainActivity.class, b);
                    activityManager.popup();
                }
                break;
            case R.id.activity_news_webview_bt_share:
                shareContent();
                break;
            case R.id.activity_news_webview_bt_bbs:
                Bundle b = new Bundle();
                // Passes the loaded item to the comments screen. Its result comes back in
                // onActivityResult under request code 501.
                b.putSerializable("life", life);
                Intent it = new Intent(mContext, CommentsActivity.class);
                it.putExtras(b);
                startActivityForResult(it, 501);
                break;
            case R.id.activity_news_webview_bt_send:
                send();
                break;
            default:
                break;
        }
    }

    private void send() {
        // Without a user id, the user is sent to login with the "NO" flag set, and the reply text
        // stays in the box.
        if (Utils.isEmpter(Utils.id)) {
            Bundle b = new Bundle();
            b.putBoolean("NO", true);
            startActivity(mContext, LoginActivity.class, b);
        } else {
            String bbs = etBbs.getText().toString().trim();
            if (Utils.isEmpter(bbs)) {
                MinorViewUtils.showToast("回复内容不能为空", mContext);
            } else {
                mDialog = MinorViewUtils.showProgressDialog(mContext);
                // The reply result returns to onResponse, where the resId 1 branch updates the
                // count, hides the keyboard and clears the box.
                HttpDataManager.replyLifeInfo(life.getId(), bbs, this);
            }
        }
    }


}
