/*
 * Holds one user comment with its like count zan and the current user's liked flag, the two values
 * that change through setters; avatar and phone are not constructor parameters and stay null until
 * set.
 */
package com.syvezo.wall.been;

public class Comment {

	private int id;
	private String content;
	private String name;
	private String time;
	private int zan;// 点赞数
	private boolean isZan;// 自己是否已点赞
	private String avatar;
	private String phone;

	public Comment(int id, String content, String name, String time, int zan,
			boolean isZan) {
		super();
		this.id = id;
		this.content = content;
		this.name = name;
		this.time = time;
		this.zan = zan;
		this.isZan = isZan;
	}

	public int getId() {
		return id;
	}

	public void setZan(int zan) {
		this.zan = zan;
	}

	/**
	 * The flag and the count are set separately and nothing here keeps them consistent, so a
	 * caller changing one must change the other itself.
	 */
	public void setIsZan(boolean isZan) {
		this.isZan = isZan;
	}

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public int getZan() {
		return zan;
	}

	public boolean isZan() {
		return isZan;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
