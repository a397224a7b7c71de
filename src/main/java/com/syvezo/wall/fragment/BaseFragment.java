/*
 * Provides helpers that set up a title bar layout passed in as a view. They show or hide its
 * search row, scan button, title text and right-hand buttons, and attach click handlers. The left
 * button opens the drawer in TwiceMainActivity.main_dl, while the scan button and the search field
 * start MipcaActivityCapture and SearchActivity. Those handlers read mContext when tapped, and
 * mContext is set in onActivityCreated.
 */
package com.syvezo.wall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ui.MipcaActivityCapture;
import com.syvezo.wall.ui.SearchActivity;
import com.syvezo.wall.ui.TwiceMainActivity;
import com.syvezo.wall.utils.Utils;

public class BaseFragment extends Fragment {

	/**
	 * Stored by setIndex and returned by getIndex; nothing else in this class reads it.
	 */
	private int index;
	public static final int SCANNIN_GREQUEST_CODE = 1;

	/**
	 * The host activity, taken in onActivityCreated and null before then; it is the Context of the
	 * Intents built in click handlers.
	 */
	private Context mContext;
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mContext = getActivity();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 设置右上角的更多自定义按钮
	 * @param v 标题栏布局容器
	 * @param btMore 带有点击时的效果的drawable-selector
	 */
	public void initRightIcon(View v,  int btMore) {
		// The view must contain menu_bt_right_icon as a Button, or the cast or the call fails.
		Button mRightIcon = (Button) v.findViewById(R.id.menu_bt_right_icon);
		mRightIcon.setBackgroundResource(btMore);
		mRightIcon.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置标题
	 * @param v 标题栏布局容器
	 * @param ture true,扫码按钮不显示。false，显示
	 */
	public void initTitle(View v, boolean ture) {
		LinearLayout llSearch = (LinearLayout) v
				.findViewById(R.id.activity_main_ll_search);
		Button mLeftIcon = (Button) v.findViewById(R.id.menu_bt_left_icon);
		Button mRightIcon = (Button) v.findViewById(R.id.menu_bt_right_icon);
		Button btZxing = (Button) v.findViewById(R.id.activity_main_bt_zxing);
		TextView tvSearch = (TextView) v
				.findViewById(R.id.activity_main_et_search);
		llSearch.setVisibility(View.VISIBLE);
		// The right-hand button is hidden here; initRightIcon or initRightTitle can show it again.
		mRightIcon.setVisibility(View.GONE);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TwiceMainActivity.main_dl.open();
			}
		});
		if (ture) {
			btZxing.setVisibility(View.GONE);
		} else {
			btZxing.setVisibility(View.VISIBLE);
		}
		btZxing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, MipcaActivityCapture.class);
				// If the target activity is already in the task, the activities above it are
				// finished instead of a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});

		tvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, SearchActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});
	}

	/**
	 * 设置标题
	 * @param v 标题栏布局容器
	 * @param ture true,扫码按钮不显示。false，显示
	 * @param listener 右上角按钮的点击监听
	 */
	public void initTitle(View v, boolean ture, View.OnClickListener listener) {
		LinearLayout llSearch = (LinearLayout) v
				.findViewById(R.id.activity_main_ll_search);
		Button mLeftIcon = (Button) v.findViewById(R.id.menu_bt_left_icon);
		Button mRightIcon = (Button) v.findViewById(R.id.menu_bt_right_icon);
		Button btZxing = (Button) v.findViewById(R.id.activity_main_bt_zxing);
		TextView tvSearch = (TextView) v
				.findViewById(R.id.activity_main_et_search);
		llSearch.setVisibility(View.VISIBLE);
		// Unlike the two-argument initTitle, the right-hand button stays visible and gets a fixed
		// background and the caller's listener.
		mRightIcon.setVisibility(View.VISIBLE);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TwiceMainActivity.main_dl.open();
			}
		});
		if (ture) {
			btZxing.setVisibility(View.GONE);
		} else {
			btZxing.setVisibility(View.VISIBLE);
		}

		mRightIcon.setBackgroundResource(R.drawable.xiaoxi5);
		mRightIcon.setOnClickListener(listener);

		btZxing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});

		tvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, SearchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});
	}

	public void initRightTitle(View view, int resId) {
		// Unlike the other initRightTitle overloads, this one targets the second right button,
		// menu_bt_right2_icon, and sets no listener.
		Button righticon = (Button) view.findViewById(R.id.menu_bt_right2_icon);
		righticon.setVisibility(View.VISIBLE);
		righticon.setBackgroundResource(resId);
	}

	public void initRightTitle(View view, String resId) {
		Button righticon = (Button) view.findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.VISIBLE);
		// The string is set as the button text, not looked up as a resource.
		righticon.setText(resId);
	}

	public void initTitle(View v, String resId) {
		// Shows the title text and both side buttons; only the left one gets a handler here, which
		// opens the drawer.
		TextView tView = (TextView) v.findViewById(R.id.menu_tv_title);
		tView.setText(resId);
		tView.setVisibility(View.VISIBLE);
		Button icon = (Button) v.findViewById(R.id.menu_bt_left_icon);
		Button righticon = (Button) v.findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.VISIBLE);
		icon.setVisibility(View.VISIBLE);
		icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TwiceMainActivity.main_dl.open();
			}
		});
	}

	public void initRightTitle(View view, int resId, View.OnClickListener listener) {
		Button righticon = (Button) view.findViewById(R.id.menu_bt_right_icon);
		righticon.setVisibility(View.VISIBLE);
		righticon.setBackgroundResource(resId);
		righticon.setOnClickListener(listener);
	}

	public void initRightTitle(View view, String resId, View.OnClickListener listener) {
		// Wrap-content params replace the button's current layout params, with a right margin from
		// Utils.toDpSize(15, false, a).
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The host activity: mContext is still null when this is called from onCreateView.
		Activity a = getActivity();
		p.rightMargin = Utils.toDpSize(15, false, a);
		Button righticon = (Button) view.findViewById(R.id.menu_bt_right_icon);
		righticon.setLayoutParams(p);
		righticon.setVisibility(View.VISIBLE);
		righticon.setText(resId);
		righticon.setOnClickListener(listener);
	}
}
