/*
 * Downloads one URL to an .apk file in the cache on the thread that runs it. It probes the total
 * length with HttpURLConnection, then reads the body through Apache HttpClient, sending a Range
 * header when a resume offset was set. Bytes go to a RandomAccessFile at that offset, and percent
 * changes are broadcast. On completion statusMap gets code 3, and on failure code 0 plus a
 * START_DOWN_ERROR broadcast. The isrun and can flags, set from other threads, stop or pause the
 * loop.
 */
package com.syvezo.wall.service;

import android.content.Context;
import android.content.Intent;

import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.Utils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class DownloadTask implements Runnable {
	/**
	 * Cleared by cancel to end the loop; can set to false pauses it instead.
	 */
	private boolean isrun;
	private boolean can = true;
	private Context context; 
	public String name;
	public String urldown;//下载地址
	public String path;
	/**
	 * Used as the resume offset, both for the Range header and the file position.
	 */
	private long size = 0;// 已下载的大小
	
	//实质是文件名字
	public DownloadTask(Context context ,String name, String urldown){
		this.urldown = urldown;
		this.context = context;
		this.name = name;
		
		isrun=true;

		// The cache path is joined to "Download" directly, so it is expected to end with a
		// separator.
		String path = Utils.getCache(context);
		File apps = new File(path+"Download");
		if (!apps.exists()) {
			apps.mkdir();
		}
		// For name "abc" this is <cache>Download/abc.apk.
		this.path =path+"Download/"+ name + ".apk";
	}
	
	public void setIsrun(boolean b){
		isrun = b;
	}

	public void run() {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(urldown);
			int progress = 0;
			InputStream inputStream;
			URL url = new URL(urldown);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			
			// Asking for identity encoding keeps the reported length equal to the raw byte count.
			conn.setRequestProperty("Accept-Encoding", "identity");
			// 访问网络
			conn.connect();
			//获取总长度
			long contentLength = conn.getContentLength();
			
			// A length of -1 means the server gave no length, which is treated as a failure.
			if(contentLength == -1){
				Intent view = new Intent(DownManager.START_DOWN_ERROR);
				view.putExtra("id", name);
				DownManager.statusMap.put(name, new Status(name, 0));
				context.sendBroadcast(view);
				return;
			}
			
			if(size !=0){
				// With size 5000 and length 20000 this sends "bytes=5000-20000".
				Header rangeHeader = new BasicHeader("Range", "bytes="+size+"-"+contentLength);
				get.addHeader(rangeHeader);
			}
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
			long downloadedSize = size;
			
			byte[] b = new byte[1024];
			int i;
			RandomAccessFile outputStream;
			// Mode "rw" keeps an existing partial file, and seek(size) below writes after its
			// saved bytes.
			outputStream = new RandomAccessFile(path, "rw");
			LogTrace.d("Down", "run", "总："+contentLength);

			i = inputStream.read(b);
			outputStream.seek(size);
			while (isrun&& i != -1) {// 下载过程中
				LogTrace.d("Down", "1run", i + "ok progress:"+isrun);
				if(!can){
					// While paused, the last chunk read is held and written once can is true
					// again.
					Thread.sleep(500);
					continue;
				}
				LogTrace.d("Down", "2run", i + "ok progress:"+isrun);
				downloadedSize += (long)i;
				outputStream.write(b, 0, i);

				// The full length is the base, so resumed bytes count: 5120 of 20480 gives 25.
				int percent = (int) (100L * downloadedSize / contentLength);

				LogTrace.d("Down", "doInBackground", "pro:" + percent + "progress:" + progress);
				LogTrace.d("Down", "doInBackground", "pro:" + percent + "总："+contentLength+"  已下载："+downloadedSize);
				// A broadcast goes out only when the whole percent changes.
				if (percent != progress) {
					Intent view1 = new Intent(DownManager.ViewDownUpdate);
					view1.putExtra("int", percent);
					view1.putExtra("id", name);
					view1.putExtra("downsize", downloadedSize);
					context.sendBroadcast(view1);
				}
				progress = percent;
				i = inputStream.read(b);
			}
			LogTrace.d("Down", "3run", i + "ok progress:"+isrun);
			
			// Success needs 100 percent or one more read returning -1; a loop ended by cancel with
			// data still left sends no OK.
			if (progress == 100||(inputStream.read(b)) == -1) {
				Intent view = new Intent(DownManager.ViewDownOK);
				view.putExtra("id", name);
				DownManager.statusMap.put(name, new Status(name, 3));
				context.sendBroadcast(view);
			}
			 outputStream.close();
			 inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			Intent view = new Intent(DownManager.START_DOWN_ERROR);
			view.putExtra("id", name);
			DownManager.statusMap.put(name, new Status(name, 0));
			context.sendBroadcast(view);
		}

	}

	public String getName() {
		return name;
	}

	public void setCan(boolean can) {
		this.can = can;
	}

	public long getSize() {
		return size;
	}

	/**
	 * Must be called before run starts to take effect.
	 */
	public void setSize(long size) {
		this.size = size;
	}

}
