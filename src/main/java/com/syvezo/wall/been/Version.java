package com.syvezo.wall.been;

import java.io.Serializable;

public class Version implements Serializable {

	private static final long serialVersionUID = 1L;
	private int isUpdate;// 1为有新版本
	private int mode;
	private String url;
	private String description;

	/**
	 * All four values are fixed here and are only read back.
	 */
	public Version(int isUpdate, int mode, String url, String description) {
		super();
		this.isUpdate = isUpdate;
		this.mode = mode;
		this.url = url;
		this.description = description;
	}

	public int getIsUpdate() {
		return isUpdate;
	}

	public int getMode() {
		return mode;
	}

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}

}
