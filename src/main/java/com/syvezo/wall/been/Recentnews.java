package com.syvezo.wall.been;

/**
 * Nothing changes after construction: name, introduce and time are only read.
 */
public class Recentnews {

	private String name;
	private String introduce;
	private String time;

	public Recentnews(String name, String introduce, String time) {
		super();
		this.name = name;
		this.introduce = introduce;
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getTime() {
		return time;
	}

}
