package com.syvezo.wall.view.wheelview;

import android.view.View;

import com.syvezo.wall.R;

import java.util.Calendar;

/**
 * Date picker made of three wheels (R.id.year, month, day) found in the given view. The day wheel
 * follows the month and year, so it never offers a day the month doesn't have.
 */
public class WheelMain {

	/**
	 * Static: a range set through the setters applies to every WheelMain made afterwards. Year
	 * item i stands for START_YEAR + i.
	 */
	private static int START_YEAR = 1990, END_YEAR = 2100;
	private View view;
	private WheelView wvYear, wvMonth, wvDay;
	/** Screen height in px; when set, the wheel text is sized from it. */
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	public static void setSTART_YEAR(int year) {
		START_YEAR = year;
	}

	public static void setEND_YEAR(int year) {
		END_YEAR = year;
	}

	/** @param month 0-based, as Calendar.MONTH */
	public void initDateTimePicker(int year, int month, int day) {
		wvYear = (WheelView) view.findViewById(R.id.year);
		wvMonth = (WheelView) view.findViewById(R.id.month);
		wvDay = (WheelView) view.findViewById(R.id.day);
		if (screenheight > 0) {
			// 3% of the screen height: 1920 px gives 57.6 px text.
			float size = screenheight / 100f * 3;
			wvYear.setTextSize(size);
			wvMonth.setTextSize(size);
			wvDay.setTextSize(size);
		}
		wvYear.setAdapter(numbers(START_YEAR, END_YEAR, "年"));
		// A year outside the range is clamped by the wheel to the first or last year.
		wvYear.setCurrentItem(year - START_YEAR);
		wvMonth.setAdapter(numbers(1, 12, "月"));
		wvMonth.setCurrentItem(month);
		// The day list depends on year and month, so it must be filled before the day is picked,
		// or the day would be clamped against the old list.
		updateDays();
		wvDay.setCurrentItem(day - 1);
		// Added after the start values are set, so filling the wheels doesn't call updateDays
		// again.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wvYear.addChangingListener(listener);
		wvMonth.addChangingListener(listener);
	}

	/** Gives the day wheel the days of the picked month; a day past its end becomes the last day. */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// Drops the current time, so only the year, month and day set below count.
		c.clear();
		c.set(wvYear.getCurrentItem() + START_YEAR, wvMonth.getCurrentItem(), 1);
		// Read before the new adapter, which may clamp it: the 31st in a 29-day month becomes the
		// 29th.
		int day = wvDay.getCurrentItem();
		wvDay.setAdapter(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
		wvDay.setCurrentItem(day);
	}

	private static WheelAdapter numbers(final int min, final int max, final String label) {
		return new WheelAdapter() {
			@Override
			public int getItemsCount() {
				return max - min + 1;
			}

			@Override
			public String getItem(int index) {
				return (min + index) + label;
			}

			@Override
			public int getMaximumLength() {
				// Digits of max plus the label, the longest item.
				return String.valueOf(max).length() + label.length();
			}
		};
	}

	/** Picked month, 1 to 12. */
	public int getMonth() {
		return wvMonth.getCurrentItem() + 1;
	}

	/** Picked day of the month, from 1. */
	public int getDay() {
		return wvDay.getCurrentItem() + 1;
	}

	/** The birthday as "month-day", the form BirthdayActivity parses. */
	public String getTime() {
		// No year and no zero padding: March 7 gives "3-7".
		return getMonth() + "-" + getDay();
	}
}
