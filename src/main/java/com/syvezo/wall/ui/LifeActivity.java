/*
 * Shows a paged list of headline items fetched through HttpDataManager, with pull-to-refresh and
 * load-more. onResponse appends each page and advances the page counter. A tap marks the item read
 * in preferences and opens NewsWebActivity for request 200. The item returned from that screen
 * replaces the tapped one in the list.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.LifeAdapter;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.LifeRequest;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 生活头条
 * 
 */
public class LifeActivity extends BaseActivity implements DataLoader.Callback,
		AdapterView.OnItemClickListener, PagingListView.PagingListViewListener,
		PagingListView.PagingListViewRefreshListener {
	private Dialog mDialog;

	private Context mContext = this;
	private int page = 1;
	// 数据源
	private List<LifeRequest.Life> lives = new ArrayList<LifeRequest.Life>();
	private boolean isMore = false;
	private LifeAdapter adapter;

	@InjectView(R.id.activity_lift_plv)
	PagingListView plv;
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because it builds the adapter and loads the ids that getData
		// sends.
		initView();
		init();
	}

	private void init() {
		getData();
	}

	private void getData() {
		HttpDataManager.lifeInfo(ids, page, this);
	}

	/**
	 * Read ids from preferences, split on underscores. A stored "12_34_" gives {"12","34"},
	 * because split drops the trailing empty piece. The field stays null if Utils.isEmpter reports
	 * the stored value empty.
	 */
	private String[] ids;
	/**
	 * Underscore-joined id string taken from the latest response's mids. Each first-time tap
	 * extends it and writes it back to preferences.
	 */
	private String newids;

	private void initView() {
		adapter = new LifeAdapter(mContext, lives);
		initTitle("绍兴头条");
		plv.setOnItemClickListener(this);
		plv.setXListViewListener(this);
		if (!Utils.isEmpter(Utils.getRead(mContext)))
			ids = Utils.getRead(mContext).split("_");
		plv.setAdapter(adapter);
		plv.setRefreshListener(this);
		plv.setHeadText(Utils.keywords);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_life;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			if (response instanceof LifeRequest) {
				LifeRequest req = (LifeRequest) response;
				isMore = req.isMore();
				newids = req.getMids();
				plv.setPullLoadEnable(isMore);
				lives.addAll(req.getLives());
				// Only the first page's top item id is saved, so later pages never overwrite it.
				if (page==1&&lives.size()>0)
				Utils.saveLifeIDPreferences(mContext,lives.get(0).getId());
				page++;
			}
		} else {
			MinorViewUtils.showToast(response.toString(), this);
		}
		// This runs on success and failure alike, so the refresh and load-more indicators always
		// stop.
		onLoad();
	}

	private void onLoad() {
		plv.stopRefresh();
		plv.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		getData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 200 && resultCode == RESULT_OK) {
			LifeRequest.Life life = (LifeRequest.Life) data.getSerializableExtra("object");
			lives.remove(position);
			lives.add(position, life);
			adapter.notifyDataSetChanged();
			LogTrace.d("Activity", "onActivityResult", requestCode + "--" + resultCode
					+ life.getZanSum());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long rowId) {
		// Click indexes are one ahead of lives, so index 1 maps to lives.get(0).
		position = index - 1;
		Intent intent= new Intent(mContext, NewsWebActivity.class);
		LifeRequest.Life life = lives.get(index - 1);
		Bundle b = new Bundle();
		b.putInt("id", life.getId());
		b.putBoolean("running", true);

		if (!life.isRead()) {
			newids += life.getId() + "_";
			Utils.saveLifeRead(mContext,newids);
			life.setRead(true);
			LogTrace.d("LifeActivity", "", ":"+newids);
			// Re-reads ids so that the next fetch sends the newly saved read list.
			if (!Utils.isEmpter(Utils.getRead(mContext)))
				ids =Utils.getRead(mContext).split("_");				
		}

		intent.putExtras(b);
		startActivityForResult(intent, 200);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Resets paging and empties the list before refetching, so that onResponse's page==1
		// branch runs again.
		page = 1;
		lives.clear();
		adapter.notifyDataSetChanged();
		getData();
	}

}
