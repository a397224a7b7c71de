/*
 * Sending side of a Bluetooth transfer. Items chosen earlier arrive as serializable list extras
 * under "friend", "message", "audio", "photo" and "vadio". Each non-null list is kept and also
 * merged into all. After starting BluetoothClientService, the activity sends broadcasts limited to
 * its own package and reacts to action broadcasts through its receiver. The UI steps through
 * panels: searching, found devices (llSelect), confirm send (llSend) once connected, progress
 * (llView), and finally HuanJiOKActivity when ACTION_DATA_OK arrives.
 */
package com.syvezo.wall.ui.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.MyContacts;
import com.syvezo.wall.bluetoothUtil.BluetoothClientService;
import com.syvezo.wall.ui.BaseActivity;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MyAnimationUtils;
import com.syvezo.wall.view.TasksCompletedView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 蓝牙传输
 */
public class FromBluetoothActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.activity_from_bluttooth_bt_search)
	Button btSearch;
	@InjectView(R.id.frament_blue_bottom2_bt_submit)
	Button btSunmit;
	@InjectView(R.id.frament_blue_bottom2_bt_cancel)
	Button btCancel;
	@InjectView(R.id.activity_from_bluttooth_iv_zhuan)
	ImageView ivZhuan;
	@InjectView(R.id.activity_from_bluttooth_tv_title)
	TextView tvTitle;
	@InjectView(R.id.frament_blue_bottom2_tv_text)
	TextView tvText;
	@InjectView(R.id.frament_blue_bottom3_tv_text)
	TextView tvBottom3Text;
	@InjectView(R.id.activity_from_bluetooth_ll_fragment_blue_bottom1)
	LinearLayout llSelect;
	@InjectView(R.id.activity_from_bluetooth_ll_fragment_blue_bottom2)
	LinearLayout llSend;
	@InjectView(R.id.activity_from_bluetooth_ll_fragment_blue_bottom3)
	LinearLayout llView;
	@InjectView(R.id.fragment_blue_bottom3_tasks_view)
	TasksCompletedView tcView;
	@InjectView(R.id.fragment_blue_bottom1_rb1)
	Button rv1;
	@InjectView(R.id.fragment_blue_bottom1_rb2)
	Button rv2;
	@InjectView(R.id.fragment_blue_bottom1_rb3)
	Button rv3;

	private Context mContext = this;

	private Animation animation;

	private String TAG = "FromBluetoothActivity";

	private List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>();
	/**
	 * Counts ACTION_FOUND_DEVICE broadcasts. Devices 1 to 3 fill rv1 to rv3. A fourth sets index
	 * to 4, gets no button and only updates the texts.
	 */
	private int index;
	/**
	 * The device whose button was tapped; its name is shown when sending starts.
	 */
	private BluetoothDevice device;

	/**
	 * Every incoming list merged in the order friend, message, audio, photo, vadio, then passed on
	 * to HuanJiOKActivity.
	 */
	private ArrayList<MyContacts> all = new ArrayList<MyContacts>();

	private long size;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		init();
	}

	private void init() {
		deviceList.clear();
		// The service is started before the receiver is registered.
		Intent startService = new Intent(mContext, BluetoothClientService.class);
		startService(startService);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_NOT_FOUND_DEVICE");
		intentFilter.addAction("ACTION_FOUND_DEVICE");
		intentFilter.addAction("ACTION_DATA_TO_GAME");
		intentFilter.addAction("ACTION_CONNECT_SUCCESS");
		intentFilter.addAction("ACTION_SEND_SIZE");
		intentFilter.addAction("ACTION_DATA_OK");
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		Intent stopServiceIntent = new Intent(
				"ACTION_STOP_SERVICE");
		// Limited to this app's package, like every broadcast this activity sends.
		stopServiceIntent.setPackage(getPackageName());
		sendBroadcast(stopServiceIntent);
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private void initView() {

		Bundle b = getIntent().getExtras();
		Serializable o1, o3, o2, o5, o6;
		o1 = b.getSerializable("friend");
		o2 = b.getSerializable("message");
		o3 = b.getSerializable("audio");
		o5 = b.getSerializable("photo");
		o6 = b.getSerializable("vadio");
		if (o1 != null) {
			// Unchecked cast. An extra that is not an ArrayList of MyContacts throws
			// ClassCastException here.
			mycontactsFriends = (ArrayList<MyContacts>) o1;
			all.addAll(mycontactsFriends);
		}
		if (o2 != null) {
			mycontactsMessages = (ArrayList<MyContacts>) o2;
			all.addAll(mycontactsMessages);
		}
		if (o3 != null) {
			mycontactsAudio = (ArrayList<MyContacts>) o3;
			all.addAll(mycontactsAudio);
		}
		if (o5 != null) {
			mycontactsPhoto = (ArrayList<MyContacts>) o5;
			all.addAll(mycontactsPhoto);
		}
		if (o6 != null) {
			mycontactsVadio = (ArrayList<MyContacts>) o6;
			all.addAll(mycontactsVadio);
		}

		// The rotation is only prepared here; it starts when the search button is pressed.
		animation = MyAnimationUtils.startRotateForever(mContext);
		initTitle("旧机");
		btSearch.setOnClickListener(this);
		btCancel.setOnClickListener(this);
		btSunmit.setOnClickListener(this);
		rv1.setOnClickListener(this);
		rv2.setOnClickListener(this);
		rv3.setOnClickListener(this);

	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_from_bluetooth;
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@TargetApi(5)
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ACTION_NOT_FOUND_DEVICE".equals(action)) {
				tvTitle.setText("未发现设备");
			} else if ("ACTION_FOUND_DEVICE"
					.equals(action)) {
				// The found device comes in the "DEVICE" extra.
				BluetoothDevice device = (BluetoothDevice) intent.getExtras()
						.get("DEVICE");
				index++;
				// Each button's tag holds its device, for onClick to read back.
				if (index == 1) {
					rv1.setText(device.getName());
					rv1.setTag(device);
					rv1.setVisibility(View.VISIBLE);

				} else if (index == 2) {
					rv2.setText(device.getName());
					rv2.setTag(device);
					rv2.setVisibility(View.VISIBLE);

				} else if (index == 3) {
					rv3.setText(device.getName());
					rv3.setTag(device);
					rv3.setVisibility(View.VISIBLE);

				}

				tvTitle.setText("发现设备");
				llSelect.setVisibility(View.VISIBLE);
				btSearch.setVisibility(View.GONE);
				// The text names the most recently found device.
				tvText.setText("与" + device.getName() + "已建立联系，是否开始传递数据？");
				LogTrace.d(TAG, "onReceive", "device:" + device);
			} else if ("ACTION_CONNECT_SUCCESS"
					.equals(action)) {
				// Only switches to the confirm panel; data is sent when the submit button is
				// pressed.
				send();
			} else if ("ACTION_DATA_TO_GAME"
					.equals(action)) {
				// Progress out of 100; a missing extra counts as 0.
				int i = intent.getIntExtra("DATA", 0);
				tcView.setProgress(i,100);
			}else if ("ACTION_DATA_OK"
					.equals(action)) {
				Bundle b = new Bundle();
				b.putInt("type", 0);
				// Type 0 and the merged list go to HuanJiOKActivity.
				b.putSerializable("DATA", all);
				startActivity(mContext, HuanJiOKActivity.class,b);
				activityManager.popup();
			}
		}
	};
	private ArrayList<MyContacts> mycontactsFriends;
	private ArrayList<MyContacts> mycontactsAudio;
	private ArrayList<MyContacts> mycontactsMessages;
	private ArrayList<MyContacts> mycontactsPhoto;
	private ArrayList<MyContacts> mycontactsVadio;

	private void send() {
		ivZhuan.clearAnimation();
		llSelect.setVisibility(View.GONE);
		llSend.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.activity_from_bluttooth_bt_search) {
			tvTitle.setText("正在搜索可连接设备...");
			ivZhuan.startAnimation(animation);
			animation.start();
			Intent startSearchIntent = new Intent("ACTION_START_DISCOVERY");
			startSearchIntent.setPackage(getPackageName());
			sendBroadcast(startSearchIntent);
		} else if (id == R.id.frament_blue_bottom2_bt_submit) {
			Intent sendDataIntent = new Intent("ACTION_DATA_TO_SERVICE");
			sendDataIntent.setPackage(getPackageName());
			// Only non-null lists are sent, under the same keys they arrived with, so each
			// category stays separate.
			if (mycontactsMessages != null) {
				sendDataIntent.putExtra("message", mycontactsMessages);
			}

			if (mycontactsFriends != null) {
				sendDataIntent.putExtra("friend", mycontactsFriends);
			}

			if (mycontactsAudio != null) {
				sendDataIntent.putExtra("audio", mycontactsAudio);
			}
			if (mycontactsPhoto != null) {
				sendDataIntent.putExtra("photo", mycontactsPhoto);
			}
			if (mycontactsVadio != null) {
				sendDataIntent.putExtra("vadio", mycontactsVadio);
			}
			sendBroadcast(sendDataIntent);
			
			// device was set when the user tapped a found-device button.
			tvBottom3Text.setText("正在传输数据到"+device.getName());
			tcView.setProgress(0, 100);
			llView.setVisibility(View.VISIBLE);
			llSend.setVisibility(View.GONE);
		} else if (id != R.id.frament_blue_bottom2_bt_cancel) {
			// any other clickable view is one of the found-device buttons
			Intent selectDeviceIntent = new Intent("ACTION_SELECTED_DEVICE");
			selectDeviceIntent.setPackage(getPackageName());
			// The tag was set to a BluetoothDevice when the receiver filled this button.
			device = (BluetoothDevice) arg0.getTag();
			selectDeviceIntent.putExtra("DEVICE", device);
			sendBroadcast(selectDeviceIntent);
		}

	}

}
