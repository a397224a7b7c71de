/*
 * Draws the progress bar normally, then paints the current text over it in white at 13 sp, centred
 * from the text's measured bounds.
 */
package com.syvezo.wall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar with a text (e.g. "继续", "等待下载") drawn centred over it.
 */
public class MyProgressBar extends ProgressBar {

	private String mText = "";
	private Paint mPaint;

	public MyProgressBar(Context context) {
		this(context, null);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public synchronized void setText(String text) {
		mText = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect r = new Rect();
		mPaint.getTextBounds(mText, 0, mText.length(), r);
		// Position comes from the text bounds. For example, a bar 200 px wide and 40 px high with
		// text 80 × 20 draws at x 60 with baseline y 30.
		canvas.drawText(mText, (getWidth() - r.width()) / 2f, (getHeight() + r.height()) / 2f, mPaint);
	}
}
