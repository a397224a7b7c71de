package com.syvezo.wall.been;

/**
 * 筛选项：id 为 -2 是行标题，-1 是"全部"
 */
public class Type {

	private String key;
	private String vale;
	private int id;
	/**
	 * selectId starts at 0 and check at false; only the setters change them.
	 */
	private int selectId;
	private boolean check;

	/**
	 * key and id are fixed; only vale can be replaced, through setVale.
	 */
	public Type(String key, String vale, int id) {
		super();
		this.key = key;
		this.vale = vale;
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public String getVale() {
		return vale;
	}

	public void setVale(String vale) {
		this.vale = vale;
	}

	public int getId() {
		return id;
	}

	public int getSelectId() {
		return selectId;
	}

	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
