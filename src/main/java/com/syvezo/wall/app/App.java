/*
 * Application subclass that sets up process-wide services once at startup and exposes itself
 * through static accessors. onCreate stores the instance, resolves the cache root, registers a
 * network monitor, initialises JPush and the Baidu map SDK, and saves the push registration ID
 * into Utils. It then starts DownService, may start a service in another package, and initialises
 * the chat helper. getRoot and getInstance read the stored instance, so they only work after
 * onCreate has run.
 */
package com.syvezo.wall.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.syvezo.wall.chat.DemoHXSDKHelper;
import com.syvezo.wall.service.DownService;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.Utils;
import com.zw.common.NetMonitor;

import java.util.ArrayList;

public class App extends Application {
	private static App instance = null;
	/**
	 * Created when the class loads, before onCreate calls onInit on it.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	private NetMonitor netMonitor;
	private String root;


	@Override
	public void onCreate() {
		instance = this;
		root =  Utils.getCache(this);
		LogTrace.d("App", "onCreate", "root:"+root);
		netMonitor = NetMonitor.register(this);
		JPushInterface.setDebugMode(true); 
		JPushInterface.init(this);    
		SDKInitializer.initialize(this);
		// Requested after init so that JPush is set up before the ID is read.
		Utils.registeredId = JPushInterface.getRegistrationID(this);
		LogTrace.d("App", "onCreate", "-"+Utils.registeredId);
		
		Intent it = new Intent(this, DownService.class);
		startService(it);
		
		work(this);
		hxSDKHelper.onInit(this);
		
		
	}

	/**
	 * The null check covers the case where onCreate's registration yielded no receiver.
	 */
	public void unRegisterNetMonitor() {
		if (netMonitor != null)
			unregisterReceiver(netMonitor);
	}

	public static void exit() {
		System.exit(0);
	}
	
	
	
	/**
	 * Starts com.xq.flow.server.MyService only when a package named com.xq.flow is listed by
	 * Utils.getAllApp and that service is not already running. The membership test uses contains,
	 * so it depends on how been.App defines equals.
	 */
	public void work(Context context) {
	    com.syvezo.wall.been.App flow = new com.syvezo.wall.been.App();
	    flow.setPackageName("com.xq.flow");
	    if (Utils.getAllApp(context).contains(flow) && !isWork(context)) {
	    	Intent inte = new Intent();
	    	ComponentName component = new ComponentName("com.xq.flow", "com.xq.flow.server.MyService");
	    	// The same ComponentName is passed under two extra keys in addition to being set as
	    	// the target.
	    	inte.putExtra("notifylocsms",component);
	    	inte.putExtra("locsms",component);
	    	inte.setComponent(component);
	    	context.startService(inte);
	    }

	}
	/**
	 * Scans every running service (limit Integer.MAX_VALUE) and matches on the class name alone,
	 * so a class with that name in any package also counts as running.
	 */
	private boolean isWork(Context context) {
	    ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(Integer.MAX_VALUE);
	    boolean flag = false;
	    for (int i = 0; i < runningService.size(); i++) {
	    	String className = runningService.get(i).service.getClassName().toString();
	    	if (className.equals("com.xq.flow.server.MyService")) {
	    		flag = true;
	    		break;
	    	}
	    }
	    return flag;
	  }
	
	
	public  static  String  getRoot(){

		return  instance.root;
	}
	public  static  App getInstance(){
		return  instance;
	}
}
