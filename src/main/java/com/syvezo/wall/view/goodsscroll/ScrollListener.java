/*
 * Callback contract for reporting a changed scroll position as two integers.
 */
package com.syvezo.wall.view.goodsscroll;

public interface ScrollListener{
	public void ScrollChanged(int l,int t);
}
