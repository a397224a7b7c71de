/*
 * Handles JPush broadcasts. Every broadcast logs the registration ID and extras, and only an
 * opened notification leads to any action. On open, parseString reads the notification's extras
 * JSON into instance fields, and those fields decide which screen to start. When ActivityManager
 * reports a nonzero size, a detail activity is started directly in a new task. Otherwise the app's
 * own launch intent is started with the payload attached. All other actions are only logged.
 */
package com.syvezo.wall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.syvezo.wall.ui.NewsWebActivity;
import com.syvezo.wall.ui.NoticeDetailActivity;
import com.syvezo.wall.ui.NotifyWebActivity;
import com.syvezo.wall.utils.ActivityManager;
import com.syvezo.wall.utils.LogTrace;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	/**
	 * Filled by parseString from the extras JSON; type picks the target screen: 1 opens a web URL,
	 * 2 a notice by id, 3 news by id.
	 */
	private int type, id, reply_num;
	private String url, datetime, content, title, digest, image, html_url;

	@Override
	public void onReceive(Context context, Intent intent) {
		String registerKey = JPushInterface.getRegistrationID(context);
		Log.d(TAG,"registerKey:"+registerKey);
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的message: " + message);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的title: " + title);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			//打开自定义的Activity
			JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// The title is first read from the notification, but parseString overwrites it with
			// the JSON title value whenever the type key parses.
			title = bundle.getString(JPushInterface.EXTRA_TITLE);
			parseString(extras);


			LogTrace.d("MyReceiver", "LaunchActivity", "ActivityManager.getSize() " + extras);
			// A nonzero size opens the target screen directly with running=true; a type other than
			// 1, 2 or 3 starts nothing here.
			if (ActivityManager.getSize() > 0) {//进程在后台
				if (type == 1) {
					Intent it = new Intent(context, NotifyWebActivity.class);
					Bundle bundles = new Bundle();
					bundles.putString("url", url);
					bundles.putString("title", title);
					bundles.putBoolean("running", true);
					LogTrace.d("MyReceiver", "onCreate", "title: " + url);
					it.putExtras(bundles);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				} else if (type == 2) {
					Intent it = new Intent(context, NoticeDetailActivity.class);

					Bundle bundles = new Bundle();
					bundles.putInt("id", id);
					bundles.putBoolean("running", true);
					it.putExtras(bundles);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					context.startActivity(it);
				} else if (type == 3) {
					Intent it = new Intent(context, NewsWebActivity.class);
					Bundle bundles = new Bundle();
					bundles.putBoolean("running", true);
					bundles.putInt("id", id);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.putExtras(bundles);
					context.startActivity(it);
				}
			} else {//进程不在后台
				PackageManager packageManager = context.getPackageManager();
				Intent i = null;
				// The type-specific key is added alongside title, notify=true and type, so one
				// bundle carries the whole payload. Any exception, such as a null launch intent,
				// is only printed.
				try {
					i = packageManager.getLaunchIntentForPackage("com.syvezo.wall");
					Bundle b = new Bundle();
					if (type == 1)
						b.putString("url", url);
					else if (type == 2)
						b.putInt("id", id);
					else if (type == 3)
						b.putInt("id", id);

					b.putString("title", title);
					b.putBoolean("notify", true);
					b.putInt("type", type);
					i.putExtras(b);
					context.startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Reads the payload into the fields. type is required via getInt, so a missing type or
	 * malformed JSON throws, is printed, and leaves the remaining fields unchanged. The other keys
	 * are optional and default to 0 or empty. Example: {"type":2,"id":7} sets type 2 and id 7.
	 */
	private void parseString(String extras) {
		try {
			JSONObject obj = new JSONObject(extras);
			type = obj.getInt("type");
			id = obj.optInt("id");
			url = obj.optString("url");
			datetime = obj.optString("datetime");
			title = obj.optString("title");
			content = obj.optString("content");
			digest = obj.optString("digest");
			image = obj.optString("image");
			html_url = obj.optString("html_url");
			reply_num = obj.optInt("reply_num");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats each extra on its own line; the notification ID key is read as an int and every
	 * other key as a string.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
