/*
 * Parses a page of YanBao records, appending one per return_data entry to yanbaos. It records page
 * and totalPage for isMore. A non-null base parse result is returned unchanged.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.YanBao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetYanBaoRequset extends BaseRequest {

	public GetYanBaoRequset(int id, HashMap<String, Object> params, String cmd) {
		super(id, cmd, params);
	}

	public GetYanBaoRequset(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	private int totalPage;
	private int page;
	private List<YanBao> yanbaos = new ArrayList<YanBao>();

	@Override
	public Object parseJson(JSONObject result) throws JSONException {
		Object ob = super.parseJson(result);
		if (ob == null) {
			// Both paging keys are required here. getInt throws JSONException if either is
			// missing, before any record is read.
			totalPage = result.getInt("totalPage");
			page = result.getInt("page");
			JSONArray arr = result.getJSONArray("return_data");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				String imei = obj.getString("imei");
				String order_time = obj.getString("order_time");
				String model_name = obj.getString("model_name");
				String expire_time = obj.getString("expire_time");
				// The first YanBao argument is always empty. The record is built from model_name,
				// imei and the two times, each a required string.
				YanBao yanbao=new YanBao("", model_name, imei, order_time, expire_time);
				yanbaos.add(yanbao);				
			}
		} else {
			return ob;
		}
		return this;
	}
	public int getTotalPage() {
		return totalPage;
	}

	public int getPage() {
		return page;
	}

	public List<YanBao> getYanbaos() {
		return yanbaos;
	}
	/**
	 * For example, page 1 of totalPage 1 gives false, so no further page is requested.
	 */
	public boolean isMore() {
		return this.page < this.totalPage;

	}
}
