/*
 * Base for galleries whose cells are MaskImage views, each filled from its ImagePositon's URI
 * through Utils.loadImage. Subclasses can make cells unclickable by overriding isItemEnabled.
 * setWidth fixes the size of cells created after it is called. getImg is final, so every subclass
 * loads images the same way.
 */
package com.syvezo.wall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.syvezo.wall.utils.ImageLoader;
import com.syvezo.wall.common.ImagePositon;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.MaskImage;
import com.syvezo.wall.utils.LogTrace;

import java.util.List;

public abstract class NetGalleryAdapter extends GalleryAdapter<ImagePositon> {
	private ImageLoader.ImageLoadListener listener;
	private int w, h;
	private List<ImagePositon> data;

	/**
	 * The list goes both to GalleryAdapter and to a local field; the listener check runs after the
	 * superclass constructor, and a null listener makes construction fail with
	 * IllegalArgumentException.
	 */
	public NetGalleryAdapter(List<ImagePositon> data, ImageLoader.ImageLoadListener listener) {
		super(data);
		this.data = data;
		if (listener == null) {
			throw new IllegalArgumentException("ImageLoadListener cann't be null");
		}
		this.listener = listener;
	}

	@Override
	public final void getImg(ImageView iv, int position) {
		Utils.loadImage(getItem(position).getUri(), iv);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		if (convertView == null) {
			image = new MaskImage(parent.getContext());
			// The size is applied only when both w and h are non-zero and only to newly built
			// cells, so setWidth has to come before the gallery creates its views; recycled cells
			// keep whatever size they had.
			if (w != 0 && h != 0) {
				AbsListView.LayoutParams p = new AbsListView.LayoutParams(w, h);
				image.setLayoutParams(p);
			}
		} else {
			image = (ImageView) convertView;
		}
		// Clickability is reset on every bind because a recycled cell may come from a position
		// with a different enabled state.
		image.setClickable(isItemEnabled(position));
		LogTrace.d("ImageLoader", "", "" + image.isShown());
		getImg(image, position);
		return image;
	}

	protected boolean isItemEnabled(int pos) {
		return true;
	}

	public void setWidth(int w, int h) {
		this.w = w;
		this.h = h;
	}

}
