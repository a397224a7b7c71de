/*
 * Base for gallery adapters that keeps a non-null list of items at construction time and a display
 * width taken from PixValue.m's widthPixels. Subclasses supply the row views, the image loading
 * per position and a default bitmap. The height is derived as half the width.
 */
package com.syvezo.wall.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvezo.wall.common.PixValue;

import java.util.List;

public abstract class GalleryAdapter<E> {

	/**
	 * Read once, when the adapter is created. Subclasses can overwrite it, which changes both
	 * getWidth and getHeight.
	 */
	protected int fillWidth = PixValue.m.widthPixels;
	private List<E> data;

	public GalleryAdapter(List<E> data) {
		this(null, data);
	}

	@SuppressWarnings("unused")
	public GalleryAdapter(Bitmap[] mImgs, List<E> data) {
		if (data == null) {
			// Null data is rejected only here. setData and resetData store whatever they are
			// given, and getItem returns null once the data is null.
			throw new NullPointerException();
		}
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public List<E> getData() {
		return data;
	}

	public int getHeight() {
		// Height is half of getWidth, using integer division; a width of 1080 gives 540 and a
		// width of 1081 also gives 540.
		return getWidth() / 2;

	}

	public E getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	public int getWidth() {
		return fillWidth;
	}

	protected abstract Bitmap getDefault();

	protected abstract void getImg(ImageView imageView, int position);

	public abstract View getView(int position, View convertView,
			ViewGroup parent);

	public void setData(List<E> data) {
		this.data = data;
	}
	
	public void resetData(List<E> data){
		this.data = data;
	}
	

}
