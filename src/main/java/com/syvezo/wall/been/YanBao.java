package com.syvezo.wall.been;

/**
 * 延保记录
 */
public class YanBao {

	private String phone;
	private String model;
	private String imei;
	private String buyTime;
	private String endTime;
	private boolean show;// 列表中是否展开

	/**
	 * show starts false, so each record begins collapsed until setShow(true).
	 */
	public YanBao(String phone, String model, String imei, String buyTime,
			String endTime) {
		super();
		this.phone = phone;
		this.model = model;
		this.imei = imei;
		this.buyTime = buyTime;
		this.endTime = endTime;
	}

	public String getModel() {
		return model;
	}

	public String getImei() {
		return imei;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

}
