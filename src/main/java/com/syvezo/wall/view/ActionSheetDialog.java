/*
 * Builds a dialog anchored to the bottom of the screen from an inflated sheet layout. builder()
 * creates the dialog and caches the title and content views. setTitle, setCancelable,
 * setCanceledOnTouchOutside, addSheetItem and show all work on those, so builder() must run before
 * any of them. Each addSheetItem adds a clickable text row to the content layout and fixes its
 * number when the row is added. The cancel row only dismisses the dialog and reports nothing.
 */
package com.syvezo.wall.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;

/**
 * Bottom sheet of choices with a cancel row, built in a chain:
 * new ActionSheetDialog(ctx).builder().addSheetItem(...).show(). Items are numbered from 1.
 */
public class ActionSheetDialog {

	/**
	 * Each constant holds a color resource id, which addSheetItem turns into the row's text color.
	 */
	public enum SheetItemColor {
		Blue(R.color.actionsheet_blue);

		private final int colorRes;

		SheetItemColor(int colorRes) {
			this.colorRes = colorRes;
		}
	}

	public interface OnSheetItemClickListener {
		/** @param which the item's number, 1 for the first one added */
		void onClick(int which);
	}

	private Context context;
	private Dialog dialog;
	private TextView txtTitle;
	private LinearLayout lLayoutContent;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_actionsheet, null);
		// Makes the sheet at least as wide as the screen, measured in pixels.
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		txtTitle = (TextView) view.findViewById(R.id.txt_title);
		lLayoutContent = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Anchors the window to the bottom-left corner. With the next line, the window takes the
		// full width and a height that fits the rows.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		txtTitle.setText(title);
		txtTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** Adds a row; a click closes the sheet, then calls the listener (if any) with the row's number. */
	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The number is the content layout's child count plus one, so with two rows already in it
		// the new row reports 3. The value is fixed here, not read when the row is clicked.
		final int which = lLayoutContent.getChildCount() + 1;
		TextView tv = new TextView(context);
		// Row height is 48 dp in pixels, truncated; for example 48 × 2.0 density gives 96 px.
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (48 * context.getResources().getDisplayMetrics().density)));
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		tv.setBackgroundResource(R.drawable.linearlayout_selector);
		tv.setText(text);
		tv.setTextColor(context.getResources().getColor(color.colorRes));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		lLayoutContent.addView(tv);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
