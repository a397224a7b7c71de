/*
 * Shows one app's details and drives its install/download button and progress bar. onCreate reads
 * an App and a search flag from the intent, then init sends a detail or search-more request and
 * sets the button or bar from the download status kept in DownManager's shared static maps.
 * onResponse swaps in the server's App, fills the texts and screenshots and re-checks whether it
 * is installed. Clicks re-read the status from DownManager.statusMap, broadcast start, pause or
 * resume intents, and register this screen's bar and button in DownManager by app id.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.App;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.AppDetalRequset;
import com.syvezo.wall.net.been.GetSearchMoreAppRequset;
import com.syvezo.wall.service.DownManager;
import com.syvezo.wall.service.Status;
import com.syvezo.wall.utils.DbManager;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.MyProgressBar;
import com.zw.net.DataLoader;

import java.io.File;

import roboguice.inject.InjectView;

/**
 * 应用详情
 */

public class AppDetailActivity extends BaseActivity implements
		DataLoader.Callback ,View.OnClickListener{
	
	/**一些基本的组件*/
	@InjectView(R.id.activity_app_iv_icon) ImageView ivIcon;
	@InjectView(R.id.activity_app_tv_name) TextView tvName;
	@InjectView(R.id.activity_app_tv_language) TextView tvLanguage;
	@InjectView(R.id.activity_app_tv_downloads) TextView tvDownload;
	@InjectView(R.id.activity_app_bar_status) MyProgressBar bar;
	@InjectView(R.id.activity_app_bt_status) Button btStatus;
	@InjectView(R.id.activity_app_tv_integral) TextView tvIntegral;
	@InjectView(R.id.activity_app_tv_type) TextView tvType;
	@InjectView(R.id.activity_app_tv_info)  TextView tvContent;
	@InjectView(R.id.activity_app_tv_version)  TextView tvVersion;
	@InjectView(R.id.activity_app_ll) LinearLayout llImage;
	
	/**传输的app*/
	private App app;
	/**
	 * Created in getData and dismissed at the start of onResponse.
	 */
	private Dialog progressDialog;
	private Context mContext = this;
	/**
	 * Chooses which request getData sends and, through the response type, whether refreshView or
	 * refresh fills the screen.
	 */
	private boolean isSearch;
	private String TAG="AppDetailActivity";
	
    @Override
	protected void onResume() {
		super.onResume();
	}
    /**刷新详情视图*/
    private void refreshView(){
		// Used for detail responses; unlike refresh it also sets the size text and the category.
		tvContent.setText(app.getContent());
		tvDownload.setText("下载："+app.getDownloads());
		tvLanguage.setText(app.getSize()+"M");
		tvName.setText(app.getName());
		tvVersion.setText("版本："+app.getVersion());
		Utils.loadImage(app.getIcon(), ivIcon);
		tvType.setText("分类："+app.getCate_name());
		
		// A reward of 0 hides the reward line; any other value, e.g. 20, shows "download to get 20
		// coins".
		if(app.getIntegral()==0){
			tvIntegral.setVisibility(View.GONE);
		}else{
			tvIntegral.setText("下载即送"+app.getIntegral()+"个金币");
		}
    	
    }
    /*刷新数据*/
    private void refresh(){
		// Used for search-more responses; it leaves size and category untouched and hides the
		// reward only when it is -1, so 0 is shown as "0 coins".
		tvContent.setText(app.getContent());
		tvDownload.setText("下载："+app.getDownloads());
		tvName.setText(app.getName());
		tvVersion.setText("版本："+app.getVersion());
		
		if(app.getIntegral()==-1){
			tvIntegral.setVisibility(View.GONE);
		}else{
			tvIntegral.setText("下载即送"+app.getIntegral()+"个金币");
		}
		Utils.loadImage(app.getIcon(), ivIcon);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because init reads app and isSearch, which initView loads from
		// the intent extras.
		initView();
		init();
	}
	private void initView() {
		// The intent must carry extras holding "isSearch" and a Serializable "app".
		Bundle b = getIntent().getExtras();
		isSearch = b.getBoolean("isSearch");
		app = (App) b.getSerializable("app");
		initTitle("应用详情");
		bar.setOnClickListener(this);
		btStatus.setOnClickListener(this);
		
		// The screenshot strip is two fifths of Utils.getHeight tall, e.g. 1920 gives 768.
		android.widget.FrameLayout.LayoutParams pa=new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT, Utils.getHeight(this)*2/5);
		llImage.setLayoutParams(pa);
	}

	/**初始化数据,及一些逻辑判断*/
	private void init() {
		// The request goes out before the status switch, so the switch works on the App from the
		// intent; onResponse replaces it later.
		getData();
		int index=0;//已经下载的位置
		// A status held by the download side overrides the one carried in the intent; index stays
		// 0 when downInt has no entry for this id.
		Status s = DownManager.statusMap.get(app.getId());
		
		if(DownManager.downInt.containsKey(app.getId())){
			index = DownManager.downInt.get(app.getId());
		}
		if(s!=null){
			int status=s.getStatus();//当前状态
			app.setStatus(status);
			LogTrace.d(TAG, "d", "status:"+status);
		}
		switch (app.getStatus()) {
		case 0://初始时
			btStatus.setText("立即安装");
			break;
		case 1://下载中
			btStatus.setVisibility(View.GONE);
			bar.setVisibility(View.VISIBLE);
			// Registering bar and button under the app id lets DownManager update these views
			// while the download runs.
			DownManager.downBar.put(app.getId(), bar);
			DownManager.downBt.put(app.getId(), btStatus);
			bar.setText("等待下载");
			bar.setProgress(index);
			break;
		// The bar is shown at the saved progress and labelled "continue", with the views
		// registered as in the downloading case.
		case 2:
			DownManager.downBar.put(app.getId(), bar);
			DownManager.downBt.put(app.getId(), btStatus);
			btStatus.setVisibility(View.GONE);
			bar.setVisibility(View.VISIBLE);
			
			bar.setProgress(index);
			bar.setText("继续");
			break;
		case 3://下载完毕，准备安装
			btStatus.setText("安装");
			break;
		case 4:
			btStatus.setText("运行");
			break;
		// The bar shows the App's stored downPro without registering the views; tapping the bar
		// then restarts the download from that point.
		case 5:
			btStatus.setVisibility(View.GONE);
			bar.setVisibility(View.VISIBLE);
			bar.setProgress(app.getDownPro());
			bar.setText("继续");
			break;
		default:
			break;
		}
	}

	/**获取数据*/
	private void getData() {
		progressDialog = MinorViewUtils.showProgressDialog(mContext);
		if(isSearch)
			HttpDataManager.getSearchMore(app, this);
		else
			HttpDataManager.getAppDetail(app, this);
	}
	
	private void initHead(){
		// Appends one ImageView per screenshot URL, each loaded at the same two-fifths screen
		// height; it never clears llImage first.
		for (int i = 0; i < app.getImage().length; i++) {
			ImageView iv = new ImageView(mContext);
			int height = Utils.getHeight(this)*2/5;
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			Utils.loadImage(app.getImage()[i], iv,height);
			iv.setPadding(4, 0, 4, 0);
			llImage.addView(iv);
		}
	}
	
	@Override
	public void onClick(View view) {
		// The status is read again here because the download side may have changed it since init.
		Status s = DownManager.statusMap.get(app.getId());
		if(s!=null){
			int status=s.getStatus();//当前状态
			app.setStatus(status);
			LogTrace.d(TAG, "d", "status:"+status);
		}
		Intent it;
		if(view.getId()==R.id.activity_app_bt_status){//点击按钮
			it=new Intent();
			switch (app.getStatus()) {
			// Registers the views, resets tracked progress to 0 and stores the App in appMap so
			// the download side can find it by id, then builds a DownStart intent with id and url.
			case 0://未下载
				DownManager.downBt.put(app.getId(), btStatus);
				DownManager.downBar.put(app.getId(), bar);
				DownManager.downInt.put(app.getId(), 0);
				btStatus.setVisibility(View.GONE);
				bar.setVisibility(View.VISIBLE);
				bar.setText("等待下载");
				
				
				it.putExtra("id", app.getId());
				it.putExtra("url", app.getUrl());
				DownManager.appMap.put(app.getId(), app);
				it.setAction(DownManager.DownStart);
				break;
			case 3:
				install(app.getId());
				break;
			case 4:
				openFile(app.getPackageName());
				break;
			default:
				break;
			}
			mContext.sendBroadcast(it);
		}
		if(view.getId()==R.id.activity_app_bar_status){//点击了进度条
			it=new Intent();
			it.putExtra("id", app.getId());
			// Status 0 or 1 pauses and relabels the bar "continue"; 2 resumes; 5 restarts with a
			// stored offset.
			switch (app.getStatus()) {
			case 0:/*已经创建，但未下载*/
			case 1://下载中
				bar.setText("继续");
				it.setAction(DownManager.DownPause);
				break;
			case 2:
				bar.setText("等待下载");
				it.setAction(DownManager.DownResume);
				break;
			// downsize is put into the intent before the DB record and the App's progress fields
			// are cleared; resetting first would send 0.
			case 5:
				DownManager.downBt.put(app.getId(), btStatus);
				DownManager.downBar.put(app.getId(), bar);
				DownManager.downInt.put(app.getId(), app.getDownPro());
				btStatus.setVisibility(View.GONE);
				bar.setVisibility(View.VISIBLE);
				it.putExtra("id", app.getId());
				it.putExtra("url", app.getUrl());
				it.putExtra("downsize", app.getDownSize());
				bar.setText("等待下载");
				DownManager.appMap.put(app.getId(), app);
				it.setAction(DownManager.DownStart);
				
				DbManager.clearApp(app, mContext);
				app.setDownPro(0);
				app.setDownSize(0L);
				break;
			default:
				break;
			}
			mContext.sendBroadcast(it);
		}
	}
	
	/** 安装应用: the APK that the download saved as <cache>Download/<id>.apk */
	private void install(String id) {
		// The APK path is the cache dir plus "Download/" plus id plus ".apk", e.g. id "42" gives
		// <cache>Download/42.apk; the read-grant flag lets the installer open the uri.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Utils.fileUri(mContext, new File(Utils.getCache(mContext) + "Download/" + id + ".apk")),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(intent);
	}

	/** 打开应用 */
	private void openFile(String packageName) {
		// getLaunchIntentForPackage returns null when the package has no launch entry; any
		// exception from the launch is caught and only printed.
		try {
			PackageManager packageManager = mContext.getPackageManager();
			Intent i = packageManager.getLaunchIntentForPackage(packageName);
			mContext.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_app;
	}

	@Override
	public void onResponse(int resId, int resCode, Object obj) {
		// The dialog is dismissed for success and failure alike; a nonzero resCode shows obj's
		// text as a toast.
		MinorViewUtils.dismissDialog(progressDialog);
		if(resCode==0){
			if(obj instanceof AppDetalRequset){
				AppDetalRequset req = (AppDetalRequset) obj;
				app = req.getApp();
				refreshView();
			}else if(obj instanceof GetSearchMoreAppRequset){
				GetSearchMoreAppRequset req = (GetSearchMoreAppRequset) obj;
				app = req.getApp();
				refresh();
			}
			// Runs for either response type, on the newly assigned app; a status of 4 after
			// Utils.setStatus relabels the button "run".
			initHead();
			Utils.setStatus(Utils.getAllApp(mContext), app);
			if(app.getStatus()==4)
				btStatus.setText("运行");
		}else{
			MinorViewUtils.showToast(obj.toString(), mContext);
		}
	}
}
