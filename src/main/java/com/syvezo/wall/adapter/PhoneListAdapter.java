/*
 * Binds a list of Goods to list rows and reuses inflated rows through a ViewHolder kept as each
 * row's tag. Every row shows the title, price and image. brandId, set from outside through
 * setBrandId, then picks the label and price style for the whole list: -2 and -1 each show their
 * own fixed label with the plain price. -3, or any item with a positive vipprice, shows the member
 * price over the original price. Anything else hides the label.
 */
package com.syvezo.wall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhoneListAdapter extends BaseAdapter{

	private List<Goods> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Read on each getView to choose the row style; it starts at 0, which falls through to the
	 * per-item vipprice check.
	 */
	private int brandId;
	public PhoneListAdapter(Context context, List<Goods> list) {
		this.context = context;
		if (list == null)
			list = new ArrayList<Goods>();
		else
			this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Goods getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's hashCode, so equal items report the same id.
		return getItem(position).hashCode();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_phone_brand, null);
			holder.img= (ImageView) convertView.findViewById(R.id.item_phone_iv_icon);
			holder.imglable= (ImageView) convertView.findViewById(R.id.item_phone_iv_label);
			holder.price = (TextView) convertView.findViewById(R.id.item_phone_price);
			holder.title = (TextView) convertView.findViewById(R.id.item_phone_title);
			holder.delprice = (TextView) convertView.findViewById(R.id.item_phone_del_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Goods phone = list.get(position);
		holder.title.setText(phone.getTitle());
		holder.price.setText("￥"+phone.getPrice());
		Utils.loadImage(phone.getImages(), holder.img);
		
		// brandId is tested before vipprice, so a -2 or -1 list never shows a member price. For
		// example, brandId 5 with vipprice 10.0 takes the member branch, and brandId 5 with
		// vipprice 0.0 takes the plain branch.
		if (brandId==-2) {
			holder.price.setText("￥"+phone.getPrice());
			holder.delprice.setVisibility(View.GONE);
			holder.imglable.setBackgroundResource(R.drawable.jinritejia);
			holder.imglable.setVisibility(View.VISIBLE);
		} else if (brandId==-1) {
			holder.price.setText("￥"+phone.getPrice());
			holder.delprice.setVisibility(View.GONE);
			holder.imglable.setBackgroundResource(R.drawable.xinpinshoufa);
			holder.imglable.setVisibility(View.VISIBLE);
		} else if (brandId==-3||phone.getVipprice()>0.0) {
			holder.delprice.setVisibility(View.VISIBLE);
			holder.delprice.setText("原价："+"￥"+phone.getPrice());
			holder.price.setText("会员价："+"￥"+phone.getVipprice());
			holder.imglable.setBackgroundResource(R.drawable.vip_label);
			holder.imglable.setVisibility(View.VISIBLE);
		} else{
			holder.price.setText("￥"+phone.getPrice());
			holder.delprice.setVisibility(View.GONE);
			holder.imglable.setVisibility(View.GONE);
			holder.imglable.setBackgroundResource(R.color.transparence);
		}
		
		return convertView;
	}

	class ViewHolder {
		ImageView img,imglable;
		TextView price, title,delprice;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}
	
	

}
