/*
 * Shows MyContacts entries as rows with an icon decoded from a file path, a name, a size in
 * megabytes and a check mark. When look is set through setLook the check mark is hidden; otherwise
 * its background shows whether the entry is checked.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.MyContacts;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChooseAudioAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MyContacts> list;
	private Context context;
	private boolean look;

	public ChooseAudioAdapter(Context context, List<MyContacts> list) {
		this.context = context;
		if (list == null)
			new ArrayList<MyContacts>();
		else
			this.list = list;

		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public MyContacts getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_choose_audio, null);
			holder.label1 = (TextView) convertView
					.findViewById(R.id.item_choose_aduio_tv_name);
			holder.label2 = (TextView) convertView
					.findViewById(R.id.item_choose_aduio_tv_size);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.item_choose_aduio_iv_icon);
			holder.iv2 = (ImageView) convertView
					.findViewById(R.id.item_choose_aduio_cb);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		MyContacts my = list.get(position);
		// look is read on every bind, so after setLook, rows already shown change only once the
		// adapter redraws them, for example after notifyDataSetChanged.
		if (look) {
			holder.iv2.setVisibility(View.GONE);
		} else {
			holder.iv2.setVisibility(View.VISIBLE);

			if (my.isChecked) {
				holder.iv2.setBackgroundResource(R.drawable.data_selected);
			} else {
				holder.iv2.setBackgroundResource(R.drawable.data_select);
			}

		}
		File file = new File(my.icon);

		// The bitmap is decoded at full size on each bind, and only when the icon file exists.
		if (file.exists()) {
			Bitmap bm = BitmapFactory.decodeFile(my.icon);
			holder.iv.setImageBitmap(bm);
		}
		// Name and size are set only for MUSICType entries; other types leave the labels as the
		// layout or a recycled row had them.
		if (my.dataType == MyContacts.MUSICType) {
			holder.label1.setText(my.name);
			DecimalFormat df = new DecimalFormat("######0.00");
			// The size is divided twice by 1024 and shown with two decimals; for example, 5242880
			// gives "5.00" and the label "5.00M".
			String text = df.format(my.size / 1024.0 / 1024.0);
			holder.label2.setText(text + "M");
		}
		return convertView;
	}

	public void setLook(boolean look) {
		this.look = look;
	}

}
