/*
 * Caches Bitmaps by String key on top of AbstCache. It keeps two lazily created shared instances
 * whose settings differ only in initial map capacity, 20 or 5. Both put their files in a
 * "myimages" folder under the root given on the first call. Bitmaps are written to disk as PNG,
 * falling back to JPEG, and are read back by decoding the bytes the base class reads.
 */
package com.syvezo.wall.common;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCache extends AbstCache<String, Bitmap> {

	public static final String CACHE_DEST_NAME = "myimages";
    private static ImageCache imageCache;
    private static ImageCache galleryCache;

    private ImageCache(int threadPoolSize) {
		super(threadPoolSize, ReferenceType.SOFT);
	}

	private ImageCache(int initialCapacity,long cacheSavedInMinutes,
			long cacheSaveInMemory, int threadPoolSize, ReferenceType type) {
		super(initialCapacity,cacheSavedInMinutes,cacheSaveInMemory, threadPoolSize, type);
	}
	
    public static ImageCache getImageCache(String rootDir){
    	// Built only on the first call; the rootDir of later calls is ignored.
    	if(imageCache==null){
			/* 参数1：Map的初始化容量
			 * 参数2：内存cache的数据存活时间,分钟
			 * 参数3：内存cache的数据存活时间,分钟
			 * 参数4:线程池的线程数
			 * 参数5:Map内存protected.
			 */
			imageCache = new ImageCache(20, 10080, 5, //10080分钟=7天
					1, ReferenceType.SOFT);
    		//传入的应该是存放自己的图片的一个目录，以致于生成的cache文件存在此目录中.
    		imageCache.ensureDir(rootDir, CACHE_DEST_NAME);
    	}
    	return imageCache;
    }

    public static ImageCache getGalleryCache(String rootDir){
    	if(galleryCache==null){
			/* 参数1：Map的初始化容量
			 * 参数2：内存cache的数据存活时间,分钟
			 * 参数3：内存cache的数据存活时间,分钟
			 * 参数4:线程池的线程数
			 * 参数5:Map内存protected.
			 */
    		galleryCache = new ImageCache(5, 10080, 5, //10080分钟=7天
					1, ReferenceType.SOFT);
    		//传入的应该是存放自己的图片的一个目录，以致于生成的cache文件存在此目录中.
    		//调用本构造后缓存的目录会有一层myimages的目录
    		galleryCache.ensureDir(rootDir, CACHE_DEST_NAME);
    	}
    	return galleryCache;
    }
    
	@Override
	protected void writeValueToDisk(File cachedFile, Bitmap value) {
		if (value == null || cachedFile == null)
			return;

		BufferedOutputStream out = null;
		try {
			FileOutputStream fos = new FileOutputStream(cachedFile);
			out = new BufferedOutputStream(fos);

			// PNG ignores the quality value, so 50 only affects the JPEG attempt, which writes to
			// the same stream when PNG compression reports failure.
			if (!value.compress(Bitmap.CompressFormat.PNG, 50, out)) 
				  value.compress(Bitmap.CompressFormat.JPEG, 50, out);
			fos.flush();
			return;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			BaseUtil.closeOutputStream(out);
		}
	}

	@Override
	public Bitmap readValueFromDisk(File file) throws IOException {
		Bitmap temp = null;
		try{
			temp = BaseUtil.loadBitmapBytes(readByteFromDisk(file));
		}catch(Exception e){
			e.printStackTrace();
		}
		return temp;
	}
}
