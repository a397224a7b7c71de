package com.syvezo.wall.pic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Photos picked for upload, and bitmap helpers for them.
 */
public class Bimp {
	/** Paths of the picked photos. */
	public static List<String> drr = new ArrayList<String>();
	/** Bitmaps of the picked photos, in the order of drr. */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	/** Forgets the photos picked before. */
	public static void clearBimp() {
		drr.clear();
		bmp.clear();
	}

	/** Decodes the file at path, halved until neither side is over 1000 pixels. */
	public static Bitmap revitionImageSize(String path) throws IOException {
		// The first decode reads only the size, with no pixels allocated, so the sample size can
		// be chosen before the real decode.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int sample = 1;
		// Doubles the sample until both sides fit. Example: 4000x3000 stops at 4 and decodes to
		// 1000x750; 2 would still leave 2000 wide.
		while (options.outWidth / sample > 1000 || options.outHeight / sample > 1000)
			sample *= 2;
		// The bounds pass read the first stream through, so the file is opened again for the
		// pixels.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		in = new BufferedInputStream(new FileInputStream(path));
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	/** Cuts the largest centred circle out of bitmap. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix m = new Matrix();
		// Shifts the source so its centre lies under the circle. Example: 300x200 gives side 200
		// and moves the image 50 left.
		m.setTranslate(-(bitmap.getWidth() - side) / 2f, -(bitmap.getHeight() - side) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		new Canvas(out).drawCircle(side / 2f, side / 2f, side / 2f, paint);
		return out;
	}
}
