/*
 * Binds a list of App records into rows showing name, installs and size, an optional coin reward,
 * an icon, and a button/progress-bar pair whose look follows a numeric status from 0 to 5. Each
 * row's status is refreshed from the static DownManager.statusMap. Clicks on the button or bar
 * reread that status and either broadcast an Intent carrying a DownManager action, open the APK
 * installer, or launch the installed package. DownManager's static maps are shared with the
 * download side and keyed by app id, so the widgets registered here are the ones it finds for that
 * app.
 */
package com.syvezo.wall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.App;
import com.syvezo.wall.service.DownManager;
import com.syvezo.wall.service.Status;
import com.syvezo.wall.ui.AppDetailActivity;
import com.syvezo.wall.utils.DbManager;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.MyProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<App> apps;
	private Context mContext;
	private boolean isSearch;
	private String TAG="AppAdapter";
	/**
	 * Set from Utils.getAllApp at construction and replaceable through setApps. It is passed to
	 * Utils.setStatus for every row.
	 */
	private Set<App> Apps=new HashSet<App>();

	public AppAdapter(Context mContext, List<App> apps,boolean isSearch) {
		Apps=Utils.getAllApp(mContext);
		if (apps == null) {
			new ArrayList<App>();
		} else {
			this.apps = apps;
		}
		inflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.isSearch=isSearch;
	}


	public Set<App> getApps() {
		return Apps;
	}

	public void setApps(Set<App> apps) {
		Apps = apps;
	}

	@Override
	public int getCount() {
		// Treats a missing list as empty, so the list view shows no rows instead of failing.
		return apps == null ? 0 : apps.size();
	}

	@Override
	public App getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		final App app = getItem(position);
		// The row id comes from App.hashCode, so it is only as stable as that method.
		return app.hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_app, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_app_tv_name);
			holder.tvText = (TextView) convertView.findViewById(R.id.item_app_tv_text);
			holder.tvIntegral = (TextView) convertView.findViewById(R.id.item_app_tv_integral);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.item_app_iv_icon);
			holder.btStatus = (Button) convertView.findViewById(R.id.item_app_bt_status);
			holder.rlApp=(RelativeLayout) convertView.findViewById(R.id.item_app_rl);
			holder.bar = (MyProgressBar) convertView.findViewById(R.id.item_app_bar_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final App app = apps.get(position);
		LogTrace.d(TAG, "", Apps+"");
		LogTrace.d(TAG, "getView", app.getName()+app.getPackageName());
		// The listener is set again on every bind because recycled rows may now show a different
		// app. It captures this row's app and the isSearch flag for AppDetailActivity.
		holder.rlApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(mContext, AppDetailActivity.class);
				Bundle b=new Bundle();
				b.putBoolean("isSearch", isSearch);
				b.putSerializable("app", app);
				it.putExtras(b);
				mContext.startActivity(it);
			}
		});

		Activity mContext = (Activity) this.mContext;
		Utils.loadImage(app.getIcon(), holder.ivIcon);
		holder.tvName.setText(app.getName() );
		holder.tvText.setText(app.getDownloads() + "安装" + "  |  " + app.getSize() + "M");
		if (app.getIntegral() == 0) {
			holder.tvIntegral.setVisibility(View.GONE);
		} else {
			holder.tvIntegral.setText("安装即送" + app.getIntegral() + "金币");
			holder.tvIntegral.setVisibility(View.VISIBLE);
		}
		// downSize stays 0 when DownManager.downInt has no entry for this id, so a fresh row's bar
		// starts empty.
		Status s=DownManager.statusMap.get(app.getId());
		int downSize=0;
		if(DownManager.downInt.containsKey(app.getId())){
			downSize=DownManager.downInt.get(app.getId());
		}
		if(s!=null){
			int status=s.getStatus();
			app.setStatus(status);
			LogTrace.d(TAG, "d", "status:"+status);
		}else{
			// With no live status, only 4 (run) and 5 (resume) survive a redraw; any other value
			// falls back to 0. For example, an app at 3 with no map entry shows the download
			// button.
			if(app.getStatus()!=4&&app.getStatus()!=5){
				app.setStatus(0);
				}
		}
		Utils.setStatus(Apps, app);
		bindActions(app, holder.btStatus, holder.bar);
		// Status 1 and 2 rows register their bar and button in DownManager so they can be found by
		// app id. Status 5 takes its progress from the app's own downPro instead of downInt.
		switch(app.getStatus()){
		case 0:
			holder.btStatus.setText("下载");
			holder.btStatus.setVisibility(View.VISIBLE);
			holder.bar.setVisibility(View.GONE);
			break;
		case 1:
			holder.btStatus.setVisibility(View.GONE);
			holder.bar.setVisibility(View.VISIBLE);
			DownManager.downBar.put(app.getId(), holder.bar);
			DownManager.downBt.put(app.getId(), holder.btStatus);
			holder.bar.setText("等待下载");
			holder.bar.setProgress(downSize);
			break;
		case 2:
			DownManager.downBar.put(app.getId(), holder.bar);
			DownManager.downBt.put(app.getId(), holder.btStatus);
			holder.btStatus.setVisibility(View.GONE);
			holder.bar.setVisibility(View.VISIBLE);
			holder.bar.setProgress(downSize);
			holder.bar.setText("继续");
			break;
		case 3:
			holder.btStatus.setText("安装");
			holder.btStatus.setVisibility(View.VISIBLE);
			holder.bar.setVisibility(View.GONE);
			break;
		case 4:
			holder.btStatus.setVisibility(View.VISIBLE);
			holder.bar.setVisibility(View.GONE);
			holder.btStatus.setText("运行");
			break;
		case 5:
			holder.btStatus.setVisibility(View.GONE);
			holder.bar.setVisibility(View.VISIBLE);
			holder.bar.setProgress(app.getDownPro());
			holder.bar.setText("继续");
			break;
		}
		return convertView;
	}



	class ViewHolder {
		TextView tvName;
		TextView tvText;
		TextView tvIntegral;
		ImageView ivIcon;
		Button btStatus;
		MyProgressBar bar;
		RelativeLayout rlApp;
	}

	
	
	/**
	 * Replaces both click listeners on each bind. Each click reads the live status first, so a
	 * stale row still acts on the current download state.
	 */
	private void bindActions(final App app,final Button btStatus,final MyProgressBar bar){
		btStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				Status s=DownManager.statusMap.get(app.getId());
				// Status 4 is kept even when the map holds a status, so an app already marked
				// runnable is launched rather than downloaded again.
				if(s!=null&&app.getStatus()!=4){
					int status=s.getStatus();
					app.setStatus(status);
					LogTrace.d(TAG, "d", "status:"+status);
				}
				Intent it=new Intent();
				switch(app.getStatus()){
				// Starting a download registers the widgets, seeds progress at 0 and stores the
				// app in appMap, all before the DownStart broadcast at the end of onClick.
				case 0:
					DownManager.downBt.put(app.getId(), btStatus);
					DownManager.downBar.put(app.getId(), bar);
					DownManager.downInt.put(app.getId(), 0);	
					btStatus.setVisibility(View.GONE);
					bar.setVisibility(View.VISIBLE);
					it.putExtra("id", app.getId());
					it.putExtra("url", app.getUrl());
					it.putExtra("downsize", app.getDownSize());
					bar.setText("等待下载");
					DownManager.appMap.put(app.getId(), app);
					it.setAction(DownManager.DownStart);
					break;
				case 3://安装
					install(app.getId());
					break;
				case 4:
					openFile(app.getPackageName());
					break;
					}
				mContext.sendBroadcast(it);
			}
		});
		bar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Status s=DownManager.statusMap.get(app.getId());
				if(s!=null){
					int status=s.getStatus();
					app.setStatus(status);
					LogTrace.d(TAG, "d", "status:"+status);
				}
				Intent it=new Intent();
				it.putExtra("id", app.getId());
				// Tapping the bar toggles between pause (1 goes to DownPause) and resume (2 goes
				// to DownResume). The label shows the state the tap leads to.
				switch(app.getStatus()){
				case 1:
					bar.setText("继续");
					it.setAction(DownManager.DownPause);
					break;
				case 2:
					bar.setText("等待下载");
					it.setAction(DownManager.DownResume);
					break;
				case 5:
					DownManager.downBt.put(app.getId(), btStatus);
					DownManager.downBar.put(app.getId(), bar);
					DownManager.downInt.put(app.getId(), app.getDownPro());
					DownManager.appMap.put(app.getId(), app);
					btStatus.setVisibility(View.GONE);
					bar.setVisibility(View.VISIBLE);
					it.putExtra("id", app.getId());
					it.putExtra("url", app.getUrl());
					// The downsize extra is read here, before the reset a few lines below, so the
					// broadcast carries the old value while the App object is zeroed.
					it.putExtra("downsize", app.getDownSize());
					bar.setText("等待下载");
					it.setAction(DownManager.DownStart);
					// Clears the stored record and resets progress, size and status to 0, so later
					// redraws treat this as a fresh download.
					DbManager.clearApp(app, mContext);
					app.setDownPro(0);
					app.setDownSize(0L);
					app.setStatus(0);
					break;
				}
				mContext.sendBroadcast(it);
			}
		});
	}

	private void install(String id) {
		String cache=Utils.getCache(mContext);
		// Example: an id of "42" gives the cache path followed by Download/42.apk.
		String path=cache+"Download/"+id+".apk";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Utils.fileUri(mContext, new File(path)),
				"application/vnd.android.package-archive");
		// Lets the installer app that receives the Intent read the URI made by Utils.fileUri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(intent);
	}


	private void openFile(final String packageName) {
		try {
			PackageManager packageManager = mContext.getPackageManager();
			// getLaunchIntentForPackage returns null when the package has no launchable activity.
			// Any exception from starting the activity is caught below and reported with a toast
			// asking the user to reinstall.
			Intent i = packageManager.getLaunchIntentForPackage(packageName);
			mContext.startActivity(i);
		} catch (Exception e) {
			MinorViewUtils.showToast("您未成功安装此软件,请重新安装", mContext);
		}
	}

}
