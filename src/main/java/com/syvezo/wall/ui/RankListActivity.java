/*
 * Shows the world points ranking. onCreate opens a progress dialog and requests the list with
 * argument "0". onResponse closes the dialog, then either appends the returned entries to
 * rankLists and refreshes myAdapter or shows the error text. Each row shows a rank label, the user
 * id and the total points, and the first three rows are named in red.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.RankList;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.RankListRequest;
import com.syvezo.wall.utils.MinorViewUtils;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

public class RankListActivity extends BaseActivity implements DataLoader.Callback,
		View.OnClickListener {

	private ListView lvScore;
	private List<RankList> rankLists = new ArrayList<RankList>();
	/**
	 * Created with the activity, so initView can attach it before any response arrives.
	 */
	private myAdapter adapter = new myAdapter();
	private Dialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
		initView();
		mDialog = MinorViewUtils.showProgressDialog(this);
		HttpDataManager.getRankList("0", this);
	}

	private void findView() {
		initTitle("世界积分榜");
		lvScore = (ListView) findViewById(R.id.rank_score_lv);

	}

	private void initView() {
		lvScore.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected int getContentViewId() {

		return R.layout.activity_rank;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			if (response instanceof RankListRequest) {
				RankListRequest listRequset = (RankListRequest) response;

				// Entries are appended in the order received. The row position alone sets the rank
				// label, so this order is the ranking shown.
				rankLists.addAll(listRequset.getRankLists());
				adapter.notifyDataSetChanged();
			}
		} else {
			MinorViewUtils.showToast(response.toString(), this);
		}

	}

	private class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rankLists.size();
		}

		@Override
		public Object getItem(int position) {
			return rankLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses the ViewHolder of a recycled row when there is one.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(RankListActivity.this)
						.inflate(R.layout.item_rank, null);
				holder.num = (TextView) convertView.findViewById(R.id.rank_num);
				holder.id = (TextView) convertView.findViewById(R.id.rank_id);
				holder.score = (TextView) convertView
						.findViewById(R.id.rank_score);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Positions 0 to 2 get the champion, runner-up and third-place labels in red. Other
			// rows show position plus one, e.g. position 3 shows 4. Black is set explicitly
			// because a recycled row may still be red.
			switch (position) {
			case 0:
				holder.num.setText("冠军");
				holder.num.setTextColor(Color.RED);
				break;
			case 1:
				holder.num.setText("亚军");
				holder.num.setTextColor(Color.RED);
				break;
			case 2:
				holder.num.setText("季军");
				holder.num.setTextColor(Color.RED);
				break;

			default:
				holder.num.setText((position + 1) + "");
				holder.num.setTextColor(Color.BLACK);
				break;
			}
			holder.id.setText(rankLists.get(position).getUserId());
			holder.score.setText(rankLists.get(position).getTotal_integral());
			return convertView;
		}

		class ViewHolder {
			TextView num;
			TextView id;
			TextView score;
		}

	}

}
