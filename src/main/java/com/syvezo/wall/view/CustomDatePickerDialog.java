/*
 * Shows a date picker dialog with a fixed caller-supplied title, and its latest selectable date is
 * the moment of construction. The title is set again after every date change, because the base
 * dialog's handler may replace it with the picked date.
 */
package com.syvezo.wall.view;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

@SuppressLint({ "NewApi" })
public class CustomDatePickerDialog extends DatePickerDialog {

	private String titleContent = "" ; //自定义标题头
	int year;
	int month;
	int day;

	public CustomDatePickerDialog(Context context,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, String content) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		this.titleContent = content;
		DatePicker dp = getDatePicker(); 
		// The cap uses the current time once, so a dialog kept open past midnight does not allow
		// the new day.
		dp.setMaxDate(System.currentTimeMillis());
		setTitle(titleContent);
	}

	@Override
	public void onDateChanged(DatePicker view,int year2, int month2, int day2) {
		super.onDateChanged(view, year2, month2, day2);
		setTitle(titleContent);
	}
	

}
