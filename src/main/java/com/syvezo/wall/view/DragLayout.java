package com.syvezo.wall.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Side drawer of the main screen: child 0 is the menu, child 1 the main view on top of it. The
 * main view is dragged (or opened) to the right to show the menu; a tap on it while open closes.
 */
public class DragLayout extends FrameLayout {

	public enum Status {
		Drag, Open, Close
	}

	public interface DragListener {
		public void onOpen();

		public void onClose();

		public void onDrag(float percent);
	}

	private ViewDragHelper mDragHelper;
	private DragListener mDragListener;
	private Status mStatus = Status.Close;
	private View mMenuView, mMainView;
	/** How far the main view moves when open: 60% of the width. */
	private int mRange;
	private int mMainLeft;
	private float mDownX, mDownY;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				// Any child can be grabbed. onViewCaptured turns a grab on the menu into one on
				// the main view.
				return true;
			}

			@Override
			public void onViewCaptured(View capturedChild, int activePointerId) {
				// A drag that starts on the menu moves the main view.
				if (capturedChild == mMenuView) {
					mDragHelper.captureChildView(mMainView, activePointerId);
				}
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				// Keeps the main view between closed (0) and fully open (mRange).
				return Math.max(0, Math.min(mRange, left));
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return mRange;
			}

			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
				mMainLeft = left;
				dispatchDragEvent();
			}

			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				// A fling right opens and a fling left closes. With no speed the nearer end wins:
				// at width 1080, mRange is 648 and a release past 324 opens.
				boolean open = xvel > 0 || (xvel == 0 && mMainLeft > mRange / 2);
				if (mDragHelper.settleCapturedViewAt(open ? mRange : 0, 0)) {
					// Starts the settle animation, which computeScroll keeps running frame by
					// frame.
					ViewCompat.postInvalidateOnAnimation(DragLayout.this);
				}
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMenuView = getChildAt(0);
		mMainView = getChildAt(1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mRange = (int) (w * 0.6f);
		// An open drawer follows the new range, e.g. after rotation or after an open() called
		// before the first size.
		if (mStatus == Status.Open) {
			mMainLeft = mRange;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Keeps the main view where the drawer left it across layouts.
		mMainView.offsetLeftAndRight(mMainLeft - mMainView.getLeft());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			// While open, a touch on the main view is taken at once so its children don't get the
			// tap. The helper still sees the down, so a drag can follow.
			if (mStatus == Status.Open && mDownX >= mMainLeft) {
				mDragHelper.shouldInterceptTouchEvent(ev);
				return true;
			}
		}
		boolean intercept = mDragHelper.shouldInterceptTouchEvent(ev);
		// Vertical moves stay with the lists inside.
		return intercept && Math.abs(ev.getX() - mDownX) >= Math.abs(ev.getY() - mDownY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mDragHelper.processTouchEvent(ev);
		// A plain tap on the main view while open closes the drawer.
		if (ev.getAction() == MotionEvent.ACTION_UP && mStatus == Status.Open && ev.getX() >= mMainLeft
				&& mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
			// Runs only when the helper is idle, so the end of a drag or settle doesn't also
			// close.
			close();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/** Status after the last move; listeners hear onOpen/onClose only when it changes. */
	private void dispatchDragEvent() {
		Status last = mStatus;
		// The status depends only on the position: Close at 0, Open at mRange, Drag in between.
		mStatus = mMainLeft == 0 ? Status.Close : mMainLeft == mRange ? Status.Open : Status.Drag;
		if (mDragListener == null) {
			return;
		}
		// Percent runs from 0 to 1. mRange is 0 until the first size, hence the guard.
		mDragListener.onDrag(mRange == 0 ? 0 : mMainLeft / (float) mRange);
		if (last != mStatus && mStatus == Status.Close) {
			mDragListener.onClose();
		} else if (last != mStatus && mStatus == Status.Open) {
			mDragListener.onOpen();
		}
	}

	/** Opens at once (no animation). */
	public void open() {
		moveMainTo(mRange, Status.Open);
	}

	/** Closes at once (no animation). */
	public void close() {
		moveMainTo(0, Status.Close);
	}

	private void moveMainTo(int left, Status status) {
		// Stops any settle so it can't carry the view back after this jump.
		mDragHelper.abort();
		mMainLeft = left;
		mMainView.offsetLeftAndRight(left - mMainView.getLeft());
		Status last = mStatus;
		mStatus = status;
		// open() and close() skip onDrag and call the listener only when the status changes.
		if (mDragListener != null && last != status) {
			if (status == Status.Open) {
				mDragListener.onOpen();
			} else {
				mDragListener.onClose();
			}
		}
	}

	public Status getStatus() {
		return mStatus;
	}

	public void setDragListener(DragListener dragListener) {
		mDragListener = dragListener;
	}
}
