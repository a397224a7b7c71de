/*
 * Download manager screen with an in-progress list and a downloaded list; the downloaded list sits
 * in a footer view inside the in-progress list, so both scroll together. On every resume init
 * rebuilds both lists from database apps without a status plus DownManager's statusMap and appMap,
 * and updates the count headers. Tapping an in-progress row opens a cancel popup placed over that
 * row; cancelling broadcasts DownCancel, removes the id from DownManager's maps and rebuilds the
 * lists.
 */
package com.syvezo.wall.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.AppManagerAdapter;
import com.syvezo.wall.been.App;
import com.syvezo.wall.service.DownManager;
import com.syvezo.wall.utils.DbManager;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import roboguice.inject.InjectView;

/**
 * 下载管理
 */
@SuppressLint("NewApi")
public class AppManagerActivity extends BaseActivity implements AppManagerAdapter.OnAppClick {
	/** 下载的应用 */
	private List<App> downApps = new ArrayList<App>();
	/** 已经下载应用 */
	private List<App> runApps = new ArrayList<App>();
	/** 数据库应用 */
	private List<App> dbApps = new ArrayList<App>();
	@InjectView(R.id.activity_app_manager_lv_down)
	ListView lvDown;
	/**
	 * Not injected; initView takes it from the inflated footer layout.
	 */
	ListView lvDowned;
	TextView headTv;
	@InjectView(R.id.activity_app_manager_tv_downing)
	TextView tvDowning;
	TextView tvDowned;
	private Context mContext = this;

	/** 下载应用的适配器 */
	private AppManagerAdapter downAdapter;
	/** 已经下载的应用适配器 */
	private AppManagerAdapter downedAdapter;
	private String TAG = "AppManagerActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		initTitle("下载管理");
		downAdapter = new AppManagerAdapter(mContext, downApps);
		downAdapter.setOnAppClick(this);
		downedAdapter = new AppManagerAdapter(mContext, runApps);
		// The lists are still empty here, so the headers read 0 until init runs.
		tvDowning.setText("进行中（" + downApps.size() + "）");
		View v = View.inflate(mContext, R.layout.fragment_app_manager, null);
		lvDowned = (ListView) v
				.findViewById(R.id.activity_app_manager_lv_downed);
		lvDowned.setDivider(null);
		tvDowned = (TextView) v.findViewById(R.id.activity_app_manager_tv_downed);
		tvDowned.setText("已下载（" + runApps.size() + "）");
		lvDowned.setAdapter(downedAdapter);
		// The footer must be added before setAdapter, which follows.
		lvDown.addFooterView(v);
		lvDown.postInvalidate();
		lvDown.setDivider(null);
		lvDown.setAdapter(downAdapter);
	}

	@Override
	protected void onResume() {
		// downedAdapter is given Utils.getAllApp before init rebuilds the lists.
		downedAdapter.setApps(Utils.getAllApp(mContext));
		init();
		super.onResume();
	}

	private void init() {
		// Clearing first lets init run again on each resume and after a cancel without duplicating
		// rows.
		downApps.clear();
		runApps.clear();
		dbApps.clear();
		List<App> db = DbManager.getAllApps(mContext);// 全部的数据库应用
		for (int j = 0; j < db.size(); j++) {
			App a = db.get(j);
			// Database apps for which Utils.hasStatus is false are kept; the others have their
			// database record deleted.
			if(!Utils.hasStatus(a))
				dbApps.add(a);
			else
				DbManager.clearApp(a, mContext);
		}
		downApps.addAll(dbApps);
		Map<String, App> maps = DownManager.appMap;
		Set<String> s = DownManager.statusMap.keySet();// 全部的id
		Iterator<String> ite=s.iterator();
		while(ite.hasNext()){
			String id = ite.next();
			// Each tracked id is looked up in appMap; statuses 3 and 4 go to the downloaded list,
			// 1 and 2 to the in-progress list unless an equal App is already there, and other
			// statuses are skipped.
			int status=DownManager.statusMap.get(id).getStatus();
			switch (status) {
			case 3:// 已经下载(准备安装)
			case 4:// 运行
				App a = maps.get(id);
				a.setStatus(status);
				runApps.add(a);
				break;
			case 1:// 进行中
			case 2:
				a = maps.get(id);
				a.setStatus(status);
				if(!downApps.contains(a))
					downApps.add(a);
				break;
			default:
				break;
			}
		}
        LogTrace.d(TAG, "init", "downApps:"+downApps);
        LogTrace.d(TAG, "init", "runApps:"+runApps);
		// The headers show the counts, e.g. two in-progress apps read "进行中（2）".
		tvDowning.setText("进行中（" + downApps.size() + "）");
		tvDowned.setText("已下载（" + runApps.size() + "）");
		downedAdapter.notifyDataSetChanged();
		lvDown.postInvalidate();
		downAdapter.notifyDataSetChanged();
	}

	/**
	 * A field so the cancel listener inside onClick can dismiss it.
	 */
	PopupWindow menu;

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v, final App app, int index) {
		View layout = View.inflate(mContext, R.layout.dialog_cancel, null);
		TextView tv = (TextView) layout.findViewById(R.id.dialog_cancel_tv);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After broadcasting the cancel, the id is removed from every DownManager map so
				// init no longer lists the app.
				Intent it = new Intent(DownManager.DownCancel);
				it.putExtra("id", app.getId());
				sendBroadcast(it);
				DownManager.downBt.remove(app.getId());
				DownManager.downTv.remove(app.getId());
				DownManager.downBar.remove(app.getId());
				DownManager.appMap.remove(app.getId());
				
				DownManager.statusMap.remove(app.getId());
				init();
				menu.dismiss();
			}
		});
		menu = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		menu.setAnimationStyle(R.style.PopupAnimation);
		// With a background, an outside-touchable flag and focus, a touch outside the popup closes
		// it.
		menu.setBackgroundDrawable(new ColorDrawable());
		menu.setOutsideTouchable(true);
		menu.setFocusable(true);
		menu.update();
		
		// A fresh row view is measured to get the row height, which is multiplied by the rows
		// above this one, e.g. height 120, index 5 and first visible 2 give 360.
		View view=downAdapter.getView(index, null, lvDown);
		view.measure(0,0);
		int mh = view.getMeasuredHeight(); 
		  int mh2=mh*(index-lvDown.getFirstVisiblePosition());
		  int [] location = new int [2];
		  lvDown.getLocationOnScreen(location);//获得在整个屏幕的坐标
		  int y = location[1]+30;
		LogTrace.d(TAG, "", "x:"+lvDown.getY()+"h:"+mh2);
		// x is half the screen width minus 35, e.g. 505 on a 1080-wide screen; y is the list's top
		// on screen plus 30 plus the row offset.
		menu.showAtLocation(v, Gravity.NO_GRAVITY, Utils.getWidth((Activity)mContext)/2-35, y+mh2);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_app_manager;
	}

}
