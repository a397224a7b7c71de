/*
 * Runs downloads in a service. On creation it registers a receiver for the control actions in
 * DownManager and starts the task-manager thread. Each received action carries an "id" and becomes
 * a call on a DownloadTask kept in maps, a status code written to DownManager.statusMap, and for
 * some actions a broadcast to the UI. A start action must come first for an id, since pause,
 * resume and cancel look up the task created by start. The static saveDowning writes running and
 * paused downloads to the database.
 */
package com.syvezo.wall.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.syvezo.wall.been.App;
import com.syvezo.wall.utils.DbManager;
import com.syvezo.wall.utils.LogTrace;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DownService extends Service {
	private static String TAG = "DownService";

	/**
	 * Set in onCreate and cleared in onDestroy, so the static stop() acts only while a service is
	 * alive.
	 */
	private static DownService instance;
	/**
	 * Tasks by id, filled in start; cancel removes the task from the manager but leaves its entry
	 * here.
	 */
	Map<String, DownloadTask> maps = new HashMap<String, DownloadTask>();
	private Context context;
	/**
	 * Alias of DownManager.statusMap, assigned in onCreate.
	 */
	private Map<String, Status> map;
	private DownReciver downReciver;
	private IntentFilter filter;

	private static DownloadTaskManagerThread downloadTaskManagerThread;
	private DownloadTaskManager downloadTaskMananger;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogTrace.d(TAG, "onStartCommand", "--");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		instance = this;
		context = this;
		map = DownManager.statusMap;
		LogTrace.d(TAG, "onCreate", "--");
		downReciver = new DownReciver();
		filter = new IntentFilter();
		filter.addAction(DownManager.DownStart);
		filter.addAction(DownManager.DownPause);
		filter.addAction(DownManager.DownResume);
		filter.addAction(DownManager.DownOver);
		// Registered, but onReceive has no branch for this action, so such broadcasts are only
		// logged.
		filter.addAction(DownManager.START_DOWN_ERROR);
		filter.addAction(DownManager.DownCancel);
		// Android 13 added the export flag to runtime registration; RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts from within the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(downReciver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(downReciver, filter);
		}
		
		// Creates the manager before the thread started below runs.
		DownloadTaskManager.getInstance();
		
		downloadTaskManagerThread = new DownloadTaskManagerThread();
		new Thread(downloadTaskManagerThread).start();
		
		downloadTaskMananger = DownloadTaskManager.getInstance();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogTrace.d(TAG, "onDestroy", "");
		instance = null;
		// The receiver is unregistered only if onCreate created it.
		if (downReciver != null)
			context.unregisterReceiver(downReciver);
	}


	class DownReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every handled action identifies its download by the "id" extra.
			String id = intent.getStringExtra("id");
			LogTrace.d(TAG, "DownReciver", "--" + id);
			String action = intent.getAction();
			if (DownManager.DownStart.equals(action)) {
				// A "downsize" of 0 starts from byte 0; a nonzero value makes the task request the
				// rest with a Range header.
				long size = intent.getLongExtra("downsize", 0);
				String url = intent.getStringExtra("url");
				start(id, url, size);
			} else if (DownManager.DownOver.equals(action)) {
				over(id);
			} else if (DownManager.DownPause.equals(action)) {
				pause(id);
			} else if (DownManager.DownResume.equals(action)) {
				resume(id);
			} else if (DownManager.DownCancel.equals(action)) {
				cancel(id);
			}
		}

	}


	private void over(String id) {
		// Code 4 marks a finished download, which saveDowning skips.
		map.put(id, new Status(id, 4));
	}

	private void resume(String id) {
		DownloadTask downloadTask = maps.get(id);
		// With can set back to true, the task's loop stops sleeping and writes the chunk it was
		// holding.
		downloadTask.setCan(true);
		map.put(id, new Status(id, 1));
		LogTrace.d(TAG, "resume", "--");
	}
	
	 /**
	  * Walks every id in statusMap. Codes 1 and 2 save the app with its status, byte count and
	  * percent, each defaulting to 0 when absent; code 4 and any other code are skipped. Example:
	  * status 2, downInt 40, no downSize entry gives an app saved with status 2, progress 40 and
	  * size 0.
	  */
	 public static void saveDowning( Context mContext) {
			Map<String, App> maps = DownManager.appMap;
			Map<String, Long> downSize = DownManager.downSize;
			Map<String, Integer> downInt = DownManager.downInt;
			LogTrace.d(TAG, "onDestroy", maps + "--");
			LogTrace.d(TAG, "onDestroy", downSize+ "--");
			LogTrace.d(TAG, "onDestroy", downInt + "--");
			LogTrace.d(TAG, "onDestroy", DownManager.statusMap + "--");
			// The non-short-circuit | evaluates both tests; the loop runs only if both maps are
			// non-null.
			if (!(downInt == null | downSize == null)) {
				Set<String> set = DownManager.statusMap.keySet();
				Iterator<String> ite = set.iterator();
				while (ite.hasNext()) {
					String id = ite.next();
					int type = DownManager.statusMap.get(id).getStatus();
					Integer progress =downInt.get(id);
					Long size = downSize.get(id);
					switch (type) {
					case 4:
						break;
					// Case 1 falls through to case 2, so running and paused downloads are saved
					// the same way.
					case 1:
						
					case 2:
						App app = maps.get(id);
						app.setStatus(type);
						app.setDownSize(size == null ? 0 : size);
						app.setDownPro(progress == null ? 0 : progress);
						// The app's old record is cleared before saving, leaving one record per
						// app.
						DbManager.clearApp(app, mContext);
						DbManager.saveApp(app, mContext);
						break;
					}
				}
			}
	 }

	private void pause(String id) {
		DownloadTask downloadTask = maps.get(id);
		// With can set to false, the task loop sleeps in 500 ms steps while keeping its connection
		// open.
		downloadTask.setCan(false);
		map.put(id, new Status(id, 2));
		Intent pause = new Intent(DownManager.ViewDownPanse);
		pause.putExtra("id", id);
		context.sendBroadcast(pause);
		LogTrace.d(TAG, "pause", "--" + id);
	}

	private void cancel(String id) {
		DownloadTask downloadTask = maps.get(id);
		// Clearing isrun ends the task's read loop at its next check; the partial file stays on
		// disk.
		downloadTask.setIsrun(false);
		DownloadTaskManager.getInstance().removeDownloadTask(downloadTask);
	}

	private void start(String id, String url, long size) {
		// The task writes to the Download folder in the cache as <id>.apk.
		DownloadTask downloadTask = new DownloadTask(context, id, url);
		// The size becomes the byte offset the task resumes from.
		downloadTask.setSize(size);
		downloadTaskMananger.addDownloadTask(downloadTask);
		maps.put(id, downloadTask);
		// Code 1 marks the download as running, which saveDowning persists.
		map.put(id, new Status(id, 1));
		Intent view = new Intent(DownManager.ViewStartDown);
		view.putExtra("id", id);
		context.sendBroadcast(view);
		LogTrace.d(TAG, "start", "--" + id);
	}

	public static void stop() {
		if (instance != null) {
			LogTrace.d(TAG, "stop", instance + "--");
			instance.stopSelf();
		}
	}

}
