/*
 * Parses a single appointment detail from the reply's return_data object into an Appointment,
 * which getAppoint then returns. Before a successful parse, getAppoint yields null.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Appointment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeServiceDetailRequset extends BaseRequest{
	
	private Appointment appoint;

	public SubscribeServiceDetailRequset(int reqId,
			HashMap<String, Object> params, String cmd) {
		super(reqId, cmd, params);
	}

	public SubscribeServiceDetailRequset(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res=super.parseJson(json);
		// Each key is read with a getter, so a missing field throws JSONException and leaves
		// appoint unset. The id passed to Appointment is fixed at 0 because no id is read from the
		// detail object.
		if(res==null){
			JSONObject job=json.getJSONObject("return_data");
			String info=job.getString("info");
			int type=job.getInt("type");
			String mtime=job.getString("mtime");
			String ctime=job.getString("ctime");
			String dept_name=job.getString("dept_name");
			String type_name=job.getString("type_name");
			appoint=new Appointment(type_name, dept_name, ctime, mtime, info,0, type);
			return this;
		}
		return res;
	}

	public Appointment getAppoint() {
		return appoint;
	}


	
}
