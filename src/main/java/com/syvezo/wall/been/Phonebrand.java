/*
 * Brand or advertisement entry that extends Goods with a brand id, a name, an image path,
 * advertisement fields, ranking data and a selection flag. Its equals and hashCode build on the
 * Goods versions and add brand_id on top, so both the inherited state and the brand id must match
 * for two entries to be equal.
 */
package com.syvezo.wall.been;

import java.io.Serializable;

public class Phonebrand extends Goods implements Serializable{
	private static final long serialVersionUID = 8883897200184801560L;
	/**
	 * Only brand_id takes part in equals and hashCode; the other ints are stored as given.
	 */
	private int adver_id,up_id,rank,isHot,cate,brand_id;
	private String adver_url,adver_image,name;
	private String brandPath;
	
	/**
	 * Package-private, so code in this package can write it directly besides calling setSelect.
	 */
	boolean isSelect;
	public int getAdver_id() {
		return adver_id;
	}

	public void setAdver_id(int adver_id) {
		this.adver_id = adver_id;
	}

	public String getAdver_url() {
		return adver_url;
	}

	public void setAdver_url(String adver_url) {
		this.adver_url = adver_url;
	}

	public String getAdver_image() {
		return adver_image;
	}

	public void setAdver_image(String adver_image) {
		this.adver_image = adver_image;
	}

	public int getCate() {
		return cate;
	}

	public void setCate(int cate) {
		this.cate = cate;
	}

	public int getIsHot() {
		return isHot;
	}

	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getUp_id() {
		return up_id;
	}

	public void setUp_id(int up_id) {
		this.up_id = up_id;
	}

	/**
	 * Leaves brand_id at 0 and every string null.
	 */
	public Phonebrand() {
	}


	/**
	 * Leaves the advertisement and ranking fields at their defaults.
	 */
	public Phonebrand(int brand_id, String name, String brandPath) {
		super();
		this.brand_id = brand_id;
		this.name = name;
		this.brandPath = brandPath;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getBrandPath() {
		return brandPath;
	}

	public void setBrandPath(String brandPath) {
		this.brandPath = brandPath;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
	/**
	 * Leaves brandPath null.
	 */
	public Phonebrand(int brand_id, String name) {
		super();
		this.brand_id = brand_id;
		this.name = name;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + brand_id;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		Phonebrand other = (Phonebrand) obj;
		if (brand_id != other.brand_id)
			return false;
		return true;
	}

}
