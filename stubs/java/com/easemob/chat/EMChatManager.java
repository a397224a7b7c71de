// Stand-in for Easemob's EMChatManager (chat SDK, not served): no chat server; login signs in
// at once, and the session and its conversations are kept in memory.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	/** The user signed in, or null. */
	public String currentUser;
	/** Conversations by peer, oldest first; each message is {sender, text}. */
	public final Map<String, List<String[]>> conversations = new HashMap<String, List<String[]>>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * The password is ignored and onSuccess runs at once; the real SDK asks the server.
	 */
	public void login(String user, String password, EMCallBack callback) {
		currentUser = user;
		callback.onSuccess();
	}

	public void logout() {
		currentUser = null;
	}

	public List<String[]> getConversation(String username) {
		List<String[]> c = conversations.get(username);
		if (c == null)
			conversations.put(username, c = new ArrayList<String[]>());
		return c;
	}

	/** Delivered at once into the conversation; refused when nobody is signed in. */
	public void sendMessage(String to, String text, EMCallBack callback) {
		if (currentUser == null) {
			callback.onError(201, "not logged in");
			return;
		}
		getConversation(to).add(new String[] { currentUser, text });
		callback.onSuccess();
	}
}
