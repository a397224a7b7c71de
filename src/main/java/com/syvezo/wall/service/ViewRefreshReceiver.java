/*
 * Updates download row views in response to download broadcasts, finding the button, progress bar
 * and percent text that DownManager's static maps hold under the intent's "id" extra. A failure
 * puts the download button back, a start swaps the button for the bar, and each progress update
 * records the percent and byte count in DownManager and redraws. On completion it hides both
 * views, requests an integral increment and opens the package installer for the cached APK. The
 * receiver is also that request's callback and shows the reply as a toast.
 */
package com.syvezo.wall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import java.io.File;

public class ViewRefreshReceiver extends BroadcastReceiver implements  DataLoader.Callback{
	/**
	 * Kept from the latest onReceive so onResponse, which arrives later, has a context for its
	 * toast.
	 */
	private Context context;

	@Override
	public void onReceive(Context ctx, Intent intent) {
		context = ctx;
		String action = intent.getAction();
		String m = intent.getStringExtra("id");
		LogTrace.d("AppAdapter", "ViewRefreshReceiver", "m:"+m);
		Button bt = DownManager.downBt.get(m);
		ProgressBar pb = DownManager.downBar.get(m);
		TextView tv = DownManager.downTv.get(m);
		
		// 如果下载失败
		if (action.equals(DownManager.START_DOWN_ERROR)) {
			LogTrace.d("AppAdapter", "ViewRefreshReceiver", "bt:"+bt+"  bar:"+pb);
			if (bt != null) {
				bt.setVisibility(View.VISIBLE);
				bt.setText("下载");
			}
			if (pb != null) {
				pb.setVisibility(View.GONE);
			}
			return;
		}

		// Every branch below drives the bar, so without one nothing is updated.
		if(pb == null){
			return;
		}
		
		if (action.equals(DownManager.ViewStartDown)) {
			if (bt != null) {
				bt.setVisibility(View.GONE);
			}
			pb.setVisibility(View.VISIBLE);
		} else if (action.equals(DownManager.ViewDownUpdate)) {
			// Both extras default to 0 when missing.
			DownManager.downInt.put(m, intent.getIntExtra("int", 0));
			DownManager.downSize.put(m, intent.getLongExtra("downsize", 0));
			int value = intent.getIntExtra("int", 0);
			pb.setProgress(value);
			pb.invalidate();
			LogTrace.d("AppAdapter", "ViewRefreshReceiver", "bar:"+pb);
			LogTrace.d("AppAdapter", "ViewRefreshReceiver", "tv:"+tv);
			LogTrace.d("AppAdapter", "ViewRefreshReceiver", "value:"+value);
			if (tv != null)
				tv.setText(value + "%");
		} else if (action.equals(DownManager.ViewDownOK)) {
			pb.setVisibility(View.GONE);
			if (bt != null) {
				bt.setVisibility(View.VISIBLE);
				bt.setVisibility(View.GONE);
				bt.setText("安装");
			}
			HttpDataManager.incIntegral(23, m, this);
			install(m, context);
		} else if (action.equals(DownManager.ViewDownPanse)){
			
		} else if (action.equals(DownManager.ViewDownResume)){
				
		}

	}
	
	private void install(String id,Context context){
		// For id "42" this is the cache directory followed by "Download/42.apk".
		String localPath = Utils.getCache(context)+"Download/"+id+".apk";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Utils.fileUri(context, new File(localPath)),
		"application/vnd.android.package-archive");
		// Lets the installer read the file behind the URI from Utils.fileUri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 从非Activity的Context启动需要新任务
		context.startActivity(intent);
	}



	@Override
	public void onResponse(int requestId, int actionId, Object obj) {
		MinorViewUtils.showToast(obj.toString(), context);
	}

}
