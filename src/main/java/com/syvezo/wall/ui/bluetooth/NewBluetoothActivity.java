/*
 * Runs the receiving side of a phone switch. It starts a Bluetooth server service, shows a
 * spinning wait icon, and then reacts to three broadcast actions. A connect broadcast stops the
 * spinner, reveals the progress panel and names the peer device. A progress broadcast moves the
 * progress view on a scale of 100. A finished broadcast passes the received contact list to the
 * completion screen. Destroying the activity broadcasts a stop request for the service and
 * unregisters the receiver.
 */
package com.syvezo.wall.ui.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.MyContacts;
import com.syvezo.wall.bluetoothUtil.BluetoothServerService;
import com.syvezo.wall.ui.BaseActivity;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.MyAnimationUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.TasksCompletedView;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class NewBluetoothActivity extends BaseActivity {

	private Context mContext = this;
	@InjectView(R.id.activity_new_bluetooth_fragment_blue_bottom3)
	LinearLayout llBottom3;
	@InjectView(R.id.fragment_blue_bottom3_tasks_view)
	TasksCompletedView tasksView;
	@InjectView(R.id.frament_blue_bottom3_tv_text)
	TextView tvText;
	@InjectView(R.id.activity_new_bluttooth_iv_zhuan)
	ImageView ivZhuan;
	@InjectView(R.id.activity_new_bluttooth_tv_info)
	TextView tvInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// init runs after initView, so the receiver is registered only once the views it updates
		// are set up.
		init();
	}
	
	private void init() {
		Intent startService = new Intent(mContext, BluetoothServerService.class);
		startService(startService);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_DATA_TO_GAME");
		intentFilter.addAction("ACTION_DATA_OK");
		intentFilter.addAction("ACTION_CONNECT_SUCCESS");
		// Registration here is paired with unregisterReceiver in onDestroy; unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		registerReceiver(broadcastReceiver, intentFilter);
	}
	
	private void initView() {
		tvInfo.setText(Utils.getManufacturer()+"准备好了");
		initTitle("新机");
		Animation rotateAnimation = MyAnimationUtils.startRotateForever(mContext);
		ivZhuan.setAnimation(rotateAnimation);
		rotateAnimation.start();
	}
	
	protected int getContentViewId() {
		return R.layout.activity_new_bluetooth;
	}
	
	protected void onDestroy() {
		// The service is stopped through a broadcast action rather than stopService, so whatever
		// listens for ACTION_STOP_SERVICE must do the shutdown.
		Intent stopServiceIntent = new Intent("ACTION_STOP_SERVICE");
		sendBroadcast(stopServiceIntent);
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("ACTION_DATA_TO_GAME".equals(action)) {
				// A missing extra reads as 0; for example, DATA 45 draws 45 out of 100.
				int i = intent.getIntExtra("DATA", 0);
				tasksView.setProgress(i, 100);
			} else if("ACTION_DATA_OK".equals(action)) {
				ArrayList<MyContacts> all = (ArrayList<MyContacts>) intent.getSerializableExtra("DATA");
				// Re-packs the received list under the same DATA key and adds type 1 for the
				// completion screen.
				Bundle b = new Bundle();
				b.putInt("type", 1);
				b.putSerializable("DATA", all);
				startActivity(mContext, HuanJiOKActivity.class, b);
				activityManager.popup();
			} else if("ACTION_CONNECT_SUCCESS".equals(action)) {
				llBottom3.setVisibility(View.VISIBLE);
				ivZhuan.clearAnimation();
				MinorViewUtils.showToast("有人连接了", mContext);
				// name stays null when the service has no communication thread or socket, and
				// string concatenation then prints the word null in the text.
				String name = null;
				if(BluetoothServerService.communThread != null) {
					BluetoothSocket sock = BluetoothServerService.communThread.getSocket();
					if(sock != null) name = sock.getRemoteDevice().getName();
				}
				tvText.setText("正在接受" + name + "的数据");
			}
		}
	};
	
}
