/*
 * Lists warranty records page by page in a PagingListView. onCreate shows a progress dialog and
 * asks for page 1 with the device IMEI. Each onLoadMore asks for the current page. onResponse
 * appends the results to yanbaos, the list the adapter shares, then advances page. Load more stays
 * enabled only while the server reports more.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.YanBaoAdapter;
import com.syvezo.wall.been.YanBao;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetYanBaoRequset;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 延保查询: the extended warranty of this phone (by its IMEI) and of the phones bought on the
 * account, one page at a time.
 */
public class YanBaoActivity extends BaseActivity implements DataLoader.Callback,
		PagingListView.PagingListViewListener {
	@InjectView(R.id.activity_yanbao_plv)
	PagingListView lvYanBao;
	@InjectView(R.id.null_activity)
	LinearLayout nullActivity;
	@InjectView(R.id.null_activity_iv)
	ImageView ivLog;
	@InjectView(R.id.null_activity_tv)
	TextView tvInfo;
	@InjectView(R.id.null_activity_bt)
	Button btGo;

	private List<YanBao> yanbaos = new ArrayList<YanBao>();
	private YanBaoAdapter adapter;
	/**
	 * The next page to ask for. It is raised only after a successful response, so a failed page is
	 * asked for again on the next load more.
	 */
	private int page = 1;
	private Dialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("延保查询");
		adapter = new YanBaoAdapter(this, yanbaos);
		lvYanBao.setAdapter(adapter);
		lvYanBao.setXListViewListener(this);
		mDialog = MinorViewUtils.showProgressDialog(this);
		getData();
	}

	private void getData() {
		HttpDataManager.warrantyExtension(page, Utils.getImei(this), this);
	}

	@Override
	public void onLoadMore() {
		getData();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_yanbao;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		// Ends the list's load-more state on success and on failure alike.
		lvYanBao.stopLoadMore();
		if (resCode == 0) {
			GetYanBaoRequset req = (GetYanBaoRequset) response;
			yanbaos.addAll(req.getYanbaos());
			// Tested on the whole list, so the empty view appears only when nothing has been
			// received so far, as after an empty first page.
			if (yanbaos.size() == 0) {
				btGo.setVisibility(View.GONE);
				ivLog.setBackgroundResource(R.drawable.yanbao);
				tvInfo.setText("暂无延保信息");
				nullActivity.setVisibility(View.VISIBLE);
			}
			page++;
			lvYanBao.setPullLoadEnable(req.isMore());
			adapter.notifyDataSetChanged();
		} else {
			MinorViewUtils.showToast(response.toString(), this);
		}
	}
}
