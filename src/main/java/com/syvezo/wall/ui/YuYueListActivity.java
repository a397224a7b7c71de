/*
 * Shows a paged list of YuYue records from HttpDataManager and lets the user mark one as complete.
 * Both the list request and the completion request report back to onResponse with this activity as
 * the callback. onResponse tells them apart by the response's type: a GetYueYuListRequset is a
 * list page, to be appended; any other successful response completes curYuyue. The adapter holds
 * the same yuyues list, so appending to it and calling notifyDataSetChanged refreshes the view.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.YuYueAdapter;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetYueYuListRequset;
import com.syvezo.wall.net.been.GetYueYuListRequset.YuYue;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class YuYueListActivity extends BaseActivity implements DataLoader.Callback, YuYueAdapter.YuYueListener,PagingListView.PagingListViewListener {
	@InjectView(R.id.activity_act_lv)
	PagingListView lvActivity;

	private Dialog progressDialog;

	/**
	 * Backing list handed to the adapter by reference; pages are appended in place, so replacing
	 * this object would leave the adapter showing the old list.
	 */
	private List<YuYue> yuyues = new ArrayList<YuYue>();

	private YuYueAdapter adapter;

	private Context mContext = this;
	private YuYue curYuyue;
	/**
	 * Next page to request, starting at 1. It advances only after a successful list response, so a
	 * failed load asks for the same page again.
	 */
	private int page=1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initTitle("预约记录");
		init();
	}

	private void init() {
		getData();
	}
	private void getData(){
		progressDialog = MinorViewUtils.showProgressDialog(mContext);
		// The page arrives later through onResponse; the dialog stored here is the one dismissed
		// there.
		HttpDataManager.subscribePasteList(page, this);
	}

	private void initView() {
		lvActivity.setDivider(null);
		adapter = new YuYueAdapter(mContext, yuyues);
		adapter.setListener(this);
		lvActivity.setAdapter(adapter);
		lvActivity.setXListViewListener(this);
	}

	private void onLoad() {
		lvActivity.stopRefresh();
		lvActivity.stopLoadMore();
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

		// The dialog is dismissed before the result code is checked, so it closes on both success
		// and failure.
		MinorViewUtils.dismissDialog(progressDialog);

		if (resCode == 0) {
			if (response instanceof GetYueYuListRequset) {
				GetYueYuListRequset req = (GetYueYuListRequset) response;
				// Example: after page 1 arrives, page becomes 2, and the next onLoadMore requests
				// page 2.
				page++;
				yuyues.addAll(req.getYuyues());
				// The server's isMore flag switches pull-to-load on or off for the next page.
				lvActivity.setPullLoadEnable(req.isMore());
			}else{
				MinorViewUtils.showToast("本次服务结束！", mContext);
				int times = Utils.getUserInfo().getPast_times();
				// The counter goes up by one only while it is below 2, so it goes 0, 1, 2 and then
				// stays at 2.
				if(times<2){
					Utils.getUserInfo().setPast_times(times+1);
				}
				// curYuyue was stored by doClickMe just before the completion request.
				curYuyue.setIs_deal(true);
			}
			adapter.notifyDataSetChanged();
		} else {
			MinorViewUtils.showToast(response.toString(), mContext);
		}
		// Stops both the refresh and load-more indicators whatever the outcome.
		onLoad();
	
	}

	@Override
	public void doClickMe(YuYue yuyue) {
		// Stored so that onResponse knows which item to mark as dealt once the completion call
		// succeeds.
		curYuyue = yuyue;
		progressDialog = MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.completePaste(yuyue.getId(), this);
	}

}
