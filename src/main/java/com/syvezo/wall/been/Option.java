package com.syvezo.wall.been;

/**
 * 积分兑换的选项
 */
public class Option {

	private String option;
	private int num;
	private int integral;

	/**
	 * Nothing changes after construction; num and integral are read back as given, and option is
	 * read only through toString.
	 */
	public Option(String option, int num, int integral) {
		super();
		this.option = option;
		this.num = num;
		this.integral = integral;
	}

	public int getNum() {
		return num;
	}

	public int getIntegral() {
		return integral;
	}

	/**
	 * 下拉框显示的文字
	 */
	@Override
	public String toString() {
		return option;
	}

}
