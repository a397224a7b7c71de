/*
 * Search screen that shows hot keywords from the server and the local search history from
 * DbManager, each keyword as a tappable tag in a LineLinearLayout. Pressing Enter or tapping a tag
 * opens GoodsListActivity with the keyword and cate -1, closes this screen through
 * activityManager.popup(), and moves the keyword to the front of the history before saving the
 * whole list. History is reloaded in every onResume, while the hot list is fetched once in
 * onCreate behind a progress dialog that onResponse dismisses. The clear button empties the
 * history in memory, in storage and on screen.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetBgimgDataAcReq;
import com.syvezo.wall.utils.DbManager;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.LineLinearLayout;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
		DataLoader.Callback {

	@InjectView(R.id.search_txt)
	private EditText searchET;
	@InjectView(R.id.search_btn_cancel)
	private TextView tvCancel;

	@InjectView(R.id.activity_search_tv_hot)
	private TextView tvHot;
	@InjectView(R.id.activity_search_tv_history)
	private TextView tvHistory;
	@InjectView(R.id.activity_search_bt_clear)
	private Button btClear;
	@InjectView(R.id.activity_search_ll_hot)
	private LineLinearLayout llHot;
	@InjectView(R.id.activity_search_ll_history)
	private LineLinearLayout llHistory;
	private TextView clearTextView;
	private int clearTextViewId = 0;

	private ArrayAdapter<String> keysAdapter;
	/**
	 * keyStrings is the copy used to draw the history tags; dbStrings is the list that is edited
	 * and written back to DbManager.
	 */
	private List<String> keyStrings;// 这个是初始化的数据
	private List<String> nameStrings;// 这是热门搜索
	private String curString;
	private Dialog progressDialog;

	private List<String> dbStrings;
	private Context mContext = this;

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		// The dialog closes on every reply, but a failed reply shows no message and leaves the hot
		// list empty.
		MinorViewUtils.dismissDialog(progressDialog);
		if (resCode == 0) {
			if (response instanceof GetBgimgDataAcReq) {
				GetBgimgDataAcReq req = (GetBgimgDataAcReq) response;
				nameStrings = req.getNames();
				refeshView(llHot, nameStrings);
			}
		}
	}

	/**
	 * Rebuilds the container from scratch: all child views are removed, then one TextView is added
	 * per string, in list order.
	 */
	private void refeshView(LineLinearLayout v, List<String> strings) {
		LogTrace.d(TAG, "refeshView", " " + llHot.getHeight());
		v.removeAllViews();
		for (int i = 0; i < strings.size(); i++) {
			TextView tv = new TextView(mContext);
			tv.setText(strings.get(i));
			tv.setTextColor(Color.LTGRAY);
			tv.setBackgroundResource(R.drawable.kuang_white);
			tv.setPadding(15, 8, 15, 8);
			// The keyword is stored as the view's tag so the click handler can read it back
			// without keeping the index.
			tv.setTag(strings.get(i));
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Bundle b = new Bundle();
					curString = (String) arg0.getTag();
					b.putString("key", curString);
					b.putInt("cate", -1);
					startActivity(mContext, GoodsListActivity.class, b);
					activityManager.popup();
					// Move-to-front keeps each keyword once, so history [a, b, c] becomes [c, a,
					// b] after tapping c, and tapping a new d gives [d, a, b, c].
					if(dbStrings.contains(curString)){
						dbStrings.remove(curString);
						dbStrings.add(0, curString);
					}else{
						dbStrings.add(0, curString);
					}
					// The whole list is rewritten each time, not just the one keyword.
					DbManager.insertSearchKeys(dbStrings, mContext);
				}
			});
			v.addView(tv);
		}
		LogTrace.d(TAG, "refeshView", "" + llHot.getHeight());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Shown before the hot-keyword request starts and dismissed in onResponse.
		this.progressDialog = MinorViewUtils.showProgressDialog(mContext);
		initViews();
		getData();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn_cancel:
			activityManager.popup();
			break;
		case R.id.activity_search_bt_clear:
			// The history is cleared in memory, in storage and on screen, and its label and button
			// are hidden.
			dbStrings.clear();
			DbManager.insertSearchKeys(dbStrings, mContext);
			llHistory.removeAllViews();
			tvHistory.setVisibility(View.GONE);
			btClear.setVisibility(View.GONE);
			break;
		default:
			break;

		}
	}

	private void getData() {
		HttpDataManager.getBgimgDataAc(1, this);
	}

	private String TAG = "SearchActivity";

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		keyStrings = new ArrayList<String>();
		dbStrings = new ArrayList<String>();
		// dbStrings is rebuilt from storage on each call, so edits made before leaving the screen
		// are visible when returning.
		dbStrings.addAll(DbManager.getSearchKeys(this));
		keyStrings.addAll(dbStrings);
		LogTrace.d(TAG, "initDatas", "keyString：" + keyStrings.size());
		// The history label is shown only when there are entries; with none, the clear button is
		// hidden, otherwise its visibility is left as the layout set it.
		if (keyStrings.size() > 0) {
			tvHistory.setVisibility(View.VISIBLE);
		} else {

			btClear.setVisibility(View.GONE);
		}
		refeshView(llHistory, keyStrings);

	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first after onCreate, so history tags are rebuilt
		// each time the screen returns.
		initDatas();
		super.onResume();
	}

	/**
	 * 初始化views
	 */
	private void initViews() {
		searchET.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				LogTrace.d(TAG, "onKey", "---here---");
				// Searches only on the key-up of Enter, so one press triggers one search;
				// returning false lets the EditText still handle the key.
				if (arg1 == KeyEvent.KEYCODE_ENTER && arg2.getAction() == KeyEvent.ACTION_UP) {
					doSearch(searchET.getText().toString());
					Utils.closeBoard(mContext);
				}
				return false;
			}
		});
		tvCancel.setOnClickListener(this);
		btClear.setOnClickListener(this);
	}

	private void initClearTv() {
		clearTextView = new TextView(this);
		clearTextView.setText(R.string.search_history_clear);
		clearTextView.setTextColor(getResources().getColor(R.color.login_blue));
		clearTextView.setPadding(10, 10, 10, 10);
		clearTextView.setClickable(true);
		// AbsListView layout params give the view full width and content height.
		clearTextView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		clearTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		clearTextViewId = clearTextView.getId();
		clearTextView.setOnClickListener(this);
	}

	private void doSearch(String key) {
		String curString = key;
		// Only the emptiness test trims; the keyword itself is passed and stored untrimmed, so "
		// shoes" and "shoes" become separate history entries.
		if (TextUtils.isEmpty(curString.trim())) {
			MinorViewUtils.showToast("请输入搜索关键字", this);
			return;
		}
		Bundle b = new Bundle();
		b.putString("key", curString);
		b.putInt("cate", -1);
		startActivity(mContext, GoodsListActivity.class, b);
		// This screen is closed right after starting the results screen, so going back skips the
		// search page.
		activityManager.popup();
		if(dbStrings.contains(curString)){
			dbStrings.remove(curString);
			dbStrings.add(0, curString);
		}else{
			dbStrings.add(0, curString);
		}
		DbManager.insertSearchKeys(dbStrings, mContext);
	}

	@Override
	protected int getContentViewId() {
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String rs = (String) arg0.getItemAtPosition(arg2);
		// A row such as "查找：abc" is reduced to the text after the full-width colon, giving "abc".
		if (rs.contains("查找：")) {
			rs = rs.substring(rs.indexOf("：") + 1);
		}
		LogTrace.d(TAG, "onItemClick", "rs:" + rs);
		Bundle b = new Bundle();
		b.putInt("type", 0);
		b.putString("key", rs);
		Utils.closeBoard(this);
		keyStrings.clear();
		keysAdapter.notifyDataSetChanged();
		clearTextView.setVisibility(View.GONE);
		// New keywords go to the front of the in-memory history only; nothing here saves them
		// through DbManager, and an existing entry keeps its place.
		if (!dbStrings.contains(rs)) {
			dbStrings.add(0, rs);
		}

	}

}
