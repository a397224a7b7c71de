/*
 * Shows a WheelAdapter's strings in the gallery and turns selection changes into
 * OnWheelChangedListener calls. A BaseAdapter wrapper builds centred TextViews for the rows.
 * notifyChanged compares the gallery's selected position with the last one reported and fires only
 * when they differ. It runs after a drag or fling settles, after setAdapter and after
 * setCurrentItem.
 */
package com.syvezo.wall.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvezo.wall.view.widget.TosGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * Text wheel fed by a WheelAdapter; tells its OnWheelChangedListeners when the current item
 * changes, by a scroll or by setCurrentItem.
 */
public class WheelView extends com.syvezo.wall.view.widget.WheelView {

	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * This starts at 0, so selecting the first item on a new wheel notifies no one.
	 */
	private int mCurrent;
	private float mTextSize;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The 18sp default becomes px through scaledDensity, which follows the user's font scale,
		// because rows set their size in px units.
		mTextSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
		setOnEndFlingListener(new OnEndFlingListener() {
			@Override
			public void onEndFling(TosGallery v) {
				notifyChanged();
			}
		});
	}

	public void setAdapter(final WheelAdapter adapter) {
		super.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getItemsCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is a row the gallery kept from its last layout pass, or null.
				TextView tv = (TextView) convertView;
				if (tv == null) {
					tv = new TextView(parent.getContext());
					tv.setGravity(Gravity.CENTER);
					tv.setTextColor(0xFF212121);
				}
				// The size is set on every bind, not only on creation, so setTextSize also reaches
				// reused rows.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
				tv.setText(adapter.getItem(position));
				return tv;
			}
		});
		// The gallery clamps its selection to the new item count, e.g. day index 30 falls to 29 in
		// a 30-day month, and this reports that change.
		notifyChanged();
	}

	public int getCurrentItem() {
		return getSelectedItemPosition();
	}

	public void setCurrentItem(int index) {
		setSelection(index);
		notifyChanged();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	/** Text size in px. */
	public void setTextSize(float size) {
		mTextSize = size;
		// The relayout rebinds every row through getView, which applies the new size.
		requestLayout();
	}

	private void notifyChanged() {
		int old = mCurrent;
		mCurrent = getCurrentItem();
		if (old != mCurrent) {
			for (OnWheelChangedListener l : mChangingListeners) {
				l.onChanged(this, old, mCurrent);
			}
		}
	}
}
