/*
 * Static helpers that build and show dialogs, a custom toast, a progress dialog and a popup. Most
 * show their view immediately and return nothing. showProgressDialog returns its dialog so the
 * caller can close it later with dismissDialog. showPopView returns a configured PopupWindow that
 * the caller still has to display.
 */
package com.syvezo.wall.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.syvezo.wall.R;
import com.syvezo.wall.view.ActionSheetDialog;
import com.syvezo.wall.view.MyDialog;

@SuppressLint("NewApi")
public class MinorViewUtils {

	/**
	 * The listener receives the index of the tapped item in items.
	 */
	public static void showMenuDialog(Context ctx, String title, String[] items, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title).setItems(items, listener);
		builder.create().show();
	}

	public static void showContentDialog(Context ctx, String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		AlertDialog dialog = builder.create();
		// The layout is inflated without a parent and attached with setView before show, so the
		// text is in place when the dialog appears.
		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_alert, null);
		TextView tv = (TextView) view.findViewById(R.id.dialog_alert_tv);
		tv.setText(content);
		dialog.setView(view);
		dialog.show();
	}

	public static void dismissDialog(Dialog dialog) {
		// Null-safe, and it only dismisses a dialog that is currently showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void showToast(String message, Context context) {
		// Builds the toast view by hand: white, vertically centred text in a horizontal
		// LinearLayout, wrapped in a FrameLayout with the platform toast_frame background, and
		// shown for the short duration.
		FrameLayout frameLayout = new FrameLayout(context);
		LinearLayout linearLayout = new LinearLayout(context);
		TextView textView = new TextView(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(Color.WHITE);
		textView.setText(message);
		linearLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		frameLayout.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		frameLayout.setBackgroundResource(android.R.drawable.toast_frame);
		Toast toast = new Toast(context);
		toast.setView(frameLayout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 跳转到登录界面或者注册界面
	 * 
	 * @param context
	 */
	public static void showRegisterDailog(Context context) {
		// Launches by action string only; startActivity throws ActivityNotFoundException when
		// nothing handles the action.
		Intent intent = new Intent("unionpay.intent.action.LONGIN");
		context.startActivity(intent);
	}

	public static void showDialog(Context context, String msg, String title, boolean b, DialogInterface.OnClickListener listener,
			DialogInterface.OnClickListener cancel) {
		MyDialog.MyBuilder builder = new MyDialog.MyBuilder(context);
		// b sets cancelability, and each button is added only when its listener is non-null, so
		// passing two nulls gives a dialog with no buttons.
		builder.setCancelable(b);
		builder.setMessage(msg);
		if (listener != null) {
			builder.setPositiveButton("确定", listener);
		}
		if (cancel != null) {
			builder.setNegativeButton("取消", cancel);
		}
		builder.setTitle(title);
		MyDialog d2 = builder.create();
		d2.show();
	}

	public static Dialog showProgressDialog(Context ctx) {
		Dialog progressDialog = null;
		// ctx must be an Activity. On API 17 and above, a destroyed activity yields null instead
		// of a dialog, so callers must check the result; below that level no check is made.
		Activity a = (Activity) ctx;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && a.isDestroyed()) {
			// 如果Activity已经被销毁,直接return
			progressDialog = null;
		} else {
			progressDialog = new Dialog(ctx, R.style.MyDialogStyle);
			progressDialog.setContentView(R.layout.dialog_progress);
			progressDialog.show();
		}
		return progressDialog;
	}

	public static PopupWindow showPopView(Context ctx, View v) {
		Activity a = (Activity) ctx;
		// Full width and half of the height Utils.getHeight reports. The background drawable goes
		// with setOutsideTouchable so an outside touch can dismiss it. The window is returned
		// without being shown.
		PopupWindow popupWindow = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, Utils.getHeight(a) / 2);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.pop_bug);
		popupWindow.update();
		return popupWindow;
	}

	public static void showDialog2(Context ctx, String title, String msg, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder2 = new AlertDialog.Builder(ctx);
		builder2.setTitle(title);
		builder2.setMessage(msg);
		builder2.setPositiveButton("确定", listener);
		// The negative button only dismisses, so the caller's listener handles just the positive
		// choice.
		builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder2.setCancelable(true);
		Dialog dialog = builder2.create();
		dialog.show();
	}

	public static void showActionSheetDialog(Context ctx, String title, String text1, String text2, ActionSheetDialog.OnSheetItemClickListener listener1,
			ActionSheetDialog.OnSheetItemClickListener listener2) {
		ActionSheetDialog dialog = new ActionSheetDialog(ctx).builder();
		dialog.setCancelable(true);
		dialog.setTitle(title);
		dialog.setCanceledOnTouchOutside(true);
		// Each item is added only when its text is non-null, and both use the blue colour.
		if (text1 != null) {
			dialog.addSheetItem(text1, ActionSheetDialog.SheetItemColor.Blue, listener1);
		}
		if (text2 != null) {
			dialog.addSheetItem(text2, ActionSheetDialog.SheetItemColor.Blue, listener2);
		}
		dialog.show();
	}
}
