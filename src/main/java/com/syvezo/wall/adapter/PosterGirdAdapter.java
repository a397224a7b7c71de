/*
 * Shows each Poster as an image cell in a grid and loads its image path through Utils.loadImage.
 * Cells are inflated once and then reused through a ViewHolder in the tag. The context must be an
 * Activity, since getView casts it when a cell is first built.
 */
package com.syvezo.wall.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.syvezo.wall.R;
import com.syvezo.wall.net.been.PosterRequest.Poster;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

// 广告图片网格适配器
public class PosterGirdAdapter extends BaseAdapter {

	private List<Poster> posters;
	private LayoutInflater inflater;
	private Context mContext;

	public PosterGirdAdapter(Context context, List<Poster> posters) {
		if (posters == null)
			posters = new ArrayList<Poster>();
		else
			this.posters = posters;
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		return posters == null ? 0 : posters.size();
	}

	@Override
	public Poster getItem(int position) {
		return posters.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the poster's hashCode, not its position.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// One-time setup for a new cell: FIT_XY stretches the image to fill the view. The height
		// is fixed to Utils.toDpSize(95, ...) and the width matches the parent, so every cell is
		// the same height whatever the image's proportions.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_gv, null);
			holder.tvText = (ImageView) convertView
					.findViewById(R.id.item_gv_tv);
			holder.tvText.setScaleType(ScaleType.FIT_XY);
			Activity activity = (Activity) mContext;
			int h = Utils.toDpSize(95, false, activity);
			AbsListView.LayoutParams para = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, h);
			holder.tvText.setLayoutParams(para);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Poster md = posters.get(position);
		// Runs on every bind, so a reused cell is always repointed to the current poster's image.
		Utils.loadImage(md.getImagePath(), holder.tvText);
		return convertView;
	}

	class ViewHolder {
		ImageView tvText;
	}
}
