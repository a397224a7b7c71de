/*
 * Groups a list of Goods under a brand id and name, all fixed by the constructor; getGoods returns
 * the list that was passed in.
 */
package com.syvezo.wall.been;

import java.util.List;

public class Brand {

	private int id;
	private String name;
	private List<Goods> goods;

	public Brand(int id, String name, List<Goods> goods) {
		super();
		this.id = id;
		this.name = name;
		this.goods = goods;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Goods> getGoods() {
		return goods;
	}

}
