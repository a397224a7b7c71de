/*
 * Parses a payment response into an AlipayBeen, choosing between two sets of keys by the request
 * id given to the first constructor. Id 0, and every request built with the second constructor,
 * reads the service, partner and sign_type set through the many-argument constructor. Any other id
 * reads the appid, prepayid, noncestr and timestamp set through setters. Both cases take the order
 * number and keep it on the bean.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.alipay.AlipayBeen;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequest extends BaseRequest {
	private AlipayBeen been;
	private String order_number;
    /**
     * Stays 0 when the second constructor is used, which selects the first key set.
     */
    private int reqId;

	public PayRequest(int requestId, HashMap<String, Object> paras, String url) {
		super(requestId, url, paras);
        reqId = requestId;
	}

	public PayRequest(HashMap<String, Object> paras, String url) {
		super(url, paras);
	}

	public AlipayBeen getBeen() {
		return been;
	}

	public String getOrder_number() {
		return order_number;
	}

	@Override
	public Object parseJson(JSONObject js) throws JSONException {
		Object ob = super.parseJson(js);
		// Runs only when the base parser returns null.
		if (ob == null) {
			// Every key below is read with get, so a missing one throws JSONException and been
			// keeps its earlier value.
			JSONObject json = js.getJSONObject("return_data");
            if(reqId==0) {
                String service = json.getString("service");
                String partner = json.getString("partner");
                String _input_charset = json.getString("_input_charset");
                String notify_url = json.getString("notify_url");
                String out_trade_no = json.getString("out_trade_no");
                String subject = json.getString("subject");
                int payment_type = json.getInt("payment_type");
                String seller_id = json.getString("seller_id");
                String total_fee = json.getString("total_fee");
                String body = json.getString("body");
                String sign_type = json.getString("sign_type");
                String sign = json.getString("sign");
                String order_num = json.getString("order_number");
                been = new AlipayBeen(service, partner, _input_charset,
                        notify_url, out_trade_no, subject, seller_id, total_fee,
                        body, sign_type, sign, payment_type);
                been.setOrder_num(order_num);
            }else{
                String sign = json.getString("sign");
                String timestamp = json.getString("timestamp");
                String partnerid = json.getString("partnerid");
                String appid = json.getString("appid");
                String prepayid =json.getString("prepayid");
                String noncestr = json.getString("noncestr");
                String total_fee = json.getString("total_fee");
                String out_trade_no = json.getString("out_trade_no");
                String order_num = json.getString("order_number");

                been = new AlipayBeen();
                been.setSign(sign);
                been.setTimestamp(timestamp);
                // partnerid goes into the same partner field that the other branch fills.
                been.setPartner(partnerid);
                been.setPrepayid(prepayid);
                been.setAppid(appid);
                been.setNoncestr(noncestr);
                been.setOrder_num(order_num);
                been.setTotal_fee(total_fee);
                been.setOut_trade_no(out_trade_no);
            }
			ob = this;
		}
		return ob;
	}

}
