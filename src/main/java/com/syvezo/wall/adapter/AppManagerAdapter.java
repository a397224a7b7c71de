/*
 * Binds each App to a list row showing its icon, name, size and a download-state button with a
 * progress bar and percent text. Before drawing, getView takes the app's latest status from
 * DownManager.statusMap and passes the app, with the set from Utils.getAllApp, to Utils.setStatus;
 * the status then picks the button text and whether progress is shown. For downloading, paused and
 * partly downloaded apps, the row's bar and text view are stored under the app id in DownManager's
 * static maps, so those maps are shared with other code. A button click sends a broadcast whose
 * action follows the status, or it installs or launches the app.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.App;
import com.syvezo.wall.service.DownManager;
import com.syvezo.wall.service.Status;
import com.syvezo.wall.utils.DbManager;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppManagerAdapter extends BaseAdapter {
	private String TAG = "AppAdapter";

	private LayoutInflater inflater;
	private List<App> apps;

	private Context mContext;

	/**
	 * Filled from Utils.getAllApp in the constructor and passed to Utils.setStatus on every bind;
	 * setApps replaces it for later binds.
	 */
	private Set<App> Apps = new HashSet<App>();

	public Set<App> getApps() {
		return Apps;
	}

	public void setApps(Set<App> apps) {
		Apps = apps;
	}

	public AppManagerAdapter(Context context, List<App> apps) {
		this.Apps = Utils.getAllApp(context);
		// A null list leaves apps null, so getCount returns 0 and no row is drawn.
		if (apps == null)
			new ArrayList<App>();
		else
			this.apps = apps;

		this.inflater = LayoutInflater.from(context);

		this.mContext = context;
	}

	@Override
	public int getCount() {
		return apps == null ? 0 : apps.size();
	}

	@Override
	public App getItem(int position) {

		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Row ids are only as distinct as App.hashCode.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_app_manager, null);

			holder.tvName = (TextView) convertView
					.findViewById(R.id.item_app_manager_tv_name);
			holder.tvSize = (TextView) convertView
					.findViewById(R.id.item_app_manager_tv_size);
			holder.tvInfo = (TextView) convertView
					.findViewById(R.id.item_app_manager_tv_count);
			holder.ivIcon = (ImageView) convertView
					.findViewById(R.id.item_app_manager_iv_icon);
			holder.btStatus = (Button) convertView
					.findViewById(R.id.item_app_manager_bt_status);
			holder.bar = (ProgressBar) convertView
					.findViewById(R.id.item_app_manager_bar);
			holder.ll = (LinearLayout) convertView
					.findViewById(R.id.item_app_manager_rl);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final App app = apps.get(position);
		bindStatusButton(app, holder.btStatus);
		Utils.loadImage(app.getIcon(), holder.ivIcon);
		holder.tvName.setText(app.getName());
		holder.tvSize.setText(app.getSize() + "M");
		holder.tvInfo.setText("1%");
		// The listener is set again on each bind, so a recycled row reports the app and position
		// it now shows.
		holder.ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onAppClick != null) {
					onAppClick.onClick(v, app, position);
				}
			}
		});
		Status s = DownManager.statusMap.get(app.getId());
		int progress = 0;
		// The stored progress is read here, before case 1 below writes 0 into downInt, so a row
		// bound at 40 still shows 40%.
		if (DownManager.downInt.containsKey(app.getId())) {
			progress = DownManager.downInt.get(app.getId());
		}
		if (s != null) {
			int status = s.getStatus();

			app.setStatus(status);
		}
		LogTrace.d(TAG, "d", "m:" + app.getId() + "=====" + app.getStatus());

		Utils.setStatus(Apps, app);

		// status: 1 downloading, 2 paused, 3 ready to install, 4 installed, 5 partly downloaded
		switch (app.getStatus()) {
		case 1:
			holder.bar.setVisibility(View.VISIBLE);
			holder.tvInfo.setVisibility(View.VISIBLE);
			// Registers this row's bar and text view under the app id in DownManager's maps.
			DownManager.downBar.put(app.getId(), holder.bar);
			DownManager.downInt.put(app.getId(), 0);
			DownManager.downTv.put(app.getId(), holder.tvInfo);
			holder.btStatus.setText("暂停");
			holder.bar.setProgress(progress);
			holder.tvInfo.setText(progress + "%");
			break;
		case 2:
			DownManager.downTv.put(app.getId(), holder.tvInfo);
			DownManager.downBar.put(app.getId(), holder.bar);
			holder.tvInfo.setText(progress + "%");
			holder.tvInfo.setVisibility(View.VISIBLE);
			holder.bar.setVisibility(View.VISIBLE);
			holder.bar.setProgress(progress);
			holder.btStatus.setText("继续");
			break;
		case 3:
			holder.btStatus.setText("安装");
			holder.bar.setVisibility(View.GONE);
			holder.tvInfo.setVisibility(View.GONE);
			break;
		case 4:
			holder.btStatus.setText("打开");
			holder.bar.setVisibility(View.GONE);
			holder.tvInfo.setVisibility(View.GONE);
			break;
		case 5:
			// A partly downloaded app is also stored in appMap, and its saved downPro, not
			// downInt, sets the bar and text; for example, downPro 35 shows 35%.
			DownManager.appMap.put(app.getId(), app);
			DownManager.downBar.put(app.getId(), holder.bar);
			DownManager.downInt.put(app.getId(), app.getDownPro());
			DownManager.downTv.put(app.getId(), holder.tvInfo);
			holder.tvInfo.setText(app.getDownPro() + "%");
			holder.tvInfo.setVisibility(View.VISIBLE);
			holder.bar.setVisibility(View.VISIBLE);
			holder.bar.setProgress(app.getDownPro());
			holder.btStatus.setText("继续");
		default:
			break;
		}
		LogTrace.d(TAG, "", "h:" + convertView.getHeight());
		return convertView;
	}

	class ViewHolder {
		TextView tvName, tvSize, tvInfo, tv;
		ImageView ivIcon;
		Button btStatus;
		ProgressBar bar;
		LinearLayout ll;
	}

	private void bindStatusButton(final App app, final Button btStatus) {
		btStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Status s = DownManager.statusMap.get(app.getId());
				// The status from statusMap overrides the app's own status except when that status
				// is 4, so an app marked as installed keeps opening.
				if (s != null && app.getStatus() != 4) {
					int status = s.getStatus();

					app.setStatus(status);
					LogTrace.d(TAG, "d", "status:" + status + "-----"
							+ app.getId());
				}
				// Every click ends in one broadcast carrying the id; for status 3, status 4 and
				// any unlisted value, no action is set.
				Intent it = new Intent();
				it.putExtra("id", app.getId());

				switch (app.getStatus()) {
				// Status 0 keeps the button in downBt and asks for a fresh download with the url.
				case 0:
					DownManager.downBt.put(app.getId(), btStatus);
					it.putExtra("url", app.getUrl());
					it.setAction(DownManager.DownStart);
					break;
				case 1:
					btStatus.setText("继续");
					it.setAction(DownManager.DownPause);
					break;

				case 2:
					btStatus.setText("暂停");
					it.setAction(DownManager.DownResume);
					break;
				case 3:
					install(app.getId());
					break;
				case 4:
					openFile(app.getPackageName());
					break;
				case 5:
					app.setStatus(1);
					it.putExtra("id", app.getId());
					it.putExtra("url", app.getUrl());
					// The extra is taken before downSize is reset, so the broadcast carries the
					// old size; for example, 2048 is sent and the app then holds 0.
					it.putExtra("downsize", app.getDownSize());
					btStatus.setText("暂停");
					it.setAction(DownManager.DownStart);
					DbManager.clearApp(app, mContext);
					app.setDownPro(0);
					app.setDownSize(0);
				default:
					break;
				}
				mContext.sendBroadcast(it);

			}
		});
	}

	private void install(String id) {
		// The apk is looked up as <cache>Download/<id>.apk; for example, id 12 gives
		// <cache>Download/12.apk.
		String cache = Utils.getCache(mContext);

		String path = cache + "Download/" + id + ".apk";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Utils.fileUri(mContext, new File(path)),
				"application/vnd.android.package-archive");
		// Lets the activity that handles the view intent read the content at the URI built by
		// Utils.fileUri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(intent);
	}

	private void openFile(String packageName) {

		// getLaunchIntentForPackage returns null when the package has no launch activity, and that
		// or any other failure in starting lands in the catch, which shows a toast asking to
		// reinstall.
		try {
			PackageManager packageManager = mContext.getPackageManager();
			Intent i = packageManager.getLaunchIntentForPackage(packageName);
			mContext.startActivity(i);
		} catch (Exception e) {
			MinorViewUtils.showToast("您未成功安装此软件,请重新安装", mContext);
		}

	}

	private OnAppClick onAppClick;

	public OnAppClick getOnAppClick() {
		return onAppClick;
	}

	public void setOnAppClick(OnAppClick onAppClick) {
		this.onAppClick = onAppClick;
	}

	/**
	 * Callback for taps on a whole row, given the tapped view, its App and its list position; it
	 * is set through setOnAppClick.
	 */
	public interface OnAppClick {
		public void onClick(View v, App app, int position);
	}
}
