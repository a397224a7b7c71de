/*
 * Lists the user's saved addresses and lets them add, edit, delete or set a default, or pick one
 * to return to the caller. Every server call shares onResponse: a GetAddressRequset response
 * replaces the list, reqCode 1 removes curAddress, and reqCode 2 moves it to the front as the
 * default. Add and edit open AddressActivity for a result, and the list reloads whenever that
 * screen returns RESULT_OK.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.AddressAdapter;
import com.syvezo.wall.been.MyAddress;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetAddressRequset;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.view.ActionSheetDialog;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class AddressesActivity extends BaseActivity implements View.OnClickListener,
		AddressAdapter.AddressAdapterListener, DataLoader.Callback {

	public static final int ADD_BACK = 0x1;

	public static final int EDIT_BACK = 0x1;

	@InjectView(R.id.activity_addresses_lv)
	ListView lvAddress;
	@InjectView(R.id.activity_address_ll_add)
	LinearLayout llAdd;

	private AddressAdapter adapter;
	private Context mContext = this;
	private List<MyAddress> adddress = new ArrayList<MyAddress>();
	/**
	 * The address that a pending delete, set-default or edit concerns; onResponse reads it back.
	 */
	private MyAddress curAddress;

	private Dialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		init();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_addresses;
	}

	private void initView() {
		initTitle("地址管理");
		adapter = new AddressAdapter(mContext, adddress);
		adapter.setListener(this);
		lvAddress.setAdapter(adapter);
		llAdd.setOnClickListener(this);
	}

	private void init() {
		getData();
	}

	private void getData() {
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.getAddress(this);
	}

	@Override
	public void onResponse(int reqCode, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			if (response instanceof GetAddressRequset) {
				adddress.clear();
				GetAddressRequset req = (GetAddressRequset) response;
				adddress.addAll(req.getAdddress());
			}
			// reqCode 1 is handled as a delete and 2 as a set-default, and both update the local
			// list instead of refetching.
			if (reqCode == 1)
				adddress.remove(curAddress);
			else if (reqCode == 2) {
				// The old first entry's in_common drops to 0, then curAddress is moved to index 0
				// with in_common set to 1.
				adddress.get(0).setIn_common(0);
				adddress.remove(curAddress);
				curAddress.setIn_common(1);
				adddress.add(0, curAddress);
			}
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View arg0) {
		// Adding is blocked only when the list holds exactly 10 entries.
		if (adddress.size() == 10) {
			MinorViewUtils.showToast("收货地址不能超过10个", mContext);
		} else {
			Intent it = new Intent(mContext, AddressActivity.class);
			startActivityForResult(it, 21);
		}
	}

	@Override
	public void setDefaultAddress(MyAddress myAddress) {
		curAddress = myAddress;
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.setDefault(myAddress.getId(), this);
	}

	@Override
	public void editAddress(MyAddress myAddress) {
		curAddress = myAddress;
		Bundle b = new Bundle();
		Intent it = new Intent(mContext, AddressActivity.class);
		b.putSerializable("address", myAddress);
		it.putExtras(b);
		startActivityForResult(it, EDIT_BACK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any child screen that returns RESULT_OK triggers a full
		// reload.
		if (resultCode == RESULT_OK) {
			getData();
		}
	}

	@Override
	public void delAddress(final MyAddress myAddress) {
		// The delete request is sent only after the user confirms in the action sheet, and
		// curAddress is set inside that confirm handler.
		MinorViewUtils.showActionSheetDialog(mContext, "是否确定删除此地址？", "确定",
				null, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						curAddress = myAddress;
						mDialog = MinorViewUtils.showProgressDialog(mContext);
						HttpDataManager.delAddress(myAddress.getId(),
								AddressesActivity.this);
					}
				}, null);
	}

	@Override
	public void changeAddress(MyAddress myAddress) {
		// Returns the chosen address's id under "aid" with RESULT_OK, then closes this screen.
		Intent it = new Intent();
		Bundle b = new Bundle();
		b.putInt("aid", myAddress.getId());
		it.putExtras(b);
		setResult(RESULT_OK, it);
		activityManager.popup();
	}

}
