/*
 * Reads counts of new life items and announcements from return_data. It keeps them on this object
 * and mirrors them into Utils through its setters. A non-null base parse result is returned
 * unchanged.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HavaNewDataRequest extends BaseRequest {
    private int activityNum;
    private int announcementNum;
    
    
	public int getActivityNum() {
		return activityNum;
	}

	public int getAnnouncementNum() {
		return announcementNum;
	}

	public HavaNewDataRequest(int id, HashMap<String, Object> params, String cmd) {
		super(id, cmd, params);
	}

	public HavaNewDataRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	@Override
	public Object parseJson(JSONObject result) throws JSONException {
		Object ob=super.parseJson(result);
		if(ob==null){	
			JSONObject obj=result.getJSONObject("return_data");
			// The server key lifeNum fills activityNum. Both keys are required, and a missing one
			// throws before either Utils setter runs.
			activityNum=obj.getInt("lifeNum");
			announcementNum=obj.getInt("announcementNum");
			Utils.setActivityNum(activityNum);
			Utils.setAnnouncementNum(announcementNum);
		}else{
			return ob;
		}		
		return this;
		
	}

}
