/*
 * Lists apps for one category page or for a search keyword. onCreate reads type, sort, stauts,
 * isSearch and the key or title from the extras; the header's right control opens
 * AppManagerActivity. init loads the database apps once and getData sends either a search or a
 * paged category request. onResponse copies downSize and downPro from the database record with the
 * same id onto each result, then appends to the apps list the adapter shares. Only category
 * responses advance the page and toggle loading more, which onLoadMore triggers by calling getData
 * again.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.AppAdapter;
import com.syvezo.wall.been.App;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetAppListRequset;
import com.syvezo.wall.net.been.SearchAppRequset;
import com.syvezo.wall.utils.DbManager;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 应用列表
 */

public class AppListActivity extends BaseActivity implements
		DataLoader.Callback, PagingListView.PagingListViewListener {
	/**布局*/
	@InjectView(R.id.activity_app_list_plv) PagingListView plvApp;
	
	private AppAdapter adapter;
	/**应用列表*/
	private List<App> apps=new ArrayList<App>();
	private Dialog progressDialog;
	/**当前页码*/
	private int page=1;
	/**判断是搜素页面还是其他页面*/
	private boolean isSearch;
	private Context mContext = this;
	/**用户搜索的，需要的应用之前的类型*/
	private int type=0,sort,stauts;
	private String key;
	/**
	 * Snapshot taken once in init and not reloaded on resume.
	 */
	private List<App> dbApps;
	private boolean isMore;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		type = b.getInt("type");
		sort = b.getInt("sort");
		stauts = b.getInt("stauts");
		isSearch=b.getBoolean("isSearch");
		if(isSearch){
			key = b.getString("key");
			initRightDown(key, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mContext,AppManagerActivity.class);
					startActivity(it);
				}
			});
		}else{
			String title = b.getString("title");
			initRightDown(title, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mContext,AppManagerActivity.class);
					startActivity(it);
				}
			});
		}
		
		
		initView();
		init();
	}
	
	private void initView() {
		adapter = new AppAdapter(mContext, apps,isSearch);
		plvApp.setDivider(null);
		plvApp.setAdapter(adapter);
		plvApp.setXListViewListener(this);
	}
	
	@Override
	protected void onResume() {
		// The adapter is given Utils.getAllApp on every resume, including the first one after
		// onCreate.
		adapter.setApps(Utils.getAllApp(mContext));
		adapter.notifyDataSetChanged();
		super.onResume();
	}
	
	private void init() {
		dbApps = DbManager.getAllApps(mContext);
		getData();
	}

		/**获取数据*/
	private void getData() {
		progressDialog = MinorViewUtils.showProgressDialog(mContext);
		if(isSearch)
			HttpDataManager.searchApp(key, this);
		else
			HttpDataManager.getCategorylist(page,stauts,sort,type,this);
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_app_list;
	}

	@Override
	public void onResponse(int resId, int resCode, Object obj) {
		MinorViewUtils.dismissDialog(progressDialog);
		// Both list indicators stop before the result is handled, even on error.
		onLoad();
		if(resCode==0){
			if(obj instanceof GetAppListRequset){
				GetAppListRequset req = (GetAppListRequset) obj;
				List<App> list = req.getApps();
				// For each result the first database app with an equal id supplies its progress;
				// results without a match keep their own values.
				for (int i = 0; i < list.size(); i++) {//将数据库中的App信息更新过来
					App a1 = list.get(i);
					for (int j = 0; j < dbApps.size(); j++) {
						App a2 = dbApps.get(j);
						if(a2.getId().equals(a1.getId())){
							a1.setDownSize(a2.getDownSize());
							a1.setDownPro(a2.getDownPro());
							break;
						}
					}
				}
				apps.addAll(list);
				// A failed response leaves page unchanged, so a retry asks for the same page.
				page++;
				isMore = req.isMore();
				// False turns off pull-up loading, so onLoadMore stops being triggered.
				plvApp.setPullLoadEnable(isMore);
				adapter.notifyDataSetChanged();
			}
			if(obj instanceof SearchAppRequset){
				SearchAppRequset req = (SearchAppRequset) obj;
				List<App> list = req.getApps();
				for (int i = 0; i < list.size(); i++) {
					App a1 = list.get(i);
					for (int j = 0; j < dbApps.size(); j++) {
						App a2 = dbApps.get(j);
						if(a2.getId().equals(a1.getId())){
							a1.setDownSize(a2.getDownSize());
							a1.setDownPro(a2.getDownPro());
							break;
						}
					}
				}
				// Search results are appended without touching page or the load-more setting.
				apps.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}else{
			MinorViewUtils.showToast(obj.toString(), mContext);
		}
	}
	
	@Override
	public void onLoadMore() {
		// Goes through getData, so every load-more also shows the progress dialog.
		getData();
	}
	/**停止刷新和加载更多*/
	private void onLoad() {
		plvApp.stopRefresh();
		plvApp.stopLoadMore();
	}
}
