/*
 * Downloads one URL on a background thread through CDownLoad and reports progress either to a
 * listener holder or to a status-bar notification. CDownLoad receives this task as its progress
 * callback. onUpdate filters out repeated values and publishes the rest, and onProgressUpdate then
 * routes each value by the holder's type. The notification, its manager, pending intent and remote
 * views are static, so all instances share them and the last constructor run replaces the
 * notification object.
 */
package com.syvezo.wall.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.syvezo.wall.R;
import com.syvezo.wall.app.App;
import com.syvezo.wall.common.BaseUtil;
import com.syvezo.wall.service.CDownLoad.IDownLoadProgress;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;

import java.io.File;

public class DownLoadAsyncTask extends AsyncTask<String, Integer, Boolean> implements
		CDownLoad.IDownLoadProgress {

	private static final String TAG = "DownLoadAsyncTask";

	private static Notification notification;
	private static NotificationManager nManager;
	private static PendingIntent pendingIntentForDown;
	private static RemoteViews rViewsForDown;
	private static int msgNotificationId = 1000;

	/**
	 * Decides where progress and completion go: an IDownLoadProgress gets forwarded values, an
	 * Activity gets notification updates, and a ProgressDialog is dismissed on completion.
	 */
	Object holder;
	String name;
	String szDescribe = "";
	Bitmap bm;
	String path = "newland";
	/**
	 * Notification ID used for notify and cancel; it stays 0 with the first constructor.
	 */
	private int index;


	public DownLoadAsyncTask(Object holder, String name) {
		this.name = name;
		this.holder = holder;
		notification = new Notification();

		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "准备下载";
		notification.flags |= Notification.FLAG_NO_CLEAR;
	}

	public DownLoadAsyncTask(Context holder, int index, String name, String url) {
		this.index = index;
		this.holder = holder;
		// A name over 7 characters keeps its first 5 plus two dots, so "abcdefgh" becomes
		// "abcde..", while a 7-character name stays whole.
		if (name.length() > 7)
			this.name = name.substring(0, 5) + "..";
		else
			this.name = name;
		notification = new Notification();
		File file = new File(App.getRoot() + "image/" + BaseUtil.getFileNameFromUrl(url.toString()));
		LogTrace.d(TAG, "showDownloadNotification", "path:" + file.getAbsolutePath());
		// Uses a cached copy of the image under the app root as the notification icon when one
		// exists.
		if (file.exists())
			bm = BitmapFactory.decodeFile(file.getAbsolutePath());
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "开始下载";
		showDownloadNotification(0, holder.getClass());
	}

	@Override
	protected Boolean doInBackground(String... pragams) {
		String url = pragams[0];

		CDownLoad down = new CDownLoad(this);
		// path is passed as the second argument of StartDownLoad, and the returned flag becomes
		// onPostExecute's result.
		boolean bSucceed = down.StartDownLoad(url, path);

		return bSucceed;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (holder != null && holder instanceof ProgressDialog) {
			MinorViewUtils.dismissDialog((ProgressDialog) holder);
		}
		if (result)
			LogTrace.i(TAG, "", "下载完成");
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		LogTrace.i(TAG, "onProgressUpdate", "notification:" + notification);
		int progress = values[0];
		if (holder instanceof IDownLoadProgress) {
			IDownLoadProgress dProgress = (IDownLoadProgress) holder;
			dProgress.onUpdate(progress, progress + " %");
		} else if (holder instanceof Activity) {
			Activity activity = (Activity) holder;
			showDownloadNotification(progress, activity.getClass());
		}
	}

	/**
	 * Starts at 0, so a first report of 0 is never published; the second constructor already shows
	 * that state.
	 */
	int progress;// 记录上一次刷新的值
	/**
	 * 下載進度回調
	 */

	@Override
	public void onUpdate(int progress, String szDescribe) {
		this.szDescribe = szDescribe;
		int temp = progress;
		if (this.progress != temp) {// 更新同一值不刷新界面，防止数据刷新卡
			this.progress = temp;
			publishProgress(progress);// 通知进度显示 progress
		}

	}

	/**
	 * 更新通知栏上的下载进度
	 **/
	@SuppressWarnings("deprecation")
	public void showDownloadNotification(int progress, Class<?> targetClass) {
		App app = App.getInstance();

		if (nManager == null) {
			nManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// Created once and kept, so every later notification opens the activity class passed on
		// the first call.
		if (pendingIntentForDown == null) {
			Intent intent = new Intent(app, targetClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			pendingIntentForDown = PendingIntent.getActivity(app, 0, intent, 0);
		}

		if (rViewsForDown == null) {
			rViewsForDown = new RemoteViews(app.getPackageName(), R.layout.notification_layout);
		}
		notification.contentView = rViewsForDown;
		if (bm != null) {
			notification.contentView.setImageViewBitmap(R.id.notification_icon, bm);
		}
		if (progress == 0) {
			notification.contentView.setTextViewText(R.id.download_text, name + " " + "准备下载");
		} else {
			notification.contentView.setTextViewText(R.id.download_text, name + " " + "已下载"
					+ progress + "%");
		}
		notification.contentIntent = pendingIntentForDown;
		notification.contentView
				.setProgressBar(R.id.download_progress, 100, progress, false);

		// Reaching 100 removes the notification instead of showing a full bar.
		if (progress == 100) {
			nManager.cancel(index);// 取消通知栏
		} else {
			nManager.notify(index, notification);// 在通知栏显示或者更新进度
		}
	}

}
