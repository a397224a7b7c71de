/*
 * Converts dip or sp values to pixels using system display metrics read once at class load, and
 * scales values against a density of 1.5.
 */
package com.syvezo.wall.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 单位转换
 */
public enum PixValue {
	dip{
		
		@Override
		public float valueOf(float value) {
			return value*m.density;
		}
	},sp{
		@Override
		public float valueOf(float value) {
			return value*m.scaledDensity;
		}
	};
	public static DisplayMetrics m = Resources.getSystem()
			.getDisplayMetrics();
	public abstract float valueOf(float value);
	public static float natual(float now){
		// With density 3.0, natual(30) gives 15 and density() gives 2.
		return 1.5f * now / m.density;
	}
	public static float density(){
		return m.density/1.5f;
	}
}
