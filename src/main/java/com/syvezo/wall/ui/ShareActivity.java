/*
 * Shows a share screen with five buttons: four send the text, title, link and icon held in
 * DataUtil to QQ, Sina Weibo, WeChat or WeChat Moments through the Umeng social SDK, and the fifth
 * opens ZxingActivity. onCreate must bind the views, then register each platform handler on the
 * shared mController, then request share data behind a progress dialog. Each share method builds
 * platform-specific content, hands it to mController and posts it. A result code of 200 calls
 * HttpDataManager.incIntegral, whose reply, like that of getShare, arrives in onResponse.
 * onActivityResult routes SSO results back to the handler registered for that request code.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syvezo.wall.R;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.utils.DataUtil;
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

public class ShareActivity extends BaseActivity implements DataLoader.Callback, View.OnClickListener {
	private Context mContext = this;

	public static String TAG = "ShareFragment";
	private static final int SHARE_ERROR = 1001;
	private LinearLayout llWx1, llWx2, llTel, llSina, llZxing;
	private Dialog mDialog;
	private View view;

	public static int type;

	/**
	 * One social service instance, looked up by its descriptor string, carries both the platform
	 * handlers added in configPlatforms and the content each share method sets, so every share
	 * goes through the same configuration.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Registers the Sina SSO handler, two WeChat handlers and the QQ handler on mController. It
	 * must run before any share button is pressed, which onCreate guarantees by calling it before
	 * the screen can take input.
	 */
	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加微信平台
		String id = "YOUR_WECHAT_APP_ID";
		String appSecret = "YOUR_WECHAT_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(mContext, id, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext, id, appSecret);
		// Both WeChat handlers use the same id and secret; only this flag marks the second one for
		// Moments, so SHARE_MEDIA.WEIXIN_CIRCLE posts reach it while SHARE_MEDIA.WEIXIN uses the
		// first.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		addQQQZonePlatform();

		// Turns off the SDK's own toasts, so share results are not shown to the user except
		// through the callbacks below.
		mController.getConfig().closeToast();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Runs after initView, so the buttons exist before the platforms are set up, and before
		// init starts the network request.
		configPlatforms();
		init();
	}

	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		qqSsoHandler.setTargetUrl("http://www.umeng.com/social");
		qqSsoHandler.addToSocialSDK();
	}

	/**
	 * 添加短信平台
	 */
	private void addSMS() {
		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}

	private void init() {
		// The dialog stays up until onResponse dismisses it when the getShare reply arrives.
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.getShare(0, this);
	}

	private void initView() {
		llWx1 = (LinearLayout) findViewById(R.id.activity_share_ll_wx1);
		llWx2 = (LinearLayout) findViewById(R.id.activity_share_ll_wx2);
		llTel = (LinearLayout) findViewById(R.id.activity_share_ll_tel);
		llSina = (LinearLayout) findViewById(R.id.activity_share_ll_sina);
		llZxing = (LinearLayout) findViewById(R.id.activity_share_ll_zxing);
		llWx1.setOnClickListener(this);
		llWx2.setOnClickListener(this);
		llTel.setOnClickListener(this);
		llSina.setOnClickListener(this);
		llZxing.setOnClickListener(this);
		initTitle("分享应用");
	}

	private void share_SinaWeibo() {
		SinaShareContent sinaContent = new SinaShareContent();
		
		// Sina content has no separate target URL here, so the link is appended directly to the
		// text.
		sinaContent.setShareContent(DataUtil.introduce+DataUtil.url);//分享内容

		UMImage urlImage = new UMImage(mContext, DataUtil.iconUrl);// 图片地址
		sinaContent.setShareImage(urlImage);
		// setShareMedia replaces whatever content an earlier click left on the shared controller,
		// so each share method must set its own content immediately before posting.
		mController.setShareMedia(sinaContent);
		mController.postShare(mContext, SHARE_MEDIA.SINA,
				new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				LogTrace.d(ShareActivity.TAG, "onStart", "-----onStart-----");
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// Only code 200 is treated as success; any other code is ignored without feedback.
				if (eCode == 200) {
					HttpDataManager.incIntegral(22,"",ShareActivity.this);
				}
			}
				});
	}

	private void shareWechat() {
		WeiXinShareContent circleMedia = new WeiXinShareContent();
		circleMedia.setShareContent(DataUtil.introduce);
		circleMedia.setTitle(DataUtil.title);
		UMImage urlImage = new UMImage(mContext, DataUtil.iconUrl);// 图片地址
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTargetUrl(DataUtil.url);
		mController.setShareMedia(circleMedia);
		mController.postShare(ShareActivity.this, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {

			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				if (eCode == 200) {
					HttpDataManager.incIntegral(22,"",ShareActivity.this);
				}
			}
				});
	}

	private void share_CircleFriend() {
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(DataUtil.introduce);
		circleMedia.setTitle(DataUtil.title);
		UMImage urlImage = new UMImage(mContext, DataUtil.iconUrl);// 图片地址
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTargetUrl(DataUtil.url);
		mController.setShareMedia(circleMedia);

		mController.postShare(ShareActivity.this,
				SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {

				if (eCode == 200) {
					HttpDataManager.incIntegral(22,"",ShareActivity.this);
				}
			}
				});
	}

	/**
	 * Despite its name, this builds QQShareContent and posts to SHARE_MEDIA.QQ; onClick wires it
	 * to the activity_share_ll_tel button.
	 */
	private void share_ShortMessage() {
		QQShareContent qq = new QQShareContent();
		qq.setShareContent(DataUtil.introduce);
		qq.setTitle(DataUtil.title);
		qq.setTargetUrl(DataUtil.url);
		UMImage urlImage = new UMImage(mContext, DataUtil.iconUrl);// 图片地址
		qq.setShareMedia(urlImage);
		mController.setShareMedia(qq);
		mController
		.postShare(this, SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				if (eCode == 200) {
					HttpDataManager.incIntegral(22,"",ShareActivity.this);
				}
			}
				});
	}

	@Override
	public void onClick(View v) {
		// Maps each button id to its action: tel goes to QQ, wx1 to WeChat, wx2 to Moments, sina
		// to Weibo and zxing to ZxingActivity.
		switch (v.getId()) {
		case R.id.activity_share_ll_tel:
			share_ShortMessage();
			break;
		case R.id.activity_share_ll_sina:
			share_SinaWeibo();
			break;
		case R.id.activity_share_ll_wx1:
			shareWechat();
			break;
		case R.id.activity_share_ll_wx2:
			share_CircleFriend();
			break;
		case R.id.activity_share_ll_zxing:
			Intent it=new Intent(mContext,ZxingActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		// Dismisses the dialog on every reply, including incIntegral replies and failures. A toast
		// appears only when resCode is 0, resId is 5 and Utils.id is not empty; all other replies
		// are silent.
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0 && resId == 5 && !Utils.isEmpter(Utils.id)) {
			MinorViewUtils.showToast(response.toString(), mContext);
		}
	}

	/** 使用SSO授权必须添加如下代码 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 根据requestCode获取对应的SsoHandler
		 */
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		// The lookup returns null when the result did not come from an SSO handler registered
		// under that request code.
		LogTrace.d(TAG, "onActivityResult", "-----ssoHandler-----: " + ssoHandler);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// The SSO callback runs first, then the normal activity result handling continues.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_share;
	}
}
