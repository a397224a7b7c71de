/*
 * Holds one user's profile and account data as a plain bean: values go in through the constructors
 * or setters and come back out through getters, with no checks or derived values. Eight fields
 * (userId, integral, money, activityId, phone, qq, alipay_account, nickname) are public, so
 * callers can also read and write them directly.
 */
package com.syvezo.wall.been;

public class UserInfo {
	private String avatar;// 头像

	/**
	 * Only setIsnet changes this flag, and it starts as false.
	 */
	private boolean isnet;//是否已连接网络	

	public boolean isIsnet() {
		return isnet;
	}

	public void setIsnet(boolean isnet) {
		this.isnet = isnet;
	}

	/**
	 * Kept as a raw long. The class never converts it or compares it with the current time.
	 */
	private long vip_time;// 会员到期时间

	private boolean is_member;// 是不是会员

	private int wait_complete;// 待完成订单数,

	private int wait_shipnum;// 待发货订单数,

	private int wait_paynum;// 待付款订单数,

	private int cart_sum;// 购物车数,

	private String birthday;// 生日

	/**
	 * 整个流程页面耗时
	 * **/
	private int past_times;

	public int getPast_times() {
		return past_times;
	}

	public void setPast_times(int past_times) {
		this.past_times = past_times;
	}

	public boolean isIs_member() {
		return is_member;
	}

	public void setIs_member(boolean is_member) {
		this.is_member = is_member;
	}

	public int getWait_paynum() {
		return wait_paynum;
	}

	public void setWait_paynum(int wait_paynum) {
		this.wait_paynum = wait_paynum;
	}

	public int getWait_shipnum() {
		return wait_shipnum;
	}

	public void setWait_shipnum(int wait_shipnum) {
		this.wait_shipnum = wait_shipnum;
	}

	public int getWait_complete() {
		return wait_complete;
	}

	public void setWait_complete(int wait_complete) {
		this.wait_complete = wait_complete;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * Reads the public userId field declared further down. A method body may use a field declared
	 * later in the class.
	 */
	public int getUserId() {
		return userId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getCart_sum() {
		return cart_sum;
	}

	public void setCart_sum(int cart_sum) {
		this.cart_sum = cart_sum;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getAlipay_account() {
		return alipay_account;
	}

	public void setAlipay_account(String alipay_account) {
		this.alipay_account = alipay_account;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * These fields are public and also have getters and setters, so a direct write and a setter
	 * call change the same value.
	 */
	public int userId;
	public int integral;
	public double money;
	public int activityId;
	public String phone;
	public String qq;
	public String alipay_account;
	public String nickname;

	/**
	 * Fills only the eight public fields. avatar, vip_time, is_member, the order and cart counts,
	 * birthday, past_times and isnet keep their Java defaults (null, 0 or false).
	 */
	public UserInfo(int userId, int integral, double money, int activityId,
			String phone, String qq, String alipay_account, String nickname) {
		super();
		this.userId = userId;
		this.integral = integral;
		this.money = money;
		this.activityId = activityId;
		this.phone = phone;
		this.qq = qq;
		this.alipay_account = alipay_account;
		this.nickname = nickname;
	}

	public long getVip_time() {
		return vip_time;
	}

	public void setVip_time(long vip_time) {
		this.vip_time = vip_time;
	}

	/**
	 * Leaves every field at its default, for callers that fill the bean through setters or direct
	 * field writes.
	 */
	public UserInfo() {
		super();
	}

}
