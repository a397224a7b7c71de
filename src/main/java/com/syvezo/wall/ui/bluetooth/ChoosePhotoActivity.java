/*
 * Grid picker for images (type 5) or apps (any other type), built like the audio picker. Loading
 * runs on a background thread. Its results reach mycontacts through a main-thread handler. Checked
 * images go back in the "data" result extra. Checked apps go back through the static
 * DataUtil.mycontactsApp instead, and the result intent has no extras. In look mode no item click
 * listener is set, so items cannot be toggled.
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
import android.widget.GridView;
import android.widget.LinearLayout;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.ChoosePhotoAdapter;
import com.syvezo.wall.been.MyContacts;
import com.syvezo.wall.ui.BaseActivity;
import com.syvezo.wall.utils.ContactsUtils;
import com.syvezo.wall.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class ChoosePhotoActivity extends BaseActivity implements Runnable,
		AdapterView.OnItemClickListener, View.OnClickListener {
	@InjectView(R.id.activity_choose_photo_gv)
	GridView lvActivity;
	@InjectView(R.id.activity_choose_photo_bt_all)
	Button btAll;
	@InjectView(R.id.activity_choose_photo_bt_submit)
	Button btSubmit;
	@InjectView(R.id.activity_choose_photo_ll)
	LinearLayout llBottom;

	/**
	 * Select-all state: 0 means the next press checks all items, 1 means it unchecks all. Row taps
	 * do not change it.
	 */
	private int status;
	private int type;
	private boolean look;
	private List<MyContacts> mycontacts = new ArrayList<MyContacts>();
	private ArrayList<MyContacts> checkMy = new ArrayList<MyContacts>();;

	private ChoosePhotoAdapter adapter;

	private Context mContext = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		if (look) {
			llBottom.setVisibility(View.GONE);
		} else {
			llBottom.setVisibility(View.VISIBLE);
		}

		if (type == 5) {
			if (look) {
				initTitle("查看图片");
			}else{
				initTitle("选择图片");
			}
		} else {
			// The app grid uses four columns; the image grid keeps the column count from the
			// layout.
			lvActivity.setNumColumns(4);
			if (look) {
				initTitle("查看应用");
			}else{
				initTitle("选择应用");
			}
		}
		init();
	}

	private void init() {
		// Starts each load with an empty selection.
		checkMy.clear();
		new Thread(this).start();
	}

	private void initView() {
		// The type must be known here, because both the adapter and run branch on it.
		type = getIntent().getExtras().getInt("type");
		look = getIntent().getExtras().getBoolean("look");

		adapter = new ChoosePhotoAdapter(mContext, mycontacts);
		adapter.setLook(look);
		adapter.setType(type);
		lvActivity.setAdapter(adapter);

		btSubmit.setOnClickListener(this);
		btAll.setOnClickListener(this);
		// Taps toggle items only in select mode.
		if (!look) {
			lvActivity.setOnItemClickListener(this);
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_choose_photo;
	}

	/**
	 * Created on the main thread with the activity, so appending and notifying happen on the UI
	 * thread.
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
		// Collected into a local list first, so the adapter's list is changed only on the main
		// thread.
		List<MyContacts> loaded = new ArrayList<MyContacts>();
		if (type == 5) {
			ContactsUtils c = new ContactsUtils();
			// Image buckets need a ContactsUtils instance; apps use the static getAllApp below.
			loaded.addAll(c.buildImagesBucketList(mContext));
		} else {
			loaded.addAll(ContactsUtils.getAllApp(mContext));
		}
		handler.obtainMessage(0, loaded).sendToTarget();
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.activity_choose_photo_bt_all) {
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
			for (int i = 0; i < mycontacts.size(); i++) {
				MyContacts my = mycontacts.get(i);
				if (my.isChecked) {
					checkMy.add(my);
				}
			}
			Intent it = new Intent();
			// Images travel in the result intent. Apps are stored in shared static state instead.
			if (type == 5) {
				it.putExtra("data", checkMy);
			} else {
				// When nothing is checked, mycontactsApp becomes null rather than an empty list,
				// so readers must test for null.
				if (checkMy.size() > 0) {
					DataUtil.mycontactsApp = checkMy;

				} else {
					DataUtil.mycontactsApp = null;
				}
			}
			setResult(RESULT_OK, it);
			activityManager.popup();

		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped grid position, used directly as an index into mycontacts.
		MyContacts my = mycontacts.get(arg2);
		if (my.isChecked) {
			my.isChecked = false;
		} else {
			my.isChecked = true;
		}
		adapter.notifyDataSetChanged();
	}

}
