/*
 * Draws a circular progress indicator. The constructor reads the size, colours and text size from
 * XML attributes, with dp defaults, into three anti-aliased paints. onMeasure asks for a square
 * that holds the circle plus its ring, and onDraw paints the filled circle, a clockwise arc for
 * progress/total and the whole-number percentage in the centre. setProgress stores both values and
 * calls postInvalidate, so it may be called from any thread.
 */
package com.syvezo.wall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syvezo.wall.R;

/**
 * Circular progress: a filled circle, a ring arc for the done part and the percentage in the
 * middle (the phone-switch transfer).
 */
public class TasksCompletedView extends View {

	private float mRadius;
	private float mStrokeWidth;
	private Paint mCirclePaint;
	private Paint mRingPaint;
	private Paint mTextPaint;
	private int mProgress;
	private int mTotal = 100;

	public TasksCompletedView(Context context) {
		this(context, null);
	}

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Density turns the dp defaults into px; at density 2 the default radius is 120 px.
		float dp = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TasksCompletedView);
		mRadius = a.getDimension(R.styleable.TasksCompletedView_radius, 60 * dp);
		mStrokeWidth = a.getDimension(R.styleable.TasksCompletedView_strokeWidth, 8 * dp);
		int circleColor = a.getColor(R.styleable.TasksCompletedView_circleColor, Color.WHITE);
		int ringColor = a.getColor(R.styleable.TasksCompletedView_ringColor, Color.RED);
		float textSize = a.getDimension(R.styleable.TasksCompletedView_textSize1, 24 * dp);
		int textColor = a.getColor(R.styleable.TasksCompletedView_textColor1, Color.RED);
		// Every value is read before recycle, because a TypedArray must not be used once it is
		// recycled.
		a.recycle();
		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setColor(circleColor);
		mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRingPaint.setColor(ringColor);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(mStrokeWidth);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(textColor);
		mTextPaint.setTextSize(textSize);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The circle's radius plus one full stroke on each side; the defaults at density 1 give
		// 2*(60+8)=136 px, and resolveSize then applies the parent's limits.
		int size = (int) (2 * (mRadius + mStrokeWidth));
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, mRadius, mCirclePaint);
		// There is no arc when total is 0, which keeps the sweep away from a division by zero, or
		// when nothing is done.
		if (mTotal > 0 && mProgress > 0) {
			// A stroke is centred on its path, so with this radius the ring runs from mRadius out
			// to mRadius+mStrokeWidth and sits just outside the filled circle.
			float r = mRadius + mStrokeWidth / 2;
			// A start of -90 degrees is twelve o'clock. The float multiply keeps the fraction, so
			// 25 of 100 sweeps 90 degrees.
			canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, 360f * mProgress / mTotal, false, mRingPaint);
		}
		// Integer division rounds down, so 2 of 3 shows 66%.
		int percent = mTotal > 0 ? mProgress * 100 / mTotal : 0;
		// ascent is negative and descent positive, so subtracting half their sum moves the
		// baseline down until the glyphs are centred on cy.
		canvas.drawText(percent + "%", cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
	}

	/** Shows progress out of total and redraws; values past total count as done. */
	public void setProgress(int progress, int total) {
		mTotal = total;
		// Progress is capped at total, so 120 of 100 draws a full ring and 100%.
		mProgress = Math.min(progress, total);
		postInvalidate();
	}
}
