/*
 * Click handler that passes a fixed row position to an optional IDeleteItemClickListener. The
 * position is set once in the constructor and cannot change, while the target listener can be
 * replaced later.
 */
package com.syvezo.wall.view.imp;

import android.view.View;

/**
 * Description: 删除按钮的监听器
 */
public class DeleteListener implements View.OnClickListener{
    private int position;
    private IDeleteItemClickListener deleteItemClickListener;

    public DeleteListener(int position,IDeleteItemClickListener deleteItemClickListener) {
        this.position = position;
        this.deleteItemClickListener = deleteItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is silently ignored.
        if(deleteItemClickListener != null){
            deleteItemClickListener.onDeleteItemClick(position);
        }
    }

    public IDeleteItemClickListener getDeleteItemClickListener() {
        return deleteItemClickListener;
    }

    public void setDeleteItemClickListener(IDeleteItemClickListener deleteItemClickListener) {
        this.deleteItemClickListener = deleteItemClickListener;
    }

    public int getPosition() {
        return position;
    }
}
