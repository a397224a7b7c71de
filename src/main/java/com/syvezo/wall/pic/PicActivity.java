/*
 * Lists the device's images in a grid and hands the tapped path back through the static
 * PopupUtils.path field, not through the result Intent, so the caller must read that field once
 * PopupUtils.OK arrives. Thumbnails load through this screen's own BitmapCache with a callback.
 * Each ImageView carries its image path as a tag, so a late callback for a cell that has since
 * been recycled is dropped.
 */
package com.syvezo.wall.pic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.MyContacts;
import com.syvezo.wall.bluetoothUtil.BitmapCache;
import com.syvezo.wall.ui.BaseActivity;
import com.syvezo.wall.utils.ContactsUtils;

import java.util.List;

/**
 * 我的相册, started by PopupUtils: the phone's pictures; the one tapped becomes PopupUtils.path
 * and the screen returns PopupUtils.OK.
 */
public class PicActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private List<MyContacts> photos;
	private BitmapCache cache = new BitmapCache();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("我的相册");
		photos = new ContactsUtils().buildImagesBucketList(this);
		GridView gv = (GridView) findViewById(R.id.activity_image_grid_gv);
		gv.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public Object getItem(int position) {
				return photos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(PicActivity.this).inflate(R.layout.item_image_grid, parent, false);
				}
				ImageView iv = (ImageView) convertView.findViewById(R.id.image);
				// The tag is set before the load starts so the callback below can tell whether
				// this view still stands for the same image; a recycled view will by then carry
				// another position's path.
				iv.setTag(photos.get(position).data);
				cache.displayBmp(iv, null, photos.get(position).data, new BitmapCache.ImageCallback() {
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
						// The bitmap is applied only when params[0] equals the view's current tag;
						// a view reused for another position carries a different tag and keeps its
						// newer image.
						if (params[0].equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
				return convertView;
			}
		});
		gv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Set before setResult so the field is filled when the caller handles the result; the
		// result itself carries no Intent.
		PopupUtils.path = photos.get(position).data;
		setResult(PopupUtils.OK);
		activityManager.popup();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_image_grid;
	}
}
