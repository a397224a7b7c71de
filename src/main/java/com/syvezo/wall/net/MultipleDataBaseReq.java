/*
 * Sends a request that may carry one file. Without a file path it falls back to the base
 * sendRequest. With one, it posts a multipart form built from the request content plus a
 * "Filedata" part to the URL taken from HttpDataManager. The JSON reply goes through parseJson,
 * which stores id and icon when the base parse returns null. submitData returns that parsed
 * object, a caught exception, or null when the status is not 200.
 */
package com.syvezo.wall.net;

import com.syvezo.wall.net.been.BaseRequest;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipleDataBaseReq extends BaseRequest {
	private final static String	 TAG = "MultipleDataBaseReq";
	/**
	 * Read once when the request is constructed, so a later change to HttpDataManager's URL does
	 * not affect a request that already exists.
	 */
	private String url = HttpDataManager.getHttpUrl();
	private String filePath;
	private int id;
	private String icon;
	private volatile boolean isAbort;
	
	public int getId() {
		return id;
	}
	public String getIcon() {
		return icon;
	}

	/**
	 * cmd goes to the base request and is also stored as the post pair "cmd". When
	 * Utils.isEmpter(filePaths) holds, submitData never builds the multipart form.
	 */
	public MultipleDataBaseReq(int reqId, HashMap<String, Object> contents, String filePaths, String cmd) {
		super(reqId, cmd, contents);
		setPostPair("cmd",cmd);
		this.filePath = filePaths;
	}

	/**
	 * Callers must check the type of the result, because failures come back as the Exception
	 * object rather than being thrown.
	 */
	final public Object submitData() {
		Object res = null;
		if (Utils.isEmpter(filePath)) {
			res = sendRequest();
		} else {
			// Reset the local flag on every upload; an abort set through the base request still applies.
			this.isAbort = false;
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(url);
			try {

				httpPost.setEntity(this.packEntity());
				HttpResponse response = httpClient.execute(httpPost, localContext);
				// Any other status, such as 404 or 500, leaves res null without reading or parsing
				// the body.
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity resEntity = response.getEntity();
					String Response = EntityUtils.toString(resEntity);
					JSONObject jObject = new JSONObject(Response);
					LogTrace.i(TAG, "submitData responseCode == 200", jObject.toString());
					res = parseJson(jObject);
				}
				
			} catch (Exception e) {
				LogTrace.i(TAG, "submitData ", e.toString());
				// This also catches failures raised while packing the form, such as a null content
				// value in packParams, so they are returned rather than thrown.
				res = e;
			}
		}
		return res;
	}

	@Override
	protected Object parseJson(JSONObject json) throws JSONException {
		LogTrace.d(TAG, "parseJson", "json:" + json);
		Object res = super.parseJson(json);
		if (res == null) {
			// optInt yields 0 when return_data is missing or not a number, and optString yields ""
			// when icon is missing, so these never throw.
			id = json.optInt("return_data");
			icon = json.optString("icon");
			res = this;
		}
		return res;
	}
	
	/**
	 * Any pair whose name begins with "Filedata" becomes a file part, with its value read as a
	 * path. This covers the appended "Filedata" and also a content key like "Filedata2". Every
	 * other pair becomes a UTF-8 text part.
	 */
	private MultipartEntity packEntity() throws UnsupportedEncodingException {

		List<NameValuePair> paramsList = this.packParams();
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

		for (int index = 0; index < paramsList.size(); index++) {
			if (paramsList.get(index).getName().startsWith("Filedata")) {
				entity.addPart(paramsList.get(index).getName(), new FileBody(new File(paramsList.get(index).getValue())));
			} else {
				entity.addPart(paramsList.get(index).getName(), new StringBody(paramsList.get(index).getValue(), Charset.forName("UTF-8")));
			}
		}
		return entity;
	}
	
	private List<NameValuePair> packParams() {
		String key;
		String value;
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// 将content的内容打包成一个NameValuePair链表
		Map<String, Object> contentMap = getPostContent();
		if (contentMap != null) {
			Set<String> keys = contentMap.keySet();
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {
				key = it.next();
				// A null value in the content map throws NullPointerException here. That exception
				// surfaces through submitData's catch as the returned result.
				value = contentMap.get(key).toString();
				LogTrace.i(TAG, "packParams", key + ":" + value);
				params.add(new BasicNameValuePair(key, value));
			}
		}
		// 追加固定媒体名称
		key = "Filedata";
		LogTrace.i(TAG, "packParams", key + ":" + filePath);
		// Appended after all content pairs, with the raw path as its value; packEntity turns it
		// into a file part.
		params.add(new BasicNameValuePair(key, filePath));
		return params;
	}
	
	@Override
	public boolean isAbort() {
		// Reports an abort from either source, so the local flag cannot hide an abort made through
		// the base request.
		return isAbort || super.isAbort();
	}
	
}
