package com.syvezo.wall.bluetoothUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Small thumbnails of local pictures for the photo grid, decoded off the main thread and kept in
 * memory through soft references.
 */
public class BitmapCache {

	/**
	 * Callbacks run on the main thread, whether from the cache or after a decode.
	 */
	public interface ImageCallback {
		/** params[0] is the source path that was asked for. */
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	private static final int THUMB_SIZE = 256;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * This is a plain HashMap, so it is only touched on the main thread: by displayBmp, which also
	 * sets the ImageView, and by the Runnable posted to the main Looper.
	 */
	private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Gives callback the thumbnail of sourcePath: read from thumbPath when that file exists,
	 * otherwise decoded from sourcePath itself.
	 */
	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
			final ImageCallback callback) {
		// The key is sourcePath even when the bitmap came from thumbPath.
		SoftReference<Bitmap> ref = cache.get(sourcePath);
		Bitmap cached = ref == null ? null : ref.get();
		if (cached != null) {
			callback.imageLoad(iv, cached, sourcePath);
			return;
		}
		// Clears the old picture while this one loads. Every miss starts its own thread, so
		// results can arrive out of order.
		iv.setImageBitmap(null);
		new Thread() {
			@Override
			public void run() {
				boolean thumb = thumbPath != null && new File(thumbPath).exists();
				final Bitmap bmp = decode(thumb ? thumbPath : sourcePath);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A failed decode is not cached, so the next call tries again, but the
						// callback still gets null.
						if (bmp != null)
							cache.put(sourcePath, new SoftReference<Bitmap>(bmp));
						// sourcePath is passed on so a reused ImageView can check that the bitmap
						// is still its own.
						callback.imageLoad(iv, bmp, sourcePath);
					}
				});
			}
		}.start();
	}

	private static Bitmap decode(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int sample = 1;
		// Halves while both sides stay at least THUMB_SIZE after halving. Example: 1024x768 gives
		// sample 2 and a 512x384 bitmap.
		while (o.outWidth / (sample * 2) >= THUMB_SIZE && o.outHeight / (sample * 2) >= THUMB_SIZE)
			sample *= 2;
		o.inJustDecodeBounds = false;
		o.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, o);
	}
}
