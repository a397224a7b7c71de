/*
 * Base activity for the app's screens. onCreate asks the subclass for a layout id and installs it
 * under the custom title bar menu_title, or shows no title when the id is not positive. It then
 * registers the activity with the shared ActivityManager, whose popup is called by back presses
 * and by the default back buttons. The init*Title helpers look up title-bar views by id and set
 * their text, backgrounds, visibility and click handlers, so they work only after onCreate has set
 * the view. urlTo turns a JSON command into an activity launch, openOutside and sameHost decide
 * whether a link leaves the app, and setDefaultFragment swaps fragments while the activity is not
 * destroyed.
 */
package com.syvezo.wall.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.App;
import com.syvezo.wall.service.DownService;
import com.syvezo.wall.utils.ActivityManager;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.activity.RoboActivity;

@SuppressLint("NewApi")
public abstract class BaseActivity extends RoboActivity {
	private static String TAG = "BaseActivity";

	/**
	 * A value of 0 or below skips setContentView and requests FEATURE_NO_TITLE instead.
	 */
	protected abstract int getContentViewId();

	public ActivityManager activityManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int ctId = getContentViewId();
		
		if (ctId > 0) {
			// Android requires requestWindowFeature before setContentView and setFeatureInt for
			// FEATURE_CUSTOM_TITLE after it, so these three calls keep this order.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(ctId);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.menu_title);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		activityManager = ActivityManager.getInstance();
		// Every BaseActivity pushes itself here, which is the stack that popup in the back
		// handlers works on.
		activityManager.push(this);

	}

	/**
	 * Does the same as initTitle(String, OnClickListener): sets the title, shows a back-styled
	 * left button with the caller's listener and hides the right button.
	 */
	public void initLeftTitle(String resId, View.OnClickListener onClick) {
		TextView tView = (TextView) findViewById(R.id.menu_tv_title);
		tView.setText(resId);
		tView.setVisibility(View.VISIBLE);
		Button icon = (Button) findViewById(R.id.menu_bt_left_icon);
		icon.setBackgroundResource(R.drawable.button_back);
		Button righticon=(Button)findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.GONE);
		icon.setVisibility(View.VISIBLE);
		icon.setOnClickListener(onClick);

	}

	/**
	 * 初始化titile
	 * 
	 * @param resId
	 */
	public void initTitle(String resId) {

		TextView tView = (TextView) findViewById(R.id.menu_tv_title);
		tView.setText(resId);
		tView.setVisibility(View.VISIBLE);
		Button icon = (Button) findViewById(R.id.menu_bt_left_icon);
		icon.setBackgroundResource(R.drawable.button_back);
		Button righticon=(Button)findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.GONE);
		icon.setVisibility(View.VISIBLE);
		// The default left button calls popup, the same path as onBackPressed.
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activityManager.popup();
			}
		});
	}
	
	/**
	 * Expects the search row, search field and scan button in the content layout. It shows the
	 * search row and hides the right and scan buttons.
	 */
	public void initTitlePhone() {
		LinearLayout llSearch = (LinearLayout) findViewById(R.id.activity_main_ll_search);
		Button mLeftIcon = (Button) findViewById(R.id.menu_bt_left_icon);
		Button mRightIcon = (Button) findViewById(R.id.menu_bt_right_icon);
		Button btZxing = (Button) findViewById(R.id.activity_main_bt_zxing);
		TextView tvSearch = (TextView) findViewById(R.id.activity_main_et_search);

		mLeftIcon.setBackgroundResource(R.drawable.button_back);
		llSearch.setVisibility(View.VISIBLE);
		mRightIcon.setVisibility(View.GONE);
		btZxing.setVisibility(View.GONE);

		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activityManager.popup();
			}
		});
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BaseActivity.this, SearchActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, an instance of SearchActivity already in the task
				// is brought forward and the activities above it are closed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
	/**
	 * 初始化titile
	 * 
	 * @param resId
	 */
	public void initNoticeTitle(String resId) {

		// Uses the separate notice_title ids, and unlike initTitle it leaves the left button's
		// background as the layout defines it.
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
	
	/**
	 * 初始化titile
	 * 
	 * @param resId
	 */
	public void initNoticeTitle(String resId,View.OnClickListener  onClick) {

		TextView tView = (TextView) findViewById(R.id.notice_title_tv);
		tView.setText(resId);
		tView.setVisibility(View.VISIBLE);
		Button icon = (Button) findViewById(R.id.notice_title_bt_left_icon);
		icon.setVisibility(View.VISIBLE);
		icon.setOnClickListener(onClick);
	}
	
	/**
	 * 初始化titile
	 * 
	 * @param resId
	 */
	public void initTitle(String resId, View.OnClickListener onClick) {
		TextView tView = (TextView) findViewById(R.id.menu_tv_title);
		tView.setText(resId);
		tView.setVisibility(View.VISIBLE);
		Button icon = (Button) findViewById(R.id.menu_bt_left_icon);
		icon.setBackgroundResource(R.drawable.button_back);
		Button righticon=(Button)findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.GONE);
		icon.setVisibility(View.VISIBLE);
		icon.setOnClickListener(onClick);
	}

	/**
	 * 初始化titile
	 * 
	 * @param resId
	 */
	public void initRightTitle(int resId, View.OnClickListener onClick) {
		// Shows the right title button with the given drawable and listener.
		Button righticon=(Button)findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.VISIBLE);
		righticon.setBackgroundResource(resId);
		righticon.setOnClickListener(onClick);
	}
	
	/**
	 * 标题上加文字
	 * @param resId
	 * @param onClick
	 */
	public void initRightTitle(String resId, View.OnClickListener onClick) {
		// Replaces the button's layout params with wrap_content and a right margin from
		// Utils.toDpSize(15, false, this) so the text fits.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = Utils.toDpSize(15, false,this);
		Button righticon=(Button)findViewById(R.id.menu_bt_right_icon);
		righticon.setLayoutParams(params);
		righticon.setVisibility(View.VISIBLE);
		righticon.setText(resId);
		righticon.setOnClickListener(onClick);
	}

	
	/**
	 * 初始化titile
	 * 
	 * @param resId
	 */
	public void initRightTitle(int resId) {
		// Unlike the other overloads, this one targets the second right button,
		// menu_bt_right2_icon, and sets no listener.
		Button righticon=(Button)findViewById(R.id.menu_bt_right2_icon);
		righticon.setVisibility(View.VISIBLE);
		righticon.setBackgroundResource(resId);
	}
	
	public void initRightTitle( String resId) {
		Button righticon=(Button)findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.VISIBLE);
		righticon.setText(resId);
	}

	/**
	 * Like initTitle, but it keeps the right button visible with the right_down0 drawable and the
	 * caller's listener.
	 */
	public void initRightDown(String resId, View.OnClickListener onClick) {
		TextView tView = (TextView) findViewById(R.id.menu_tv_title);
		tView.setText(resId);
		tView.setVisibility(View.VISIBLE);
		Button icon = (Button) findViewById(R.id.menu_bt_left_icon);
		icon.setBackgroundResource(R.drawable.button_back);
		Button righticon=(Button)findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.VISIBLE);
		righticon.setBackgroundResource(R.drawable.right_down0);
		icon.setVisibility(View.VISIBLE);
		righticon.setOnClickListener(onClick);

		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activityManager.popup();
			}
		});
	}

	/**
	 * 左右 button
	 * 
	 * @param resId
	 * @param onClick
	 */
	public void initTitleRight(String resId, View.OnClickListener onClick) {
		TextView tView = (TextView) findViewById(R.id.menu_tv_title);
		tView.setText(resId);
		tView.setVisibility(View.VISIBLE);
		Button icon = (Button) findViewById(R.id.menu_bt_left_icon);
		icon.setBackgroundResource(R.drawable.button_back);
		Button righticon=(Button)findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.VISIBLE);
		icon.setVisibility(View.VISIBLE);
		righticon.setOnClickListener(onClick);
		// Right button shows the news_share1 drawable and runs the caller's listener; the left
		// button pops as usual.
		righticon.setBackgroundResource(R.drawable.news_share1);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activityManager.popup();
			}
		});
	}

	protected void initTitle(String name, View.OnClickListener onClick, View.OnClickListener onClick2) {

	}

	@Override
	public void onBackPressed() {
		// super is not called, so back handling is done entirely by popup.
		activityManager.popup();
	}

	public void startActivity(Context context, Class<?> targetClass, Bundle extras) {
		Intent intent = new Intent(context, targetClass);
		// A null extras bundle starts the activity with no extras.
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumed reach here, and the result of Utils.closeBoard is
		// returned as the consumed flag.
		return Utils.closeBoard(this);
	}
	
	/**
	 * Set only in onDestroy and read by setDefaultFragment.
	 */
	private boolean isDestory;
	
	@Override
	protected void onDestroy() {
		isDestory = true;
		LogTrace.d(TAG, "onDestroy", "--");
		// Every screen based on this class calls DownService.saveDowning with itself when it is
		// destroyed, before super.onDestroy.
		DownService.saveDowning(this);
		super.onDestroy();
	}
	
	public void setDefaultFragment(boolean animated, int id, Fragment fragment, boolean type) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// When animated, type true uses slide_in_left and slide_out_right and false uses
		// slide_left_in and slide_right_out; when not animated, type is ignored.
		if (animated) {
			if (type)
				transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
			else
				transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		// replace swaps whatever fragment currently sits in container id for the new one.
		transaction.replace(id, fragment);
		if (!isDestory) {// 页面已销毁时不提交
			transaction.commit();
		}
		LogTrace.d(TAG, "setDefaultFragment", "isDestory:" + isDestory);
	}
	
	/**
	 * Parses objs as JSON and picks a target activity by its "cmd" value. An unknown cmd leaves
	 * cls null, so nothing starts. For example, {"cmd":"getPhoneMode","model_id":12} starts
	 * PhoneDetailsActivity with the String extra "id" set to "12".
	 */
	public void urlTo(String objs) {
		
		Bundle bundle = new Bundle();
		try {
			Class<?> cls = null;
			JSONObject obj = new JSONObject(objs);
			
			String cmd = obj.optString("cmd");
			
			if ("getPhoneMode".equals(cmd)) {
				// getInt throws JSONException when model_id is missing, and the catch below then
				// skips the launch.
				int id = obj.getInt("model_id");
				
				bundle.putString("id", "" + id);
				
				cls = PhoneDetailsActivity.class;
			} else if ("doRegister".equals(cmd)) {
				// Registration opens only while Utils.isEmpter(Utils.id) holds; otherwise a toast
				// appears and cls stays null.
				if(Utils.isEmpter(Utils.id)){
					cls = RegiestActivity.class;
				}else{
					MinorViewUtils.showToast("您已登录", this);
				}
			} else if ("userLogin".equals(cmd)) {
				if(Utils.isEmpter(Utils.id)){
					bundle.putBoolean("NO", true);
					cls = LoginActivity.class;
				}else{
					MinorViewUtils.showToast("您已登录", this);
				}
			} else if ("orderMore".equals(cmd)) {
				
				// Without a value in Utils.id, this case sends the user to LoginActivity with "NO"
				// set to true instead of the order. optString yields an empty string when
				// order_number is absent.
				if(Utils.isEmpter(Utils.id)){
					bundle.putBoolean("NO", true);
					cls = LoginActivity.class;
				}else{
					String order_number = obj.optString("order_number");
					bundle.putString("order_number", order_number);
					cls = OrderDetailsActivity.class;
				}
			} else if ("newOrderList".equals(cmd)) {
				cls = OrderActivity.class;
			} else if ("appMarket".equals(cmd)) {
				cls = MarketActivity.class;
			} else if ("getDetails".equals(cmd)) {
				// The App passed on has only its id set, and getString throws when "id" is
				// missing.
				String id = obj.getString("id");
				cls = AppDetailActivity.class;
				App app = new App();
				app.setId(id);
				bundle.putSerializable("app", app);
			} else if ("shoppingCart".equals(cmd)) {
				cls = ShoppingCarActivity.class;
			}
			
			if (cls != null) {
				Intent it = new Intent(this, cls);
				// The bundle is attached even when no case added anything to it.
				it.putExtras(bundle);
				startActivity(it);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A link to a host other than the page's own opens outside the app, away from the appObj
	 * bridge of the WebView; returns whether it did.
	 */
	protected boolean openOutside(String url, String pageUrl) {
		// A link on the page's own host returns false so the caller keeps handling it. Otherwise
		// ACTION_VIEW is sent, and the method returns true even when no app can open the link.
		if (sameHost(url, pageUrl)) {
			return false;
		}
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		return true;
	}

	/** True when url has a host and it is other's host, letter case aside. */
	protected static boolean sameHost(String url, String other) {
		// A null url or one without a host gives false, and so does an other with no host, since
		// equalsIgnoreCase(null) is false; openOutside then treats such links as outside.
		String host = url == null ? null : Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(other).getHost());
	}
}
