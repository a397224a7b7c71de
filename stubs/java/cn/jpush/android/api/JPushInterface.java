// Stand-in for JPush's JPushInterface (push SDK, not served): no push service; it keeps the
// registration, the alias and tags set and the opened notifications for tests to read.
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	public static final String REGISTRATION_ID = "0a1b2c3d4e5f60718293";
	public static boolean debugMode;
	public static boolean inited;
	public static String alias;
	public static Set<String> tags;
	public static final List<String> openedMsgIds = new ArrayList<String>();

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * Only sets a flag in this stub; the real JPush init starts its push service.
	 */
	public static void init(Context context) {
		inited = true;
	}

	/** Empty until init has run, as before the service registers. */
	public static String getRegistrationID(Context context) {
		return inited ? REGISTRATION_ID : "";
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
		// The callback runs at once with code 0 in this stub; JPush answers later, after its
		// server replies.
		if (callback != null)
			callback.gotResult(0, alias, tags);
	}

	public static void reportNotificationOpened(Context context, String msgId) {
		openedMsgIds.add(msgId);
	}
}
