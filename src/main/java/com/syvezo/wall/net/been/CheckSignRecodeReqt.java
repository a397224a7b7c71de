/*
 * Parses a reply whose return_data object carries two required integers, integral and check, after
 * the base class has confirmed a zero return_code.
 */
package com.syvezo.wall.net.been;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询当天是否签到
 */
public class CheckSignRecodeReqt extends BaseRequest {

    /**
     * Both stay 0 until a successful reply is parsed.
     */
    private int integral ;
    private int check ;


    public int getCheck() {
        return check;
    }

    public int getIntegral() {
        return integral;
    }

    public CheckSignRecodeReqt(int msgid, HashMap<String, Object> req, String cmd) {
        super(msgid, cmd, req);
    }

    public CheckSignRecodeReqt(HashMap<String, Object> html, String cmd) {
        super(cmd, html);
    }

    @Override
    public Object parseJson(JSONObject json) throws JSONException {
        Object obj = super.parseJson(json);
        if (obj == null) {
            // getInt throws if either key is missing, and the exception becomes a DataException in
            // the base class's parseData.
            JSONObject job = json.getJSONObject(RETURN_DATA);
            integral = job.getInt("integral");
            check  = job.getInt("check");
            return this;
        } else {
            return obj;
        }
    }
}
