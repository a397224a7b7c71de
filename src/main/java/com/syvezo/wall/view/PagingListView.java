/*
 * init adds a PagingListViewHeader at position 0, and the first setAdapter adds the footer. Touch
 * and scroll events then drive both. Pulling down at the top resizes the header, and releasing
 * past mRefreshHeight calls the refresh listener, which stays blocked until stopRefresh. Reaching
 * the last row or tapping the footer calls the load-more listener, which stays blocked until
 * stopLoadMore. The list registers itself as its own scroll listener and forwards events to the
 * one given through setOnScrollListener.
 */
package com.syvezo.wall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvezo.wall.R;

/**
 * ListView with pull-to-refresh (PagingListViewHeader, always list position 0) and load-more at
 * the end (a footer). Refresh works only once a refresh listener is set; load-more only while
 * setPullLoadEnable(true), which screens switch off on the last page.
 */
public class PagingListView extends ListView implements AbsListView.OnScrollListener {

	private PagingListViewHeader mHeaderView;
	private View mFooterView;
	private TextView mFooterHint;
	private ProgressBar mFooterBar;
	private PagingListViewListener mListener;
	private PagingListViewRefreshListener mRefreshListener;
	private AbsListView.OnScrollListener mScrollListener;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mPullRefreshing;
	private boolean mFooterAdded;
	/**
	 * -1 means no previous Y is known. onTouchEvent seeds it from the first event it sees and
	 * resets it on release.
	 */
	private float mLastY = -1;
	/** Pull distance at which releasing starts a refresh. */
	private int mRefreshHeight;

	public PagingListView(Context context) {
		super(context);
		init(context);
	}

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView = new PagingListViewHeader(context);
		addHeaderView(mHeaderView);
		mFooterView = LayoutInflater.from(context).inflate(R.layout.paging_listview_footer, null);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterView.findViewById(R.id.xlistview_footer_content).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Registered on super because setOnScrollListener below only stores an outside listener.
		// This keeps the list's own onScroll in place.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after any headers, so it stays the last row.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
		// Re-applies the flag so the footer's visibility and hint match it. With the default
		// false, the footer content stays hidden.
		setPullLoadEnable(mEnablePullLoad);
	}

	public PagingListViewHeader getmHeaderView() {
		return mHeaderView;
	}

	/** Text under the refresh hint, e.g. the server's slogan. */
	public void setHeadText(String text) {
		TextView tv = (TextView) mHeaderView.findViewById(R.id.header_text);
		tv.setText(text);
		tv.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
		}
		mFooterView.findViewById(R.id.xlistview_footer_content).setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterHint.setText("查看更多");
		mFooterBar.setVisibility(View.GONE);
	}

	public void setXListViewListener(PagingListViewListener l) {
		mListener = l;
	}

	public void setRefreshListener(PagingListViewRefreshListener l) {
		mRefreshListener = l;
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(PagingListViewHeader.STATE_NORMAL);
			mHeaderView.setVisiableHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
			mFooterBar.setVisibility(View.GONE);
		}
	}

	private void startLoadMore() {
		// Skips the call while load-more is disabled, while a load is still pending, or when there
		// is no listener. stopLoadMore or setPullLoadEnable(false) clears mPullLoading so the next
		// page can be requested.
		if (!mEnablePullLoad || mPullLoading || mListener == null) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		mFooterBar.setVisibility(View.VISIBLE);
		mListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mRefreshListener != null && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// Finger movement is damped by 1.8, so a 90 px drag grows the header by 50 px.
				// Past mRefreshHeight the header shows its ready state.
				int h = (int) (mHeaderView.getVisiableHeight() + deltaY / 1.8f);
				mHeaderView.setVisiableHeight(h);
				mHeaderView.setState(h > mRefreshHeight ? PagingListViewHeader.STATE_READY
						: PagingListViewHeader.STATE_NORMAL);
				// Pins the list to the top while the header grows. Returning true stops the list
				// from also scrolling with the same move.
				setSelection(0);
				return true;
			}
			break;
		default:
			// Any other action, including UP and CANCEL, ends the pull. A header taller than
			// mRefreshHeight is held at that height while refreshing; otherwise it collapses to 0.
			mLastY = -1;
			if (mRefreshListener != null && !mPullRefreshing && getFirstVisiblePosition() == 0) {
				if (mHeaderView.getVisiableHeight() > mRefreshHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(PagingListViewHeader.STATE_REFRESHING);
					mHeaderView.setVisiableHeight(mRefreshHeight);
					mRefreshListener.onRefresh();
				} else {
					mHeaderView.setVisiableHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Reaching the last row asks for the next page, once per stopLoadMore.
		int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
		// For example, 1 header + 10 rows + 1 footer make 12 items. With the first visible at 5
		// and 7 visible, 5 + 7 reaches 12 and a load starts. The rows > 0 check stops a list with
		// no rows from asking.
		if (rows > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}

	public interface PagingListViewListener {
		public void onLoadMore();
	}

	public interface PagingListViewRefreshListener {
		public void onRefresh();
	}
}
