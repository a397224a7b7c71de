// Stands in for the maker's network library (com.zw.net, not available): plain HTTP over
// HttpURLConnection. Written from the app's callers.
package com.zw.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpConnector {
	static final int CONNECT_TIMEOUT = 10000;
	static final int READ_TIMEOUT = 30000;

	/**
	 * GETs the URL when params is null, otherwise POSTs them as a UTF-8 urlencoded form (a null
	 * value is sent empty). Any status but 200 is an IOException.
	 */
	public static byte[] sendBackBytes(String url, Map<String, Object> params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		try {
			if (params != null) {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, Object> e : params.entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					Object v = e.getValue();
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(v == null ? "" : v.toString(), "UTF-8"));
				}
				byte[] body = sb.toString().getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
