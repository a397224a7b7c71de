package com.syvezo.wall.been;

import java.io.Serializable;

/**
 * 收货地址
 */
public class MyAddress implements Serializable {

	private static final long serialVersionUID = 1L;
	private String city_id;
	private String city_name;
	private int id;
	private String address;
	private String name;
	private String phone;
	private String province_name;
	private String province_id;
	private String district_name;
	private String district_id;
	private int status;
	private int in_common;// 1为默认地址

	/**
	 * Leaves every field null or 0, so in_common is 0 and this is not the default address.
	 */
	public MyAddress() {
	}

	/**
	 * Arguments follow the field order: city pair, id, address, contact name and phone, the
	 * province pair, the district pair, status, in_common.
	 */
	public MyAddress(String city_id, String city_name, int id, String address,
			String name, String phone, String province_name,
			String province_id, String district_name, String district_id,
			int status, int in_common) {
		super();
		this.city_id = city_id;
		this.city_name = city_name;
		this.id = id;
		this.address = address;
		this.name = name;
		this.phone = phone;
		this.province_name = province_name;
		this.province_id = province_id;
		this.district_name = district_name;
		this.district_id = district_id;
		this.status = status;
		this.in_common = in_common;
	}

	/**
	 * The ids have no setters, so changing a city, province or district name leaves its id as it
	 * was.
	 */
	public int getId() {
		return id;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince_id() {
		return province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public int getIn_common() {
		return in_common;
	}

	public void setIn_common(int in_common) {
		this.in_common = in_common;
	}

}
