/*
 * Shows a promotion page in a WebView and lets the user share it; the page comes from the
 * Phoneactivity passed as the activity extra. The page reaches the app through the appObj bridge,
 * whose methods act only while bridgeEnabled is set. onPageStarted decides that flag for each
 * page, from the host of its starting URL or because the page came from load. onCreate loads the
 * page and then registers the sharing platforms. The share button fills per-platform content
 * before opening the share panel, and a successful post sends a points request whose answer, like
 * the others, comes back through onResponse.
 */
package com.syvezo.wall.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Phoneactivity;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.LifeRequest;
import com.syvezo.wall.net.been.SimpleHttpReq;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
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

import roboguice.inject.InjectView;

public class PhoneWebActivity extends BaseActivity implements DataLoader.Callback {

	@InjectView(R.id.webview)
	WebView webView;

	String title;
	Phoneactivity phone;

	private Button btRight;
	private LifeRequest.Life life;
	private Context mContext = this;
	private String TAG = "PhoneWebActivity";
	private Dialog mDialog;
	private String pageHost;
	/**
	 * onPageStarted writes this on the UI thread, while the bridge methods read it on the
	 * WebView's own background thread, hence volatile.
	 */
	private volatile boolean bridgeEnabled;
	/**
	 * Set by load so that the next page start, for HTML with no base URL, still enables the bridge
	 * although its URL matches no host; onPageStarted then clears it.
	 */
	private boolean loadingContent;
	private SocializeListeners.SnsPostListener mSnsPostListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// umeng分享
		configPlatforms();
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	private void load(String content) {
		loadingContent = true;
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	/**
	 * Compares hosts case-insensitively against the host of the first URL loaded. A null URL or a
	 * null saved host gives false, which keeps the bridge off.
	 */
	private boolean isPageHost(String url) {
		if (url == null || pageHost == null) {
			return false;
		}
		return pageHost.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	@JavascriptInterface
	public String getUserid() {
		// Answers null while the current page failed the onPageStarted check.
		if (!bridgeEnabled) {
			return null;
		}
		LogTrace.d("Web", "", "Utils.id" + Utils.id);
		return Utils.id;
	}

	// 供网页调用，跳转到指定地址
	@JavascriptInterface
	public void urlto(String objs) {
		if (!bridgeEnabled) {
			return;
		}
		LogTrace.d("WebViewActivity", "test", "debug:" + objs);
		super.urlTo(objs);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(String title, String url) {
		initLeftTitle(title, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					activityManager.popup();
				}

			}
		});
		initRightTitle(R.drawable.news_share1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareContent();
			}
		});
		// pageHost is fixed from the first URL, so later pages on other hosts start with the
		// bridge off.
		pageHost = url != null ? Uri.parse(url).getHost() : null;
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Decided at each page start: true for a load() page or a page on pageHost. A link
				// to another host turns the bridge off until a page on pageHost starts again.
				bridgeEnabled = loadingContent || isPageHost(url);
				loadingContent = false;
				super.onPageStarted(view, url, favicon);
			}
		});

		// Pinch zoom stays available while the on-screen zoom buttons are hidden.
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// The bridge is registered before loadUrl, so the first page can already see appObj.
		webView.addJavascriptInterface(this, "appObj");
		webView.loadUrl(url);

	}

	private void initView() {
		// The activity extra is required: its html_name is loaded as the page URL, and its fields
		// fill the share content.
		phone = (Phoneactivity) getIntent().getSerializableExtra("activity");
		initWebView("优惠活动", phone.getHtml_name());
	}

	/**
	 * A single share service, keyed by the descriptor string, holds the content, platform and
	 * listener settings that the methods below use.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * @功能描述 : 设置分享内容
	 */
	private void setShareContent() {
		// Rebuilt on every share tap. WeChat, Moments and QQ get the digest as text, the title,
		// the page URL as target and the page image. Sina gets the title followed by the URL as
		// its text, with no separate title.
		String title = phone.getTitle();
		String digest = phone.getDigest();
		String html = phone.getHtml_name();
		String image = phone.getImage();
		UMImage urlImage = new UMImage(this, image);

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(digest);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(html);
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);
		// 设置朋友圈分享的内容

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
		sinaContent.setShareContent(title + html);
		sinaContent.setTargetUrl(html);
		sinaContent.setShareMedia(urlImage);
		mController.setShareMedia(sinaContent);

		mController.getConfig().setSinaCallbackUrl(
				"http://sns.whalecloud.com/sina2/callback");
	}

	/**
	 * 选择微信 朋友圈 新浪 QQ
	 */
	private void shareContent() {

		// Content is set first so the panel opened below shares the current page data, and only
		// the four listed platforms are offered.
		setShareContent();
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ);
		mController.openShare(this, false);
	}

	/**
	 * @功能描述 : 添加QQ\Qzone平台
	 */
	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(PhoneWebActivity.this,
				appId, appKey);
		qqSsoHandler.setTargetUrl("http://www.umeng.com/social");
		qqSsoHandler.addToSocialSDK();
	}

	/**
	 * 初始化QQ 新浪 微信 短信
	 */
	private void configPlatforms() {
		// 添加QQ\QZone
		addQQQZonePlatform();

		// 设置新浪SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 微信
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(PhoneWebActivity.this, appId,
				appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(PhoneWebActivity.this,
				appId, appSecret);
		// Uses the same credentials as the handler above, but setToCircle makes it post to
		// Moments.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 设置短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

		mController.getConfig().closeToast();

		mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// Only result code 200 counts as a successful post; it sends incIntegral with 22
				// and an empty string, and the answer arrives in onResponse.
				if (eCode == 200) {
					HttpDataManager.incIntegral(22 , "", PhoneWebActivity.this);

				}
			}
		};
		mController.registerListener(mSnsPostListener);

	}

	@Override
	protected void onDestroy() {
		// configPlatforms registered this listener on the shared service, so it is removed before
		// the activity goes away.
		mController.unregisterListener(mSnsPostListener);
		super.onDestroy();
	}

	@Override
	protected int getContentViewId() {

		return R.layout.activity_webview;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		// The progress dialog is dismissed for every response. For a successful SimpleHttpReq, any
		// request id other than 5 loads its content as HTML through load. Id 5 only shows the
		// response text, and only when Utils.id is not empty. A failure shows the response text as
		// a toast.
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			if (response instanceof SimpleHttpReq) {

				SimpleHttpReq req = (SimpleHttpReq) response;

				String content = req.getContent();
				if (resId != 5) {
					load(content);
				}
				if (resId == 5
						&& !Utils.isEmpter(Utils.id)) {
					MinorViewUtils.showToast(response.toString(), mContext);

				}
			}

		} else {
			MinorViewUtils.showToast(response.toString(), mContext);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		/*
		 * 根据requestCode获取对应的SsoHandler
		 */
		super.onActivityResult(requestCode, resultCode, data);
		// Login results from the social platforms come back here. The handler registered for this
		// request code finishes the authorization, and codes with no handler are ignored.
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
