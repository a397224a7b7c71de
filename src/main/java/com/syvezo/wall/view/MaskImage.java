/*
 * Draws a rounded-rectangle overlay on top of an ImageView's image as feedback for press and
 * selection. style picks the mode: STROKE always draws an orange outline, at alpha 127 normally
 * and 255 when the view is clickable and pressed or selected. FILL and FILL_AND_STROKE draw a
 * translucent black rounded rectangle only in that pressed or selected state, and a null style
 * draws nothing. The overlay rectangle is recomputed on size changes and in setStrokeWidth. Radius
 * defaults to 0, which gives square corners.
 */
package com.syvezo.wall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvezo.wall.common.PixValue;

public class MaskImage extends ImageView {

	private float radius;
	private float strokeWidth = PixValue.dip.valueOf(5);
	private Style style = Style.FILL_AND_STROKE;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rectF;

	/**
	 * Only this code-created path forces FIT_XY; views inflated from XML keep their default scale
	 * type.
	 */
	public MaskImage(Context context) {
		this(context, null);
		setScaleType(ScaleType.FIT_XY);
	}

	public MaskImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaskImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setStrokeWidth(strokeWidth);
		rectF = new RectF();
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public float getRadius() {
		return radius;
	}

	public Style getStyle() {
		return style;
	}

	/**
	 * This computes the rectangle from the current size, so a call made before layout uses a width
	 * and height of 0 until onSizeChanged sets it again.
	 */
	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		this.paint.setStrokeWidth(strokeWidth);
		rectF.set(0, 0, getWidth() - strokeWidth, getHeight() - strokeWidth);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Feedback is shown only for clickable views; a selected but non-clickable view draws as
		// idle.
		boolean clicked = isClickable() && (isSelected() || isPressed());
		if (style == null) {
			return;
		}
		switch (style) {
		case STROKE:
			int rgb = Color.rgb(238, 138, 47);
			int alpha = clicked ? 255 : 127;
			canvas.drawRoundRect(rectF, radius, radius, getPaint(style, rgb, alpha));
			break;
		case FILL:
		case FILL_AND_STROKE:
			rgb = Color.BLACK;
			if (clicked) {
				// An alpha of 50 out of 255 darkens the image by about a fifth.
				canvas.drawRoundRect(rectF, radius, radius, getPaint(style, rgb, 50));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Example: with a 100x80 view and a stroke width of 10, the rectangle is 0,0 to 100,60.
		rectF.set(0, 0, getWidth(), getHeight() - strokeWidth*2);
	}

	/**
	 * One Paint is reused and changed for each draw, so onDraw creates no new objects.
	 */
	private Paint getPaint(Style style, int color, int alpha) {
		paint.setStyle(style);
		paint.setColor(color);
		paint.setAlpha(alpha);
		return paint;
	}
}
