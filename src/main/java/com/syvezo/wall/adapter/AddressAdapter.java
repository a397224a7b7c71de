/*
 * Shows a list of MyAddress records as item_address rows and passes each row action to one
 * AddressAdapterListener set through setListener. Each row shows the name and phone, and the
 * province, city, district and street joined with no separator. A row whose in_common value is 1
 * shows as the default address. The edit, delete, row and default-checkbox handlers call whichever
 * listener setListener last stored.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.MyAddress;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter{
	private Context mContext;
	private List<MyAddress> list;
	private LayoutInflater inflater;
	/**
	 * Receives edit, delete, row-select and set-default events from every row.
	 */
	private AddressAdapterListener listener;

	public AddressAdapter(Context mContext,List<MyAddress> list){
		this.mContext = mContext;
		if (list == null) {
			new ArrayList<MyAddress>();
		} else {
			this.list = list;
		}
		inflater = LayoutInflater.from(mContext);
	}
	
	
	public void setListener(AddressAdapterListener listener) {
		this.listener = listener;
	}


	@Override
	public int getCount() {
		// Returns 0 when the constructor was given a null list, so no rows are shown.
		return list == null ? 0 : list.size();
	}

	@Override
	public MyAddress getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the item's hashCode rather than its position, so it follows the
		// MyAddress object.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The row is inflated and its seven child views looked up only for a new view; a recycled
		// view gets them back from the Holder stored as its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_address, null);
			holder.label1 = (TextView) convertView.findViewById(R.id.item_address_tv_name);
			holder.label2 = (TextView) convertView.findViewById(R.id.item_address_tv_address);
			holder.label3 = (TextView) convertView.findViewById(R.id.item_address_tv_edit);
			holder.label4 = (TextView) convertView.findViewById(R.id.item_address_tv_del);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.item_address_ll_top);
			holder.label5 = (TextView) convertView.findViewById(R.id.item_address_tv_defalut);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.item_address_cb_defalut);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final MyAddress address=list.get(position);
		// An in_common value of 1 gives a checked, title_bg-coloured box that cannot be clicked,
		// and makes label5 visible; any other value gives an unchecked, text_gray box that can be
		// clicked, with label5 gone.
		if (address.getIn_common() == 1) {
			holder.label1.setText(address.getName() + "\t\t" + address.getPhone() );
			String add = address.getProvince_name() + address.getCity_name() + address.getDistrict_name() + address.getAddress();
			holder.label2.setText(add);
			// The listener is cleared before setChecked(true), so a listener left on a recycled
			// row cannot fire and report this address as the new default.
			holder.checkbox.setOnCheckedChangeListener(null);
			holder.checkbox.setChecked(true);
			holder.checkbox.setText("设为默认地址");
			holder.checkbox.setTextColor(mContext.getResources().getColor(R.color.title_bg));
			holder.checkbox.setClickable(false);
			holder.label5.setVisibility(View.VISIBLE);
		} else {
			holder.checkbox.setClickable(true);
			holder.label5.setVisibility(View.GONE);
			holder.label1.setText(address.getName() + "\t\t" + address.getPhone() );
			String add = address.getProvince_name() + address.getCity_name() +address.getDistrict_name() + address.getAddress();
			holder.label2.setText(add);
			// Unchecking runs before the new listener is attached, and the isChecked test below
			// also stops an uncheck from reporting anything.
			holder.checkbox.setChecked(false);
			holder.checkbox.setText("设为默认地址");
			holder.checkbox.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only checking the box reports setDefaultAddress; unchecking does nothing.
					if(isChecked){
						listener.setDefaultAddress(address);	
					}
				}
			});
		}
		// Handlers are rebound on every call because a recycled row would otherwise still act on
		// the address it showed before.
		holder.label3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.editAddress(address);
			}
		});
	
		holder.label4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.delAddress(address);
			}

		});
		holder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.changeAddress(address);
			}
		});
		return convertView;
	}
	
	
	public interface AddressAdapterListener{
		public void editAddress(MyAddress address);
		public void delAddress(MyAddress address);
		public void changeAddress(MyAddress address);
		public void setDefaultAddress(MyAddress address);
	}
}
