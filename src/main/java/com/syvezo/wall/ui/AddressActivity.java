/*
 * Creates or edits a delivery address. When an address is passed in the extras the form is filled
 * from it; otherwise a fixed default province and city are selected. Province, city and district
 * lists come from getProvinceData. The city popup reports each pick through setSelect, which
 * either refetches for a new province or filters the cached districts locally. Saving validates
 * the form and sends the chosen ids to addAddress, using id 0 for a new address, and a successful
 * save returns RESULT_OK and closes the screen.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Address;
import com.syvezo.wall.been.MyAddress;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.ProvinceDataRequest;
import com.syvezo.wall.net.been.SimpleHttpReq;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.CityPopWindow;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class AddressActivity extends BaseActivity implements View.OnClickListener,
		CityPopWindow.InnerListener, DataLoader.Callback {

	@InjectView(R.id.activity_address_et_phone)
	EditText etPhone;
	@InjectView(R.id.activity_address_et_name)
	EditText etName;
	@InjectView(R.id.activity_address_et_address)
	EditText etAddress;
	@InjectView(R.id.activity_address_ll_city)
	LinearLayout llCity;
	@InjectView(R.id.activity_address_et_city)
	TextView tvCity;

	private CityPopWindow pop;

	private String TAG = "AddressActivity";

	private List<Address> provinces = new ArrayList<Address>();
	private List<Address> citys = new ArrayList<Address>();
	private List<Address> districts = new ArrayList<Address>();

	/**
	 * Districts whose parent id matches curCity's id, rebuilt by getDis whenever the city changes;
	 * the popup's district column shows this list.
	 */
	private List<Address> curDistricts;
	/**
	 * Current selections: curAddress holds the selected province, and its getCity_id supplies the
	 * province id sent in requests.
	 */
	private Address curAddress;
	private Address curCity;
	private Address curQu;

	private Dialog mDialog;
	private Context mContext = this;
	private MyAddress myAddress;

	/**
	 * Province id sent with the last getProvinceData call, copied from curAddress before each
	 * request.
	 */
	private String province = "";

	private void init() {
		if (myAddress == null) {
			curAddress = new Address("001011", "浙江省");
			curCity = new Address("001011006", "绍兴");
		} else {
			curAddress = new Address(myAddress.getProvince_id(),
					myAddress.getProvince_name());
			curCity = new Address(myAddress.getCity_id(),
					myAddress.getCity_name());
			curQu = new Address(myAddress.getDistrict_id(),
					myAddress.getDistrict_name());
			Utils.getInfoPre(mContext);
			etPhone.setText(myAddress.getPhone());
			etName.setText(myAddress.getName());
			etAddress.setText(myAddress.getAddress());
			tvCity.setText(myAddress.getProvince_name()
					+ myAddress.getCity_name() + myAddress.getDistrict_name());
		}
		// Type 0 is the initial load here, while setSelect requests type 1 after a province pick.
		getData(0);
		pop = new CityPopWindow(mContext, this);
		etAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The toast appears on every edit once the text reaches 35 characters; this check
				// does not shorten the text.
				if (s.length() >= 35) {
					MinorViewUtils.showToast("地址最多35个字", mContext);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void getData(int type) {
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		province = curAddress.getCity_id();
		HttpDataManager.getProvinceData(type, province, this);
	}

	private void initView() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			myAddress = (MyAddress) b.getSerializable("address");
			initTitle("修改地址");
		} else {
			initTitle("新增地址");
		}
		initRightTitle("保存", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = etPhone.getText().toString();
				String name = etName.getText().toString();
				String addre = etAddress.getText().toString().trim();
				String city = tvCity.getText().toString();
				if (Utils.isEmpter(phone) || Utils.isEmpter(name)
						|| Utils.isEmpter(addre) || Utils.isEmpter(city)) {
					MinorViewUtils.showToast("收货信息不完整", mContext);
				} else {
					// Phone is checked only for a minimum length of 11 characters, so longer input
					// or input with non-digits still passes.
					if (phone.length() < 11) {
						MinorViewUtils.showToast("手机号不正确", mContext);
					} else {
						mDialog = MinorViewUtils.showProgressDialog(mContext);
						// A new address is sent with id 0 and an edited one with its existing id;
						// both send the province, city and district ids from the current
						// selections.
						if (myAddress == null)
							HttpDataManager.addAddress(0, addre, name, phone,
									curAddress.getCity_id(),
									curCity.getCity_id(), curQu.getCity_id(),
									AddressActivity.this);
						else {
							HttpDataManager.addAddress(myAddress.getId(), addre,
									name, phone, curAddress.getCity_id(),
									curCity.getCity_id(), curQu.getCity_id(),
									AddressActivity.this);
						}

					}

				}
			}
		});
		llCity.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		init();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_address;
	}

	@Override
	public void onResponse(int reqCode, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			if (response instanceof ProvinceDataRequest) {
				ProvinceDataRequest req = (ProvinceDataRequest) response;
				provinces = req.getProvinces();
				citys = req.getCitys();
				districts = req.getDistricts();
				// reqCode 0 fills all three popup columns and restores the current selection
				// through setIndex. Any other code is treated as a province change.
				if (reqCode == 0) {
					curDistricts = getDis(curCity);
					pop.initData(provinces, citys, curDistricts);
					setIndex(curAddress, curCity, curQu);
				} else {
					// The first city, and its first district if there is one, become current. The
					// popup gets null for provinces and -1 for the province index, with the city
					// and district columns set to their first rows.
					curCity = citys.get(0);
					curDistricts = getDis(curCity);
					if (curDistricts.size() != 0)
						curQu = curDistricts.get(0);
					pop.initData(null, citys, curDistricts);
					pop.setSelect(-1, 0, 0);
				}
			} else if (response instanceof SimpleHttpReq) {
				MinorViewUtils.showToast("保存成功", mContext);
				setResult(RESULT_OK);
				activityManager.popup();
			}
		}

	}

	/**
	 * index picks the popup column (1 province, 2 city, 3 district) and p the row. A province pick
	 * records it and refetches with type 1, but only when cities are already loaded. A city pick
	 * filters districts locally and selects the first one. Only a district pick writes the
	 * combined province, city and district names into tvCity.
	 */
	@Override
	public void setSelect(int index, int p) {
		if (index == 1) {
			curAddress = provinces.get(p);
			if (citys.size() != 0) {
				curCity = citys.get(0);
				if (curDistricts.size() != 0)
					curQu = curDistricts.get(0);
				getData(1);
			}
		} else if (index == 2) {
			curCity = citys.get(p);
			curDistricts = getDis(curCity);
			pop.initData(null, null, curDistricts);
			if (curDistricts.size() != 0)
				curQu = curDistricts.get(0);
			pop.setSelect(-1, -1, 0);
		} else if (index == 3) {
			curQu = curDistricts.get(p);
			tvCity.setText(curAddress.getCity_name() + curCity.getCity_name()
					+ curQu.getCity_name());
		}
	}

	/**
	 * indexOf relies on Address.equals. A null argument or an entry that isn't found gives -1 for
	 * that column.
	 */
	public void setIndex(Address pro, Address city, Address dis) {
		int proIndex = -1;
		int cityIndex = -1;
		int distIndex = -1;
		if (pro != null)
			proIndex = provinces.indexOf(pro);
		if (city != null)
			cityIndex = citys.indexOf(city);
		if (dis != null)
			distIndex = curDistricts.indexOf(dis);
		pop.setSelect(proIndex, cityIndex, distIndex);

	}

	/**
	 * Scans the whole district list and keeps entries whose parent city id equals city's id. A
	 * city with no matching districts yields an empty list.
	 */
	private List<Address> getDis(Address city) {
		List<Address> diss = new ArrayList<Address>();
		for (int i = 0; i < districts.size(); i++) {
			Address d = districts.get(i);
			if (city.getCity_id().equals(d.getUp_cityId())) {
				diss.add(d);
			}
		}
		return diss;
	}

	@Override
	public void onClick(View arg0) {
		arg0.getId();
		// The keyboard is closed before the popup is shown over the window's decor view.
		Utils.closeBoard(mContext);
		pop.show(getWindow().getDecorView());
	}
}
