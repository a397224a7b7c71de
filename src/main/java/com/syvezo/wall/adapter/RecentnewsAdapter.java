/*
 * Lists Recentnews entries with a name, a status text and a time, and reuses rows through a
 * ViewHolder. The status text also picks its colour: 成功 is shown red and 处理中 is shown blue.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Recentnews;

import java.util.ArrayList;
import java.util.List;

// 最近动态listview适配器
public class RecentnewsAdapter extends BaseAdapter {

	private List<Recentnews> changes;
	private Context mContext;
	private LayoutInflater inflater;

	public RecentnewsAdapter(Context context, List<Recentnews> changes) {
		mContext = context;
		if (changes == null) {
			changes = new ArrayList<Recentnews>();
		} else {
			this.changes = changes;
		}
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return changes == null ? 0 : changes.size();
	}

	@Override
	public Recentnews getItem(int position) {
		return changes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the entry's hashCode.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are found once per inflated row and cached in the holder stored as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_change, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_change_tv_name);
			holder.tvIntroduce = (TextView) convertView.findViewById(R.id.item_change_tv);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_change_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Recentnews change = changes.get(position);
		holder.tvName.setText(change.getName());
		// Any other status sets no colour, so the text keeps the colour from the layout or from
		// the entry the recycled row last showed. Comparing with equals on getIntroduce() needs a
		// non-null introduce.
		if (change.getIntroduce().equals("成功")) {
			holder.tvIntroduce.setTextColor(mContext.getResources().getColor(R.color.red));
		} else if(change.getIntroduce().equals("处理中")){
			holder.tvIntroduce.setTextColor(mContext.getResources().getColor(R.color.blue));
		}
		holder.tvIntroduce.setText(change.getIntroduce());
		// Time is shown as the entry returns it, with no formatting here.
		holder.tvTime.setText(change.getTime());

		return convertView;
	}

	class ViewHolder {
		TextView tvName, tvIntroduce, tvTime;
	}
}
