/*
 * Renders each Phonebrand name as a centred TextView built in code, without inflating a layout.
 * The row at currentSelcet is marked only by a gray background, with app_bg on every other row,
 * and the text colour is left unchanged. The selection index is only stored and shows when rows
 * are next bound. The context must be an Activity for the helpers that take one.
 */
package com.syvezo.wall.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Phonebrand;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class PhoneItemAdapter extends BaseAdapter{
	
	Context context;
	private LayoutInflater inflater;
	private List<Phonebrand> list;
	/**
	 * Highlighted row index, 0 by default; an out-of-range index highlights nothing.
	 */
	int currentSelcet=0;
	
	public int getCurrentSelcet() {
		return currentSelcet;
	}
	public void setCurrentSelcet(int currentSelcet) {
		this.currentSelcet = currentSelcet;
	}
	public PhoneItemAdapter(Context context,List<Phonebrand> list) {
		this.context=context;
		if (list==null) {
			new ArrayList<Phonebrand>();
		}else {
			this.list=list;
		}
		inflater=LayoutInflater.from(context);
		
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Phonebrand getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).hashCode();
	}

	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		// A new TextView is built only when nothing is recycled, with vertical padding of 12
		// converted through Utils.toDpSize and a fixed 3 px horizontal padding.
		if (convertView == null) {
		
			
		Activity ac = (Activity) context;
		int w = Utils.getWidth(ac)/4+20;

		AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		tv = new TextView(context);
		int padding = Utils.toDpSize(12, false, (Activity) context);
		tv.setPadding(3, padding, 3, padding);
		tv.setLayoutParams(param);
		tv.setGravity(Gravity.CENTER);
		}else 
			tv=(TextView) convertView;
		// The background is reset on every bind because a recycled view keeps the previous row's
		// highlight.
		if (position==currentSelcet) {
				tv.setBackgroundResource(R.color.item_gray_bg);
		}else {
			tv.setBackgroundResource(R.color.app_bg);
		}
		Phonebrand phonebrand=list.get(position);
        // A null name skips setText, so a recycled view keeps the previous brand's text.
        if (phonebrand.getName()!=null) {

	        tv.setText(list.get(position).getName());  
		}
        tv.setTextSize(15);
        return tv;  
        
	}

}
