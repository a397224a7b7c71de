/*
 * A vertical wheel of adapter rows. While idle, the row at mSelected sits in the middle; while
 * mMoving, rows are placed from the pixel offset mOffset instead. Touch runs through a
 * GestureDetector: a press stops any animation and seeds the offset, a drag moves it, and a fling
 * starts the Scroller. mAnimator steps the Scroller every 16 ms, then settle snaps to the nearest
 * row, and endMove commits that row and calls the listener.
 */
package com.syvezo.wall.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Adapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical gallery of adapter rows: the selected row sits in the middle, a drag or fling moves the
 * rows and always settles on one row, which then becomes the selection and is reported to the
 * OnEndFlingListener.
 */
public class TosGallery extends android.view.ViewGroup {

	public interface OnEndFlingListener {
		public void onEndFling(TosGallery v);
	}

	private static final int VISIBLE_ITEMS = 5;
	private Adapter mAdapter;
	private int mSelected;
	/** Scroll offset in px while the rows move; 0 is the first row in the middle. */
	private float mOffset;
	/**
	 * This is true from a press until endMove or stopMove, and it tells layoutItems to use
	 * mOffset.
	 */
	private boolean mMoving;
	protected int mItemHeight;
	private Scroller mScroller;
	/**
	 * This tells mAnimator which run ended: a fling is followed by a settle, and a settle by
	 * endMove.
	 */
	private boolean mFlinging;
	private GestureDetector mDetector;
	private OnEndFlingListener mEndFlingListener;
	private List<View> mScrap = new ArrayList<View>();

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// A shrinking adapter can leave the selection past the end; with 31 rows and 30
			// selected, 30 rows gives 29.
			mSelected = clamp(mSelected);
			requestLayout();
			invalidate();
		}
	};

	private Runnable mAnimator = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				moveTo(mScroller.getCurrY());
				postDelayed(this, 16);
			} else if (mFlinging) {
				mFlinging = false;
				settle();
			} else {
				endMove();
			}
		}
	};

	public TosGallery(Context context) {
		this(context, null);
	}

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		mScroller = new Scroller(context);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				removeCallbacks(mAnimator);
				mScroller.forceFinished(true);
				mFlinging = false;
				// A press during a settle keeps the current offset instead of jumping back to the
				// selected row.
				if (!mMoving) {
					mMoving = true;
					mOffset = mSelected * mItemHeight;
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous y minus the current one, so dragging up raises the
				// offset and later rows move to the middle.
				moveTo(mOffset + distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mFlinging = true;
				// The velocity is negated because an upward fling has a negative velocityY but
				// must raise the offset, which is bounded to 0..maxOffset.
				mScroller.fling(0, (int) mOffset, 0, (int) -velocityY, 0, 0, 0, maxOffset());
				post(mAnimator);
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		// Rows built by the old adapter are dropped so that they are never passed as convertView
		// to the new one.
		removeAllViewsInLayout();
		mScrap.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		// Calling the observer directly clamps the selection and relayouts for the new data.
		mObserver.onChanged();
	}

	public void setSelection(int position) {
		// Stopping first keeps a running animation from overwriting this selection in endMove.
		stopMove();
		mSelected = clamp(position);
		requestLayout();
		invalidate();
	}

	public int getSelectedItemPosition() {
		return mSelected;
	}

	public void setOnEndFlingListener(OnEndFlingListener listener) {
		mEndFlingListener = listener;
	}

	private int count() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private int clamp(int position) {
		// With an empty adapter, count()-1 is -1, so the result is 0.
		return Math.max(0, Math.min(count() - 1, position));
	}

	private int maxOffset() {
		return Math.max(0, count() - 1) * mItemHeight;
	}

	private void moveTo(float offset) {
		// The click plays whenever the nearest row changes, like a detent.
		int before = Math.round(mOffset / mItemHeight);
		mOffset = Math.max(0, Math.min(maxOffset(), offset));
		if (Math.round(mOffset / mItemHeight) != before) {
			playSoundEffect(SoundEffectConstants.CLICK);
		}
		layoutItems();
		invalidate();
	}

	/** Scrolls to the nearest row. */
	private void settle() {
		// With 80 px rows and an offset of 250, 250/80 rounds to 3, so it scrolls -10 px to 240
		// over 200 ms.
		int target = clamp(Math.round(mOffset / mItemHeight)) * mItemHeight;
		mScroller.startScroll(0, (int) mOffset, 0, target - (int) mOffset, 200);
		post(mAnimator);
	}

	private void endMove() {
		mMoving = false;
		mSelected = clamp(Math.round(mOffset / mItemHeight));
		layoutItems();
		if (mEndFlingListener != null) {
			mEndFlingListener.onEndFling(this);
		}
	}

	private void stopMove() {
		removeCallbacks(mAnimator);
		mScroller.forceFinished(true);
		mFlinging = false;
		mMoving = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		getParent().requestDisallowInterceptTouchEvent(true);
		boolean handled = mDetector.onTouchEvent(event);
		int action = event.getAction();
		// A release without a fling needs a settle; a fling settles by itself once the Scroller
		// ends.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mMoving && !mFlinging) {
			settle();
		}
		return handled || super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems();
	}

	/** Places the rows around the middle, reusing the views of the last pass. */
	private void layoutItems() {
		for (int i = 0; i < getChildCount(); i++) {
			mScrap.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		float offset = mMoving ? mOffset : mSelected * mItemHeight;
		int middleTop = (getHeight() - mItemHeight) / 2;
		// This is the first row that may show, with one spare row: with a height of 400, 80 px
		// rows (middleTop 160) and an offset of 800, it is (800-160)/80-1=7.
		int first = (int) Math.max(0, (offset - middleTop) / mItemHeight - 1);
		for (int pos = first; pos < count(); pos++) {
			// The row at index offset/mItemHeight lands exactly on middleTop.
			int top = (int) (middleTop + pos * mItemHeight - offset);
			if (top > getHeight()) {
				break;
			}
			View v = mAdapter.getView(pos, mScrap.isEmpty() ? null : mScrap.remove(0), this);
			addViewInLayout(v, -1, generateDefaultLayoutParams(), true);
			v.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
			v.layout(0, top, getWidth(), top + mItemHeight);
		}
		// Views left unused are dropped so the scrap does not grow from pass to pass.
		mScrap.clear();
	}
}
