/*
 * Lets the user choose between taking a camera photo and picking from the app's album screen, and
 * can then crop the chosen file. The constructor clears Bimp and shows an action sheet straight
 * away. The camera item calls photo, and the album item starts PicActivity. photo stores the
 * output file in the static path, and startPhotoZoom later reads it, so cropping depends on photo
 * having run first in the same process. Results return to the calling activity under the request
 * codes declared here.
 */
package com.syvezo.wall.pic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.view.ActionSheetDialog;

import java.io.File;

public class PopupUtils {
	public final static int TAKE_PICTURE = 0;
	public final static int PHOTO_PICTURE = 1;
	public final static int PHOTO_REQUEST_CUT = 3;
	public static final int OK = 0x10;
	/**
	 * Absolute path of the last camera output file; it stays as initialised until photo runs.
	 */
	public static String path = "";

	public PopupUtils(final Context context) {
		Bimp.clearBimp();
		new ActionSheetDialog(context).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								photo(context);
							}
						})
				.addSheetItem("我的相册", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								Intent intent = new Intent(context,
										PicActivity.class);
								((Activity) context).startActivityForResult(
										intent, PHOTO_PICTURE);
							}
						}).show();
	}

	public void photo(Context context) {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File f = new File(Environment.getExternalStorageDirectory() + "/images/");
		if (!f.exists()) {
			f.mkdir();
		}
		// The file is named by the current time in milliseconds plus .jpg, so each capture gets a
		// new file.
		File file = new File(Environment.getExternalStorageDirectory() + "/images/", String.valueOf(System.currentTimeMillis()) + ".jpg");
		path = file.getPath();
		LogTrace.d("Send", "photo", path);
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		((Activity) context).startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	public static void startPhotoZoom(Activity activity, int h, int w) {
		// Crops the file recorded by the last photo call, not a file passed in.
		Uri uri = Uri.fromFile(new File(path));
		Intent intent = new Intent("com.android.camera.action.CROP"); // 调用剪切功能
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// 设置允许裁剪
		intent.putExtra("aspectX", h);// 裁剪框比例
		intent.putExtra("aspectY", w);
		intent.putExtra("outputX", h);// 输出图片大小
		intent.putExtra("outputY", w);
		intent.putExtra("return-data", true);// true:不返回uri,false：返回uri
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

}
