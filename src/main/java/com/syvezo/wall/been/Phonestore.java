package com.syvezo.wall.been;

import java.io.Serializable;

/**
 * 门店/服务网点
 */
public class Phonestore implements Serializable {

	private static final long serialVersionUID = 1L;
	private String deptname;
	private String phone;
	private String address;
	private int deptId;
	/**
	 * Coordinates are held as strings, so callers must parse them before any arithmetic.
	 */
	private String latitude;
	private String longitude;
	private String begin_time;
	private String end_time;
	private boolean own;// 是否自营

	/**
	 * Only the name, phone and address are set here; deptId stays 0, own stays false and the rest
	 * stay null until their setters run.
	 */
	public Phonestore(String deptname, String phone, String address) {
		super();
		this.deptname = deptname;
		this.phone = phone;
		this.address = address;
	}

	public String getDeptname() {
		return deptname;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public int getDeptId() {
		return deptId;
	}

	public void setDeptId(int deptId) {
		this.deptId = deptId;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public boolean isOwn() {
		return own;
	}

	public void setOwn(boolean own) {
		this.own = own;
	}

}
