/*
 * onMeasure and onLayout run the same row-wrapping walk over visible children, so the layout
 * positions match the measured sizes. GONE children are skipped in both. The measured width is
 * always the full spec width, and the height is the rows' total plus padding.
 */
package com.syvezo.wall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Lays its children out left to right in rows, starting a new row when the next child doesn't
 * fit (the search screen's keyword tags).
 */
public class LineLinearLayout extends LinearLayout {

	/** Gap between tags and between rows, in px. */
	private int mSpace;

	public LineLinearLayout(Context context) {
		super(context);
		// The gap is 10 dp in pixels, for example 30 px at density 3.
		mSpace = (int) (10 * context.getResources().getDisplayMetrics().density);
	}

	public LineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpace = (int) (10 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int maxW = width - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowH = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(MeasureSpec.makeMeasureSpec(maxW, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// x already includes the gap after the previous child. With maxW 300 and gap 20,
			// widths 120 and 120 end at x 280, so a third child 100 wide (380 > 300) wraps to a
			// new row. The x > 0 check stops a child wider than the row from first leaving an
			// empty row.
			if (x > 0 && x + child.getMeasuredWidth() > maxW) {
				x = 0;
				y += rowH + mSpace;
				rowH = 0;
			}
			x += child.getMeasuredWidth() + mSpace;
			rowH = Math.max(rowH, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(y + rowH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxW = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowH = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxW) {
				x = 0;
				y += rowH + mSpace;
				rowH = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + mSpace;
			rowH = Math.max(rowH, h);
		}
	}
}
