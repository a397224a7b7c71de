/*
 * Parses the reply to a share-info request and publishes the share data as static fields on
 * DataUtil rather than keeping it on this object. parseJson first defers to the base parse. Only
 * when that returns null does it read icon, url, title, introduce and qrcode from return_data and
 * then return this. Callers read the share values from DataUtil after parsing.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Option;
import com.syvezo.wall.utils.DataUtil;
import com.syvezo.wall.utils.LogTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShareRequest extends BaseRequest {

	private String cmd="getShare";
	private Map<String,Object> content;
	private int code=-1;
	private String msg="";
	Map<String,List<Option>> mapOptions= new HashMap<String, List<Option>>();	
	public int getCode() {
		return code;
	}
	
	public Map<String, List<Option>> getMapOptions() {
		return mapOptions;
	}

	public GetShareRequest(int id, HashMap<String, Object> params, String cmd) {
		super(id, cmd, params);
	}

	public GetShareRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object parseJson(JSONObject result) throws JSONException {	
		Object ob=super.parseJson(result);		
		if(ob==null){			
			// All five keys are required. getString throws JSONException at the first missing one,
			// and DataUtil fields written before it keep their new values.
			JSONObject jo=result.getJSONObject("return_data");			
			DataUtil.iconUrl=jo.getString("icon");
			DataUtil.url=jo.getString("url");
			DataUtil.title=jo.getString("title");
			DataUtil.introduce=jo.getString("introduce");
			DataUtil.qrcode=jo.getString("qrcode");
			LogTrace.d("GetShareRequest", "parseString", "url:"+DataUtil.url);
			LogTrace.d("GetShareRequest", "parseString", "qrcode:"+DataUtil.qrcode);
			
		}else{
			return ob;
		}
		return this;
	}

	@Override
	public String toString() {
		return msg;
	}
	
}
