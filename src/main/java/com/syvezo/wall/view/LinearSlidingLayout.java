package com.syvezo.wall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Horizontal row whose first child fills the width; a swipe to the left slides the row to show
 * the children after it (e.g. a delete button), a swipe back or scrollWithoutDelay hides them.
 */
public class LinearSlidingLayout extends LinearLayout {

	private float mDownX, mLastX;
	private boolean mDragging;
	private int mTouchSlop;

	public LinearSlidingLayout(Context context) {
		super(context);
		init(context);
	}

	public LinearSlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Width of the children beyond the first, the farthest the row can slide. */
	private int maxScroll() {
		// Is 0 before the first layout, so the row can't slide until then.
		int w = 0;
		for (int i = 1; i < getChildCount(); i++) {
			w += getChildAt(i).getWidth();
		}
		return w;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Also recorded here because onTouchEvent doesn't see the down when a child takes it.
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal movement past the touch slop is checked. After that the row takes
			// the gesture and the parent can no longer intercept it.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true keeps the rest of the gesture when no child takes the down.
			mDownX = mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moves with the finger: scrolled 0, last x 500 and finger now at 440 give 60, so the
			// row slides 60 px left.
			int x = (int) (getScrollX() + mLastX - ev.getX());
			scrollTo(Math.max(0, Math.min(maxScroll(), x)), 0);
			mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With 200 px of extra children, a release past 100 opens fully.
			mDragging = false;
			// Settles fully open or closed, whichever is nearer.
			scrollTo(getScrollX() > maxScroll() / 2 ? maxScroll() : 0, 0);
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** Closes the row at once, without animation. */
	public void scrollWithoutDelay() {
		scrollTo(0, 0);
	}
}
