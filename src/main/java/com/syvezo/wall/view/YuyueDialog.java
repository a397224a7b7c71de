/*
 * Shows a booking prompt with one line of text and a button from R.layout.dialog_yuyue. setText
 * stores its argument in pendingText and also writes it to the TextView once onCreate has found
 * it, so it works before or after showDialog. showDialog sets the window animation and background,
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
 * 点击预约提示弹窗
 */
@SuppressLint("NewApi")
public class YuyueDialog extends Dialog implements View.OnClickListener{
    
	Button btSubmit;
	TextView tvInfo;
	/**
	 * Holds the latest text from setText so onCreate can apply it if setText ran before the views
	 * existed.
	 */
	private String pendingText;
	LayoutInflater inflater;
	public YuyueDialog(Context context) {
		super(context);
	}
	public YuyueDialog(Context context,int type) {
		super(context,type);
	}
    private Window window = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_yuyue);
		Button bt =  (Button) findViewById(R.id.dialog_yuyue_bt);
		tvInfo = (TextView) findViewById(R.id.dialog_yuyue_tv);
		// Applies text set before the first show; without it that text would be lost.
		if (pendingText != null) {
			tvInfo.setText(pendingText);
		}
		bt.setOnClickListener(this);
	}
	
	/**
	 * tvInfo is set in onCreate, which runs on the first show(); text set before that
	 * is kept and applied in onCreate.
	 */
	public void setText(String str){
		pendingText = str;
		if (tvInfo != null) {
			tvInfo.setText(str);
		}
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
		window.setWindowAnimations(R.style.PopupAnimation); // 设置窗口动画
		window.setBackgroundDrawableResource(R.color.QuanTouMing);
	}
	@Override
	public void onClick(View arg0) {
		// cancel() rather than dismiss(), so any OnCancelListener on this dialog also runs.
		cancel();
	}
}
