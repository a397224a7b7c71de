/*
 * Lists YuYue appointment records as collapsible cards built from item_free_tiemo, with an action
 * button whose clicks are forwarded to a YuYueListener. For each record getView chooses between
 * two layouts based on isIs_deal: handled records show the ll3 block and hide the button, while
 * pending ones hide ll3 and show the button. Tapping the header ll toggles the record's own show
 * flag and refreshes the list, so expansion state lives on the data objects and survives
 * recycling. Model, time and department name are written on every bind, whatever the state.
 */
package com.syvezo.wall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.net.been.GetYueYuListRequset.YuYue;

import java.util.ArrayList;
import java.util.List;

public class YuYueAdapter extends BaseAdapter {
	private List<YuYue> yuyues;
	private LayoutInflater inflater;
	/**
	 * Optional: button clicks do nothing while it is null, and because it is read at click time,
	 * setting it after rows are bound still takes effect.
	 */
	private YuYueListener listener ;
	
	public void setListener(YuYueListener listener) {
		this.listener = listener;
	}
	private Context mContext;

	public YuYueAdapter(Context mContext, List<YuYue> yuyues) {
		this.mContext = mContext;
		if (yuyues == null) {
			yuyues = new ArrayList<YuYue>();
		} else {
			this.yuyues = yuyues;
		}
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Returns 0 when no list was stored, so the view shows no rows.
		return yuyues == null ? 0 : yuyues.size();
	}

	@Override
	public YuYue getItem(int position) {
		return yuyues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).hashCode();
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_free_tiemo, null);
			holder.label1 = (TextView) convertView
					.findViewById(R.id.item_free_tiemo_tv_title);
			holder.label2 = (TextView) convertView
					.findViewById(R.id.item_free_tiemo_times);
			holder.label3 = (TextView) convertView
					.findViewById(R.id.item_free_tiemo_model);
			holder.label4 = (TextView) convertView
					.findViewById(R.id.item_free_tiemo_time);
			holder.label5 = (TextView) convertView
					.findViewById(R.id.item_free_tiemo_place);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.item_free_tiemo_iv_title);
			holder.ll = (LinearLayout) convertView
					.findViewById(R.id.item_free_tiemo_ll1);
			holder.ll2 = (LinearLayout) convertView
					.findViewById(R.id.item_free_tiemo_ll2);
			holder.ll3 = (LinearLayout) convertView
					.findViewById(R.id.item_free_tiemo_ll3);
			holder.bt = (Button) convertView
					.findViewById(R.id.item_free_tiemo_bt_over);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final YuYue yuyue = yuyues.get(position);
		// Both branches set ll3 visibility, label1 and the button's visibility, which recycled
		// rows need so no state is carried over from another record; label2 is written only for
		// handled records.
		if (yuyue.isIs_deal()) {
			holder.ll3.setVisibility(View.VISIBLE);
			holder.label1.setText("已贴膜记录");
			holder.label2.setText("2次");
			holder.bt.setVisibility(View.GONE);
		}else {
			holder.ll3.setVisibility(View.GONE);
			holder.label1.setText("本次预约记录");
			holder.bt.setVisibility(View.VISIBLE);
		}
		
		holder.label3.setText(yuyue.getMode());
		holder.label4.setText(yuyue.getMtime());
		holder.label5.setText(yuyue.getDept_name());
		// isShow decides both whether ll2 is visible and which arrow drawable the header image
		// gets.
		if (yuyue.isShow()) {
			holder.ll2.setVisibility(View.VISIBLE);
			holder.iv.setBackgroundResource(R.drawable.show);
		} else {
			holder.ll2.setVisibility(View.GONE);
			holder.iv.setBackgroundResource(R.drawable.hidden);
		}
		
		// The final yuyue captured here is the record bound at this moment, so a reused row always
		// reports its current record rather than an earlier one.
		holder.bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener!=null) {
					listener.doClickMe(yuyue);
				}
			}
		});

		// Flips the record's show flag and rebinds every visible row, so getView redraws this card
		// expanded or collapsed.
		holder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yuyue.isShow()) {
					yuyue.setShow(false);
				} else {
					yuyue.setShow(true);
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Receives the record whose button was pressed; in practice only pending records reach it,
	 * because the button is hidden for handled ones.
	 */
	public interface YuYueListener{
		void doClickMe(YuYue yuyue);
	}
}
