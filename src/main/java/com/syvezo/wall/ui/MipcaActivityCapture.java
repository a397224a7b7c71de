/*
 * Opens the camera in onResume and releases it in onPause; the preview starts only once both the
 * camera and the surface exist, from whichever of onResume or surfaceCreated runs second. Each
 * preview frame is decoded with ZXing. A frame without a code is skipped, and the first decoded
 * one closes the camera, acts on the text and leaves the screen.
 */
package com.syvezo.wall.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.syvezo.wall.R;
import com.syvezo.wall.utils.MinorViewUtils;

import java.io.IOException;

import roboguice.inject.InjectView;

/**
 * 扫一扫: reads QR and bar codes from the camera's preview frames; a link opens in the browser,
 * other text is shown.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	@InjectView(R.id.preview_view)
	SurfaceView surfaceView;

	private Camera camera;
	/**
	 * Needed because the surface can be created before or after the camera opens.
	 */
	private boolean hasSurface;
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("扫一扫");
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_capture;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
			camera.setPreviewCallback(this);
			if (hasSurface)
				startPreview(surfaceView.getHolder());
		} catch (Exception e) {
			// camera stays null on failure, so surfaceCreated starts no preview and onPreviewFrame
			// ignores frames.
			camera = null;
			MinorViewUtils.showToast("无法打开相机", this);
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			MinorViewUtils.showToast("无法打开相机", this);
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before release so no frame is delivered for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null)
			startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Frames that arrive after closeCamera are ignored.
		if (camera == null)
			return;
		Camera.Size size = cam.getParameters().getPreviewSize();
		// The whole frame at preview size is read as luminance, with no crop and no mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		String text;
		try {
			text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (NotFoundException e) {
			return;
		} finally {
			// reset runs whether or not decoding worked, clearing the reader's state before the
			// next frame.
			reader.reset();
		}
		// Closed before acting on the text so that no further frame is decoded and the same code
		// cannot be handled twice.
		closeCamera();
		if (text.startsWith("http://") || text.startsWith("https://")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
		} else {
			MinorViewUtils.showToast(text, this);
		}
		activityManager.popup();
	}
}
