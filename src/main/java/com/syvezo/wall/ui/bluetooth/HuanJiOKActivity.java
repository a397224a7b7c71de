/*
 * Shows the summary screen after a Bluetooth transfer, in sending mode (type 0) or receiving mode
 * (any other type). init reads the transferred items from the intent extras and sorts them into
 * one list per dataType code. initView then adds a row for the transferred size and one row for
 * each non-empty category. When receiving, contacts and messages are handed to ContactsUtils on a
 * background thread, the media scanner is asked to scan the data folder, and each row's button
 * opens a viewer or installs the received packages.
 */
package com.syvezo.wall.ui.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.app.App;
import com.syvezo.wall.been.MyContacts;
import com.syvezo.wall.bluetoothUtil.BluetoothCommunThread;
import com.syvezo.wall.bluetoothUtil.BluetoothSendThread;
import com.syvezo.wall.ui.BaseActivity;
import com.syvezo.wall.utils.ContactsUtils;
import com.syvezo.wall.utils.DataUtil;
import com.syvezo.wall.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import roboguice.inject.InjectView;

public class HuanJiOKActivity extends BaseActivity implements View.OnClickListener ,Runnable{
	/**
	 * The activity itself, used wherever a Context is needed, including inside the anonymous row
	 * listeners.
	 */
	private Context mContext = this;
	@InjectView(R.id.activity_blue_ok_bt)
	Button btOk;
	@InjectView(R.id.activity_blue_ok_ll)
	LinearLayout ll;
	private ArrayList<MyContacts> all;
	/**
	 * 0 when this device sent the data; init treats any other value as receiving, while initView
	 * uses the receiving title only for 1.
	 */
	private int type;
	/**
	 * One list per dataType code used in init: 1 contacts, 2 messages, 3 apps, 4 audio, 5 photos,
	 * 6 video; the rows show their sizes.
	 */
	private ArrayList<MyContacts> mycontactsFriends = new ArrayList<MyContacts>();
	private ArrayList<MyContacts> mycontactsMessages = new ArrayList<MyContacts>();
	private ArrayList<MyContacts> mycontactsAudio = new ArrayList<MyContacts>();
	private ArrayList<MyContacts> mycontactsVadio = new ArrayList<MyContacts>();
	private ArrayList<MyContacts> mycontactsApp = new ArrayList<MyContacts>();
	private ArrayList<MyContacts> mycontactsPhoto = new ArrayList<MyContacts>();
	
	/**
	 * 刷新sd卡
	 */
	private void scanSdCard() {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// Plain concatenation, so the scanned path is App.getRoot() followed directly by "mydata".
		String path = App.getRoot() + "mydata";
		Uri uri = Uri.fromFile(new File(path));
		intent.setData(uri);
		sendBroadcast(intent);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first because initView reads type and the sorted lists that init fills.
		init();
		initView();
	}

	private void init() {
		Bundle b = getIntent().getExtras();
		type = b.getInt("type");
		// The caller must supply both "type" and a serializable "DATA" list of MyContacts in the
		// extras.
		all = (ArrayList<MyContacts>) b.getSerializable("DATA");
		for(int i=0;i<all.size();i++) {
			MyContacts my = all.get(i);
			switch (my.dataType) {
				case 1:
					mycontactsFriends.add(my);
					break;
				case 2:
					mycontactsMessages.add(my);
					break;
				case 3:
					mycontactsApp.add(my);
					break;
				case 4:
					mycontactsAudio.add(my);
					break;
				case 5:
					mycontactsPhoto.add(my);
					break;
				case 6:
					mycontactsVadio.add(my);
					break;
				// Items with any other dataType are dropped and show up in no row.
				default:break;
			}
		}
		
		if(type == 0) {
			// When sending, apps staged in the shared static DataUtil list are counted too; when
			// receiving, run() does the database work off the UI thread.
			if(DataUtil.mycontactsApp != null) {
				mycontactsApp.addAll(DataUtil.mycontactsApp);
			}
		} else {
			new Thread(this).start();
		}
	}
	
	protected void onDestroy() {
		// Clears the shared static list so a later transfer does not count leftover apps.
		DataUtil.mycontactsApp = null;
		super.onDestroy();
	}
	
	private void initView() {
		btOk.setOnClickListener(this);
		if(type == 1) {
			initTitle("接收完成");
			scanSdCard();
		} else {
			initTitle("传输完成");
		}
		//流量
		addView(1, "", "");
		if(mycontactsFriends.size() > 0) {
			addView(0, "联系人", mycontactsFriends.size()+"个");
		}
		if(mycontactsMessages.size() > 0) {
			addView(0, "短信", mycontactsMessages.size()+"条");
		}
		if(mycontactsAudio.size() > 0) {
			addView(0, "音频", mycontactsAudio.size()+"个");
		}
		if(mycontactsVadio.size() > 0) {
			addView(0, "视频", mycontactsVadio.size()+"个");
		}
		if(mycontactsPhoto.size() > 0) {
			addView(0, "图片", mycontactsPhoto.size()+"个");
		}
		if(mycontactsApp.size() > 0) {
			addView(0, "应用", mycontactsApp.size()+"个");
		}
	}
	
	/**
	 * The type parameter shadows the field: 1 builds the size row, 0 a category row, while
	 * this.type still gives the mode.
	 */
	private void addView(int type, final String key, String num) {
		View v = View.inflate(mContext, R.layout.linearlayout_blue_ok, null);
		TextView tvTitle = (TextView) v.findViewById(R.id.linearlayout_blueok_tv_title);
		TextView tvInfo = (TextView) v.findViewById(R.id.linearlayout_blueok_tv_info);
		Button btLook = (Button) v.findViewById(R.id.linearlayout_blueok_bt_look);
		if(type == 1) {
			tvTitle.setText("零流量转移");
			DecimalFormat df = new DecimalFormat("######0.00");
			if(this.type == 0) {
				// Bytes to megabytes with two decimals, for example 3,145,728 bytes gives
				// 3145728/1024/1024 = 3.00, shown as "3.00M".
				String text = df.format((double)BluetoothSendThread.msize/1024/1024);
				tvInfo.setText(text + "M");
			} else {
				String text = df.format((double)BluetoothCommunThread.msize/1024/1024);
				tvInfo.setText(text + "M");
			}
		} else {
			tvTitle.setText(key);
			tvInfo.setText(num);
			if(this.type == 0) {
				// The sender has nothing local to open, so the row button is hidden.
				btLook.setVisibility(View.GONE);
			} else {
				btLook.setVisibility(View.VISIBLE);
				if("应用".equals(key)) {
					btLook.setText("安装");
				}
			}
			btLook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every branch that opens a chooser passes "look" plus the same dataType code
					// init used for that category.
					Bundle b = new Bundle();
					b.putBoolean("look", true);
					if("联系人".equals(key)) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Contacts.People.CONTENT_URI);
						startActivity(intent);
					} else if("短信".equals(key)){
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setType("vnd.android-dir/mms-sms");
						startActivity(intent);
					} else if("音频".equals(key)){
						Class<?> cls = null;
						b.putInt("type", 4);
						cls = ChooseAudioActivity.class;
						startActivity(mContext, cls, b);
					} else if("视频".equals(key)){
						Class<?> cls = null;
						b.putInt("type", 6);
						cls = ChooseAudioActivity.class;
						startActivity(mContext, cls, b);
					} else if("图片".equals(key)){
						Class<?> cls = null;
						b.putInt("type", 5);
						cls = ChoosePhotoActivity.class;
						startActivity(mContext, cls, b);
					} else if("应用".equals(key)){
						// Starts one installer request per received app path, one after another.
						for(int i=0;i<mycontactsApp.size();i++) {
							install(mycontactsApp.get(i).data);
						}
						
					}
					
				}
			});
			
		}
		
		ll.addView(v);
	}
	
	protected int getContentViewId() {
		return R.layout.activity_blue_ok;
	}

	@Override
	public void onClick(View arg0) {
		// The OK button closes this screen through the base class's activity manager.
		activityManager.popup();
	}
	
	/**
	 * 安装应用<br>
	 * @param data
	 */
	private void install(String data) {
		File f = new File(data);
		// Paths that no longer exist are skipped without any message.
		if(f.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.setDataAndType(Utils.fileUri(mContext, f),  
			 	"application/vnd.android.package-archive"); 
			// Grants read access on the file URI so the package installer can open the archive.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			mContext.startActivity(intent); 
		}
	}

	@Override
	public void run() {
		// Runs on the thread started in init; each insert happens only when its list is non-empty.
		if(mycontactsFriends.size() > 0) {
			ContactsUtils.insertAllContacts(mContext, mycontactsFriends);
		}
		if(mycontactsMessages.size() > 0) {
			ContactsUtils.addSmsToDB(mContext, mycontactsMessages);
		}
	}

}
