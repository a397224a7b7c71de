/*
 * Keeps a process-wide stack of open activities so they can be finished one at a time, from the
 * top, or all together. push adds an activity, oldest at the bottom. popup, popupAll and exit
 * remove activities from the stack and call finish on them. The stack is a public static field
 * that every caller shares, and the instance returned by getInstance holds no state of its own.
 */
package com.syvezo.wall.utils;

import android.app.Activity;

import com.syvezo.wall.chat.applib.controller.HXSDKHelper;
import com.syvezo.wall.service.DownService;

import java.util.Stack;

public final class ActivityManager {
	private static String TAG = ActivityManager.class.getSimpleName();
	public static Stack<Activity> activityStack = new Stack<Activity>();
	private static ActivityManager activityManager = new ActivityManager();

	private ActivityManager() {
	}

	public static ActivityManager getInstance() {
		return activityManager;
	}

	/**
	 * Index 0 is the bottom, oldest entry; an index at or beyond the size returns null.
	 */
	public Activity getActivity(int position) {
		if (activityStack != null && position < activityStack.size()) {
			return activityStack.elementAt(position);
		}
		return null;
	}

	/**
	 * Returns the top entry. The stack must not be empty, because lastElement throws on an empty
	 * stack.
	 */
	public static Activity getCurActivity() {
		return activityStack.lastElement();
	}

	public static int getSize() {
		return activityStack.size();
	}

	/**
	 * 弹出当前的Activity
	 */
	public void popup() {
		// The stack must not be empty, because pop throws on an empty stack.
		Activity aiv = activityStack.pop();
		if (aiv != null) {
			aiv.finish();
		}
	}

	/**
	 * 退出登录，停止下载服务，并强制关闭所有的activity 除了 传入那个activity
	 * 
	 * @param activity
	 */
	public void exit(Activity activity) {
		LogTrace.d(TAG, "exit11", HXSDKHelper.getInstance() + "------------"
				+ (HXSDKHelper.getInstance() != null && HXSDKHelper.getInstance().isLogined()));
		if (HXSDKHelper.getInstance() != null) {
			LogTrace.d(TAG, "exit", "------------"
					+ HXSDKHelper.getInstance().isLogined());
			HXSDKHelper.getInstance().logout(null);
		}
		DownService.stop();
		popupAll(activity);
	}

	/**
	 * 弹出制定的Activity
	 * 
	 * @param activity
	 */
	public void popup(Activity activity) {
		if (activity != null) {
			// Removes the given activity wherever it sits in the stack, not only from the top.
			activityStack.removeElement(activity);
			activity.finish();
		}
		LogTrace.i(TAG, "popup", "activityStack.size():" + activityStack.size()
				+ " ,activity" + activity);
	}

	/**
	 * 弹出所有的activity 除了 传入那个activity
	 * */
	public void popupAll(Activity activity) {
		Activity inAc = activity;
		int size = activityStack.size();
		// Pops exactly as many entries as there were at the start, so the stack ends empty. The
		// excluded activity is removed from the stack too, but it is not finished.
		for (int i = 0; i < size; i++) {
			Activity aiv = activityStack.pop();
			if (aiv != null && aiv != inAc) {
				aiv.finish();
			}
		}
	}

	public void push(Activity aiv) {
		LogTrace.d(TAG, "push", "新进activity:" + aiv);
		// A null activity is not pushed, but the whole stack is still logged from bottom to top.
		if (aiv != null) {
			activityStack.push(aiv);
		}
		for (int i = 0; i < activityStack.size(); i++) {
			LogTrace.d(TAG, "push", "-----activity" + i + ":"
					+ activityStack.get(i));
		}
	}
}
