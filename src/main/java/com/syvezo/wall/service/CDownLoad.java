/*
 * Downloads a file over HTTP into a folder on external storage, then opens it with the system's
 * APK viewer once the bytes written match the reported length. StartDownLoad drives the sequence:
 * CreateHttpConnet opens the connection, AnalyseDownLoadInfo reads the length and file name,
 * MakeFilePaht creates the folder and output stream, and then 1024-byte chunks are copied while
 * progress goes to IDownLoadProgress. The connection, streams, file name and byte counters are
 * instance fields shared by these steps, so the steps must run in that order. StopDownLoad closes
 * everything and sets the flag that ends the copy loop, and ErrorStopDownLoad stops the download
 * and logs a numbered reason.
 */
package com.syvezo.wall.service;

import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.syvezo.wall.app.App;
import com.syvezo.wall.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CDownLoad {

	private static final String TAG = "CDownLoad";
	/**
	 * Connect timeout in milliseconds, applied in CreateHttpConnet; no read timeout is set.
	 */
	private int timeoutConnection = 5000;// 连接超时

	/**
	 * 下載進度回調
	 */
	public interface IDownLoadProgress {
		// 相應下載進度回調
		public void onUpdate(int progress, String szDescribe);
	}

	public CDownLoad(IDownLoadProgress DownLoadProgress) {
		m_DownLoadProgress = DownLoadProgress;
	}

	/**
	 * getInputStream already sends the request and connects, so the later connect() call does
	 * nothing; the stream and connection are kept in fields for the later steps.
	 */
	public boolean CreateHttpConnet(URL url) throws IOException {
		httpConnection = (HttpURLConnection) url.openConnection();
		httpConnection.setConnectTimeout(timeoutConnection);
		inputStream = httpConnection.getInputStream();
		httpConnection.connect();
		int response = httpConnection.getResponseCode();
		return (response < 1000);
	}

	/**
	 * A missing Content-Length (-1) or a zero length fails here. On success FileName and
	 * TotalLenght are set for MakeFilePaht and the copy loop.
	 */
	public boolean AnalyseDownLoadInfo() {
		long downsize = 0;
		String downName = "";

		downsize = httpConnection.getContentLength();
		Log.d(TAG, "下载总长度：" + downsize);
		if (downsize <= 0) {
			return false;
		}
		FileName = getFileName(httpConnection);
		Log.d(TAG, "下载文件名：" + FileName);
		downName = FileName;
		boolean bSucceed = false;
		if (downName != null && !downName.equals("")) {
			bSucceed = true;
		} else {
			String extension = FileName.substring(
					FileName.lastIndexOf(".") + 1, FileName.length())
					.toLowerCase();
			bSucceed = extension.equals("apk");
		}
		TotalLenght = downsize;
		return bSucceed;
	}

	/**
	 * 得到手机Sd卡上的剩余空间
	 * 
	 * @return
	 */
	public static long getSdCardSurplusSize(String path) {
		StatFs statFs = new StatFs(path);
		// 获取SDCard上每一个block的SIZE,单位Byte
		long blocSize = statFs.getBlockSize();
		// 获取可供程序使用的Block的数量
		long availaBlock = statFs.getAvailableBlocks();
		// Free bytes are block size times available blocks, e.g. 4096 × 250000 = 1,024,000,000.
		long SurplusSize = blocSize * availaBlock;
		return SurplusSize;
	}

	/**
	 * 得到SD卡的路径
	 * 
	 * @return
	 */
	public static String getSdCardPath() {
		// Returns null when storage is not mounted or not writable.
		String sdcardPath = null;
		// 判断sdcard是否存在
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdcardExist
				&& Environment.getExternalStorageDirectory().canWrite()) {
			// 获取跟目录
			sdcardPath = Environment.getExternalStorageDirectory().getPath();
		}
		return sdcardPath;
	}

	/**
	 * Builds SDCardPath/FilePath/FileName, creates missing folders, and opens a FileOutputStream
	 * that overwrites any file of that name; FilePath and FileName must already be set.
	 */
	public boolean MakeFilePaht() {
		boolean bSucceed = false;
		SDCardPath = getSdCardPath();
		if (SDCardPath != null && !SDCardPath.equals("")) {
			SaveFullPath = SDCardPath + "/" + FilePath + "/" + FileName;
		}

		File tmpFile = new File(SDCardPath + "/" + FilePath);

		if (tmpFile.exists() || tmpFile.mkdirs()) {
			bSucceed = true;
		} else {
			bSucceed = false;
		}
		if (bSucceed) {
			SaveFile = new File(SaveFullPath);
			if (SaveFile != null) {
				try {
					fostream = new FileOutputStream(SaveFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return false;
				}
			}

			if (SaveFile == null) {
				bSucceed = false;
			} else {
				bSucceed = true;
			}
		}

		return bSucceed;
	}

	public boolean StartDownLoad(String DownLoadUrl, String FilePath) {
		try {
			if (DownLoadUrl == null || FilePath == null || DownLoadUrl.equals("")
					|| FilePath.equals("")) {
				ErrorStopDownLoad(0);
				return false;
			}

			URL myurl = new URL(DownLoadUrl);
			this.FilePath = FilePath;

			if (!CreateHttpConnet(myurl)) {
				ErrorStopDownLoad(1);
			}
		} catch (Exception e) {
			ErrorStopDownLoad(1);
			return false;
		}
		if (!AnalyseDownLoadInfo()) {
			ErrorStopDownLoad(2);
			return false;
		}
		if (!MakeFilePaht()) {
			ErrorStopDownLoad(4);
			return false;
		}

		long npercent = 0;

		// Ends at end of stream, or when isStop is set, either by an outside StopDownLoad call or
		// by ErrorStopDownLoad after a read error.
		while (!isStop && inputStream != null && fostream != null) {
			byte[] buffer = new byte[1024];
			int numRead = 0;
			try {
				numRead = inputStream.read(buffer);
				if (numRead <= 0) {
					break;
				} else {
					fostream.write(buffer, 0, numRead);
				}
			} catch (IOException e) {
				ErrorStopDownLoad(5);
			}

			if (TotalLenght != 0) {
				npercent = (int) (CurrentLenght * 100 / TotalLenght);
				CurrentLenght += numRead;
				if (m_DownLoadProgress != null) {
					m_DownLoadProgress.onUpdate((int) npercent, CurrentLenght
							+ "/" + TotalLenght);
				}
			}
		}
		StopDownLoad();

		// Only a complete download opens the file; a partial file stays on disk and false is
		// returned.
		if (CurrentLenght == TotalLenght) {
			m_DownLoadProgress.onUpdate(100, CurrentLenght + "/" + TotalLenght);
			openFile(SaveFullPath);
			return true;
		}
		return false;
	}

	/**
	 * Can be called more than once, because each resource is null-checked and then cleared in
	 * finally.
	 */
	public void StopDownLoad() {
		isStop = true;
		if (httpConnection != null) {
			httpConnection.disconnect();
		}

		try {
			if (fostream != null) {
				fostream.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (SaveFile != null && !SaveFile.exists()) {
				SaveFile.delete();
			}
			httpConnection = null;
			fostream = null;
			inputStream = null;
		}
	}

	/**
	 * Codes are 0 for bad arguments, 1 for the connection, 2 for the header info, 4 for the save
	 * path and 5 for the transfer; no call here passes 3.
	 */
	protected void ErrorStopDownLoad(int m_iError) {
		StopDownLoad();
		switch (m_iError) {
		case 0:
			Log.d(TAG, "下载路径配置错误！");
			break;
		case 1:
			Log.d(TAG, "创建下载链接失败！");
			break;
		case 2:
			Log.d(TAG, "获取下载信息失败！");
			break;
		case 3:
			Log.d(TAG, "SDCARD检测失败！");
			break;
		case 4:
			Log.d(TAG, "创建保存路径接失败！");
			break;
		case 5:
			Log.d(TAG, "下载数据失败！");
			break;
		default:
			Log.d(TAG, "未知错误！");
			break;
		}

	}

	/**
	 * 文件名
	 * 
	 * @param conn
	 * @return
	 */
	private String getFileName(HttpURLConnection conn) {
		// The name comes from the last URL path segment. Only when that is blank are the headers
		// scanned for Content-Disposition, whose value is lower-cased before matching.
		String filename = baseName(conn.getURL().toString()
				.substring(conn.getURL().toString().lastIndexOf('/') + 1));

		if (filename == null || "".equals(filename.trim())) {// 如果获取不到文件名称
			// getHeaderField(i) returns null past the last header, which ends the scan.
			for (int i = 0;; i++) {
				String mine = conn.getHeaderField(i);
				if (mine == null)
					break;
				String key = conn.getHeaderFieldKey(i);
				if (key != null && "content-disposition".equals(key
						.toLowerCase())) {
					Matcher m = Pattern.compile(".*filename=(.*)").matcher(
							mine.toLowerCase());
					if (m.find())
						return baseName(m.group(1));
				}
			}
		}
		return filename;
	}

	/**
	 * Keeps the part after the last slash or backslash, e.g. "a/b\c.apk" gives "c.apk", and turns
	 * "." or ".." into an empty string.
	 */
	private static String baseName(String name) {
		if (name == null) {
			return null;
		}
		int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		String base = name.substring(sep + 1).trim();
		if (base.equals(".") || base.equals("..")) {
			return "";
		}
		return base;
	}

	public String FilePath = "";
	public String SaveFullPath = "";
	private String FileName = "";

	/**
	 * Byte counts: the total from Content-Length and the amount written so far.
	 */
	private long TotalLenght = 0;
	private long CurrentLenght = 0;

	private boolean isStop = false;
	IDownLoadProgress m_DownLoadProgress;

	public File SaveFile = null;

	private HttpURLConnection httpConnection = null;
	private InputStream inputStream = null;
	private FileOutputStream fostream = null;

	public String SDCardPath = "";

	/**
	 * NEW_TASK is needed because the application context, not an activity, starts the viewer, and
	 * the read grant lets it open the URI from Utils.fileUri.
	 */
	private void openFile(String fileName) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 设置intent的Action属性
		intent.setAction(Intent.ACTION_VIEW);
		// 获取文件file的MIME类型
		String type = "application/vnd.android.package-archive";
		// 设置intent的data和Type属性。
		intent.setDataAndType(/* uri */Utils.fileUri(App.getInstance(), new File(fileName)), type);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// 跳转
		App.getInstance().startActivity(intent);

	}
}
