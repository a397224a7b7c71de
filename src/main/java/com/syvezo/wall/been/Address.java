/*
 * City entry with an id, a display name and a parent city id, plus public fields for its list
 * position, selection state and text colour. Equality and hashing use only city_id, so two entries
 * with the same id but different names or parents count as equal in sets and lists.
 */
package com.syvezo.wall.been;

import android.graphics.Color;

public class Address {

	private String city_id;
	private String city_name;
	private String up_cityId;
	/**
	 * mIndex, mIsSelected and mColor play no part in equals or hashCode.
	 */
	public int mIndex;
	public boolean mIsSelected =false;
	public int mColor =Color.BLACK;
	
	/**
	 * Leaves up_cityId null.
	 */
	public Address(String city_id, String city_name) {
		super();
		this.city_id = city_id;
		this.city_name = city_name;
	}

	public Address(String city_id, String city_name, String up_cityId) {
		super();
		this.city_id = city_id;
		this.city_name = city_name;
		this.up_cityId = up_cityId;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getUp_cityId() {
		return up_cityId;
	}

	public void setUp_cityId(String up_cityId) {
		this.up_cityId = up_cityId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((city_id == null) ? 0 : city_id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// A null city_id equals only another null city_id.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Address other = (Address) obj;
		if (city_id == null) {
			if (other.city_id != null)
				return false;
		} else if (!city_id.equals(other.city_id))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// For example, id "12" and name "North" give "12,North", and a null name prints as "null".
		return  city_id  +  "," +city_name;
	}
	
}
