/*
 * Holds one appointment record: type and department names, two time strings, an info text, an id
 * and a numeric type, all set once by the constructor and only read afterwards.
 */
package com.syvezo.wall.been;

public class Appointment {

	private String type_name;
	private String dept_name;
	/**
	 * Times stay strings exactly as given; nothing here parses or compares them.
	 */
	private String ctime;
	private String mtime;
	private String info;
	private int id;
	private int type;

	public Appointment(String type_name, String dept_name, String ctime,
			String mtime, String info, int id, int type) {
		super();
		this.type_name = type_name;
		this.dept_name = dept_name;
		this.ctime = ctime;
		this.mtime = mtime;
		this.info = info;
		this.id = id;
		this.type = type;
	}

	public String getType_name() {
		return type_name;
	}

	public String getDept_name() {
		return dept_name;
	}

	public String getCtime() {
		return ctime;
	}

	public String getMtime() {
		return mtime;
	}

	public String getInfo() {
		return info;
	}

	public int getId() {
		return id;
	}

}
