/*
 * Parses one page of appointment records from the reply's return_data array and keeps the paging
 * numbers so isMore can tell whether another page exists. Records are appended to a list created
 * with the object, so parsing several replies on one instance gathers them all.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Appointment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeServiceListRequset extends BaseRequest {

	private int page;
	private int totalPage;

	public SubscribeServiceListRequset(int reqId,
			HashMap<String, Object> params, String cmd) {
		super(reqId, cmd, params);
	}

	public SubscribeServiceListRequset(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	private List<Appointment> appointments = new ArrayList<Appointment>();

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			// page and totalPage are read before the array, so a reply missing either throws
			// before any record is added.
			totalPage=json.getInt("totalPage");
			page=json.getInt("page");
			JSONArray arr = json.getJSONArray("return_data");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jo = arr.getJSONObject(i);
				String type_name = jo.getString("type_name");
				String dept_name = jo.getString("dept_name");
				String ctime = jo.getString("ctime");
				String mtime = jo.getString("mtime");
				String info = jo.getString("info");
				int id = jo.getInt("id");
				int type = jo.getInt("type");
				Appointment appo = new Appointment(type_name, dept_name, ctime,
						mtime, info, id, type);
				appointments.add(appo);
			}
			return this;
		}
		return res;

	}

	/**
	 * True while the current page is below the total. For example, page 2 of 3 gives true and page
	 * 3 of 3 gives false. Both values stay 0 before a parse, which gives false.
	 */
	public boolean isMore() {
		return page < totalPage;
	}

	public List<Appointment> getAppointments() {
		return appointments;
	}

}
