/*
 * Lists notices as rows with a split date and a title. getView inflates item_notice once per
 * recycled row and caches the three labels in a ViewHolder tag. It then breaks the notice's
 * datetime string into a year line and a month-day line.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.net.been.NoticeReq;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<NoticeReq.NoticeBeen> notices;

	/**
	 * Keeps the given list by reference; while the field is null getCount reports 0.
	 */
	public NoticeAdapter(Context mContext, List<NoticeReq.NoticeBeen> notices) {
		this.mContext = mContext;
		if (notices == null) {
			notices = new ArrayList<NoticeReq.NoticeBeen>();
		} else {
			this.notices = notices;
		}
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return notices == null ? 0 : notices.size();
	}

	@Override
	public NoticeReq.NoticeBeen getItem(int position) {
		return notices.get(position);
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
			convertView = inflater.inflate(R.layout.item_notice, null);
			holder.tvTimeYear = (TextView) convertView.findViewById(R.id.notice_tv_time_year);
			holder.tvTimeMonth = (TextView) convertView.findViewById(R.id.notice_tv_time_month);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.notice_tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NoticeReq.NoticeBeen notice = notices.get(position);
		// Whitespace runs become dashes before splitting, so a value shaped like Y-M-D h:m yields
		// Y, M, D and h:m; the first piece is the year and the next two form the label M-D. Fewer
		// than three pieces throw ArrayIndexOutOfBoundsException, and a null datetime throws
		// NullPointerException.
		String[] ss = notice.getDatetime().replaceAll("\\s+", "-").split("-");

		String year = ss[0];
		String month = ss[1] + "-" + ss[2];

		// The year is framed by a dot on each side.
		holder.tvTimeYear.setText("●  " + year + "  ●");
		holder.tvTimeMonth.setText(month);
		holder.tvTitle.setText(notice.getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView tvTimeYear;
		TextView tvTimeMonth;
		TextView tvTitle;
		TextView tvContent;
		Button btDetails;
	}
}
