package com.syvezo.wall.been;

import java.io.Serializable;

public class Phoneactivity implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String image;
	private String html_name;
	private String date;
	private String digest;

	/**
	 * Keep the argument order in mind: id comes last here but first in the other constructor.
	 */
	public Phoneactivity(String title, String image, String html_name, int id) {
		super();
		this.title = title;
		this.image = image;
		this.html_name = html_name;
		this.id = id;
	}

	/**
	 * Leaves html_name, date and digest null; UserServiceRequset fills digest afterwards.
	 */
	public Phoneactivity(int id, String title, String image) {
		super();
		this.id = id;
		this.title = title;
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getHtml_name() {
		return html_name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

}
