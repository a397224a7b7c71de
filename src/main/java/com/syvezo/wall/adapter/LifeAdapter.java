/*
 * Binds article-like items from LifeRequest.Life to rows with an image, title, time and reply
 * count. The title colour marks whether the item has been read. Rows are recycled through a
 * ViewHolder stored in each view's tag.
 */
package com.syvezo.wall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.net.been.LifeRequest;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LifeAdapter extends BaseAdapter{

	private Context mContext;
	private List<LifeRequest.Life> lives;
	private LayoutInflater inflater;
	public LifeAdapter(Context mContext, List<LifeRequest.Life> lives) {
		super();
		this.mContext = mContext;
		if (lives == null) {
			lives = new ArrayList<LifeRequest.Life>();
		}else{
			this.lives = lives;
		}
		this.inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return lives == null? 0: lives.size();
	}

	@Override
	public LifeRequest.Life getItem(int position) {
		return lives.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).hashCode();
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_life, null);
			holder.tvZan = (TextView) convertView.findViewById(R.id.item_life_tv_zan);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_life_tv_time);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.item_life_tv_title);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.item_life_iv);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.item_life_rl);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		LifeRequest.Life life = lives.get(position);
		Utils.loadImage(life.getImage(), holder.ivIcon);
		// FIT_XY is set on every bind, so the image is stretched to the view's bounds whatever its
		// aspect ratio.
		holder.ivIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.tvTime.setText(life.getTime());
		holder.tvTitle.setText(life.getTitle());
		// Both colours are set explicitly because a recycled row may carry the colour of a read or
		// an unread item.
		if (life.isRead()) {
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_gray));
		}else{
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_color));
		}
		
		// Shows the reply count followed by a suffix.
		holder.tvZan.setText(life.getReply_num()+"跟帖");
		return convertView;
	}
	
	class ViewHolder{
		ImageView ivIcon ;
		TextView tvTitle;
		TextView tvTime;
		TextView tvZan;
		RelativeLayout rl;
	}

}
