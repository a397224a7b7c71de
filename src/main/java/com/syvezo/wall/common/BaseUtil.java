/*
 * Static Android helpers for free-space checks, cache paths, view measuring, stream closing,
 * reflection access, relative-time text and bitmap decoding. Every bitmap loader passes the one
 * shared Options object o, which the static initializer builds, so changing its fields changes
 * every later decode. Both free-space checks go through checkStorage, and the SD check passes null
 * when external storage is not mounted.
 */
package com.syvezo.wall.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseUtil {

	/**
	 * Milliseconds: 60,000 in a minute and 3,600,000 in an hour.
	 */
	public final static long minuteTime = 1000l * 60;
	public final static long hourTime = minuteTime * 60;
	
	/**
	 * Shared and mutable; every load method passes it, so its scaling applies to all decodes.
	 */
	public static BitmapFactory.Options o;
	static {
		o = new BitmapFactory.Options();
		o.inDensity = DisplayMetrics.DENSITY_HIGH;
		// Sources count as high density (240 dpi) and are scaled to the screen, so at 320 dpi a
		// 100-pixel image decodes at about 133 pixels. PixValue.m must be non-null when this class
		// first loads, or the initializer fails.
		o.inTargetDensity = PixValue.m.densityDpi;
		o.inPurgeable = true;
	}
	
	public static boolean checkPhoneEnoughOf(long size){
		return checkStorage(Environment.getDataDirectory() , size);
	}
	
	/**
	 * An unmounted card gives a null directory, which checkStorage turns into false.
	 */
	public static boolean checkSdEnoughOf(long size){
		return checkStorage(getExternalStorageDirectory(), size);
	}
	
	public static int[] measure(View view){
		int[] result = null;
		if (view != null) {
			// A large AT_MOST bound lets the view report its natural wrapped size; the result is
			// {width, height}, or null for a null view.
			int hiddenSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1,	MeasureSpec.AT_MOST);
			view.measure(hiddenSpec, hiddenSpec);
			result = new int[] { view.getMeasuredWidth(),view.getMeasuredHeight() };
		}
		return result;
	}
	
	/**
	 * A null stream is ignored, and a close failure is printed, never rethrown.
	 */
	public static void closeInputStream(InputStream input){
		try {
			if(input != null) input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void closeOutputStream(OutputStream out){
		try {
			if(out != null) out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the external root when it is mounted and the data directory otherwise, then appends the
	 * package name and a trailing slash.
	 */
	public static String getCacheDir(Context context){
		String state = Environment.getExternalStorageState();
		String result;
		if(Environment.MEDIA_MOUNTED.equals(state)){
			result = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			result = Environment.getDataDirectory().getAbsolutePath();
		}
		return new StringBuilder(result)
			.append('/').append(context.getPackageName())
			.append('/').toString() ;
	}
	
	/**
	 * Returns null instead of a path whenever the state is anything but mounted.
	 */
	public static File getExternalStorageDirectory() {
		File result = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			result = Environment.getExternalStorageDirectory();
		return result;
	}
	
	public static Field getReflectField(Class<?> cls, String fieldName) throws NoSuchFieldException{
		// Finds only fields declared on cls itself, not inherited ones; setAccessible lets private
		// fields be read and written.
		Field field = cls.getDeclaredField(fieldName) ;
		field.setAccessible(true);
		return field;
	}
	
	public static Method getReflectMethod(String names, Class<?> cls, Class<?>... parameterTypes) throws NoSuchMethodException{
		// As with fields, only methods declared on cls itself are found.
		Method method = cls.getDeclaredMethod(names, parameterTypes) ;
		method.setAccessible(true);
		return method;
	}
	
	public static String getFileNameFromUrl(String url){
		String result = url;
		if(!TextUtils.isEmpty(result)){
			result = url.replaceAll("[;:/,%?&=\\s]", "+")
					  .replaceAll("[+]+", "+");
		}
		return result;
	}
	
	/**
	 * 获取时间间隔
	 * @param lastTime 最后有效时间
	 * */
	public static String getIntervalTime(long lastTime){
		long oneDayTime  = 1000l * 60 * 60 * 24;
		// Results step by whole hours.
		long oneHourTime  = 1000l * 60 * 60;
		long minuteTime  = 1000l * 60;
		// Buckets use strict greater-than and integer division: 90 minutes (5,400,000 ms) gives 1
		// hour, and exactly 60,000 ms still falls to the within-a-minute text.
		long intervalTime  = System.currentTimeMillis() - lastTime;
		
		String result = "未知";
		if(lastTime == 0L){
			result = "未知" ;
		} else if(intervalTime > oneDayTime){
			result = (intervalTime / oneDayTime) + "天前";
		} else if(intervalTime > oneHourTime){
			result = (intervalTime / oneHourTime) + "小时前";
		} else if(intervalTime > minuteTime){
			result = (intervalTime / minuteTime) + "分钟前";
		} else  {
			result = "1分钟内" ;
		}
		return result ;
	}
	
	/***
	 * 判断当前线程
	 * */
	public static boolean isCurrentUiThread(){
		String name = Thread.currentThread().getName();
		// Decided only by the thread's name, so any thread named main matches.
		return "main".equals(name);
	}
	
	public static Bitmap loadBitmapBytes(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
	}

	public static Bitmap loadBitmapDrawable(Drawable drawable) {
		// Opaque drawables get RGB_565 with no alpha; any other opacity keeps ARGB_8888.
		Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Bitmap.Config.RGB_565; 
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// The bounds match the bitmap size, so drawing fills it at intrinsic size.
		drawable.setBounds(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new android.graphics.Canvas(bitmap);  
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap loadBitmapPath(String url) {
		return BitmapFactory.decodeFile(url, o);
	}

	public static Bitmap loadBitmapRes(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId, o);
	}
	
	public static boolean checkStorage(File dir, long size){
		boolean result = false ;
		if(dir != null){
			StatFs mStat = new StatFs(dir.getAbsolutePath()); 
			long mBlockSize = mStat.getBlockSize() ;
			long mAvaleCout = mStat.getAvailableBlocks() ;
			// Free bytes are available blocks times block size, computed in long.
			long mAvalSize = mAvaleCout * mBlockSize;
			// A 10 MiB (10,485,760-byte) reserve is added, so a 5 MiB request needs at least 15
			// MiB free; a null dir gives false.
			long reserveMore = 1024 * 1024 * 10l;
			if(reserveMore + size <= mAvalSize){
				result = true ;
			}
		}
		return result ;
	}
	
}
