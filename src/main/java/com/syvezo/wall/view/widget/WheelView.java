package com.syvezo.wall.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.syvezo.wall.R;

/**
 * TosGallery drawn as a picker wheel: its background, and a band marking the middle row, the one
 * that is picked.
 */
public class WheelView extends TosGallery {

	private Drawable mSelectorBand;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The background is drawn by View.draw before dispatchDraw, so it lies under the band.
		setBackgroundResource(R.drawable.wheel_bg);
		mSelectorBand = context.getResources().getDrawable(R.drawable.wheel_val);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The band goes under the rows, so the picked text stays readable.
		int top = (getHeight() - mItemHeight) / 2;
		// The same middle row that TosGallery.layoutItems centres, so the band lines up with the
		// picked row.
		mSelectorBand.setBounds(0, top, getWidth(), top + mItemHeight);
		mSelectorBand.draw(canvas);
		super.dispatchDraw(canvas);
	}
}
