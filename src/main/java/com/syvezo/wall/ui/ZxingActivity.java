/*
 * Shows the QR code image held in DataUtil.qrcode. The image view is made a square two thirds of
 * the screen width and centred both ways in its RelativeLayout parent.
 */
package com.syvezo.wall.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvezo.wall.R;
import com.syvezo.wall.utils.DataUtil;
import com.syvezo.wall.utils.Utils;

import roboguice.inject.InjectView;

public class ZxingActivity extends BaseActivity {
	private static String TAG = "ZxingActivity";

	@InjectView(R.id.acivity_zxing_iv)
	ImageView iv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("二维码分享");
		// Integer arithmetic; for example, a width of 1080 gives 720.
		int  w = Utils.getWidth(this)*2/3;
		 // With no qrcode nothing is loaded, but the view is still sized and centred.
		 if(DataUtil.qrcode!=null){
		  Utils.loadImage(DataUtil.qrcode, iv);
		 }
		 RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w,w);
		 p.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		 p.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
	
		 iv.setLayoutParams(p);
		
	}

	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_zxing;
	}

}
