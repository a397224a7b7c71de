// Stand-in for Baidu Map's SDKInitializer (map SDK, not served): records that it ran.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static boolean initialized;

	public static void initialize(Context context) {
		initialized = true;
	}
}
