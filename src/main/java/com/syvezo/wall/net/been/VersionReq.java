/*
 * Parses an update-check reply into a Version holding the update flag, mode, download url and
 * description, which getVersion returns after a successful parse.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Version;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionReq extends BaseRequest implements Serializable{
	private static final long serialVersionUID = -8288482333222492901L;

	private Version version;

	public VersionReq(int reqId,HashMap<String, Object> params, String cmd) {
		super(reqId, cmd, params);
	}

	public VersionReq(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			int isUpdate = json.getInt("is_update");
			String description = json.optString("description");
			int mode = 0;
			String url = null;
			// url and mode are read only when is_update equals 1, so a reply without an update may
			// omit them. Otherwise mode stays 0 and url stays null; for example, is_update 0 gives
			// Version(0, 0, null, description), with description empty if absent.
			if (isUpdate == 1) {
				url = json.getString("url");
				mode = json.getInt("mode");
			}
			version = new Version(isUpdate, mode, url, description);
			return this;
		}
		return res;
	}

	public Version getVersion() {
		return version;
	}

}
