package com.syvezo.wall.bluetoothUtil;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.syvezo.wall.been.MyContacts;
import com.syvezo.wall.utils.DataUtil;
import com.syvezo.wall.utils.MinorViewUtils;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * The old phone's side of the switch: finds the new phone, connects on PRIVATE_UUID and sends
 * through BluetoothSendThread. FromBluetoothActivity drives it with ACTION_START_DISCOVERY,
 * ACTION_SELECTED_DEVICE (DEVICE) and ACTION_DATA_TO_SERVICE (the chosen lists) and hears
 * ACTION_FOUND_DEVICE (DEVICE), ACTION_NOT_FOUND_DEVICE, ACTION_CONNECT_SUCCESS,
 * ACTION_DATA_TO_GAME (DATA: percent) and ACTION_DATA_OK; ACTION_STOP_SERVICE stops it.
 */
public class BluetoothClientService extends Service {
	private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private BluetoothSocket socket;
	/**
	 * found: whether this search found any device. over: whether success or failure was already
	 * reported, so case 6 does not report again.
	 */
	private boolean found, over;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_START_DISCOVERY");
		filter.addAction("ACTION_SELECTED_DEVICE");
		filter.addAction("ACTION_DATA_TO_SERVICE");
		filter.addAction("ACTION_STOP_SERVICE");
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		// Discovery uses the radio heavily and outlives the service unless cancelled.
		adapter.cancelDiscovery();
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ACTION_START_DISCOVERY".equals(action)) {
				// Reset before each search, so ACTION_NOT_FOUND_DEVICE judges this search only.
				found = false;
				adapter.startDiscovery();
			} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				found = true;
				tell(new Intent("ACTION_FOUND_DEVICE").putExtra("DEVICE",
						(BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)));
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				if (!found)
					tell(new Intent("ACTION_NOT_FOUND_DEVICE"));
			} else if ("ACTION_SELECTED_DEVICE".equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra("DEVICE");
				// Connecting blocks, so it runs on its own thread and answers through handler with
				// 2 (socket) or 3 (failure).
				new BluetoothClientConnThread(adapter, handler, device).start();
			} else if ("ACTION_DATA_TO_SERVICE".equals(action)) {
				send(intent);
			} else if ("ACTION_STOP_SERVICE".equals(action)) {
				stopSelf();
			}
		}
	};

	@SuppressWarnings("unchecked")
	private void send(Intent data) {
		ArrayList<MyContacts> friends = (ArrayList<MyContacts>) data.getSerializableExtra("friend");
		ArrayList<MyContacts> messages = (ArrayList<MyContacts>) data.getSerializableExtra("message");
		ArrayList<MyContacts> files = new ArrayList<MyContacts>();
		for (String key : new String[] { "audio", "photo", "vadio" }) {
			if (data.getSerializableExtra(key) != null)
				files.addAll((ArrayList<MyContacts>) data.getSerializableExtra(key));
		}
		// the apps chosen on PhoneDataActivity wait in DataUtil
		if (DataUtil.mycontactsApp != null)
			files.addAll(DataUtil.mycontactsApp);
		// the receiver counts 100 for each contact or message
		long pinSize = friends == null ? 0 : friends.size() * 100;
		long phoneSize = messages == null ? 0 : messages.size() * 100;
		// Example: 2 contacts and 3 messages give 200 + 300 = 500, plus the size of every file.
		long size = pinSize + phoneSize;
		for (MyContacts my : files)
			size += my.size;
		// Reset before sending, so case 6 can tell whether 5 or 3 has already ended this run.
		over = false;
		// socket comes from message 2; if data arrives before ACTION_CONNECT_SUCCESS, the thread
		// gets null.
		BluetoothSendThread sendThread = new BluetoothSendThread(handler, socket);
		// The contacts and messages go before the files, and both calls carry the same total so
		// the percentages add up.
		sendThread.writeObject(friends, messages, pinSize, phoneSize, size);
		sendThread.writeFile(files, size);
	}

	private void tell(Intent intent) {
		// The package limits the broadcast to this app's own receivers.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * Codes: 2 connected socket, 3 failure, 4 percent, 5 everything sent, 6 streams to close.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				socket = (BluetoothSocket) msg.obj;
				tell(new Intent("ACTION_CONNECT_SUCCESS"));
				break;
			case 3:
				// Marks the run as ended, so the close in case 6 does not also report success.
				over = true;
				MinorViewUtils.showToast("蓝牙连接失败", BluetoothClientService.this);
				break;
			case 4:
				tell(new Intent("ACTION_DATA_TO_GAME").putExtra("DATA", (Integer) msg.obj));
				break;
			case 5:
				over = true;
				tell(new Intent("ACTION_DATA_OK"));
				break;
			case 6:
				for (Closeable c : (Closeable[]) msg.obj)
					BluetoothServerService.close(c);
				// with no files the send thread reports no end: all is sent once it lets go
				if (!over) {
					over = true;
					tell(new Intent("ACTION_DATA_OK"));
				}
				break;
			default:
				break;
			}
		}
	};
}
