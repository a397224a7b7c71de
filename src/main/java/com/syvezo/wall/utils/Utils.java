package com.syvezo.wall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.syvezo.wall.app.App;
import com.syvezo.wall.been.UserInfo;
import com.syvezo.wall.pic.Bimp;
import com.syvezo.wall.service.DownManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Session state of the signed-in user, the values kept in preferences, and device, image and
 * animation helpers.
 */
public class Utils {
	/** User id of the session, "" when logged out. */
	public static String id = "";
	public static String username = "";
	/** Plain password of the saved account. */
	public static String password = "";
	/** Points of the user. */
	public static int account;
	public static String registeredId = "";
	public static String nickname = "";
	public static String keywords = "";
	public static String kuaishang = "";
	/** Product code of the announcements, the one checkVersion sends. */
	public static String product = "2";
	public static boolean isTest = false;
	/** Request-signing secret; the code does not hold it. */
	public static String key = "";

	private static UserInfo userInfo;
	private static int proportion;
	private static int activityNum;
	private static int announcementNum;
	/** The last url asked for each view, so a recycled view does not get an older image. */
	private static Map<ImageView, String> loading = new WeakHashMap<ImageView, String>();

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("wall", Context.MODE_PRIVATE);
	}

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo info) {
		userInfo = info;
	}

	public static boolean isMember() {
		return userInfo != null && userInfo.isIs_member();
	}

	public static double getProportion() {
		return proportion;
	}

	public static void setProportion(int p) {
		proportion = p;
	}

	public static int getActivityNum() {
		return activityNum;
	}

	public static void setActivityNum(int num) {
		activityNum = num;
	}

	public static int getAnnouncementNum() {
		return announcementNum;
	}

	public static void setAnnouncementNum(int num) {
		announcementNum = num;
	}

	/** Reads the saved account into username and password. */
	public static void getAccountPreferences(Context context) {
		username = sp(context).getString("username", "");
		password = sp(context).getString("password", "");
	}

	public static void saveAccountPreferences(Context context, String name, String pwd) {
		sp(context).edit().putString("username", name).putString("password", pwd).commit();
		username = name;
		password = pwd;
	}

	/** Url of the splash image, "" when none is saved. */
	public static String getLaunchPreferences(Context context) {
		return sp(context).getString("launch", "");
	}

	public static void saveLaunchPreferences(Context context, String url) {
		sp(context).edit().putString("launch", url).commit();
	}

	/** True once the guide pages have been passed. */
	public static boolean getHasPreferences(Context context) {
		return sp(context).getBoolean("has", false);
	}

	public static void saveHasPreferences(Context context) {
		sp(context).edit().putBoolean("has", true).commit();
	}

	public static String getInfoPre(Context context) {
		return sp(context).getString("info", "");
	}

	/** Id of the newest life article seen. */
	public static int getLifePre(Context context) {
		return sp(context).getInt("lifeId", 0);
	}

	public static void saveLifeIDPreferences(Context context, int lifeId) {
		sp(context).edit().putInt("lifeId", lifeId).commit();
	}

	/** Id of the newest announcement seen. */
	public static int getNoticePre(Context context) {
		return sp(context).getInt("noticeId", 0);
	}

	public static void saveNoticeIdPreferences(Context context, int noticeId) {
		sp(context).edit().putInt("noticeId", noticeId).commit();
	}

	/** Ids of the life articles read, joined by "_". */
	public static String getRead(Context context) {
		return sp(context).getString("read", "");
	}

	public static void saveLifeRead(Context context, String ids) {
		sp(context).edit().putString("read", ids).commit();
	}

	/** True until saveRegiestDialog has been called: the prompt is shown once. */
	public static boolean showRegiestDialog(Context context) {
		return !sp(context).getBoolean("regiest", false);
	}

	public static void saveRegiestDialog(Context context) {
		sp(context).edit().putBoolean("regiest", true).commit();
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String md5code(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** True for null or blank text. */
	public static boolean isEmpter(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static PackageInfo packageInfo() throws PackageManager.NameNotFoundException {
		App app = App.getInstance();
		return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
	}

	/** The app's versionCode. */
	public static int getVesionInt() {
		try {
			return packageInfo().versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** The app's versionName. */
	public static String getVersion() {
		try {
			return packageInfo().versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getWidth(Activity a) {
		return a.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Activity a) {
		return a.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getDpi(Activity a) {
		return a.getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * dp to pixels; a text size (isText) stays in sp, since TextView.setTextSize scales sp itself.
	 */
	public static int toDpSize(int size, boolean isText, Activity a) {
		return isText ? size : (int) (size * a.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/** The device id, "" when the system does not give it (Android 10 on, for ordinary apps). */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;
		try {
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
			LogTrace.d("Utils", "getImei", e.getMessage());
		}
		return imei == null ? "" : imei;
	}

	private static WifiManager wifi(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public static String getLocalMacAddress(Context context) {
		return wifi(context).getConnectionInfo().getMacAddress();
	}

	/** IPv4 address of the Wi-Fi connection, e.g. "192.168.1.5". */
	public static String getLocalIpAddress(Context context) {
		int ip = wifi(context).getConnectionInfo().getIpAddress();
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
	}

	/** The installed packages, as apps that carry only their package name. */
	public static Set<com.syvezo.wall.been.App> getAllApp(Context context) {
		Set<com.syvezo.wall.been.App> apps = new HashSet<com.syvezo.wall.been.App>();
		for (PackageInfo pi : context.getPackageManager().getInstalledPackages(0)) {
			com.syvezo.wall.been.App app = new com.syvezo.wall.been.App();
			app.setPackageName(pi.packageName);
			apps.add(app);
		}
		return apps;
	}

	/** Marks app as installed (status 4) when its package is among the installed ones. */
	public static void setStatus(Set<com.syvezo.wall.been.App> installed, com.syvezo.wall.been.App app) {
		if (installed.contains(app))
			app.setStatus(4);
	}

	/** True when the download side holds a state for app (it was started in this run). */
	public static boolean hasStatus(com.syvezo.wall.been.App app) {
		return DownManager.statusMap.containsKey(app.getId());
	}

	/** A file's content URI, through the app's FileProvider, for another app such as the installer. */
	public static Uri fileUri(Context context, File file) {
		return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
	}

	/** Root folder of the app's files, ending with "/": its external files folder when mounted. */
	public static String getCache(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null)
			dir = context.getFilesDir();
		return dir.getAbsolutePath() + "/";
	}

	/** Hides the soft keyboard; true when it was shown. */
	public static boolean closeBoard(Context context) {
		View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		return focus != null && imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	public static void loadImage(String url, ImageView iv) {
		show(url, iv, 0, -1);
	}

	/** Shows the image height pixels high, its width kept in proportion. */
	public static void loadImage(String url, ImageView iv, int height) {
		show(url, iv, height, -1);
	}

	/** Rounds the corners by radius pixels; radius 0 makes a circle. */
	public static void loadImageRound(String url, ImageView iv, int radius) {
		show(url, iv, 0, radius);
	}

	private static void show(final String url, final ImageView iv, final int height,
			final int radius) {
		loading.put(iv, url);
		Bitmap b = ImageLoader.asyncLoadImage(url, new ImageLoader.ImageLoadListener() {
			@Override
			public boolean isLoadable() {
				return true;
			}

			@Override
			public boolean isRefreshable() {
				return url.equals(loading.get(iv));
			}

			@Override
			public void onImageLoaded(int pos, Bitmap data) {
				setImage(iv, data, height, radius);
			}
		});
		if (b != null)
			setImage(iv, b, height, radius);
	}

	private static void setImage(ImageView iv, Bitmap b, int height, int radius) {
		if (radius == 0) {
			b = Bimp.toRoundBitmap(b);
		} else if (radius > 0) {
			Bitmap out = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setShader(new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			new Canvas(out).drawRoundRect(new RectF(0, 0, b.getWidth(), b.getHeight()), radius, radius, p);
			b = out;
		}
		if (height > 0) {
			// keeps the parent's kind of params: the view may already sit in a LinearLayout
			ViewGroup.LayoutParams lp = iv.getLayoutParams() != null ? iv.getLayoutParams() : new ViewGroup.LayoutParams(0, 0);
			lp.width = b.getWidth() * height / b.getHeight();
			lp.height = height;
			iv.setLayoutParams(lp);
		}
		iv.setImageBitmap(b);
	}

	public static void setBitmapToImage(Bitmap bitmap, ImageView iv) {
		iv.setImageBitmap(bitmap);
	}

	/** Fades v in over duration ms. */
	public static void setShowAnimation(View v, int duration) {
		AlphaAnimation a = new AlphaAnimation(0f, 1f);
		a.setDuration(duration);
		v.startAnimation(a);
	}

	/** Fades v out over duration ms. */
	public static void setHideAnimation(View v, int duration) {
		AlphaAnimation a = new AlphaAnimation(1f, 0f);
		a.setDuration(duration);
		v.startAnimation(a);
	}
}
