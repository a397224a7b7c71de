/*
 * Checks the hub's chat row. Tapping it signs in to EMChatManager as "user_cs_" plus the user's id
 * and opens ChatActivity. A typed message then lands in the customer-service conversation and in
 * the message list, and a blank message is not sent.
 */
package com.syvezo.wall.stores;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.syvezo.wall.R;
import com.syvezo.wall.chat.activity.ChatActivity;
import com.syvezo.wall.chat.applib.controller.HXSDKHelper;
import com.syvezo.wall.server.User;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.ui.ServeActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat row signs in to the chat service and opens the customer-service conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Before
	public void reset() {
		// EMChatManager is a singleton whose login and conversations outlive a test. Logging out
		// and clearing conversations first lets the sign-in and the one-message count below
		// reflect only this test.
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().conversations.clear();
	}

	@Test
	public void chatRowSignsInAndTypedMessageJoinsTheConversation() {
		User u = Given.loggedIn(rule.server, "13900000004");
		ServeActivity serve = Given.serve();
		serve.findViewById(R.id.activity_serve_ll4).performClick();
		// The chat account name is built from the server user's id, e.g. user id 7 gives
		// "user_cs_7".
		assertEquals("user_cs_" + u.id, EMChatManager.getInstance().currentUser);
		assertEquals(true, HXSDKHelper.getInstance().isLogined());
		Intent it = shadowOf(serve).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), it.getComponent().getClassName());

		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, it).setup().get();
		EditText et = (EditText) chat.findViewById(R.id.et_sendmessage);
		et.setText("我的手机无法开机");
		chat.findViewById(R.id.btn_send).performClick();
		// The conversation is keyed by the customer_account string resource. Each entry is a
		// [sender, text] pair.
		List<String[]> sent = EMChatManager.getInstance().getConversation(chat.getString(R.string.customer_account));
		assertEquals(1, sent.size());
		assertEquals("user_cs_" + u.id, sent.get(0)[0]);
		assertEquals("我的手机无法开机", sent.get(0)[1]);
		// The input box is emptied after a successful send.
		assertEquals("", et.getText().toString());
		ListView lv = (ListView) chat.findViewById(R.id.list);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("我的手机无法开机", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_chatcontent)).getText().toString());

		// A whitespace-only text is not sent: the conversation still has one entry.
		et.setText("  ");
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals(1, sent.size());
	}
}
