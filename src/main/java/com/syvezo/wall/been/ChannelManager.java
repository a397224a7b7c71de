/*
 * Builds a fixed table of four tabs once, in the static initialiser, pairing each label with an
 * icon and a target class by array position.
 */
package com.syvezo.wall.been;

import com.syvezo.wall.R;
import com.syvezo.wall.fragment.GoodsTypeFragment;
import com.syvezo.wall.fragment.MyWalletActivity;
import com.syvezo.wall.fragment.NewHallFragment;
import com.syvezo.wall.fragment.ShoppingCarFragment;

/**
 * 频道管理器
 */
public class ChannelManager {

	/**
	 * Public and non-final, so any code can replace the table.
	 */
	public static Tab[] items;
	static{
		
		String[] tabs = { "首页", "分类", "购物车", "我的" };
		int[] icons = { R.drawable.hall_home, R.drawable.hall_type,
				R.drawable.hall_shopping,R.drawable.hall_set };
		Class<?>[] tos = {NewHallFragment.class,GoodsTypeFragment.class,ShoppingCarFragment.class, MyWalletActivity.class };
		
		int tabCount = tabs.length;
		Tab[] items = new Tab[tabCount];
		// The three arrays must stay the same length because tabs.length drives the loop; each new
		// Tab takes its id from Tab's shared counter.
		for(int i=0;i<tabCount;i++){
			items[i] = new Tab(icons[i],tabs[i],tos[i]);
		}
		
		ChannelManager.items = items;
	}
}
