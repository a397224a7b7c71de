package com.syvezo.wall.been;

public class HelpList {

	private String id;
	private String title;

	/**
	 * Both values are fixed here and are only read back.
	 */
	public HelpList(String id, String title) {
		super();
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

}
