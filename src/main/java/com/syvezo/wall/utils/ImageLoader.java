/*
 * Fetches bitmaps for list positions without blocking the UI thread. asyncLoadImage returns an
 * in-memory cache hit at once; on a miss it queues an ImageTask on the icon or gallery pool, which
 * loads from the cache or the network. The task then posts itself to the main-thread handler to
 * hand the bitmap to the listener. ImagePositon.status is shared between these steps: RUNNING
 * blocks duplicate requests.
 */
package com.syvezo.wall.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.syvezo.wall.app.App;
import com.syvezo.wall.common.BaseUtil;
import com.syvezo.wall.common.ImageCache;
import com.syvezo.wall.common.ImagePositon;
import com.zw.net.HttpConnector;
import com.zw.net.ThreadPool;

public class ImageLoader {

	private static final String TAG = "ImageLoader";
	/**
	 * Bound to the main looper, so a task posted here runs on the UI thread and takes the delivery
	 * branch of ImageTask.run.
	 */
	static Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageLoadListener {
		public final static int INVALID_POS = -1;

		/**
		 * 滚动过程是否刷新
		 */
		boolean isLoadable();

		/**
		 * 当前是否可见
		 */
		boolean isRefreshable();

		/**
		 * 图片装载完成
		 * 
		 * @param pos
		 * @param data
		 */
		void onImageLoaded(int pos, Bitmap data);
	}

	private ImageLoader() {
	}

	/**
	 * Only the first comma-separated entry is loaded, so "a.jpg,b.jpg" requests a.jpg; null or
	 * blank input returns null and queues nothing.
	 */
	public static Bitmap asyncLoadImage(String imageUrl, ImageLoadListener listener) {
		Bitmap result = null;
		if (imageUrl != null && !"".equals(imageUrl.trim())) {
			String[] images = imageUrl.split(",");
			result = asyncLoadImage(new ImagePositon(images[0]), listener);
		}
		return result;
	}

	public static Bitmap asyncLoadImage(ImagePositon ip, ImageLoadListener listener) {
		ImageCache cache;
		if (ip.isIcon()) {
			cache = ImageCache.getImageCache(App.getRoot());
		} else {
			cache = ImageCache.getGalleryCache(App.getRoot());
		}

		// A null result means the bitmap will arrive later through onImageLoaded, if a load is
		// queued.
		Bitmap result = cache.getFromInMemery(ip.getUri());

		if (result == null) {// 内存中没有获取到
			// A null listener counts as loadable, and a position already RUNNING is not queued
			// again.
			boolean skipLoad = (ip.status == AsyncTask.Status.RUNNING || listener != null && !listener.isLoadable());
			LogTrace.i(TAG, TAG, "pos:" + ip.pos + ",loadable:" + !skipLoad);
			if (!skipLoad) {// 是否刷新
				// Set before submission so a repeat call made before the task starts is skipped.
				ip.status = AsyncTask.Status.RUNNING;
				ImageTask it = new ImageTask(ip, listener);
				if (ip.isIcon()) {
					ThreadPool.submit(it);
				} else {
					ThreadPool.submitGalleryTask(it);
				}
			}
		}
		return result;
	}

	public static void closeLoader() {
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	/**
	 * Runs twice: first on a pool thread to fill data, then, posted to the handler, on the UI
	 * thread to deliver it.
	 */
	static class ImageTask implements Runnable {
		ImagePositon ip;
		ImageLoadListener listener;
		Bitmap data;

		public ImageTask(ImagePositon condition, ImageLoadListener listener) {
			super();
			this.ip = condition;
			this.listener = listener;
		}

		@Override
		public void run() {
			if (BaseUtil.isCurrentUiThread()) {
				if (listener.isRefreshable()) {
					listener.onImageLoaded(ip.pos, data);// 通知外部是否刷新
				}
			} else {
				String key = ip.getUri();
				LogTrace.i(TAG, TAG, "start loading image-------> pos:" + ip.pos + ",key:" + key);
				try {
					if (TextUtils.isEmpty(key)) {
						LogTrace.i(TAG, TAG, "image url is null!");
						return;
					}
					data = loadImage();
				} catch (OutOfMemoryError e) {
					try {
						System.gc();
						Thread.sleep(1000);
						data = loadImage();
					} catch (Exception ie) {
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					LogTrace.i(TAG, TAG, "end loading image-------> pos:" + ip.pos + ":" + data);
					// PENDING after a failure, including an empty key, lets a later asyncLoadImage
					// call queue the position again.
					ip.status = data != null ? AsyncTask.Status.FINISHED : AsyncTask.Status.PENDING;
					if (data != null && listener != null) {
						handler.post(this);
					}
				}
			}
		}

		private Bitmap loadImage() throws Exception {
			ImageCache cache;
			if (ip.isIcon()) {
				cache = ImageCache.getImageCache(App.getRoot());
			} else {
				cache = ImageCache.getGalleryCache(App.getRoot());
			}
			String key = ip.getUri();
			Bitmap data = cache.get(key);

			boolean fromWeb = (data == null);
			LogTrace.i(TAG, TAG,
					"loading image-------> pos:" + ip.pos + ", from " + (fromWeb ? "web" : "local") + ":::" + key);

			// A cache miss counts as a web load: the URI's bytes are downloaded, decoded and
			// stored under the same key.
			if (fromWeb) {
				byte[] tmp = HttpConnector.sendBackBytes(key, null);
				data = BaseUtil.loadBitmapBytes(tmp);
				cache.put(key, data);
			}
			return data;
		}
	}

}
