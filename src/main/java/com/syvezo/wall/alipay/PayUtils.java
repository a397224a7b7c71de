/*
 * Builds and launches a payment for one order held in an AlipayBeen, either through the WeChat SDK
 * or through the Alipay SDK. The bean-taking constructor copies the order into static fields and
 * into DataUtil.mBeen, so PARTNER, SELLER and Alipay_Sign reflect the most recently constructed
 * instance. pay() joins getOrderInfo() with the encoded signature, runs PayTask on a worker thread
 * and posts the raw result to mHandler. mHandler turns the result status into a toast and, on
 * success or failure, opens ZFBPayEntryActivity with the order and the isYuyue flag.
 */
package com.syvezo.wall.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.syvezo.wall.utils.ActivityManager;
import com.syvezo.wall.utils.DataUtil;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.wxapi.ZFBPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayUtils {
	/**
	 * Set only by weixinPay from the bean's appid, so it stays null until that method runs.
	 */
	public static String APP_ID;

	// 合作者身份ID
	public static String PARTNER = "";

	// 收款支付宝账户
	public static String SELLER = "";

	// 商户私钥
	public static String RSA_PRIVATE = "";

	// 支付宝公钥
	public static String RSA_PUBLIC = "";

	/**
	 * Starts as the bean's signature from the constructor; pay() overwrites it with its
	 * URL-encoded form before appending it to the order string.
	 */
	public static String Alipay_Sign = "";
	/**
	 * The only what value that mHandler has a case for; any other value falls through to default
	 * and is ignored.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	private Context mContext;
	private AlipayBeen been;

	/**
	 * Copied into the result Bundle under "isYuyue", and setYuyue mirrors it into DataUtil.mBeen.
	 */
	private boolean isYuyue;
	
	/**
	 * Because it writes DataUtil.mBeen and the static fields, constructing a second instance
	 * overwrites what the first one set.
	 */
	public PayUtils(Context context, AlipayBeen been) {
		super();
		mContext = context;
		this.been = been;
		DataUtil.mBeen = been;
		// 合作者身份ID
		PARTNER = been.getPartner();

		// 收款支付宝账户
		SELLER = been.getSeller_id();
		Alipay_Sign = been.getSign();
	}

	/**
	 * Dereferences DataUtil.mBeen, which the bean-taking constructor is the shown code to set, so
	 * call it after that constructor.
	 */
	public void setYuyue(boolean isYuyue){
		this.isYuyue = isYuyue;
		DataUtil.mBeen.setYuyue(isYuyue);
	}
	
	/**
	 * Leaves mContext and been null, so weixinPay, pay and getOrderInfo all fail on the bean on an
	 * instance built this way.
	 */
	public PayUtils() {
		super();
	}

	/**
	 * sign_type=RSA表示使用RSA签名算法。
	 * */
	public String getSignType() {
		// pay() appends this pair last, after "&sign=...".
		return "sign_type=RSA";
	}

	/**
	 * 微信支付
	 * */
	public void weixinPay() {
		/** 微信支付 */
		IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
		// The same appid is both registered with the API and placed in the request.
		APP_ID = been.getAppid();
		msgApi.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = been.getPartner();
		req.prepayId = been.getPrepayid();
		// Only this value is fixed; every other request field comes unchanged from the bean.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = been.getNoncestr();
		req.timeStamp = been.getTimestamp();
		req.sign = been.getSign();
		LogTrace.d("PayUtils", "weixinPay", "--" + req.appId);
		LogTrace.d("PayUtils", "weixinPay", "--" + req.partnerId);
		LogTrace.d("PayUtils", "weixinPay", "--" + req.prepayId);
		LogTrace.d("PayUtils", "weixinPay", "--" + req.packageValue);
		LogTrace.d("PayUtils", "weixinPay", "--" + req.nonceStr);
		LogTrace.d("PayUtils", "weixinPay", "--" + req.timeStamp);
		LogTrace.d("PayUtils", "weixinPay", "--" + req.sign);

		// Returns right after handing the request over; nothing in this class receives a result
		// for it, unlike pay().
		msgApi.sendReq(req);
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay() {
		// 订单
		String orderInfo = getOrderInfo();

		try {
			// Uses the bean's charset name; if that name is unsupported, the trace is printed and
			// the previous, unencoded signature is kept.
			Alipay_Sign = URLEncoder.encode(Alipay_Sign, been.get_input_charset());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=" + Alipay_Sign + "&"
				+ getSignType();
		LogTrace.d("", "pay", "payInfo : " + payInfo);
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity) mContext);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// Posting through mHandler moves the result back to the thread that built this
				// object, where the toasts and startActivity run.
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Appends the parameters in a fixed key order with the values unencoded, so a null getter
	 * result shows up as the text "null", e.g. "_input_charset=utf-8&body=Case&it_b_pay=30m&...".
	 */
	public String getOrderInfo() {
		// 参数编码
		String orderInfo = "_input_charset=utf-8";

		// 商品名称
		orderInfo += "&" + "body=" + been.getBody();

		// 支付超时，最晚付款时间，单位：m
		orderInfo += "&" + "it_b_pay=" + "30m";

		// 异步通知的链接
		orderInfo += "&" + "notify_url=" + been.getNotify_url();

		// 商户网站唯一订单号
		orderInfo += "&" + "out_trade_no=" + been.getOut_trade_no();

		// 合作者身份
		orderInfo += "&" + "partner=" + PARTNER;

		// 支付类型
		orderInfo += "&" + "payment_type=" + been.getPayment_type();

		// 签约卖家支付宝账号
		orderInfo += "&" + "seller_id=" + SELLER;

		// 接口名称
		orderInfo += "&" + "service=" + been.getService();

		// 商品标题
		orderInfo += "&" + "subject=" + been.getSubject();

		// 商品金额
		orderInfo += "&" + "total_fee=" + been.getTotal_fee();

		return orderInfo;
	}

	/**
	 * Bound to the Looper of the thread that constructs PayUtils, so construction must happen on a
	 * thread that has one.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果
				String resultInfo = payResult.getResult();
				// Runs for every result status, before the status is examined.
				ActivityManager.getInstance().popup();
				String resultStatus = payResult.getResultStatus();
				// Success and failure share this intent and bundle and differ only in the "pay"
				// flag; status "8000" shows a toast and starts nothing.
				Intent it = new Intent(mContext, ZFBPayEntryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isYuyue", isYuyue);
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
					bundle.putBoolean("pay", true);
					bundle.putSerializable("been", been);
					it.putExtras(bundle);
					mContext.startActivity(it);
				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(mContext, resultInfo + "支付失败",
								Toast.LENGTH_SHORT).show();
						bundle.putSerializable("been", been);
						bundle.putBoolean("pay", false);
						it.putExtras(bundle);
						mContext.startActivity(it);
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

}
