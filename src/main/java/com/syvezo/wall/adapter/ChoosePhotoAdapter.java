/*
 * Fills a grid with MyContacts entries, either as apps (icon bitmap, name, size) or as photos
 * loaded through BitmapCache. type, set by setType, decides both the layout that is inflated and
 * how a row is filled, while look, set by setLook, hides the selection mark. Photo bitmaps arrive
 * through callback, which matches them to the ImageView by its tag, so a reused view is not given
 * another row's picture.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.MyContacts;
import com.syvezo.wall.bluetoothUtil.BitmapCache;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChoosePhotoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MyContacts> list;
	private Context context;
	private boolean look;
	private BitmapCache cache;
	private int type;

	/**
	 * The bitmap is applied only when params[0] equals the view's current tag, which getView sets
	 * to the row's data path just before asking the cache; a mismatch, or a null view or bitmap,
	 * is logged and dropped.
	 */
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		public void imageLoad(ImageView imageView, Bitmap bitmap,
				Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				if (url != null && url.equals((String) imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				} else {
					Log.e("info", "callback, bmp not match");
				}
			} else {
				Log.e("info", "callback, bmp null");
			}
		}
	};

	public void setLook(boolean look) {
		this.look = look;
	}

	/**
	 * Must be set before rows are first inflated: recycled views keep the layout chosen when they
	 * were made, and the photo layout fills no label views.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public ChoosePhotoAdapter(Context context, List<MyContacts> list) {
		this.context = context;
		cache = new BitmapCache();
		if (list == null)
			new ArrayList<MyContacts>();
		else
			this.list = list;

		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public MyContacts getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// type 3 shows installed apps, everything else shows images
			if (type == MyContacts.AppType) {
				convertView = inflater
						.inflate(R.layout.item_gv_choose_app, null);

				holder.iv = (ImageView) convertView
						.findViewById(R.id.item_gv_choose_app_iv);
				holder.iv2 = (ImageView) convertView
						.findViewById(R.id.item_gv_choose_app_iv_select);
				holder.label1 = (TextView) convertView
						.findViewById(R.id.item_gv_choose_app_tv_name);
				holder.label2 = (TextView) convertView
						.findViewById(R.id.item_gv_choose_app_tv_size);

				convertView.setTag(holder);
			} else {
				convertView = inflater.inflate(R.layout.item_gv_choose_photo,
						null);

				holder.iv = (ImageView) convertView
						.findViewById(R.id.item_gv_choose_photo_iv);
				holder.iv2 = (ImageView) convertView
						.findViewById(R.id.item_gv_choose_photo_iv_select);

				convertView.setTag(holder);
			}

		} else {
			holder = (Holder) convertView.getTag();
		}

		MyContacts my = list.get(position);
		if (look) {
			holder.iv2.setVisibility(View.GONE);
		} else {
			holder.iv2.setVisibility(View.VISIBLE);

			// Unchecked rows use INVISIBLE, not GONE, so the mark still takes its space and the
			// cell keeps its layout.
			if (my.isChecked) {
				holder.iv2.setVisibility(View.VISIBLE);
			} else {
				holder.iv2.setVisibility(View.INVISIBLE);
			}

		}
		if (type == MyContacts.AppType) {
			holder.iv.setImageBitmap(my.drawable);
			holder.label1.setText(my.name);
			DecimalFormat df = new DecimalFormat("######0.00");
			// Uses the same megabyte formatting; for example, size 1572864 gives "1.50M".
			String text = df.format(my.size / 1024.0 / 1024.0);
			holder.label2.setText(text + "M");
		} else {
			holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			File file = new File(my.data);

			// A row whose data file is missing sets no tag and requests nothing, so a recycled
			// ImageView keeps its earlier tag and image.
			if (file.exists()) {
				holder.iv.setTag(my.data);
				cache.displayBmp(holder.iv, my.icon, my.data, callback);
			}
		}

		return convertView;
	}

	private ArrayList viewList = new ArrayList();
	private ArrayList bitmapList = new ArrayList();

	private void recycleMemory() {
		int showCount = 10;
		for (int i = 0; i < viewList.size() - showCount; i++) {
			ImageView view = (ImageView) viewList.get(i);
			viewList.remove(i);
		}
		for (int i = 0; i < bitmapList.size() - 10; i++) {
			Bitmap bitmap = (Bitmap) bitmapList.get(i);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				System.out.println("recycle ");
			}
			bitmapList.remove(i);
		}
	}

}
