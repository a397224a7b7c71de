/*
 * Shows one help or after-sales entry as HTML in a WebView. The title and id come from the intent,
 * and the "help" flag picks which detail request to send. A progress dialog stays up until
 * onResponse, which loads the returned content string on success.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.syvezo.wall.R;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.HelpDetailRequest;
import com.syvezo.wall.net.been.WarrantDetailRequest;
import com.syvezo.wall.utils.MinorViewUtils;
import com.zw.net.DataLoader;

import roboguice.inject.InjectView;

public class HelpDetailActivity extends BaseActivity implements DataLoader.Callback {

	@InjectView(R.id.webview) WebView webView;
	private Dialog mDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "help" extra defaults to false, which requests the after-sales rule detail.
		boolean help = getIntent().getBooleanExtra("help",false);
		
		initTitle(getIntent().getStringExtra("title"));
		
		
		if(help){
			HttpDataManager.getHelpDetail(getIntent().getStringExtra("id"), this);	
		}else{
			HttpDataManager.getWarrantDetail(getIntent().getStringExtra("id"), this);	
		}
		
		mDialog = MinorViewUtils.showProgressDialog(this);
		
	}

	private void load(String content){
		// The HTML string is loaded with null base and history URLs, as text/html in UTF-8.
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_webview;
	}

	@Override
	public void onResponse(int callbackID, int resultCode, Object responseObject) {
		MinorViewUtils.dismissDialog(mDialog);
		// On a non-zero result the dialog closes and the page stays empty, since nothing else is
		// shown.
		if (resultCode == 0) {
			if (responseObject instanceof HelpDetailRequest) {
				HelpDetailRequest req = (HelpDetailRequest) responseObject;
				String content = req.getContentString();
				load(content);
			
			}
	
			if (responseObject instanceof WarrantDetailRequest) {
				WarrantDetailRequest req = (WarrantDetailRequest) responseObject;
				String content = req.getContentString();
				load(content);
		
			
			}
		}
	}

	
	
	
}
