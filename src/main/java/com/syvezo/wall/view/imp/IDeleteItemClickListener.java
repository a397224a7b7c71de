package com.syvezo.wall.view.imp;

/**
 * Description: 删除某行的回调
 */
public interface IDeleteItemClickListener {
    /**
     *  position 第几行，从0开始
     * @param position
     */
    public void onDeleteItemClick(int position);
}
