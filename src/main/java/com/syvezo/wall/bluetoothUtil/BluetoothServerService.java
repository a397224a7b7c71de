package com.syvezo.wall.bluetoothUtil;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.syvezo.wall.been.MyContacts;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The new phone's side of the switch: shows the phone to others, waits for the old phone on
 * PRIVATE_UUID and receives through BluetoothCommunThread. It tells NewBluetoothActivity
 * ACTION_CONNECT_SUCCESS, ACTION_DATA_TO_GAME (DATA: percent) and ACTION_DATA_OK (DATA: what
 * arrived); ACTION_STOP_SERVICE stops it.
 */
public class BluetoothServerService extends Service {
	/**
	 * Static so other classes can reach the received lists; case 6 reads them.
	 */
	public static BluetoothCommunThread communThread;
	/** Where the old phone connects. */
	public BluetoothServerSocket serverSocket;
	private boolean over;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(stopReceiver, new IntentFilter("ACTION_STOP_SERVICE"));
		Intent visible = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		// Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK.
		visible.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(visible);
		try {
			serverSocket = BluetoothAdapter.getDefaultAdapter().listenUsingRfcommWithServiceRecord("HuanJi",
					BluetoothTools.PRIVATE_UUID);
		} catch (IOException e) {
			MinorViewUtils.showToast("请打开蓝牙后重试", this);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					// accept blocks until one phone connects, and only one connection is taken.
					// Closing serverSocket in onDestroy makes accept throw, which ends this
					// thread.
					handler.obtainMessage(2, serverSocket.accept()).sendToTarget();
				} catch (IOException e) {
					LogTrace.i("Bluetooth", "accept", e);
				}
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(stopReceiver);
		try {
			if (serverSocket != null)
				serverSocket.close();
		} catch (IOException e) {
		}
		super.onDestroy();
	}

	private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			stopSelf();
		}
	};

	private void tell(Intent intent) {
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	private void done(ArrayList<MyContacts> all) {
		// Set before the broadcast, so a later case 6 does not send a second ACTION_DATA_OK.
		over = true;
		tell(new Intent("ACTION_DATA_OK").putExtra("DATA", all));
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Here this is the Handler, so the thread reports back through these same codes.
				communThread = new BluetoothCommunThread(this, (BluetoothSocket) msg.obj);
				communThread.start();
				tell(new Intent("ACTION_CONNECT_SUCCESS"));
				break;
			case 3:
				// Marks the run as ended, so case 6 does not report data as received.
				over = true;
				MinorViewUtils.showToast("数据接收失败", BluetoothServerService.this);
				break;
			case 4:
				tell(new Intent("ACTION_DATA_TO_GAME").putExtra("DATA", (Integer) msg.obj));
				break;
			case 5:
				done((ArrayList<MyContacts>) msg.obj);
				break;
			case 6:
				for (Closeable c : (Closeable[]) msg.obj)
					close(c);
				// with no files the thread hands back no list: the contacts and messages are all
				if (!over) {
					ArrayList<MyContacts> all = new ArrayList<MyContacts>();
					if (communThread.mycontactsFirends != null)
						all.addAll(communThread.mycontactsFirends);
					if (communThread.mycontactsMessage != null)
						all.addAll(communThread.mycontactsMessage);
					done(all);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Accepts null and swallows close errors; the client service uses it too.
	 */
	static void close(Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (IOException e) {
		}
	}
}
