/*
 * Holds one image slot: its position, source URL, kind and load status, plus a content type and
 * payload that decide where a tap leads. getUri picks the URL to load, and clone copies a slot.
 */
package com.syvezo.wall.common;

import android.os.AsyncTask;

public class ImagePositon implements Cloneable {

	public static enum TYPE {
		gallery, icon, thumb
	};
	public AsyncTask.Status status = AsyncTask.Status.PENDING;
	public TYPE type = TYPE.icon;
	public int pos = 0;
	private String url;
	public String thumbUrl; //赠送的缩略图做背景的时候
	/**
	 * 1.专区,2.商品,3.配送员,4.网址
	 */
	private int content_type;
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getContent_type() {
		return content_type;
	}

	public void setContent_type(int content_type) {
		this.content_type = content_type;
	}

	public int id;

	public ImagePositon(int pos, String url) {
		super();
		this.pos = pos;
		this.url = url;
	}

	public ImagePositon(String url) {
		super();
		this.pos = 0;
		this.url = url;
	}
 
	public String getUri() {
		// Gallery slots load from thumbUrl rather than url.
		if(type==TYPE.gallery){
			return thumbUrl;
		}
		return url;
	}

	public boolean isIcon() {
		return type == TYPE.icon;
	}

	public void set(int pos, String url) {
		this.pos = pos;
		this.url = url;
		// Back to PENDING, so the reassigned slot counts as not yet loaded.
		status = AsyncTask.Status.PENDING;
	}

	@Override
	public ImagePositon clone() {
		ImagePositon o = null;
		try {
			// Field-by-field shallow copy; because the class implements Cloneable, the catch is
			// not reached.
			o = (ImagePositon) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

}
