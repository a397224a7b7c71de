/*
 * Serves as the common base for the fragment-hosting screens: it sets up the window title,
 * registers each instance with the shared ActivityManager, and fills in the custom title bar.
 * onCreate must run first, because the title helpers look up views in R.layout.menu_title or in
 * the subclass layout. Back presses and the default back buttons go through
 * activityManager.popup(). onDestroy sets a flag that later fragment swaps check before
 * committing. urlTo turns a JSON command string into an Intent for one of several screens.
 */
package com.syvezo.wall.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.App;
import com.syvezo.wall.service.DownService;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.activity.RoboFragmentActivity;

@SuppressLint("NewApi")
public abstract class BaseFragmentActivity extends RoboFragmentActivity {

	/**
	 * Log tag passed to LogTrace in onDestroy and setDefaultFragment.
	 */
	private static String TAG = "BaseActivity";

	/**
	 * Set in onCreate, so it is null until super.onCreate has run in a subclass.
	 */
	public com.syvezo.wall.utils.ActivityManager activityManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Any positive id is treated as a layout. Zero or a negative value leaves the content view
		// for the subclass to set.
		int ctId = getContentViewId();
		if(ctId > 0) {
			// Window features must be requested before setContentView, and setFeatureInt only
			// works after it, so these three calls must stay in this order.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(ctId);
			getWindow().setFeatureInt(
					Window.FEATURE_CUSTOM_TITLE, R.layout.menu_title);
		} else {
			//没有标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// Pushes every created activity onto the shared manager; popup() is the matching call used
		// for back navigation throughout the class.
		activityManager = com.syvezo.wall.utils.ActivityManager.getInstance();
		activityManager.push(this);
	}

	/**
	 * Returns the layout for this screen, or a value of 0 or less to get a title-less window with
	 * no content view set here.
	 */
	protected abstract int getContentViewId();

	/**
	 * 横标题
	 */
	public void initLeftTitle(String resId, View.OnClickListener listener) {
		// Shows the title text and a back-styled left button wired to the caller's listener. The
		// right button is hidden.
		TextView tView = (TextView) findViewById(R.id.menu_tv_title);
		tView.setText(resId);
		tView.setVisibility(View.VISIBLE);
		Button icon = (Button) findViewById(R.id.menu_bt_left_icon);
		icon.setBackgroundResource(R.drawable.button_back);
		Button righticon = (Button) findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.GONE);
		icon.setVisibility(View.VISIBLE);
		icon.setOnClickListener(listener);
	}

	/**
	 * Same bar as initLeftTitle, but the left button calls activityManager.popup() instead of
	 * taking a listener.
	 */
	public void initTitle(String resId) {
		TextView tView = (TextView) findViewById(R.id.menu_tv_title);
		tView.setText(resId);
		tView.setVisibility(View.VISIBLE);
		Button icon = (Button) findViewById(R.id.menu_bt_left_icon);
		icon.setBackgroundResource(R.drawable.button_back);
		Button righticon = (Button) findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.GONE);
		icon.setVisibility(View.VISIBLE);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activityManager.popup();
			}
		});
	}

	public void initNoticeTitle(String resId) {
		// Uses the notice layout's own title ids, so it only works when the content layout
		// contains notice_title_tv and notice_title_bt_left_icon.
		TextView tView = (TextView) findViewById(R.id.notice_title_tv);
		tView.setText(resId);
		tView.setVisibility(View.VISIBLE);
		Button icon = (Button) findViewById(R.id.notice_title_bt_left_icon);
		icon.setVisibility(View.VISIBLE);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activityManager.popup();
			}
		});

	}

	public void initNoticeTitle(String resId, View.OnClickListener listener) {
		TextView tView = (TextView) findViewById(R.id.notice_title_tv);
		tView.setText(resId);
		tView.setVisibility(View.VISIBLE);
		Button icon = (Button) findViewById(R.id.notice_title_bt_left_icon);
		icon.setVisibility(View.VISIBLE);
		icon.setOnClickListener(listener);

	}

	public void initTitle(String resId, View.OnClickListener listener) {
		TextView tView = (TextView) findViewById(R.id.menu_tv_title);
		tView.setText(resId);
		tView.setVisibility(View.VISIBLE);
		Button icon = (Button) findViewById(R.id.menu_bt_left_icon);
		icon.setBackgroundResource(R.drawable.button_back);
		Button righticon = (Button) findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.GONE);
		icon.setVisibility(View.VISIBLE);
		icon.setOnClickListener(listener);
	}
	
	/**
	 * Shows the right button with the given drawable as its background. The title and left button
	 * are left untouched.
	 */
	public void initRightTitle(int resId, View.OnClickListener listener){
		Button righticon = (Button) findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.VISIBLE);
		righticon.setBackgroundResource(resId);
		righticon.setOnClickListener(listener);
	}
	
	public void initRightTitle(String resId, View.OnClickListener listener) {
		// Replaces the button's layout params with wrap-content FrameLayout params and a right
		// margin from Utils.toDpSize(15, false, this) so a text label fits.
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		p.rightMargin = Utils.toDpSize(15, false, this);
		Button righticon = (Button) findViewById(R.id.menu_bt_right_icon);
		righticon.setLayoutParams(p);
		righticon.setVisibility(View.VISIBLE);
		righticon.setText(resId);
		righticon.setOnClickListener(listener);
	}
	
	public void initRightTitle(int resId) {

		// Uses the second right-hand button (menu_bt_right2_icon), not the one the other overloads
		// use, and sets no click listener.
		Button righticon = (Button) findViewById(R.id.menu_bt_right2_icon);
		righticon.setVisibility(View.VISIBLE);
		righticon.setBackgroundResource(resId);
	}
	
	public void initRightTitle(String resId) {

		Button righticon = (Button) findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.VISIBLE);
		righticon.setText(resId);
	}
	

	/**
	 * Builds the full bar: the title, a back button that pops, and a right button with the
	 * right_down0 drawable that runs the caller's listener.
	 */
	public void initRightDown(String resId, View.OnClickListener listener) {
		TextView tView = (TextView) findViewById(R.id.menu_tv_title);
		tView.setText(resId);
		tView.setVisibility(View.VISIBLE);
		Button icon = (Button) findViewById(R.id.menu_bt_left_icon);
		icon.setBackgroundResource(R.drawable.button_back);
		Button righticon = (Button) findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.VISIBLE);
		righticon.setBackgroundResource(R.drawable.right_down0);
		icon.setVisibility(View.VISIBLE);
		righticon.setOnClickListener(listener);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activityManager.popup();
			}
		});
	}



	/**
	 * Same layout as initRightDown, but the right button uses the news_share1 drawable.
	 */
	public void initTitleRight(String resId, View.OnClickListener listener) {
		TextView tView = (TextView) findViewById(R.id.menu_tv_title);
		tView.setText(resId);
		tView.setVisibility(View.VISIBLE);
		Button icon = (Button) findViewById(R.id.menu_bt_left_icon);
		icon.setBackgroundResource(R.drawable.button_back);
		Button righticon = (Button) findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.VISIBLE);
		icon.setVisibility(View.VISIBLE);
		righticon.setOnClickListener(listener);
		righticon.setBackgroundResource(R.drawable.news_share1);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activityManager.popup();
			}
		});
	}

	protected void initTitle(String name, View.OnClickListener onClick1,
			View.OnClickListener onClick2) {

	}

	/**
	 * Replaces the default finish-on-back with the manager's popup, keeping its stack in step.
	 */
	@Override
	public void onBackPressed() {
		activityManager.popup();
	}

	/**
	 * 设置跳转
	 */
	public void startActivity(Context context, Class<?> targetClass,
			Bundle extras) {
		Intent intent = new Intent(context, targetClass);
		// A null extras bundle just means the Intent carries no extras.
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Android calls this only for touches that no view consumed. The return value of
		// Utils.closeBoard decides whether the event counts as handled.
		return Utils.closeBoard(this);
	}
	
	protected void onDestroy() {
		// Set before super.onDestroy so that any later setDefaultFragment call on this instance
		// skips its commit.
		isDestory = true;
		LogTrace.d(TAG, "onDestroy", "--");
		DownService.saveDowning(this);
		super.onDestroy();
	};

	private boolean isDestory;

	/**
	 * Swaps the fragment in container id using platform (not support) fragments. With
	 * useAnimation, type true picks slide_in_left/slide_out_right and false picks
	 * slide_left_in/slide_right_out.
	 */
	public void setDefaultFragment(boolean useAnimation, int id,
			Fragment fragment, boolean type) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if (useAnimation) {
			if (type) {
				transaction.setCustomAnimations(R.anim.slide_in_left,
						R.anim.slide_out_right);
			} else {
				transaction.setCustomAnimations(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		}
		transaction.replace(id, fragment);
		// After onDestroy the transaction is built but never committed.
		if (!isDestory)
			transaction.commit();
		LogTrace.d(TAG, "setDefaultFragment", "isDestory:" + isDestory);
	}

	/**
	 * Reads "cmd" from a JSON string and opens the matching screen. An unknown or missing cmd
	 * leaves cls null, so nothing starts. Malformed JSON, or a missing required field read with
	 * getInt/getString, is caught and only printed. Example: {"cmd":"getPhoneMode","model_id":7}
	 * puts id "7" in the bundle and opens PhoneDetailsActivity.
	 */
	public void urlTo(String objs) {
		Bundle bundle = new Bundle();
		try {
			JSONObject obj = new JSONObject(objs);
			Class<?> cls = null;
			String str = obj.optString("cmd");
			if ("getPhoneMode".equals(str)) {
				int id = obj.getInt("model_id");
				bundle.putString("id", id + "");
				cls = PhoneDetailsActivity.class;
			} else if ("doRegister".equals(str)) {
				// Registration and login screens open only when Utils.id is empty. Otherwise a
				// toast appears and cls stays null.
				if (Utils.isEmpter(Utils.id))
					cls = RegiestActivity.class;
				else
					MinorViewUtils.showToast("您已登录", this);
			} else if ("userLogin".equals(str)) {
				if (Utils.isEmpter(Utils.id)) {
					bundle.putBoolean("NO", true);
					cls = LoginActivity.class;
				} else {
					MinorViewUtils.showToast("您已登录", this);
				}
			} else if ("orderMore".equals(str)) {
				// An order detail needs a logged-in user, so without Utils.id this sends the user
				// to login with the "NO" flag instead. A missing order_number becomes an empty
				// string through optString.
				if (Utils.isEmpter(Utils.id)) {
					bundle.putBoolean("NO", true);
					cls = LoginActivity.class;
				} else {
					String order_number = obj.optString("order_number");
					bundle.putString("order_number", order_number);
					cls = OrderDetailsActivity.class;
				}
			} else if ("newOrderList".equals(str)) {
				cls = OrderActivity.class;
			} else if ("appMarket".equals(str)) {
				cls = MarketActivity.class;
			} else if ("getDetails".equals(str)) {
				// Only the id is set on the App passed to AppDetailActivity, and getString throws
				// (and is caught) when "id" is missing.
				String id = obj.getString("id");
				cls = AppDetailActivity.class;
				App app = new App();
				app.setId(id);
				bundle.putSerializable("app", app);
			} else if("shoppingCart".equals(str)){
				cls = ShoppingCarActivity.class;
			}

			if (cls != null) {
				Intent it = new Intent(this, cls);
				it.putExtras(bundle);
				startActivity(it);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
