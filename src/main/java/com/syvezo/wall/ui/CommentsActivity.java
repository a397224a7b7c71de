/*
 * Loads one page of replies per request and appends each page to the comments list that
 * CommentAdapter shows. All three requests (page load, posting a reply, liking) answer in the one
 * onResponse, which tells them apart by response type and resId. Posting and liking first require
 * a logged-in user, otherwise LoginActivity opens. The reply count kept on life is what back
 * returns, so replies posted here are counted.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.CommentAdapter;
import com.syvezo.wall.been.Comment;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetLifeInfoReplyRequset;
import com.syvezo.wall.net.been.LifeRequest;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.HintEdittext;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 跟帖: the replies to one news item (extra "life"), paged, with likes and a reply box. Going back
 * returns the reply count as "sum" to NewsWebActivity (request 501).
 */
public class CommentsActivity extends BaseActivity implements DataLoader.Callback, View.OnClickListener,
		PagingListView.PagingListViewListener, PagingListView.PagingListViewRefreshListener,
		CommentAdapter.MyCommentListener {
	@InjectView(R.id.activity_comments_plv)
	PagingListView plv;
	@InjectView(R.id.activity_comments_ll_null)
	LinearLayout llNull;
	@InjectView(R.id.activity_news_webview_et_bbs)
	HintEdittext etBbs;
	@InjectView(R.id.activity_news_webview_bt_send)
	TextView btSend;
	private Context mContext = this;
	private LifeRequest.Life life;
	private List<Comment> comments = new ArrayList<Comment>();
	private CommentAdapter adapter;
	/**
	 * Next page to request: starts at 1, grows by one per page received, and is reset to 1 by
	 * onRefresh.
	 */
	private int page = 1;
	private Dialog mDialog;
	/**
	 * The comment whose like request is in flight, so the success branch of onResponse knows which
	 * item to update.
	 */
	private Comment praised;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		life = (LifeRequest.Life) getIntent().getSerializableExtra("life");
		initTitle("跟帖", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		adapter = new CommentAdapter(mContext, comments);
		adapter.setListener(this);
		plv.setAdapter(adapter);
		plv.setRefreshListener(this);
		plv.setHeadText(Utils.keywords);
		plv.setXListViewListener(this);
		btSend.setOnClickListener(this);
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		getData();
	}

	private void getData() {
		// Requests page `page` and appends it; onLoadMore calls this again without touching page,
		// because onResponse has already advanced it.
		HttpDataManager.getLifeInfoReply(life.getId(), page, this);
	}

	private boolean login() {
		// An empty Utils.id means no logged-in user; LoginActivity opens with the "NO" flag and
		// false tells the caller to stop.
		if (Utils.isEmpter(Utils.id)) {
			Bundle b = new Bundle();
			b.putBoolean("NO", true);
			startActivity(mContext, LoginActivity.class, b);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		String bbs = etBbs.getText().toString().trim();
		if (!login()) {
			return;
		}
		if (Utils.isEmpter(bbs)) {
			MinorViewUtils.showToast("回复内容不能为空", mContext);
		} else {
			mDialog = MinorViewUtils.showProgressDialog(mContext);
			HttpDataManager.replyLifeInfo(life.getId(), bbs, this);
		}
	}

	@Override
	public void zan(Comment c) {
		if (login()) {
			praised = c;
			HttpDataManager.praiseInfo(c.getId(), this);
		}
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		// Every response, success or failure, closes the dialog and ends any pull-to-refresh or
		// load-more in progress.
		MinorViewUtils.dismissDialog(mDialog);
		plv.stopRefresh();
		plv.stopLoadMore();
		// A non-zero code is a failure, and response then holds the message shown.
		if (resCode != 0) {
			MinorViewUtils.showToast(response.toString(), mContext);
		} else if (response instanceof GetLifeInfoReplyRequset) {
			GetLifeInfoReplyRequset req = (GetLifeInfoReplyRequset) response;
			comments.addAll(req.getComments());
			// page advances only here, so a failed load asks for the same page again next time.
			page++;
			plv.setPullLoadEnable(req.isMore());
			// The empty placeholder shows only when no comment at all has been loaded.
			llNull.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		} else if (resId == 1) {
			// replyLifeInfo: the new reply heads the thread, so reload it from page 1
			life.setReply_num(life.getReply_num() + 1);
			etBbs.getText().clear();
			Utils.closeBoard(mContext);
			MinorViewUtils.showToast(response.toString(), mContext);
			onRefresh();
		} else {
			// Any other successful response is taken as the like result; the count is raised by
			// one locally instead of reloading the thread.
			praised.setZan(praised.getZan() + 1);
			praised.setIsZan(true);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Clearing and notifying before the request empties the list at once, so old rows do not
		// remain above the new page 1.
		page = 1;
		comments.clear();
		adapter.notifyDataSetChanged();
		getData();
	}

	@Override
	public void onLoadMore() {
		getData();
	}

	private void back() {
		Intent it = new Intent();
		it.putExtra("sum", life.getReply_num());
		setResult(RESULT_OK, it);
		activityManager.popup();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_comments;
	}
}
