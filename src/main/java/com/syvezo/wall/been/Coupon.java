/*
 * Holds one coupon as received: id, name, info, an integer price, start and end date strings and a
 * status, all set by the constructor and only read afterwards. Serializable so a coupon can be
 * serialized whole; the dates are never parsed or compared here.
 */
package com.syvezo.wall.been;

import java.io.Serializable;

public class Coupon implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String info;
	private int price;
	private String start_date;
	private String end_date;
	private int status;

	public Coupon(int id, String name, String info, int price,
			String start_date, String end_date, int status) {
		super();
		this.id = id;
		this.name = name;
		this.info = info;
		this.price = price;
		this.start_date = start_date;
		this.end_date = end_date;
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public int getPrice() {
		return price;
	}

	public String getEnd_date() {
		return end_date;
	}

	public int getStatus() {
		return status;
	}

}
