/*
 * Shows a notice dialog with a title, content text and a close button from R.layout.dialog_notice.
 * The TextViews are found in onCreate, which Dialog runs on the first show, so setView must follow
 * showDialog or the fields are still null. showDialog applies the popup animation and background,
 * enables outside-touch cancel and shows; the button cancels the dialog.
 */
package com.syvezo.wall.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syvezo.wall.R;

/**
 *  点击列表请弹窗
 */
@SuppressLint("NewApi")
public class NoticeDialog extends Dialog implements android.view.View.OnClickListener{
    
	TextView tvTitle;
	TextView tvCon0;
	TextView tvContent;
	LayoutInflater inflater;
	private Window window = null;
	public NoticeDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_notice);
		Button bt =  (Button) findViewById(R.id.dialog_alert_bt_x);
		tvTitle = (TextView) findViewById(R.id.dialog_alert_tv);
		tvCon0 = (TextView) findViewById(R.id.dialog_alert_tv2);
		tvContent = (TextView) findViewById(R.id.dialog_notice_tv_content);
		bt.setOnClickListener(this);
	}
	
	public void setView(String title,String content){
		tvTitle.setText(title);
		tvContent.setText(content);
		// Each call hides the secondary line, so only title and content are visible once text is
		// set.
		tvCon0.setVisibility(View.GONE);
	}
	
	public void showDialog() {
		windowDeploy(0, 0); // 设置窗口
		// 点击外部可关闭
		setCanceledOnTouchOutside(true);
        show();
    }
	// 设置窗口显示
	public void windowDeploy(int x, int y) {
		window = getWindow(); // 得到对话框
		// Must run before show() so the animation applies to the opening transition.
		window.setWindowAnimations(R.style.PopupAnimation); // 设置窗口动画
		window.setBackgroundDrawableResource(R.color.QuanTouMing);
	}
	@Override
	public void onClick(View arg0) {
		// cancel() rather than dismiss(), so any OnCancelListener on this dialog also runs.
		cancel();
	}
}
