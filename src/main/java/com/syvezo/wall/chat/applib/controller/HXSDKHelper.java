package com.syvezo.wall.chat.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * Holds the chat (Easemob) session of the app: the helper last made is the one getInstance()
 * returns; the chat id and password are set after a successful login.
 */
public class HXSDKHelper {
	private static HXSDKHelper me;
	protected Context appContext;
	private String hxId;
	private String password;

	public HXSDKHelper() {
		// Each new helper replaces the one getInstance returns, for every caller.
		me = this;
	}

	/**
	 * Null until a helper has been made.
	 */
	public static HXSDKHelper getInstance() {
		return me;
	}

	public synchronized boolean onInit(Context context) {
		appContext = context;
		return true;
	}

	public boolean isLogined() {
		// Counts as logged in only when both the id and the password are set.
		return hxId != null && password != null;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void logout(EMCallBack callback) {
		// Cleared before the SDK logout; the callback always gets onSuccess and never an error.
		hxId = null;
		password = null;
		EMChatManager.getInstance().logout();
		if (callback != null)
			callback.onSuccess();
	}
}
