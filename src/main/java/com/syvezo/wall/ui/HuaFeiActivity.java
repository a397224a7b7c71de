/*
 * Lets the user choose a top-up face value and a phone number, then places an order and opens
 * PayActivity with the order number and price. onCreate requests the price list, which holds
 * goodId and a map from face value text to price, and every server reply comes back through
 * onResponse, which branches on the reply's type. The radio buttons set spe and show its price.
 * Typing an 11-character number, or picking a contact that fills the field, starts a carrier
 * lookup whose reply sets isCheck. The order button needs a logged-in user, then isCheck, then a
 * nonzero spe, before addOrder is sent.
 */
package com.syvezo.wall.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.AddOrderRequest;
import com.syvezo.wall.net.been.PhoneRechargeDetailRequset;
import com.syvezo.wall.net.been.RechargeDetailRequest;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

public class HuaFeiActivity extends BaseActivity 
implements DataLoader.Callback,View.OnClickListener{
	@InjectView(R.id.activity_huafei_tv_text)
	TextView tvInfo;
	@InjectView(R.id.activity_huafei_bt_now)
	Button btNow;
	@InjectView(R.id.activity_huafei_tv_top)
	TextView tvTop;
	@InjectView(R.id.activity_huafei_rb_300)
	RadioButton rb300;
	@InjectView(R.id.activity_huafei_rb_100)
	RadioButton rb100;
	@InjectView(R.id.activity_huafei_rb_50)
	RadioButton rb50;
	@InjectView(R.id.activity_huafei_rb_30)
	RadioButton rb30;
	@InjectView(R.id.activity_huafei_rb_20)
	RadioButton rb20;
	@InjectView(R.id.activity_huafei_rb_10)
	RadioButton rb10;
	@InjectView(R.id.activity_huafei_rg1)
	RadioGroup rg1;
	@InjectView(R.id.activity_huafei_rg2)
	RadioGroup rg2;
	@InjectView(R.id.activity_huafei_et_phone)
	EditText etPhone;
	@InjectView(R.id.activity_huafei_bt_bookname)
	Button btName;
	@InjectView(R.id.activity_huafei_bt_delete)
	Button btDelete;
	@InjectView(R.id.activity_huafei_tv_pay)
	TextView tvPay;
	private Context mContext=this;
	private String phone;
	/**
	 * Chosen face value as a whole number, where 0 means nothing usable is chosen. Turned to text,
	 * it is the key into content, so 50 looks up "50".
	 */
	private int spe;
	/**
	 * Price list keyed by face value text. It stays empty until the rechargeDetail reply replaces
	 * it, so a button checked before then goes to showPrice's else branch and resets spe to 0.
	 */
	private Map<String,Double> content=new HashMap<String,Double>();
	/**
	 * Product id from the price list reply, used as the first part of the goods string built in
	 * onClick.
	 */
	private int goodId;
	/**
	 * True only after the carrier lookup reports check 1 for an entry. Every edit of the phone
	 * field sets it back to false.
	 */
	private boolean isCheck;
	private String TAG="HuaFeiActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initview();
		init();
	}
	private void init() {
		getData();
		
		// The buttons from rb10 to rb30 clear rg2 and those from rb50 on clear rg1, so one face
		// value stays checked across both groups. Clearing a group fires its buttons' listeners
		// with isChecked false, which they ignore, so spe follows only the newest check.
		rb10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					LogTrace.d(TAG, "onCheckedChanged", "rb10");
					rg2.clearCheck();
					spe=10;
					showPrice();
				}
			}
		});
	
		rb20.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					LogTrace.d(TAG, "onCheckedChanged", "rb20");
					rg2.clearCheck();
					spe=20;
					showPrice();
				}
			}
		});
		rb30.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					rg2.clearCheck();
					spe=30;
					showPrice();
				}
			}
		});
		rb50.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					rg1.clearCheck();
					spe=50;
					showPrice();
				}
			}
		});
		rb100.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					rg1.clearCheck();
					spe=100;
					showPrice();
				}
			}
		});
		rb300.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					LogTrace.d(TAG, "onCheckedChanged", "rb300");
					rg1.clearCheck();
					spe=300;
					showPrice();
				}
			}
		});
		
	}
	/**
	 * The reply arrives in onResponse as a RechargeDetailRequest and fills goodId and content.
	 */
	private void getData() {
		HttpDataManager.rechargeDetail(this);
	}
	/**
	 * Shows the price of the chosen face value. When the price list lacks it, spe falls back to
	 * 0 so that ordering is blocked.
	 */
	private void showPrice() {
		// Keys are text, so spe is appended to an empty string. If content maps "30" to 29.8 and
		// spe is 30, the label reads 29.8元.
		Double money=content.get(spe+"");
		if(money!=null){
			tvPay.setText(money+"元");
		}else{
			spe=0;
			tvPay.setText("请选择充值面额");
			MinorViewUtils.showToast("暂无此面额,您可以选择其他种类充值", mContext);
		}
	}
	private void initview() {
		initTitle("充值中心");
		tvInfo.setText(Html.fromHtml("温馨提示<br/><br/>1.支持全国移动、联通、电信手机快速充值<br/>2.话费充值，3分钟内到账<br/>3.售价实时变动，请以实际支付金额为准<br/>" +
				"4.客服电话："+"<font color='red'>"+"0000-00000000"+"</font>"));
		btName.setOnClickListener(this);
		btDelete.setOnClickListener(this);
		// onTextChanged also fires for setText from the contact picker and for the delete button's
		// clear(), so those paths run the same checks as typing.
		etPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				// The delete button shows only while the field holds text.
				if(Utils.isEmpter(text)){
					btDelete.setVisibility(View.GONE);
				}else{
					btDelete.setVisibility(View.VISIBLE);
				}
				// An 11-character entry is treated as a full number and sent to the carrier
				// lookup. Any edit clears isCheck, so only a number that passed the lookup as
				// shown can be ordered; other lengths also reset the banner.
				isCheck=false;
				if(text.length()==11){
					phone = text;
					// phone keeps this entry until another 11-character entry replaces it. isCheck
					// decides whether it may be ordered.
					HttpDataManager.phoneRechargeDetail(text, HuaFeiActivity.this);
				}else{
					tvTop.setText("话费充值，立享折扣优惠价！");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btNow.setOnClickListener(this);
	}
	@Override
	public void onResponse(int resId, int resCode, Object response) {
		// resCode 0 means success. Any other code shows the response's text as a toast.
		if(resCode==0){
			if(response instanceof RechargeDetailRequest){
				RechargeDetailRequest req = (RechargeDetailRequest)response;
				goodId = req.getId();
				content=req.getContent();
			}else if(response instanceof AddOrderRequest){
				AddOrderRequest req = (AddOrderRequest)response;
				String been = req.getOrder_number();
				LogTrace.d(TAG, "onResponse", "been : "+been);
				Bundle b=new Bundle();
				b.putString("Order_number", been);
				// Price is the content entry for the current spe, turned to text, so 29.8 is
				// passed as "29.8".
				b.putString("Price", 	content.get(spe+"")+"" );
				startActivity(mContext, PayActivity.class, b);
			}else if(response instanceof PhoneRechargeDetailRequset){
				PhoneRechargeDetailRequset req = (PhoneRechargeDetailRequset)response;
				// Only check 1 counts as valid. The banner then shows the district followed by the
				// operator, and any other value leaves isCheck false.
				if(req.getCheck()==1){
					tvTop.setText(req.getDistrict()+req.getOperators());
					isCheck=true;
				}else{
					isCheck=false;
				}
			}
		}else{
			MinorViewUtils.showToast(response.toString(), mContext);
		}
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_huafei;
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.activity_huafei_bt_delete:
			etPhone.getText().clear();
			
			break;
		case R.id.activity_huafei_bt_bookname:
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// Request code 1 is matched in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.activity_huafei_bt_now:
			// With no user id, LoginActivity opens with "NO" set to true and nothing is ordered.
			if(Utils.isEmpter(Utils.id)){
				Bundle b=new Bundle();
				b.putBoolean("NO", true);
				startActivity(mContext, LoginActivity.class, b);
				
				return;
			}
			if(!isCheck){
				MinorViewUtils.showToast("请输入正确手机号", mContext);
				return;
			}
			if(spe==0){
				MinorViewUtils.showToast("请选择您要充值的金额", mContext);
				return;
			}
			// goodId, 1 and the face value are joined by underscores, so goodId 7 and spe 50 give
			// "7_1_50".
			String goods_str=goodId+"_1_"+spe;
			// The reply comes back to onResponse as an AddOrderRequest, which then opens
			// PayActivity.
			HttpDataManager.addOrder("", "", phone, 1, goods_str, 0, "", 0, 1, 
					"", "", 0, "", 0, this);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				// managedQuery ties the cursor to this activity's lifecycle. The first row is the
				// picked contact.
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				String num = this.getContactPhone(cursor);
				// Setting the text runs the watcher, so a number of exactly 11 characters goes
				// straight to the carrier lookup.
				etPhone.setText(num);
				
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Reads HAS_PHONE_NUMBER from the picked contact's row. When it is positive, the method
	 * queries the phone table by contact id and walks every row. It returns an empty string when
	 * the contact has no numbers.
	 */
	private String getContactPhone(Cursor cursor) {
		int phoneColumn = cursor
				.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);
		String result = "";
		if (phoneNum > 0) {
			int idColumn = cursor
					.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId = cursor.getString(idColumn);
			Cursor phones = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
					new String[] { contactId },
					null);
			if (phones.moveToFirst()) {
				// the last number of the contact wins
				while (phones.isAfterLast() == false) {
					int index = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					phones.getInt(typeindex);
					String phoneNumber = phones.getString(index);
					result = phoneNumber;
					phones.moveToNext();
				}
				if (!phones.isClosed()) {
					phones.close();
				}
			}
		}
		return result;
	}
	
}
