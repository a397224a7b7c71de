/*
 * Parses a reply whose success payload is a single integer under return_data, kept as date once
 * the base class has seen a zero return_code.
 */
package com.syvezo.wall.net.been;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSignRequest extends BaseRequest {

    private int date ;

    public AddSignRequest(int msgid, HashMap<String, Object> req, String cmd) {
        super(msgid, cmd, req);
    }

    public AddSignRequest(HashMap<String, Object> html, String cmd) {
        super(cmd, html);
    }

    public int getDate() {
        return date;
    }

    /**
     * Returns this on success or the base class's error-message string otherwise; a missing or
     * non-integer return_data makes getInt throw JSONException.
     */
    @Override
    public Object parseJson(JSONObject json) throws JSONException {
        Object obj = super.parseJson(json);
        if (obj == null) {
            date = json.getInt(RETURN_DATA);
            return this;
        } else {
            return obj;
        }
    }
}
