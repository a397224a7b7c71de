/*
 * Shows WorkTask entries in a list using item_change rows, writing each task's name, its integral
 * value as text and its date-time string. Rows are recycled through a ViewHolder stored in the
 * view tag. The task list is kept by reference, so changes made to it appear after
 * notifyDataSetChanged.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.net.been.WorkRequest.WorkTask;

import java.util.ArrayList;
import java.util.List;

public class WorkAdapter extends BaseAdapter {
	private List<WorkTask> works;
	private LayoutInflater inflater;

	public WorkAdapter(Context mContext, List<WorkTask> works) {
		if (works == null) {
			works = new ArrayList<WorkTask>();
		} else {
			this.works = works;
		}
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Returns 0 when no list was stored instead of failing.
		return works == null ? 0 : works.size();
	}

	@Override
	public WorkTask getItem(int position) {
		return works.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the row root's own layout params from the XML are
			// not applied.
			convertView = inflater.inflate(R.layout.item_change, null);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.item_change_tv_name);
			holder.tvIntroduce = (TextView) convertView
					.findViewById(R.id.item_change_tv);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_change_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WorkTask c = works.get(position);
		holder.tvName.setText(c.getName());
		// Converting to a String makes setText show the value as text; passing an int would select
		// the overload that reads it as a string resource id.
		holder.tvIntroduce.setText(c.getIntegral()+"");
		holder.tvTime.setText(c.getDatetime());
		return convertView;
	}

	class ViewHolder {
		TextView tvName, tvIntroduce,tvTime;
	}
}
