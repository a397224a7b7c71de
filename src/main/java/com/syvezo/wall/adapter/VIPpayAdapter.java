/*
 * Builds pay-option cells from three parallel arrays: titles, pay texts, and background drawables
 * for each cell's layout. The number of cells is the shorter of the icon and title arrays. pays is
 * not counted, so it must have at least that many entries or getView fails with an index error.
 * getItem returns the title and ids are position plus one.
 */
package com.syvezo.wall.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;

@SuppressLint("ResourceAsColor")
public class VIPpayAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int[] iconsId;
	private String[] titles;
	private String[] pays;

	public VIPpayAdapter(Activity activity,int[] iconsId,String[] titles,String[] pays) {
		this.iconsId = iconsId;
		this.titles = titles;
		this.pays = pays;
		inflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		// With 3 icons, 3 titles and 3 pays, 3 cells are shown.
		return Math.min(iconsId.length, titles.length);
	}

	public Object getItem(int position) {
		return titles[position];
	}

	public long getItemId(int position) {
		return position + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.gv_item_vipdeatails, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.gv_item_vipdetails_iv);
			holder.label1 = (TextView) convertView.findViewById(R.id.gv_item_vipdetails_tv1);
			holder.label2 = (TextView) convertView.findViewById(R.id.gv_item_vipdetails_tv2);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.gv_item_vipdetails_rl);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.label1.setText(titles[position]);
		holder.label2.setText(pays[position]);
		// The icon array supplies the cell layout's background, not the small image.
		holder.ll.setBackgroundResource(iconsId[position]);
		// The first cell gets the coin image and every later cell gets the money image. Both
		// branches set it, so recycled cells always show the right one.
		if(position==0){
			holder.iv.setBackgroundResource(R.drawable.vip_coin);
		}else{
			holder.iv.setBackgroundResource(R.drawable.vip_money);
		}
		
		return convertView;
	}

}
