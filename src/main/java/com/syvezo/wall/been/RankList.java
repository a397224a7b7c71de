/*
 * Pairs userId with total_integral, both stored as the strings given, so any numeric ordering has
 * to parse them first. Without an equals override, two entries with the same values stay distinct
 * in collections.
 */
package com.syvezo.wall.been;

public class RankList {
	private String userId,total_integral;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTotal_integral() {
		return total_integral;
	}

	public void setTotal_integral(String total_integral) {
		this.total_integral = total_integral;
	}

	public RankList(String userId, String total_integral) {
		super();
		this.userId = userId;
		this.total_integral = total_integral;
	}
	
}
