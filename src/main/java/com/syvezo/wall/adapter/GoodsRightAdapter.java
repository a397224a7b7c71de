/*
 * Lists Phonebrand entries as text rows with a marker image; each entry's isSelect flag decides
 * both the text colour and whether the marker shows. The flag is read again on every bind, so
 * moving the selection means updating the flags on the shared list items and calling
 * notifyDataSetChanged.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Phonebrand;

import java.util.List;

/**
 * Right-hand list of the goods filter: the types of the chosen brand, the picked one marked.
 */
public class GoodsRightAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Phonebrand> list;

	public GoodsRightAdapter(Context context, List<Phonebrand> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Phonebrand getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On first use a row is inflated and its two child views are cached in its tag, so later
		// binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_phone_title, parent, false);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.item_phone_title_tv);
			holder.iv = (ImageView) convertView.findViewById(R.id.item_phone_title_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Phonebrand p = list.get(position);
		holder.tv.setText(p.getName());
		// Colour and visibility are set for both outcomes because a recycled row may still show
		// the look of an entry that was selected before.
		holder.tv.setTextColor(context.getResources().getColor(p.isSelect() ? R.color.title_bg : R.color.text_color));
		holder.iv.setVisibility(p.isSelect() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView tv;
		ImageView iv;
	}
}
