/*
 * Shows a paged list of records from HttpDataManager.getRecodes, with pull-to-refresh and
 * load-more on one PagingListView. Every request shows a progress dialog. onResponse dismisses the
 * dialog and stops both the refresh and load-more indicators. On success it appends the page,
 * advances the counter and applies the more flag. Refresh resets to page 1 and empties the list
 * before fetching again.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.RecentnewsAdapter;
import com.syvezo.wall.been.Recentnews;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.ExchangeRequest;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MoneyRecodeActivity extends BaseActivity implements DataLoader.Callback, PagingListView.PagingListViewRefreshListener, PagingListView.PagingListViewListener {
    @InjectView(R.id.activity_recode_lv)
    PagingListView lvRecode;

    private RecentnewsAdapter adapter;
    private List<Recentnews> recodes = new ArrayList<Recentnews>();
    private Context mContext = this;
    /**
     * Next page to request, 1-based; it is sent as a string.
     */
    private int page = 1;
    private Dialog progressDialog;
    private boolean isMore;
    private int totalPages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("提现记录");
        initView();
        init();
    }

    private void initView() {
        adapter = new RecentnewsAdapter(mContext, recodes);
        lvRecode.setAdapter(adapter);
        lvRecode.setRefreshListener(this);
        lvRecode.setHeadText(Utils.keywords);
        lvRecode.setXListViewListener(this);
    }

    private void init() {
        getData();
    }

    private void getData() {
        HttpDataManager.getRecodes(page + "", this);
        progressDialog = MinorViewUtils.showProgressDialog(mContext);
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public void onRefresh() {
        // Resetting the counter and clearing the shared list first means the refreshed first page
        // replaces the old rows instead of being appended after them.
        page = 1;
        recodes.clear();
        // Notifying right away empties the visible list while the new request runs.
        adapter.notifyDataSetChanged();
        getData();
    }

    private void onLoad() {
        lvRecode.stopRefresh();
        lvRecode.stopLoadMore();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recode;
    }

    @Override
    public void onResponse(int resId, int resCode, Object object) {
        MinorViewUtils.dismissDialog(progressDialog);
        // Stops both header and footer, because the response may answer either a refresh or a
        // load-more.
        onLoad();
        if (resCode == 0) {
            if (object instanceof ExchangeRequest) {
                ExchangeRequest request = (ExchangeRequest) object;
                List<Recentnews> list = request.getRecentnews();
                // Counts pages received, e.g. right after a refresh the first response moves page
                // from 1 to 2.
                page++;
                isMore = request.isMore();
                lvRecode.setPullLoadEnable(isMore);
                recodes.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                MinorViewUtils.showToast(object.toString(), mContext);
            }
        }
    }

}
