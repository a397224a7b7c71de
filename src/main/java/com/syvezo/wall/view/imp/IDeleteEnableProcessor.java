/*
 * Contract for components that hold a single replaceable delete-row callback.
 */
package com.syvezo.wall.view.imp;

/**
 * Description: 实现可删除
 */
public interface IDeleteEnableProcessor {


    public IDeleteItemClickListener getDeleteItemClickListener();
    public void setDeleteItemClickListener(IDeleteItemClickListener deleteItemClickListener);
}
