package com.syvezo.wall.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText whose hint is hidden while it has focus and shown again when it loses it.
 */
public class HintEdittext extends EditText {

	private CharSequence mHint;

	public HintEdittext(Context context) {
		super(context);
		// The hint is read once here. A later setHint is replaced by this one when focus leaves.
		mHint = getHint();
	}

	public HintEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHint = getHint();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setHint(focused ? null : mHint);
	}
}
