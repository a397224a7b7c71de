/*
 * Shows a two-level expandable filter list for one brand. The brand id comes from the "brand" int
 * in the launching intent's extras. It is passed with category 1 to
 * HttpDataManager.getSearchChoose, and when the GetSearchChooseRequest reply arrives its group and
 * child lists are wrapped in a new ExpandableListAdapter. onCreate must run initView before init
 * so that id holds the brand when the request goes out. A progress dialog covers the wait and is
 * dismissed on every reply.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.ExpandableListAdapter;
import com.syvezo.wall.been.Type;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetSearchChooseRequest;
import com.syvezo.wall.utils.MinorViewUtils;
import com.zw.net.DataLoader;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class ScreeningActivity extends BaseActivity implements DataLoader.Callback,
		View.OnClickListener {

	private Context mContext = this;
	private Dialog mDialog;
	private ArrayList<Type> type1;
	/**
	 * Category sent with every request; nothing shown changes it from 1.
	 */
	private int cate = 1;// 物品类型
	private int id;// 品牌

	private ArrayList<ArrayList<Type>> type2 = new ArrayList<ArrayList<Type>>();
	ExpandableListAdapter adapter;
	@InjectView(R.id.activity_screening_lv)
	ExpandableListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screening);
		initView();
		init();
	}

	private void init() {
		getData();
	}

	private void getData() {
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.getSearchChoose(cate, id, this);
	}

	private void initView() {
		Bundle b = getIntent().getExtras();
		// The launching intent must carry extras; getInt returns 0 if the "brand" key itself is
		// missing.
		id = b.getInt("brand");
		// Passing null removes the default expand and collapse arrow from each group.
		lv.setGroupIndicator(null);

	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	protected int getContentViewId() {
		return 0;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		// Dismissed before checking resCode, so the dialog closes on failures too.
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			if (response instanceof GetSearchChooseRequest) {
				GetSearchChooseRequest req = (GetSearchChooseRequest) response;
				type1 = req.getType1();
				// Both lists are replaced together, so the adapter always gets groups and children
				// from the same reply.
				type2 = req.getType2();
				refreshView();
			}
		} else {
			MinorViewUtils.showToast(response.toString(), mContext);
		}

	}

	private void refreshView() {
		// A fresh adapter is built for each reply rather than updating the old one.
		adapter = new ExpandableListAdapter(mContext, type1, type2);
		lv.setAdapter(adapter);
	}

}
