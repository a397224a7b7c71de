/*
 * Shows the category list for apps or for games and opens a category's app list when tapped.
 * onCreate reads stauts from the extras, sets the title and adapter, then sends one category
 * request whose result fills the tops list the adapter shares. A tap passes the chosen category's
 * id and title, plus the same stauts, to AppListActivity, and the header's right control opens
 * AppManagerActivity.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.MarketTypeAdapter;
import com.syvezo.wall.been.HallTop;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetCateListRequest;
import com.syvezo.wall.utils.MinorViewUtils;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 软件分类
 */

public class AppTypeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, DataLoader.Callback {
	/*布局*/
	@InjectView(R.id.activity_app_type_lv) ListView lvType;
	MarketTypeAdapter adapter;
	private Context mContext=this;
	private Dialog mDialog;
	/**分类*/
	private int stauts;
	private List<HallTop> tops=new ArrayList<HallTop>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because it sets stauts, which the request sends.
		initView();
		init();
	}
	private void init() {
		getData();
	}
	private void getData() {
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.getCatelist(stauts, this);
	}
	private void initView() {
		// A value of 10 gives the app-category title; any other value gives the game-category
		// title.
		stauts = getIntent().getExtras().getInt("stauts");
		String title;
		if(stauts==10)
			title="应用分类";
		else title="游戏分类";
		adapter = new MarketTypeAdapter(mContext, tops);
		lvType.setAdapter(adapter);
		initRightDown(title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext,AppManagerActivity.class);
				startActivity(it);
			}
		});
		lvType.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_app_type;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes tops directly, since the adapter is built over the same list.
		HallTop type = tops.get(position);
		Intent it = new Intent(mContext,AppListActivity.class);
		Bundle b=new Bundle();
		b.putInt("type", type.getId());
		b.putString("title", type.getTitle());
		// stauts is passed on so the app list requests the same kind of category.
		b.putInt("stauts", stauts);
		it.putExtras(b);
		startActivity(it);
	}
	
	@Override
	public void onResponse(int resId, int resCode, Object obj) {
		MinorViewUtils.dismissDialog(mDialog);
		if(resCode==0){
			if(obj instanceof GetCateListRequest){
				GetCateListRequest req = (GetCateListRequest) obj;
				// Results are appended; the request is sent only from onCreate, so the list fills
				// once per screen.
				tops.addAll(req.getTops());
				adapter.notifyDataSetChanged();
			}
		}else{
			MinorViewUtils.showToast(obj.toString(), mContext);
		}
	}
}
