/*
 * Builds POST parameters from a command name and a content map, always adding source and version,
 * and turns the response bytes into a JSONObject for parseJson. Subclasses override parseJson,
 * call the base version first and treat a null return as success. A non-null return is the
 * server's return_msg for a nonzero return_code. Any decoding or parsing failure surfaces as a
 * DataException.
 */
package com.syvezo.wall.net.been;

import android.text.TextUtils;

import com.syvezo.wall.common.DataException;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.Utils;
import com.zw.net.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本请求对象，提供给外部使用的请求对象继承该类
 */
public class BaseRequest extends Request {

    private static final long serialVersionUID = -498680925305703953L;
    private static final String TAG = "BaseRequest";

    private String cmd;
    private Map<String, Object> content;

    /**
     * Keys of the common reply envelope: return_code, where zero means success, return_msg for
     * errors and return_data for the payload.
     */
    protected static final String RETURN_CODE = "return_code";
    protected static final String RETURN_MSG = "return_msg";
    protected static final String RETURN_DATA = "return_data";

    public BaseRequest(int reqId) {
        this(reqId, HttpDataManager.getHttpUrl());
    }

    public BaseRequest(int reqId, String url) {
        super(reqId, url);
    }

    /**
     * The request id defaults to 0 for callers that do not supply one.
     */
    public BaseRequest(String reqCmd, Map<String, Object> reqContent) {
        this(0, reqCmd, reqContent);
    }

    public BaseRequest(int reqId, String reqCmd, Map<String, Object> reqContent) {
        super(reqId, HttpDataManager.getHttpUrl());
        this.cmd = reqCmd;
        this.content = reqContent;
    }

    @Override
    protected String getCacheKey() {
        // With content present the key joins cmd and the map's text form, e.g. cmd "list" and
        // {page=1} give "list_{page=1}", so the same command with different parameters gets
        // different keys.
        return content != null ? cmd + "_" + content : super.getCacheKey();
    }

    @Override
    protected Map<String, Object> getPostParams() {
        String cmd = this.cmd;
        Map<String, Object> params;
        // Both branches write into the content map itself, so cmd, source and version are added to
        // that map and remain in it; cmd is left out when it is null or empty.
        if (!TextUtils.isEmpty(cmd)) {
            params = getPostContent();
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            params.put("cmd", cmd);
        } else {
            params = getPostContent();
            if (params == null) {
                params = new HashMap<String, Object>();
            }
        }
        //添加source字段
        params.put("source", "1");
        //添加version字段
        params.put("version", Utils.getVesionInt());
        LogTrace.i(TAG, "getPostParams", "params:" + params);
        return params;
    }

    public BaseRequest setCmd(String requestCmd) {
        this.cmd = requestCmd;
        return this;
    }

    public void setPostContent(Map<String, Object> requestContent) {
        this.content = requestContent;
    }

    public final Map<String, Object> getPostContent() {
        return content;
    }

    protected final String getCmd() {
        return this.cmd;
    }

    protected Object parseJson(JSONObject json) throws JSONException {
        Object obj = null;
        // getInt throws JSONException when return_code is missing, which parseData turns into a
        // DataException.
        resCode = json.getInt(RETURN_CODE);
        // A nonzero code makes return_msg the result; resCode is stored in either case.
        if (resCode != 0) {
            obj = json.getString(RETURN_MSG);
        }
        LogTrace.d(TAG, "parseJson", "返回数据：" + json);
        return obj;
    }

    /**
     * Creates the content map on first use so pairs can be chained before any map has been
     * supplied.
     */
    public BaseRequest setPostPair(String key, Object value) {
        if (content == null) {
            content = new HashMap<String, Object>();
        }
        content.put(key, value);
        return this;
    }

    @Override
    protected final Object parseData(byte[] data) {
        // The bytes are decoded as UTF-8; malformed JSON or any exception from parseJson is
        // printed and rethrown as DataException, so parseJson's result reaches the caller only
        // when parsing succeeds.
        try {
            String json = new String(data, "utf-8");
            JSONObject jObject = new JSONObject(json);
            return parseJson(jObject);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataException(e);
        }
    }

}
