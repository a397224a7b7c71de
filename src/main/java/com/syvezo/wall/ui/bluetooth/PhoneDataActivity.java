/*
 * Lets the user pick which kinds of phone data to pass on to FromBluetoothActivity. Contacts and
 * SMS are loaded on a background thread when the activity is created, and tapping their rows turns
 * them on or off. Apps, music, photos and videos are chosen in separate picker screens, whose
 * results arrive in onActivityResult. The int fields one to six each hold a 0/1 selected flag, and
 * the ArrayList fields hold the matching data; the click handler, the Handler callback and the
 * result callback all write to them. Submitting packs the flagged contact, SMS, music, photo and
 * video lists into a Bundle and starts the next screen.
 */
package com.syvezo.wall.ui.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.MyContacts;
import com.syvezo.wall.ui.BaseActivity;
import com.syvezo.wall.utils.ContactsUtils;
import com.syvezo.wall.utils.DataUtil;

import java.io.Serializable;
import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * 从手机发送数据
 * 联系人，短信，应用，音乐，图片，视频
 */
public class PhoneDataActivity extends BaseActivity implements View.OnClickListener, Runnable{
	private Context mContext = this;

	@InjectView(R.id.activity_phonedata_ll_friend)
	LinearLayout llFriends;
	@InjectView(R.id.activity_phonedata_iv_friend)
	ImageView ivFriend;

	@InjectView(R.id.activity_phonedata_ll_message)
	LinearLayout llMessage;
	@InjectView(R.id.activity_phonedata_iv_message)
	ImageView ivMessage;

	@InjectView(R.id.activity_phonedata_ll_app)
	LinearLayout llApp;
	@InjectView(R.id.activity_phonedata_iv_app)
	ImageView ivApp;

	@InjectView(R.id.activity_phonedata_ll_audio)
	LinearLayout llAudio;
	@InjectView(R.id.activity_phonedata_iv_audio)
	ImageView ivAudio;

	@InjectView(R.id.activity_phonedata_ll_photo)
	LinearLayout llPhoto;
	@InjectView(R.id.activity_phonedata_iv_photo)
	ImageView ivPhoto;

	@InjectView(R.id.activity_phonedata_ll_vadio)
	LinearLayout llVadio;
	@InjectView(R.id.activity_phonedata_iv_vadio)
	ImageView ivVadio;

	@InjectView(R.id.activity_phone_data_bt_submit)
	Button btSubmit;

	@InjectView(R.id.activity_phonedata_tv_friends)
	TextView tvFriends;

	@InjectView(R.id.activity_phonedata_tv_message)
	TextView tvMessage;

	@InjectView(R.id.activity_phonedata_tv_app)
	TextView tvApp;

	@InjectView(R.id.activity_phonedata_tv_audio)
	TextView tvAudio;

	@InjectView(R.id.activity_phonedata_tv_photo)
	TextView tvPhoto;

	@InjectView(R.id.activity_phonedata_tv_vadio)
	TextView tvVadio;
	/**
	 * Selection flags, each 0 or 1: one is contacts, two SMS, three music, four apps, five photos
	 * and six videos. They start at 0, so nothing is selected until a row is tapped or a picker
	 * returns items.
	 */
	private int one, two, three, four, five, six;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init starts the loader thread before the views are wired, so the contact and SMS lists
		// stay null until run has assigned them.
		init();
		initView();
	}

	private void init() {
		new Thread(this).start();
	}

	private void initView() {
		initTitle("选择数据");
		btSubmit.setOnClickListener(this);
		llFriends.setOnClickListener(this);
		llMessage.setOnClickListener(this);
		llApp.setOnClickListener(this);
		llAudio.setOnClickListener(this);
		llPhoto.setOnClickListener(this);
		llVadio.setOnClickListener(this);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_phone_data;
	}

	/**
	 * Flips a selection flag and its checkbox image. A 0 becomes 1 and shows data_selected; any
	 * other value becomes 0 and shows data_select. Callers must store the return value back into
	 * the flag: with one at 0, one = freshImageView(one, ivFriend) leaves one at 1.
	 */
	private int freshImageView(int n, ImageView iv){
		if(n == 0){
			iv.setBackgroundResource(R.drawable.data_selected);
			n=1;
		}else {
			iv.setBackgroundResource(R.drawable.data_select);
			n=0;
		}
		return n;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A new Bundle and Intent are built for every click, but only the picker and submit
		// branches use them.
		Bundle b  = new Bundle();
		Intent it =  new Intent();
		switch (id) {
		case R.id.activity_phonedata_ll_friend://联系人
			one = freshImageView(one, ivFriend);
			break;
			
		case R.id.activity_phonedata_ll_message://短信
			two = freshImageView(two, ivMessage);
			break;
		
		case R.id.activity_phonedata_ll_app://应用
			// The type extra equals the request code (3 apps, 4 music, 5 photos, 6 videos), and
			// onActivityResult branches on that code. Apps and photos both open
			// ChoosePhotoActivity, and music and videos both open ChooseAudioActivity; within each
			// pair only this extra differs.
			b.putInt("type", 3);
			it.putExtras(b);
			it.setClass(mContext, ChoosePhotoActivity.class);
			startActivityForResult(it, 3);
			break;
		
		case R.id.activity_phonedata_ll_audio://音乐
			b.putInt("type", 4);
			it.putExtras(b);
			it.setClass(mContext, ChooseAudioActivity.class);
			startActivityForResult(it, 4);
			break;
		
		case R.id.activity_phonedata_ll_photo://图片
			b.putInt("type", 5);
			it.putExtras(b);
			it.setClass(mContext, ChoosePhotoActivity.class);
			startActivityForResult(it, 5);
			break;
		
		case R.id.activity_phonedata_ll_vadio://视频
			b.putInt("type", 6);
			it.putExtras(b);
			it.setClass(mContext, ChooseAudioActivity.class);
			startActivityForResult(it, 6);
			break;
			
		case R.id.activity_phone_data_bt_submit:
			// A list goes into the Bundle only when its flag is 1, as a Serializable extra under
			// the keys friend, message, audio, photo and vadio.
			if(one==1)
				b.putSerializable("friend", mycontactsFriends);
			if(two==1)
				b.putSerializable("message", mycontactsMessages);
			if(three==1)
				b.putSerializable("audio", mycontactsAudio);
			if(five==1)
				b.putSerializable("photo", mycontactsPhoto);
			if(six==1)
				b.putSerializable("vadio", mycontactsVadio);
			startActivity(mContext, FromBluetoothActivity.class, b);
			activityManager.popup();
			break;

		default:
			break;
		}

	}

	/**
	 * Data for each category. Contacts and SMS come from the loader thread and the rest from
	 * picker results. A list is null before it is loaded and after a pick that did not return
	 * RESULT_OK.
	 */
	private ArrayList<MyContacts> mycontactsFriends,
	mycontactsMessages,mycontactsAudio,mycontactsPhoto,mycontactsVadio,mycontactsApk;
	@Override
	public void run() {
		mycontactsFriends = ContactsUtils.getAllContacts(mContext);
		mycontactsMessages = ContactsUtils.getSmsInPhone(mContext);
		handler.sendEmptyMessage(1001);
	} 

	/**
	 * Built during field initialisation on the main thread, so it binds to that thread's looper
	 * and handleMessage runs there. It ignores msg.what and treats every message as the signal
	 * that loading has finished.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The labels are set before trimming, so the SMS label reports the full count even
			// when there are more than 700 messages.
			tvFriends.setText("联系人（"+mycontactsFriends.size()+"）");
			tvMessage.setText("短信（"+mycontactsMessages.size()+"）");
			// 短信最多保留700条
			if(mycontactsMessages.size()>700){
				// Removes items from the end so the remaining indices stay valid. With 750
				// messages, indices 749 down to 700 are removed and the first 700 are kept.
				for(int i=mycontactsMessages.size()-1;i>=700;i--){
					mycontactsMessages.remove(i);
				}
			}
		};
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			Serializable d = data.getSerializableExtra("data");
			ArrayList<MyContacts> contacts = new ArrayList<MyContacts>();
			if(d!=null){
				contacts = (ArrayList<MyContacts>) d;
			}
			if(requestCode == 4){
				mycontactsAudio = contacts;
				if(mycontactsAudio.size()>0){
					ivAudio.setBackgroundResource(R.drawable.data_selected);
					tvAudio.setText("音乐（"+mycontactsAudio.size()+"）");
					three = 1;
				}else{
					ivAudio.setBackgroundResource(R.drawable.data_select);
					tvAudio.setText("音乐");
					three = 0;
				}
			}else if(requestCode == 6){
				mycontactsVadio = contacts;
				if(mycontactsVadio.size()>0){
					ivVadio.setBackgroundResource(R.drawable.data_selected);
					tvVadio.setText("视频（"+mycontactsVadio.size()+"）");
					six = 1;
				}else{
					ivVadio.setBackgroundResource(R.drawable.data_select);
					tvVadio.setText("视频");
					six = 0;
				}
			}else if(requestCode == 5){
				mycontactsPhoto = contacts;
				if(mycontactsPhoto.size()>0){
					ivPhoto.setBackgroundResource(R.drawable.data_selected);
					tvPhoto.setText("图片（"+mycontactsPhoto.size()+"）");
					five = 1;
				}else{
					ivPhoto.setBackgroundResource(R.drawable.data_select);
					tvPhoto.setText("图片");
					five = 0;
				}
			}else if(requestCode == 3){
				mycontactsApk = DataUtil.mycontactsApp;
				// The shared list can be null, so it needs this check; the intent branches don't,
				// because they default to an empty list.
				if(mycontactsApk!=null && mycontactsApk.size()>0){
					ivApp.setBackgroundResource(R.drawable.data_selected);
					tvApp.setText("应用（"+mycontactsApk.size()+"）");
					four = 1;
				}else{
					ivApp.setBackgroundResource(R.drawable.data_select);
					tvApp.setText("应用");
					four = 0;
				}
			}
		}else{
			if(requestCode == 4){
				mycontactsAudio = null;
				ivAudio.setBackgroundResource(R.drawable.data_select);
				tvAudio.setText("音乐");
				three = 0;
			}else if(requestCode == 6){
				mycontactsVadio = null;
				ivVadio.setBackgroundResource(R.drawable.data_select);
				tvVadio.setText("视频");
				six = 0;
			}else if(requestCode == 5){
				mycontactsPhoto = null;
				ivPhoto.setBackgroundResource(R.drawable.data_select);
				tvPhoto.setText("图片");
				five = 0;
			}else if(requestCode == 3){
				mycontactsApk = null;
				DataUtil.mycontactsApp = null;
				ivApp.setBackgroundResource(R.drawable.data_select);
				tvApp.setText("应用");
				four = 0;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
