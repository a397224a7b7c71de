/*
 * Wraps the given adapter so that each header, held in a full-width frame, sits in the first cell
 * of its own row. The rest of that row is filled with invisible cells. Item positions are shifted
 * by the number of headers times the number of columns. With no headers added, setAdapter passes
 * the adapter through unchanged. The column count comes from columns(), which prefers the value
 * recorded by setNumColumns.
 */
package com.syvezo.wall.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows. Each header takes a whole row, i.e. numColumns positions
 * (the header and empty cells), so with 3 columns the first item is at position 3.
 */
public class HeaderGridView extends GridView {

	private List<View> mHeaders = new ArrayList<View>();
	/** Set from the numColumns attribute during construction, so it has no initializer. */
	private int mColumns;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Call before setAdapter. */
	public void addHeaderView(LinearLayout v) {
		FrameLayout holder = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Spans the whole grid, over the empty cells beside it.
				int w = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
						- HeaderGridView.this.getPaddingRight();
				// Forces the frame to the grid's inner width, whatever width the cell offered. For
				// example, a 720 px grid with 10 px padding on each side gives exactly 700 px.
				super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		holder.addView(v);
		mHeaders.add(holder);
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		if (mHeaders.isEmpty()) {
			super.setAdapter(adapter);
			return;
		}
		super.setAdapter(new BaseAdapter() {
			private int headerCount() {
				// Counts the positions taken by headers. For example, 2 headers with 3 columns
				// reserve positions 0 to 5.
				return mHeaders.size() * columns();
			}

			@Override
			public int getCount() {
				return headerCount() + adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return position < headerCount() ? null : adapter.getItem(position - headerCount());
			}

			@Override
			public long getItemId(int position) {
				return position < headerCount() ? -1 : adapter.getItemId(position - headerCount());
			}

			@Override
			public boolean isEnabled(int position) {
				// Header and filler positions are never enabled, which is also why
				// areAllItemsEnabled reports false.
				return position >= headerCount() && adapter.isEnabled(position - headerCount());
			}

			@Override
			public boolean areAllItemsEnabled() {
				return false;
			}

			@Override
			public int getViewTypeCount() {
				// Adds one extra type, numbered adapter.getViewTypeCount(), which the filler cells
				// use.
				return adapter.getViewTypeCount() + 1;
			}

			@Override
			public int getItemViewType(int position) {
				if (position < headerCount()) {
					// Headers are never recycled; the empty cells are.
					return position % columns() == 0 ? IGNORE_ITEM_VIEW_TYPE : adapter.getViewTypeCount();
				}
				return adapter.getItemViewType(position - headerCount());
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (position < headerCount()) {
					// The row index picks the header. With 3 columns, position 3 gets header 1
					// itself. Position 4 also belongs to header 1, but since 4 % 3 is 1 it gets a
					// filler cell.
					View header = mHeaders.get(position / columns());
					if (position % columns() == 0) {
						return header;
					}
					if (convertView == null) {
						convertView = new View(parent.getContext());
					}
					convertView.setVisibility(View.INVISIBLE);
					// The filler takes the header's current height as its minimum height.
					convertView.setMinimumHeight(header.getHeight());
					return convertView;
				}
				return adapter.getView(position - headerCount(), convertView, parent);
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				// Observers are registered on the wrapped adapter, so its change notifications
				// reach the grid directly.
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}
		});
	}

	@Override
	public void setNumColumns(int numColumns) {
		mColumns = numColumns;
		super.setNumColumns(numColumns);
	}

	private int columns() {
		// Falls back to getNumColumns when setNumColumns recorded nothing. The result is clamped
		// to at least 1 so the divisions and remainders above never use zero or a negative count.
		return mColumns > 0 ? mColumns : Math.max(1, getNumColumns());
	}
}
