/*
 * Shows a paged list of promotional activities loaded from the server. Each request asks for the
 * current page, and each successful response appends its items, moves to the next page and uses
 * the response's more flag to turn load-more on or off. Pull-to-refresh goes back to page 1 and
 * empties the list before fetching again. Tapping a row opens a web screen with that item passed
 * as the "activity" extra.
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

public class ActActivity extends BaseActivity implements DataLoader.Callback,
		AdapterView.OnItemClickListener, PagingListView.PagingListViewListener,
		PagingListView.PagingListViewRefreshListener {

	@InjectView(R.id.activity_act_lv)
	PagingListView lvActivity;

	private PhoneActivityAdapter adapter;

	private List<Phoneactivity> phoneactivities = new ArrayList<Phoneactivity>();

	private Context mContext = this;

	private Dialog progressDialog;

	/**
	 * Next page to request. It starts at 1, is reset to 1 on refresh and goes up only after a
	 * successful response, so a failed load asks for the same page again.
	 */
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
		// Each fetch opens a new progress dialog and stores it here; onResponse dismisses
		// whichever dialog this field holds.
		progressDialog = MinorViewUtils.showProgressDialog(mContext);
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
		if (phoneactivities.size() > 0) {
			// The list view puts a header row at position 0, so the data index is one less than
			// the clicked position; a click on the header (index -1) is skipped by this check.
			int index = arg2 - 1;
			if (index >= 0 && index < phoneactivities.size()) {
				Phoneactivity phone = phoneactivities.get(index);
				Intent it = new Intent(mContext, PhoneWebActivity.class);
				it.putExtra("activity", phone);
				startActivity(it);
			}
		}
	}

	private void onLoad() {
		lvActivity.stopRefresh();
		lvActivity.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Clearing and notifying before the fetch stops stale rows from showing, which the new
		// page-1 results would otherwise be appended to.
		page = 1;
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
	public void onResponse(int reqCode, int resCode, Object response) {
		// The dialog is dismissed on both branches, and onLoad stops the refresh and load-more
		// indicators either way.
		MinorViewUtils.dismissDialog(progressDialog);
		if (resCode == 0) {
			GetActivityListRequset req = (GetActivityListRequset) response;
			phoneactivities.addAll(req.getActivityDetails());
			// For example, after page 1 loads, page becomes 2, so the next load-more asks for "2".
			page++;
			boolean isMore = req.isMore();
			lvActivity.setPullLoadEnable(isMore);
			adapter.notifyDataSetChanged();
			onLoad();
		} else {
			// On failure the response's text is shown as a toast and page is left unchanged.
			MinorViewUtils.showToast(response.toString(), mContext);
			onLoad();
		}
	}

}
