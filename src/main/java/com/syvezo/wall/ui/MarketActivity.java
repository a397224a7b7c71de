/*
 * Shows an app market screen with two paged app lists, a "best" list and a game list, each topped
 * by a poster grid and two shortcut panels, plus a search box and a popup for batch-installing
 * recommended apps. onCreate wires the views, then initData loads locally stored apps, requests
 * posters and the first page of the best list. Every network reply arrives in onResponse, which
 * tells posters from list pages by response type. Tab taps change stauts, which decides the list
 * onLoadMore pages. The install popup works on mustApps2, a filtered copy of the poster reply's
 * apps, and downMustApk broadcasts one download start per selected app.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.AppAdapter;
import com.syvezo.wall.adapter.PopInstallGirdAdapter;
import com.syvezo.wall.adapter.PosterGirdAdapter;
import com.syvezo.wall.been.App;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetAppListRequset;
import com.syvezo.wall.net.been.PosterRequest;
import com.syvezo.wall.service.DownManager;
import com.syvezo.wall.utils.DbManager;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.MyGridView;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MarketActivity extends BaseActivity implements DataLoader.Callback,
		View.OnClickListener, PagingListView.PagingListViewListener, AdapterView.OnItemClickListener {

	private Context mContext = this;
	private String TAG = "MarketFragment";
	private PagingListView plv;
	private PagingListView plv2;
	private AppAdapter appAdapter;
	private AppAdapter appAdapter2;
	private Dialog mDialog;
	/**
	 * Backing lists for the two adapters: apps feeds plv through appAdapter and gameapps feeds
	 * plv2 through appAdapter2. Both only grow, by appending in onResponse.
	 */
	private List<App> apps = new ArrayList<App>();
	private List<App> gameapps = new ArrayList<App>();
	private boolean isMore;
	/**
	 * Next page to request for each list. Both start at 1 and are incremented only after a
	 * successful list response for that list.
	 */
	private int page = 1;
	private int page2 = 1;

	private View v;
	// 轮播
	private PosterGirdAdapter pgAdapter;
	private PosterGirdAdapter pgAdapter2;
	private List<PosterRequest.Poster> appApp;
	private List<PosterRequest.Poster> gameApp;

	private LinearLayout llLeftPaihang;
	private LinearLayout llLeftFenlei;
	private LinearLayout lRightPaihang;
	private LinearLayout llRightFenlei;
	private List<App> dbApps;
	/**
	 * Which list is visible and which one onLoadMore pages: 10 selects plv and 9 selects plv2. The
	 * value is also passed straight to getCategorylist as its second argument.
	 */
	private int stauts = 10;
	// 头部按钮
	private RelativeLayout rlBest;
	private RelativeLayout rlType;
	private ImageView ivBest;
	private ImageView ivType;

	// 搜索
	LinearLayout llSearch;
	Button btSearch;
	EditText etSearch;
	private String key;
	private PopupWindow menu;
	/**
	 * Empty input does nothing. Otherwise the text is handed to AppListActivity as "key", with
	 * "isSearch" set to true.
	 */
	private void search() {
		String search = etSearch.getText().toString();
		if (!"".equals(search)) {
			Intent intent = new Intent(mContext, AppListActivity.class);
			Bundle b = new Bundle();
			b.putString("key", search);
			b.putBoolean("isSearch", true);
			intent.putExtras(b);
			startActivity(intent);
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		v = View.inflate(mContext, R.layout.activity_market, null);
		setView();
		initView();
		// The top-right action opens AppManagerActivity.
		initRightDown("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it=new Intent(mContext,AppManagerActivity.class);
				startActivity(it);
			}
		});

		// Runs after initView so the adapters and etSearch exist before any response reaches
		// onResponse.
		initData();
	}


	private void setView() {
		plv = (PagingListView) findViewById(R.id.activity_market_plv);
		plv2 = (PagingListView) findViewById(R.id.activity_market_plv_game);
		rlBest = (RelativeLayout) findViewById(R.id.activity_market_rl_best);
		rlType = (RelativeLayout) findViewById(R.id.activity_market_rl_type);
		ivBest = (ImageView) findViewById(R.id.activity_market_iv0);
		ivType = (ImageView) findViewById(R.id.activity_market_iv1);
		rlBest.setOnClickListener(this);
		rlType.setOnClickListener(this);
		plv.setXListViewListener(this);
		plv2.setXListViewListener(this);
	}


	private void initData() {
		// Loaded before any list request so onResponse can match incoming app ids against it.
		dbApps = DbManager.getAllApps(mContext);
		HttpDataManager.getPoster(this);
		getData1();
	}

	private void getData1() {
		// Each call replaces mDialog, so onResponse dismisses only the most recently created
		// dialog.
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.getCategorylist(page, 10, 0, 0, this);
	}

	private void getData2() {
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.getCategorylist(page2, 9, 0, 0, this);
	}

	private void initView() {
		appAdapter = new AppAdapter(mContext, apps, false);
		plv.setAdapter(appAdapter);
		plv.setDivider(null);
		appAdapter2 = new AppAdapter(mContext, gameapps, false);
		plv2.setAdapter(appAdapter2);
		plv2.setDivider(null);
		// 搜索
		llSearch = (LinearLayout) findViewById(R.id.activity_main_ll_search1);
		llSearch.setVisibility(View.VISIBLE);
		etSearch = (EditText) findViewById(R.id.activity_main_et_search1);
		btSearch = (Button) findViewById(R.id.activity_main_bt_search1);
		btSearch.setOnClickListener(this);
		etSearch.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacting only to ACTION_DOWN makes one Enter press start one search rather than
				// two. Returning false lets the EditText still process the key.
				if(keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN){
					search();
					Utils.closeBoard(mContext);
				}
				return false;
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_market;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		// The dialog is dismissed and both lists stop their refresh and load-more indicators on
		// every reply, including failures, so no spinner stays stuck.
		MinorViewUtils.dismissDialog(mDialog);
		onLoad();
		 onLoad2();
		 if (resCode == 0) {
		 if(response instanceof PosterRequest){
		 PosterRequest req=(PosterRequest) response;
		 appApp = req.getAppApp();
		 gameApp=req.getGameApp();
		 // mustApps is appended to on every poster reply and is never cleared.
		 mustApps.addAll(req.getApps());
		 key=req.getKey();
		 // The key returned with the posters becomes the search box's text.
		 etSearch.setText(key);
		 initHeadView();
		 }
		if (response instanceof GetAppListRequset) {
			GetAppListRequset req = (GetAppListRequset) response;
			List<App> reqApp = req.getApps();
			// Each incoming app whose id matches a stored app gets status 5 and the stored
			// download size and progress. For example, an incoming id "42" matching a stored app
			// at 30% copies that progress. The inner loop stops at the first match.
			for (int i = 0; i < reqApp.size(); i++) {
				App a1 = reqApp.get(i);
				for (int j = 0; j < dbApps.size(); j++) {
					App a2 = dbApps.get(j);
					if (a2.getId().equals(a1.getId())) {
						a1.setStatus(5);
						a1.setDownSize(a2.getDownSize());
						a1.setDownPro(a2.getDownPro());
						break;
					}
				}

			}
			isMore = req.isMore();
			// A reply with resId 10 is appended to the best list and advances page. Any other
			// resId fills the game list and advances page2.
			if (resId == 10) {
				apps.addAll(reqApp);
				// Pull-to-load stays enabled only while the server reports more pages.
				plv.setPullLoadEnable(isMore);
				page++;
				appAdapter.notifyDataSetChanged();
			} else {
				gameapps.addAll(reqApp);
				plv2.setPullLoadEnable(isMore);
				page2++;
				appAdapter2.notifyDataSetChanged();
			}
			onLoad();
		}
		 }
		
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.activity_market_rl_best:
			// Selecting the best tab makes later onLoadMore calls page plv.
			stauts = 10;
			plv.setVisibility(View.VISIBLE);
			plv2.setVisibility(View.GONE);
			ivBest.setBackgroundResource(R.drawable.phone_stype_elect);
			ivType.setBackgroundDrawable(null);
			break;
		case R.id.activity_market_rl_type:
			stauts = 9;
			// The game list is fetched only the first time its tab is opened while it is still
			// empty.
			if (gameapps.size() == 0) {
				getData2();
			}
			plv.setVisibility(View.GONE);
			plv2.setVisibility(View.VISIBLE);
			ivBest.setBackgroundDrawable(null);
			ivType.setBackgroundResource(R.drawable.phone_stype_elect);
			break;
		case R.id.activity_main_bt_search1:
			search();
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// The page counter is chosen by the current tab, so only the visible list loads its next
		// page.
		if (stauts == 10) {
			HttpDataManager.getCategorylist(page, stauts, 0, 0, this);
		} else {
			HttpDataManager.getCategorylist(page2, stauts, 0, 0, this);
		}
	}

	private void onLoad() {
		plv.stopRefresh();
		plv.stopLoadMore();
	}

	 private void onLoad2() {
	 plv2.stopRefresh();
	 plv2.stopLoadMore();
	 }

	/**
	 * Builds two separate header sets, poster grid plus shortcut panel, one for each list, because
	 * a view can sit in only one parent. It runs on each poster reply.
	 */
	private void initHeadView() {
		View v = View.inflate(mContext, R.layout.grilview, null);
		View v2 = View.inflate(mContext, R.layout.grilview, null);
		View viewCenter = View.inflate(mContext, R.layout.market_center, null);
		View viewCenter2 = View.inflate(mContext, R.layout.market_center, null);
		llLeftPaihang = (LinearLayout) viewCenter
				.findViewById(R.id.market_center_ll_left);
		llLeftFenlei = (LinearLayout) viewCenter
				.findViewById(R.id.market_center_ll_right);

		lRightPaihang = (LinearLayout) viewCenter2
				.findViewById(R.id.market_center_ll_left);
		llRightFenlei = (LinearLayout) viewCenter2
				.findViewById(R.id.market_center_ll_right);
		// The arguments are (list kind, sort): sort 1 opens a ranking list and sort 0 opens the
		// category screen, for the best list (10) or the game list (9).
		addListener(llLeftPaihang, 10, 1);
		addListener(lRightPaihang, 9, 1);
		addListener(llRightFenlei, 9, 0);
		addListener(llLeftFenlei, 10, 0);
		// 头部数据
		MyGridView gvHead = (MyGridView) v.findViewById(R.id.grilview_gv);
		MyGridView gvHead2 = (MyGridView) v2.findViewById(R.id.grilview_gv);
		plv.addHeaderView(v);
		plv.addHeaderView(viewCenter);
		plv2.addHeaderView(v2);
		plv2.addHeaderView(viewCenter2);
		pgAdapter = new PosterGirdAdapter(mContext, appApp);
		pgAdapter2 = new PosterGirdAdapter(mContext, gameApp);
		gvHead.setAdapter(pgAdapter);
		gvHead2.setAdapter(pgAdapter2);
		gvHead.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first poster does not open a detail page; it opens the recommended-install
				// popup instead.
				if(position==0){
					showSharePopWindow();
				}else{
				// The tapped poster's id and url are passed both as plain extras and wrapped in an
				// App, so AppDetailActivity receives them in both forms.
				PosterRequest.Poster p = appApp.get(position);
				Intent it = new Intent(mContext, AppDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("id", p.getId() + "");
				b.putString("url", p.getUrl());
				App ap=new App();
				ap.setId(p.getId()+"");
				ap.setUrl(p.getUrl());
				b.putSerializable("app", ap);
				it.putExtras(b);
				mContext.startActivity(it);
				}
			}
		});
		gvHead2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PosterRequest.Poster p = gameApp.get(position);
				Intent it = new Intent(mContext, AppDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("id", p.getId() + "");
				b.putString("url", p.getUrl());
				App ap=new App();
				ap.setId(p.getId()+"");
				ap.setUrl(p.getUrl());
				b.putSerializable("app", ap);
				it.putExtras(b);
				mContext.startActivity(it);
			}
		});

	}

	/**
	 * The parameters are final so the anonymous listener can capture them. They shadow the stauts
	 * field, so a click here never changes the visible tab.
	 */
	private void addListener(LinearLayout ll, final int stauts, final int sort) {
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				if (sort == 1) {
					b.putInt("stauts", stauts);
					b.putInt("sort", sort);
					if(stauts==9){
						b.putString("title", "游戏排行");
					}else{
						b.putString("title", "应用排行");
					}
					startActivity(mContext, AppListActivity.class, b);
				} else {
					b.putInt("stauts", stauts);
					startActivity(mContext, AppTypeActivity.class, b);
				}
			}
		});
	}
	private PopInstallGirdAdapter installAdapter;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles the app's select flag between 0 and 1. The position indexes mustApps2 directly
		// because the popup grid adapter is built on that same list.
		App a=mustApps2.get(position);
		if(a.getSelect()==0){
			a.setSelect(1);
		}else{
			a.setSelect(0);
		}
		installAdapter.notifyDataSetChanged();
	}
	
	public void showSharePopWindow() {
		LogTrace.d(TAG, "showSharePopWindow","must:"+mustApps.size());
		// mustApps2 is filled only while it is empty, and only with apps for which Utils.hasStatus
		// is false, so reopening the popup keeps earlier selections.
		if(mustApps2.size()==0){
		for(App app:mustApps){
			if(!Utils.hasStatus(app)){
				mustApps2.add(app);
			}
		}
		}
		LogTrace.d(TAG, "showSharePopWindow","must2:"+mustApps2.size());
		// The popup is inflated and configured once, then reused on later calls.
		if (menu == null) {
			View layout = LayoutInflater.from(mContext).inflate(
					R.layout.popwindow_install, null);
			GridView gv = (GridView) layout.findViewById(R.id.pop_gv_install);
			Button bt = (Button) layout.findViewById(R.id.popwindow_bt_install);
			Button btJump = (Button) layout.findViewById(R.id.pop_bt_jump);
			btJump.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					menu.dismiss();
				}
			});
			bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					downMustApk();
					menu.dismiss();
				}
			});
			installAdapter = new PopInstallGirdAdapter(mContext, mustApps2);
			gv.setAdapter(installAdapter);
			gv.setOnItemClickListener(this);

			menu = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// A background drawable together with outside-touchable and focusable lets a tap
			// outside the popup dismiss it.
			menu.setBackgroundDrawable(new ColorDrawable());
			menu.setOutsideTouchable(true);
			menu.setFocusable(true);
			menu.setAnimationStyle(R.style.downdialogWindowAnim);

			menu.update();
		}
		// The popup is anchored to the window's decor view.
		menu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	public void onResume() {
		// On every return to the screen, the apps reported by Utils.getAllApp are handed to the
		// best-list adapter and the list is redrawn.
		Set<App> aps=Utils.getAllApp(mContext);
		LogTrace.d(TAG, "getView", "1 " + aps);
		appAdapter.setApps(aps);
		appAdapter.notifyDataSetChanged();
		super.onResume();
	}
	
	private List<App> mustApps=new ArrayList<App>();
	private List<App> mustApps2=new ArrayList<App>();
	/**
	 * Walks mustApps2 and starts a download for each entry whose select flag is 0.
	 */
	private void downMustApk() {
		for(int i=0;i<mustApps2.size();i++){
			App app=mustApps2.get(i);
			// Flag 0 means the app is included, and onItemClick toggles it to 1 to leave an app
			// out.
			if(app.getSelect()==0){
				Intent it = new Intent();
					// A fresh Button and ProgressBar are registered under the app id in
					// DownManager's maps before the broadcast is sent. The app itself goes into
					// appMap.
					DownManager.downBt.put(app.getId(),
							new Button(mContext));
					DownManager.downBar.put(app.getId(),
							new ProgressBar(mContext));
				LogTrace.d(TAG, "down", "id:" + app.getId());
				it.putExtra("id", app.getId());
				it.putExtra("url", app.getUrl());
				DownManager.appMap.put(app.getId(), app);

				// The download starts through a broadcast carrying only the id and url; the
				// receiver looks everything else up by id.
				it.setAction(DownManager.DownStart);
				mContext.sendBroadcast(it);
			}
		}
	}

}
