package com.syvezo.wall.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvezo.wall.R;
import com.syvezo.wall.ui.RegiestActivity;

/**
 * Prompt shown on the first launch without an account: its button opens the register screen,
 * the close button (or a touch outside) dismisses it.
 */
public class MyAlertDialog extends Dialog implements View.OnClickListener {

	private Context mContext;

	public MyAlertDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_myalert);
		findViewById(R.id.dialog_myalert_bt_regiest).setOnClickListener(this);
		findViewById(R.id.dialog_myalert_bt_close).setOnClickListener(this);
	}

	public void showDialog() {
		// Animation and outside-touch cancel are set each time, before show.
		getWindow().setWindowAnimations(R.style.PopupAnimation);
		setCanceledOnTouchOutside(true);
		show();
	}

	@Override
	public void onClick(View v) {
		// Both buttons dismiss. Only the register button also opens the register screen, from the
		// context given to the constructor.
		dismiss();
		if (v.getId() == R.id.dialog_myalert_bt_regiest) {
			mContext.startActivity(new Intent(mContext, RegiestActivity.class));
		}
	}
}
