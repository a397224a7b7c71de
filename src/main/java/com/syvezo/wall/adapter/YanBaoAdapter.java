/*
 * Lists YanBao records as collapsible cards built from item_yanabo. Tapping a card's header ll
 * toggles the record's show flag and calls notifyDataSetChanged. getView then either fills and
 * reveals the detail block ll2 with the account phone, IMEI, model, buy time and end time, or
 * hides ll2; in both cases it swaps the arrow drawable. The expanded state lives on the YanBao
 * objects themselves, so it survives row recycling and is shared with anything else holding the
 * same list. The header title depends on the position and on comparing the first record's IMEI
 * with the device IMEI returned by Utils.
 */
package com.syvezo.wall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.YanBao;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class YanBaoAdapter extends BaseAdapter {
	private List<YanBao> yanbaos;
	private LayoutInflater inflater;
	private Context mContext;

	public YanBaoAdapter(Context mContext, List<YanBao> yanbaos) {
		this.mContext=mContext;
		if (yanbaos == null) {
			yanbaos = new ArrayList<YanBao>();
		} else {
			this.yanbaos = yanbaos;
		}
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return yanbaos == null ? 0 : yanbaos.size();
	}

	@Override
	public YanBao getItem(int position) {
		return yanbaos.get(position);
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
			convertView = inflater.inflate(R.layout.item_yanabo, null);
			holder.label1 = (TextView) convertView.findViewById(R.id.item_yanbao_account);
			holder.label2= (TextView) convertView.findViewById(R.id.item_yanbao_imei);
			holder.label3= (TextView) convertView.findViewById(R.id.item_yanbao_model);
			holder.label4= (TextView) convertView.findViewById(R.id.item_yanbao_buytime);
			holder.label5= (TextView) convertView.findViewById(R.id.item_yanbao_endtime);
			holder.label6= (TextView) convertView.findViewById(R.id.item_books_tv_title);
			holder.iv=(ImageView) convertView.findViewById(R.id.item_iv_title);
			holder.ll=(LinearLayout) convertView.findViewById(R.id.item_yanbao_ll1);
			holder.ll2=(LinearLayout) convertView.findViewById(R.id.item_yanbao_ll2);
			
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final YanBao yanbao=yanbaos.get(position);
		// The IMEI comparison is made only for position 0; when it matches, the title marks the
		// card as this device's account, and every later position gets the other fixed title.
		if (position==0) {
			if (yanbao.getImei().equals(Utils.getImei(mContext))) {
				holder.label6.setText("本机账户信息");
			}
		}else {
			holder.label6.setText("绍兴手机网购机信息");
		}
		
		// Detail fields are written only while the card is expanded; when it is collapsed they
		// keep old text, which cannot be seen because ll2 is GONE.
		if (yanbao.isShow()) {
			holder.ll2.setVisibility(View.VISIBLE);
			holder.iv.setBackgroundResource(R.drawable.show);
			// The account line comes from the logged-in user rather than from the record, and it
			// is left unchanged when Utils returns no user info.
			if (Utils.getUserInfo()!=null) {
				holder.label1.setText(Utils.getUserInfo().getPhone());
			}
			holder.label2.setText(yanbao.getImei());
			holder.label3.setText(yanbao.getModel());
			holder.label4.setText(yanbao.getBuyTime());
			holder.label5.setText(yanbao.getEndTime());
		}else {
			holder.ll2.setVisibility(View.GONE);
			holder.iv.setBackgroundResource(R.drawable.hidden);
		}
		// A new listener is attached on every bind so that it captures this position's record.
		// Flipping isShow and refreshing the whole list makes getView redraw the row in its new
		// state.
		holder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yanbao.isShow()) {
					yanbao.setShow(false);
				}else {
					yanbao.setShow(true);
				}
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

}
