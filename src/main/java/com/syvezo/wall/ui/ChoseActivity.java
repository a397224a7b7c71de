/*
 * Lets the user pick a delivery method, courier or in-store pickup, for an order. For pickup it
 * loads the store list and shows it on a wheel in a bottom PopupWindow. The choice is kept in the
 * public static fields method and store, so other classes can read the selected store after this
 * screen closes. Save returns only the method in the result Intent. onCreate runs initView before
 * init, so setting the starting radio state does not trigger the pickup popup or a store request.
 */
package com.syvezo.wall.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.WheelTextAdapter2;
import com.syvezo.wall.been.Phonestore;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.PhoneStoreRequest;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.widget.TosGallery;
import com.syvezo.wall.view.widget.WheelView;
import com.zw.net.DataLoader;

import java.util.List;

import roboguice.inject.InjectView;

@SuppressLint("InflateParams")
public class ChoseActivity extends BaseActivity implements View.OnClickListener, DataLoader.Callback {

	@InjectView(R.id.activity_chose_rb_ems)
	RadioButton rbEms;
	@InjectView(R.id.activity_chose_rb_self)
	RadioButton rbSelf;
	private PopupWindow popupWindow;
	private List<Phonestore> stores;
	/**
	 * Courier price from the Intent. At 0 the courier label keeps its layout text.
	 */
	private double price;
	
	/**
	 * Static, so the selected store outlives this activity. It is set to the first store on load
	 * and then updated by each wheel fling.
	 */
	public static Phonestore store;
	/**
	 * Set to 0 for courier and 1 for pickup, both from the Intent and from the radio buttons.
	 */
	public static int method;


	private Context mContext = this;

	private void init() {
		rbEms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean check) {
				if (check) {
					method = 0;
				}
			}
		});

		rbSelf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean check) {
				// The popup is shown first so the wheel adapter wa1 exists by the time onResponse
				// fills it.
				if (check) {
					method = 1;
					showPop();
					getData();
				}
			}
		});
	}

	private void getData() {
		HttpDataManager.getPhoneStore(this);
		
	}

	private void initView() {
		Intent it = getIntent();
		method = it.getIntExtra("method", 0);
		price = it.getDoubleExtra("price", 0);
		String stroename = it.getStringExtra("stroename");
		if(price != 0) {
			rbEms.setText("快递（"+price + "元）");
		}

		// Any method other than 0 checks the pickup button. The store name is shown only in that
		// case and only when it is not empty.
		if(method == 0) {
			rbEms.setChecked(true);
		} else {
			rbSelf.setChecked(true);
			if(!Utils.isEmpter(stroename))
				rbSelf.setText("线下自提（"+stroename+"）");
		}
		initTitle("配送方式");
		initRightTitle("保存", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The result Intent carries only method; the chosen store is read from the static
				// store field.
				Intent mIntent = new Intent(mContext, SubmitOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("method", method);
				mIntent.putExtras(bundle);
				((Activity) mContext).setResult(RESULT_OK, mIntent);
				activityManager.popup();
			}
		});
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		init();
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_chose;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		if (resCode == 0 && response instanceof PhoneStoreRequest) {
			PhoneStoreRequest req = (PhoneStoreRequest) response;
			stores = req.getPhonestores();
			// An empty list leaves store as it was and the wheel unfilled.
			if(stores.size()>0){
				store = stores.get(0);
				wa1.setData(stores);
			}
		}
	}

	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {

		// Starts at -1 so the first fling always takes effect. Later flings that end on the same
		// position are ignored.
		int index = -1;

		@Override
		public void onEndFling(TosGallery v) {
			int pos = v.getSelectedItemPosition();
			if (pos != index) {
				index = pos;
				LogTrace.d("CityPopWindow", "onEndFling", "---");
				// Assumes stores has been loaded. The label is refreshed with the new store's
				// name.
				store = stores.get(index);
				rbSelf.setText("线下自取（"+store.getDeptname()+"）");
			}

		}
	};

	WheelTextAdapter2 wa1;

	private void showPop() {
		// Built only once and reused on later pickup selections.
		if (popupWindow == null) {
			
			View layout = LayoutInflater.from(mContext).inflate(
					R.layout.popwindow_shop, null);
			WheelView wv = (WheelView) layout.findViewById(R.id.pop_shop_wv);
			wv.setOnEndFlingListener(mListener);
			wv.setSoundEffectsEnabled(true);
			wa1 = new WheelTextAdapter2(mContext);
			wv.setAdapter(wa1);

			popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// A background drawable together with outside-touchable and focusable lets taps
			// outside the popup dismiss it.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.style.pop_bug);
			popupWindow.update();
		}
		// Anchored at the bottom of the window's decor view with no offset.
		popupWindow.showAtLocation(getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);

	}

}
