/*
 * Carries the payment parameters received from the server as one Serializable object. Nothing here
 * is computed or checked: values are stored and returned exactly as given, amounts included as
 * strings. The twelve-argument constructor fills the first group of fields, while order_num, the
 * WeChat fields and yuyue keep their defaults and are set afterwards through setters.
 */
package com.syvezo.wall.alipay;

import java.io.Serializable;

/**
 * 服务器下发的支付参数：支付宝用前一组字段，微信用 appid、prepayid、noncestr、timestamp
 */
public class AlipayBeen implements Serializable {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String service;
	private String partner;
	private String _input_charset;
	private String notify_url;
	private String out_trade_no;
	private String subject;
	private String seller_id;
	/**
	 * A string rather than a number, so the amount passes through with no arithmetic or rounding.
	 */
	private String total_fee;
	private String body;
	private String sign_type;
	private String sign;
	private int payment_type;
	private String order_num;
	private String appid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private boolean yuyue;// 是否是预约订单

	/**
	 * Leaves every field null, 0 or false for callers that fill values one by one through the
	 * setters.
	 */
	public AlipayBeen() {
	}

	/**
	 * Fills the twelve parameters given; order_num, appid, prepayid, noncestr, timestamp and yuyue
	 * keep their defaults.
	 */
	public AlipayBeen(String service, String partner, String _input_charset,
			String notify_url, String out_trade_no, String subject,
			String seller_id, String total_fee, String body, String sign_type,
			String sign, int payment_type) {
		super();
		this.service = service;
		this.partner = partner;
		this._input_charset = _input_charset;
		this.notify_url = notify_url;
		this.out_trade_no = out_trade_no;
		this.subject = subject;
		this.seller_id = seller_id;
		this.total_fee = total_fee;
		this.body = body;
		this.sign_type = sign_type;
		this.sign = sign;
		this.payment_type = payment_type;
	}

	public String getService() {
		return service;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String get_input_charset() {
		return _input_charset;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getSubject() {
		return subject;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getBody() {
		return body;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getPayment_type() {
		return payment_type;
	}

	public String getOrder_num() {
		return order_num;
	}

	/**
	 * order_num is a separate field from out_trade_no; each has its own setter and neither is
	 * derived from the other.
	 */
	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isYuyue() {
		return yuyue;
	}

	public void setYuyue(boolean yuyue) {
		this.yuyue = yuyue;
	}

}
