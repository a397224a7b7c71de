/*
 * Lists Phoneactivity entries in a paging pull-to-refresh list, fetching one page per request.
 * phoneactivities is shared by the adapter and the response handler. Each successful reply appends
 * to it and advances page. A refresh clears it and restarts at page 1, and load-more requests the
 * current page. Tapping a row opens PhoneWebActivity with that entry.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.PhoneActivityAdapter;
import com.syvezo.wall.been.Phoneactivity;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetActivityListRequset;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class ShopActActivity extends BaseActivity implements DataLoader.Callback, AdapterView.OnItemClickListener, PagingListView.PagingListViewListener, PagingListView.PagingListViewRefreshListener {
	@InjectView(R.id.activity_act_lv)
	PagingListView lvActivity;
	/**
	 * Built on the same phoneactivities list, so every change to the list must be followed by
	 * notifyDataSetChanged.
	 */
	private PhoneActivityAdapter adapter;

	private List<Phoneactivity> phoneactivities = new ArrayList<Phoneactivity>();
	private Dialog progressDialog;
	private Context mContext = this;

	// 页码
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initTitle("优惠活动");
		init();
	}

	private void init() {
		getData();
	}

	private void getData() {
		progressDialog = MinorViewUtils.showProgressDialog(mContext);
		// Sends the current page as a string; the first load sends "1", and after it succeeds the
		// next load-more sends "2".
		HttpDataManager.getActivityList(page + "", this);
	}

	private void initView() {
		lvActivity.setDivider(null);
		adapter = new PhoneActivityAdapter(mContext, phoneactivities);
		lvActivity.setAdapter(adapter);
		lvActivity.setOnItemClickListener(this);
		lvActivity.setRefreshListener(this);
		lvActivity.setHeadText(Utils.keywords);
		lvActivity.setXListViewListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// position 0 is the list header
		if (phoneactivities.size() > 0 && (arg2 - 1) >= 0 && (arg2 - 1) < phoneactivities.size()) {
			// The tapped position is shifted by one, so position 3 opens the entry at index 2.
			Phoneactivity phone = phoneactivities.get(arg2 - 1);
			Intent intent = new Intent(mContext, PhoneWebActivity.class);
			intent.putExtra("activity", phone);
			startActivity(intent);
		}
	}

	private void onLoad() {
		lvActivity.stopRefresh();
		lvActivity.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Clearing and notifying before the request removes the old rows while page 1 loads, so
		// the reply is not appended after stale data.
		phoneactivities.clear();
		adapter.notifyDataSetChanged();
		getData();
	}

	@Override
	public void onLoadMore() {
		getData();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_act;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(progressDialog);
		if (resCode == 0) {
			GetActivityListRequset req=(GetActivityListRequset) response;
			phoneactivities.addAll(req.getActivityDetails());
			// page advances only on success, so a failed load-more retries the same page.
			page++;
			boolean isMore = req.isMore();
			// Turns the load-more footer off once the server reports no further pages.
			lvActivity.setPullLoadEnable(isMore);
			adapter.notifyDataSetChanged();
			onLoad();
		} else {
			// The refresh and load-more indicators are stopped after an error as well.
			MinorViewUtils.showToast(response.toString(), mContext);
			onLoad();
		}
	}
}
