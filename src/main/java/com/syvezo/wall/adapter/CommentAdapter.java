/*
 * Shows comments with an avatar, name, time, content and a like count whose icon reflects whether
 * the comment is liked. Tapping the count passes that Comment to the MyCommentListener given
 * through setListener. The adapter itself changes neither the count nor the icon; they change only
 * when rows are bound again.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Comment;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Comment> list;
	private Context context;
	private MyCommentListener listener;

	public CommentAdapter(Context context, List<Comment> list) {
		this.context = context;
		// A null list leaves list null, so getCount returns 0.
		if (list == null)
			new ArrayList<Comment>();
		else
			this.list = list;

		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Comment getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_comment, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.item_comment_iv_icon);
			holder.label1 = (TextView) convertView
					.findViewById(R.id.item_comment_tv_name);
			holder.label2 = (TextView) convertView
					.findViewById(R.id.item_comment_tv_info);
			holder.label3 = (TextView) convertView
					.findViewById(R.id.item_comment_tv_zan);
			holder.label4 = (TextView) convertView
					.findViewById(R.id.item_comment_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final Comment c = list.get(position);
		holder.label1.setText(c.getName());
		holder.label2.setText(c.getTime());
		holder.label4.setText(c.getContent());
		// The like count is turned into text by appending ""; for example, 7 shows "7".
		holder.label3.setText(c.getZan() + "");
		// The like icon sits to the right of the count: zan1 when liked, zan0 otherwise.
		if (c.isZan()) {
			holder.label3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.zan1, 0);
		} else {
			holder.label3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.zan0, 0);
		}
		// Set on each bind, so a recycled row reports the comment it now shows; setListener must
		// have been called before the first tap, since the handler calls the listener directly.
		holder.label3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				listener.zan(c);
			}
		});
		LogTrace.d("ADAPTER", "", "CC:" + c.getAvatar());
		// A non-empty avatar, as judged by Utils.isEmpter, is loaded as a round image. Otherwise
		// any previous image is cleared and the default head image is set as the background.
		if (!Utils.isEmpter(c.getAvatar())) {
			LogTrace.d("ADAPTER", "", "C:" + c.getAvatar());
			Utils.loadImageRound(c.getAvatar(), holder.iv, 0);
		} else {
			holder.iv.setImageDrawable(null);
			holder.iv.setBackgroundResource(R.drawable.wallet_head_null);
		}
		return convertView;
	}

	public void setListener(MyCommentListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback for a tap on a comment's like count; zan receives that comment.
	 */
	public interface MyCommentListener {
		public void zan(Comment c);
	}
}
