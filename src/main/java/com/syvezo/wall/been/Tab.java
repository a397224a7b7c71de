package com.syvezo.wall.been;

/**
 * One navigation tab made of an icon resource, a label, a target class and an id taken from a
 * counter shared by all tabs.
 */
public class Tab {
	
	static int index;
	/**
	 * Runs before either constructor body, so the first Tab made in the process gets 1 and the
	 * fourth gets 4.
	 */
	public int id  = ++index;
	public int icon;
	public String label;
	public Class<?> to;
	public int type;
	public Tab(int icon, String label, Class<?> to) {
		this();
		this.icon = icon;
		this.label = label;
		this.to = to;
	}
	public Tab() {
		super();
	}
	
	
	

}
