/*
 * Sends log lines to Logcat under the one tag held in TOG_FLAG, each prefixed with the caller's
 * tag and method name, and also passes the message text to writeToFile.
 */
package com.syvezo.wall.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class LogTrace {
	private static Context sContext;
	private static String TOG_FLAG = "wall";

	public static void print(String message) {
		Log.v(TOG_FLAG, message);
	}

	/**
	 * Chooses the external storage root when its state string is "mounted", otherwise the
	 * context's cache directory, appends TOG_FLAG, and creates that directory and a log.txt inside
	 * it when absent.
	 */
	private static File getLogFile() {
		String localCachePath;
		if ("mounted".endsWith(Environment.getExternalStorageState())) {
			localCachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			localCachePath = sContext.getCacheDir().getAbsolutePath();
		}
		localCachePath += TOG_FLAG;
		File file = new File(localCachePath);
		if (!file.exists()) {
			file.mkdir();
		}
		final File file1 = new File(localCachePath + "/log.txt");
		if (!file1.exists()) {
			try {
				file1.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file1;
	}

	public static void d(String TAG, String methodName, String info) {
		Log.d(TOG_FLAG, TAG + " ---> " + methodName + " ---> " + info);
		writeToFile(info);
	}

	public static void e(String TAG, String methodName, String info) {
		Log.e(TOG_FLAG, TAG + " ---> " + methodName + " ---> " + info);
		writeToFile(info);
	}

	/**
	 * Unlike its siblings it takes any Object, which is concatenated into the Logcat line and
	 * converted with toString for writeToFile.
	 */
	public static void i(String TAG, String methodName, Object info) {
		Log.i(TOG_FLAG, TAG + " ---> " + methodName + " ---> " + info);
		writeToFile(info.toString());
	}

	public static void v(String TAG, String methodName, String info) {
		Log.v(TOG_FLAG, TAG + " ---> " + methodName + " ---> " + info);
		writeToFile(info);
	}

	public static void w(String TAG, String methodName, String info) {
		Log.w(TOG_FLAG, TAG + " ---> " + methodName + " ---> " + info);
		writeToFile(info);
	}

	private synchronized static void writeToFile(final String info) {
	}
}
