// Stand-in for Easemob's EMChatManager (chat SDK, not served): no chat server; login signs in
// at once, and the session is kept in memory.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	/** The user signed in, or null. */
	public String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String user, String password, EMCallBack callback) {
		currentUser = user;
		callback.onSuccess();
	}

	public void logout() {
		currentUser = null;
	}
}
