/*
 * Lets the user check audio items (type 4) or other media (any other type) and returns the checked
 * ones as the "data" result extra. The "type" and "look" intent extras are read in initView before
 * anything uses them. In look mode the bottom bar with the select-all and submit buttons is
 * hidden. The checked state lives on each MyContacts item. Row taps and the select-all button both
 * toggle it, and submit collects it.
 */
package com.syvezo.wall.ui.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.ChooseAudioAdapter;
import com.syvezo.wall.been.MyContacts;
import com.syvezo.wall.ui.BaseActivity;
import com.syvezo.wall.utils.ContactsUtils;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class ChooseAudioActivity extends BaseActivity implements Runnable,
		AdapterView.OnItemClickListener, View.OnClickListener {
	@InjectView(R.id.activity_choose_audio_lv)
	ListView lvActivity;
	@InjectView(R.id.activity_choose_audio_bt_all)
	Button btAll;
	@InjectView(R.id.activity_choose_audio_bt_submit)
	Button btSubmit;
	@InjectView(R.id.activity_choose_audio_ll)
	LinearLayout llBottom;

	/**
	 * Select-all state: 0 means the next press checks every item, 1 means it unchecks every item.
	 * Row taps do not change it.
	 */
	private int status;
	private int type;
	private boolean look;
	/**
	 * Shared with the adapter by reference. It is filled only by the handler, on the main thread.
	 */
	private List<MyContacts> mycontacts = new ArrayList<MyContacts>();
	/**
	 * Filled on submit with the checked items, then passed as a Serializable ArrayList extra.
	 */
	private ArrayList<MyContacts> checkMy = new ArrayList<MyContacts>();;

	private ChooseAudioAdapter adapter;

	private Context mContext = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Look mode is view-only, so the select-all and submit bar is hidden.
		if (look) {
			llBottom.setVisibility(View.GONE);
		} else {
			llBottom.setVisibility(View.VISIBLE);
		}
		if (type == 4) {
			if (look) {
				initTitle("查看音乐");
			} else {
				initTitle("选择音乐");
			}
		} else {
			if (look) {
				initTitle("查看视频");
			} else {
				initTitle("选择视频");
			}
		}
		init();
	}

	private void init() {
		// Media is queried off the main thread; run() loads it and the handler fills the list and
		// refreshes the adapter back on the main thread.
		new Thread(this).start();
	}

	private void initView() {
		// Requires the launching intent to carry extras. type must be set here before init starts
		// the thread, because run branches on it.
		type = getIntent().getExtras().getInt("type");
		lvActivity.setDivider(null);
		look = getIntent().getExtras().getBoolean("look");
		adapter = new ChooseAudioAdapter(mContext, mycontacts);
		lvActivity.setAdapter(adapter);
		adapter.setLook(look);

		btSubmit.setOnClickListener(this);
		btAll.setOnClickListener(this);
		lvActivity.setOnItemClickListener(this);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_choose_audio;
	}

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * can touch the list and the adapter.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			mycontacts.addAll((List<MyContacts>) msg.obj);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void run() {

		// Loads into a local list so that mycontacts, which the adapter reads, is changed only on
		// the main thread.
		List<MyContacts> loaded = new ArrayList<MyContacts>();
		if (type == 4) {
			loaded.addAll(ContactsUtils.getAllAudio(mContext));
		} else {
			loaded.addAll(ContactsUtils.getAllMedia(mContext));
		}

		// Only obj is read on the other side; it carries the loaded list to handleMessage.
		handler.obtainMessage(0, loaded).sendToTarget();

	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.activity_choose_audio_bt_all) {
			// Example: the first press sets status to 1 and checks all items; the second press
			// sets it back to 0 and unchecks them.
			if (status == 0) {
				status = 1;
				for (int i = 0; i < mycontacts.size(); i++) {
					MyContacts my = mycontacts.get(i);
					my.isChecked = true;
				}
				btAll.setText("反选");
			} else {
				status = 0;
				for (int i = 0; i < mycontacts.size(); i++) {
					MyContacts my = mycontacts.get(i);
					my.isChecked = false;
				}
				btAll.setText("全选");
			}
			adapter.notifyDataSetChanged();

		} else {
			// Collects the checked items in list order.
			for (int i = 0; i < mycontacts.size(); i++) {
				MyContacts my = mycontacts.get(i);
				if (my.isChecked) {
					checkMy.add(my);
				}
			}
			Intent it = new Intent();
			it.putExtra("data", checkMy);
			// RESULT_OK is set even when nothing is checked, and then "data" holds an empty list.
			setResult(RESULT_OK, it);
			activityManager.popup();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped position, used directly as an index into mycontacts, the list the
		// adapter shows.
		MyContacts my = mycontacts.get(arg2);
		if (my.isChecked) {
			my.isChecked = false;
		} else {
			my.isChecked = true;
		}
		adapter.notifyDataSetChanged();
	}

}
