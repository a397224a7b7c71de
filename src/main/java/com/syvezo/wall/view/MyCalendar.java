/*
 * Draws the whole calendar on one canvas: a title row with arrows and the year and month, a row of
 * week names, then the day cells. Day cells are placed from the weekday of the shown month's first
 * day. mMonth is the shown month and stays on day 1. mToday is set when the view is created. Both
 * feed drawing, and touches change only mMonth.
 */
package com.syvezo.wall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Month calendar for the sign-in screen. It opens on the current month; taps on the arrows in
 * its title page to the month before or after and tell the listener. Days listed in the sign map
 * under the key year+month (e.g. "20243") are drawn as signed.
 */
public class MyCalendar extends View {

	public interface MyCalendarListener {
		/** The shown month has changed. */
		void monthPre();
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private Calendar mMonth = Calendar.getInstance();
	private Calendar mToday = Calendar.getInstance();
	private Map<String, List<Integer>> mSign;
	private MyCalendarListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mDensity;

	public MyCalendar(Context context) {
		this(context, null);
	}

	public MyCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		// Day 1 makes DAY_OF_WEEK give the weekday of the month's first day, which onDraw uses as
		// the column offset.
		mMonth.set(Calendar.DAY_OF_MONTH, 1);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public String getYear() {
		return String.valueOf(mMonth.get(Calendar.YEAR));
	}

	/** The shown month, 1 to 12, not padded. */
	public String getMonth() {
		return String.valueOf(mMonth.get(Calendar.MONTH) + 1);
	}

	/** Today's day of the month. */
	public int getDay() {
		return mToday.get(Calendar.DAY_OF_MONTH);
	}

	public void setListener(MyCalendarListener listener) {
		mListener = listener;
	}

	public void setSign(Map<String, List<Integer>> sign) {
		mSign = sign;
		invalidate();
	}

	private float titleHeight() {
		return 44 * mDensity;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// A title, the week names and six rows of square cells.
		int h = (int) (titleHeight() + w / 7f * 7);
		setMeasuredDimension(w, resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), cell = w / 7f, top = titleHeight();
		mPaint.setTextSize(17 * mDensity);
		mPaint.setColor(Color.DKGRAY);
		// Computes a baseline that centres the text in the title band. ascent is negative, so
		// subtracting half of ascent plus descent moves the baseline below the middle.
		float base = top / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
		canvas.drawText("<", cell / 2, base, mPaint);
		canvas.drawText(">", w - cell / 2, base, mPaint);
		canvas.drawText(getYear() + "年" + getMonth() + "月", w / 2, base, mPaint);
		mPaint.setTextSize(14 * mDensity);
		float dy = -(mPaint.ascent() + mPaint.descent()) / 2;
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cell * i + cell / 2, top + cell / 2 + dy, mPaint);
		}
		// Looks up the shown month's signed days by the year digits followed by the unpadded
		// month. No map, or a missing key, means no day is marked.
		List<Integer> signed = mSign == null ? null : mSign.get(getYear() + getMonth());
		boolean thisMonth = mMonth.get(Calendar.YEAR) == mToday.get(Calendar.YEAR)
				&& mMonth.get(Calendar.MONTH) == mToday.get(Calendar.MONTH);
		// Columns start with the first WEEK entry, so the offset is 0 when the month starts on
		// that weekday and 6 for the last.
		int offset = mMonth.get(Calendar.DAY_OF_WEEK) - 1;
		int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= days; d++) {
			int pos = offset + d - 1;
			// Cell row 0 holds the week names, hence the +1. With offset 3, day 10 is position 12,
			// so it goes in column 5 and grid row 2.
			float cx = cell * (pos % 7) + cell / 2, cy = top + cell * (pos / 7 + 1) + cell / 2;
			if (signed != null && signed.contains(d)) {
				mPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
				canvas.drawCircle(cx, cy, cell * 0.4f, mPaint);
				mPaint.setColor(Color.WHITE);
			} else {
				// Unsigned days are grey except today, which is red only while today's month is
				// shown.
				mPaint.setColor(thisMonth && d == getDay() ? Color.rgb(0xE5, 0x39, 0x35) : Color.DKGRAY);
			}
			canvas.drawText(String.valueOf(d), cx, cy + dy, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < titleHeight()) {
			// Only a release inside the title band counts. The left quarter goes back a month, the
			// right quarter goes forward, and the middle half does nothing.
			if (event.getX() < getWidth() / 4f) {
				mMonth.add(Calendar.MONTH, -1);
			} else if (event.getX() > getWidth() * 3 / 4f) {
				mMonth.add(Calendar.MONTH, 1);
			} else {
				return true;
			}
			invalidate();
			if (mListener != null) {
				mListener.monthPre();
			}
		}
		// Returning true for every event, ACTION_DOWN included, is what lets the view receive the
		// later ACTION_UP.
		return true;
	}
}
