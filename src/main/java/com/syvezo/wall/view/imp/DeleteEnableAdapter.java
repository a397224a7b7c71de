/*
 * Base list adapter whose rows can carry a delete button that reports the row's position to one
 * registered IDeleteItemClickListener. Subclasses build their row views and call
 * validateDeleteView to wire the delete button. That call fetches or creates a per-position
 * MyDeleteListener from a lazily built map. When clicked, the listener first asks a
 * LinearSlidingLayout parent to scroll, then forwards the position to whatever listener is set at
 * click time. The list in dataList is held by reference and read directly by getCount and getItem.
 */
package com.syvezo.wall.view.imp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.syvezo.wall.view.LinearSlidingLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 可删除行的适配器基类，如果Adapter要实现删除，就要继承该类
 */
public abstract class DeleteEnableAdapter<E> extends BaseAdapter implements IDeleteEnableProcessor{

    protected List<E> dataList;
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected IDeleteItemClickListener deleteItemClickListener;
    /**
     * Created on first use, keyed by row position; entries are never removed, so it holds at most
     * one listener per distinct position ever bound.
     */
    Map<Integer,MyDeleteListener> mDListenerMap;

    public DeleteEnableAdapter(Context context,List<E> datas){
        this.context = context;
        this.dataList = datas;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing; getItem
        // has no such guard and needs a non-null list.
        return dataList == null ? 0: dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Subclasses should call this for each row they bind, passing the row's outer view so a click
     * can also slide that row.
     */
    protected void validateDeleteView(View parentView, View deleteView, int position){
        deleteView.setOnClickListener(getDeleteListener(parentView, position));
    }

    private DeleteEnableAdapter<E>.MyDeleteListener getDeleteListener(View parentView,int position){
        if (mDListenerMap == null) {
            mDListenerMap = new HashMap<Integer,DeleteEnableAdapter<E>.MyDeleteListener>();
        }

        // Reuse rule: once a position has a listener, later calls for that position return it
        // unchanged, keeping the parentView passed on the first call; for example, binding
        // position 3 to view A and then to view B still slides A.
        MyDeleteListener deleteListener = mDListenerMap.get(position);
        if(deleteListener == null){
            deleteListener = new MyDeleteListener(parentView,position);
            mDListenerMap.put(position,deleteListener);
        }
        return deleteListener;
    }

    @Override
    public IDeleteItemClickListener getDeleteItemClickListener() {
        return deleteItemClickListener;
    }

    @Override
    public void setDeleteItemClickListener(IDeleteItemClickListener deleteItemClickListener) {
        this.deleteItemClickListener = deleteItemClickListener;
    }


    class MyDeleteListener implements View.OnClickListener{

        int position;
        View parentView;

        public MyDeleteListener(View parentView,int position){
            this.position = position;
            this.parentView = parentView;
        }

        @Override
        public void onClick(View v) {
            // Only a LinearSlidingLayout parent is scrolled; any other parent type skips straight
            // to the callback.
            if(parentView instanceof LinearSlidingLayout){
                LinearSlidingLayout slidingLayout = (LinearSlidingLayout) parentView;
                slidingLayout.scrollWithoutDelay();
            }

            // The adapter field is read at click time rather than captured, so a listener set
            // after rows were bound still receives clicks; with none set, the click only slides
            // the row.
            if(deleteItemClickListener != null){
                deleteItemClickListener.onDeleteItemClick(this.position);
            }
        }
    }
}
