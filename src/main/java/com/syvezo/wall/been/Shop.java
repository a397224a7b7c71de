package com.syvezo.wall.been;

import java.io.Serializable;
import java.util.List;

/**
 * 门店
 */
public class Shop implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * distance is text and distanceNum is a number; the constructor takes both and nothing here
	 * keeps them in step.
	 */
	private String distance;
	private String name;
	private int distanceNum;
	private String address;
	private String phone;
	private String latitude;
	private String longitude;
	private String begin_time;
	private String end_time;
	private String image;
	private String owner_name;
	private String owner_words;
	private String owner_image;
	private String activityText;
	/**
	 * Null, not an empty list, until setActivitys is called; check before iterating.
	 */
	private List<Phoneactivity> activitys;

	/**
	 * Every field not passed here stays null until its setter runs.
	 */
	public Shop(int id, String distance, String name, int distanceNum) {
		super();
		this.id = id;
		this.distance = distance;
		this.name = name;
		this.distanceNum = distanceNum;
	}

	public int getId() {
		return id;
	}

	public String getDistance() {
		return distance;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getOwner_name() {
		return owner_name;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}

	public String getOwner_words() {
		return owner_words;
	}

	public void setOwner_words(String owner_words) {
		this.owner_words = owner_words;
	}

	public String getOwner_image() {
		return owner_image;
	}

	public void setOwner_image(String owner_image) {
		this.owner_image = owner_image;
	}

	public String getActivityText() {
		return activityText;
	}

	public void setActivityText(String activityText) {
		this.activityText = activityText;
	}

	public List<Phoneactivity> getActivitys() {
		return activitys;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show through here.
	 */
	public void setActivitys(List<Phoneactivity> activitys) {
		this.activitys = activitys;
	}

}
