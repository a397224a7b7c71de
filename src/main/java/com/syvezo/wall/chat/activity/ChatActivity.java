package com.syvezo.wall.chat.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.syvezo.wall.R;
import com.syvezo.wall.ui.BaseActivity;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;

import java.util.List;

import roboguice.inject.InjectView;

/**
 * 在线客服: the conversation with the customer-service account, opened by ServeActivity after the
 * chat login; typed text goes out through EMChatManager.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.list)
	ListView listView;
	@InjectView(R.id.et_sendmessage)
	EditText etMessage;
	@InjectView(R.id.btn_send)
	Button btSend;

	private List<String[]> conversation;
	private MessageAdapter adapter = new MessageAdapter();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("在线客服");
		// The adapter reads this list directly. onSuccess only refreshes the view, so a sent
		// message shows only once it is in this list.
		conversation = EMChatManager.getInstance().getConversation(getString(R.string.customer_account));
		listView.setAdapter(adapter);
		btSend.setOnClickListener(this);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_chat;
	}

	@Override
	public void onClick(View view) {
		String text = etMessage.getText().toString();
		// Text made only of spaces is not sent; anything else is sent untrimmed, as typed.
		if (Utils.isEmpter(text.trim())) {
			return;
		}
		EMChatManager.getInstance().sendMessage(getString(R.string.customer_account), text, new EMCallBack() {
			@Override
			public void onSuccess() {
				// The callback may run off the main thread, so views are touched only through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The field is cleared only on success, so a failed message stays there to
						// resend.
						etMessage.setText("");
						adapter.notifyDataSetChanged();
						listView.setSelection(adapter.getCount() - 1);
					}
				});
			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MinorViewUtils.showToast(getString(R.string.send_fail) + message, ChatActivity.this);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** Each message is {sender, text}; the user's own are shown as sent. */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversation.size();
		}

		@Override
		public Object getItem(int position) {
			return conversation.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two types, so a recycled row is only ever reused for a row of the same layout;
			// getView never re-inflates and relies on this.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 (sent layout) is for messages whose sender is the current user; all others
			// are received.
			return conversation.get(position)[0].equals(EMChatManager.getInstance().currentUser) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this).inflate(
						getItemViewType(position) == 0 ? R.layout.row_sent_message : R.layout.row_received_message, null);
			}
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(conversation.get(position)[1]);
			return convertView;
		}
	}
}
