/*
 * Draws text on a Canvas and measures it: drawText draws a string at x and at y shifted down by
 * getTransY, shortening it to a prefix plus "..." when its measured width exceeds the given width.
 * getTextHeight, getTransY and getY derive sizes from a Paint's font metrics, and inRect hit-tests
 * a point against a view.
 */
package com.syvezo.wall.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class Graphics {

	/**
	 * 如果String不能完全display，就缩略显示的方法
	 * 
	 * @param canvas
	 * @param text
	 * @param x
	 * @param y
	 * @param pixel 可用宽度
	 * @param paint
	 * @return 文本被缩略时返回false
	 */
	public static final boolean drawText(Canvas canvas, String text, int x,
			int y, float pixel, Paint paint) {
		// Null or empty text draws nothing and is reported as not truncated.
		if (text == null || text.equals(""))
			return true;

		Paint p = (paint == null) ? new Paint() : paint;

		float strw = p.measureText(text);
		float ny = y + getTransY(p);

		if (strw > pixel) {
			String temp = null;
			// Counts the leading characters that fit in the width left after "...", e.g. pixel 100
			// with "..." 15 wide leaves 85; if none fit, nothing is drawn and true is returned.
			int count = p.breakText(text, true, pixel
					- p.measureText("..."), null);
			if (count > 0) {
				temp = text.substring(0, count) + "...";
				canvas.drawText(temp, x, ny, p);
				return false;
			}
			return true;
		}
		canvas.drawText(text, x, ny, p);
		return true;
	}

	public static final float getTextHeight(Paint p) {
		Paint.FontMetrics fm = p.getFontMetrics();
		return (float) Math.ceil(fm.descent - fm.ascent);
	}

	// 出现这个公式的原因是：google根据canvas的左上角为文本的左上角来计算，
	// 而一般认为其朝上，
	// 故，在google计算的基础上，需要赖皮的上翻（上翻的位置为到Baseline line上，）
	// 另，去自身(描绘的点的位置)的二分之一得到溢出的部分的大概，
	// 现在的这个位置不该叫进Baseline，该叫做left bottom
	public static final float getTransY(Paint p) {
		Paint.FontMetrics fm = p.getFontMetrics();
		// Example with ascent -28, descent 7, top -32, bottom 9 and text size 30: 1.5 * 35 = 52.5,
		// minus 41, plus 15 gives 26.5.
		return (3 * (fm.descent - fm.ascent) / 2) + fm.top - fm.bottom
				+ (p.getTextSize() / 2);
	}

	public static final float getY(Paint p) {
		Paint.FontMetrics fm = p.getFontMetrics();
		// The gap between top and ascent, e.g. top -32 and ascent -28 gives 4.
		return fm.ascent - fm.top;
	}

	public static boolean inRect(View v, float x, float y) {
		boolean value = false;
		Rect rc;
		if (v != null) {
			rc = new Rect();
			v.getDrawingRect(rc);
			// Coordinates are truncated to int and tested in the view's own scrolled coordinates;
			// a null view gives false.
			value = rc.contains((int) x, (int) y);
		}
		return value;
	}

	private static final void drawTextEllip(Canvas canvas, String text,
			Rect rc, Paint paint) {
		if (text == null || text.equals("") || rc == null)
			return;

		Paint p = (paint == null) ? new Paint() : paint;

		float strw = p.measureText(text);
		float ny = rc.top + getTransY(p);

		if (strw > rc.width()) {
			String temp = null;
			int count = p.breakText(text, true, rc.width()
					- p.measureText("..."), null);
			if (count > 0) {
				temp = text.substring(0, count) + "...";
				canvas.drawText(temp, rc.left, ny, p);
			}
			return;
		}
		canvas.drawText(text, rc.left, ny, p);
	}
}
