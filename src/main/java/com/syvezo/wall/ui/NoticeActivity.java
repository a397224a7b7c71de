/*
 * Shows the user's notices in a paged pull-to-refresh list and opens a notice's detail screen when
 * one is tapped. The page field is the cursor: each successful NoticeReq response appends its
 * notices and advances page, load-more requests the current page, and refresh resets page to 1 and
 * clears the list first. After each successful load with entries, the first listed notice's id is
 * stored in preferences.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.NoticeAdapter;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.NoticeReq;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class NoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener, PagingListView.PagingListViewRefreshListener, PagingListView.PagingListViewListener, DataLoader.Callback {

    private static String TAG = "NoticeActivity";
    @InjectView(R.id.activity_notice_lv)
    PagingListView lvNotice;
    int total;
    @InjectView(R.id.activity_notice_tv_none)
    TextView tvNone;
    /**
     * Next page to request, starting at 1. Only a successful NoticeReq response advances it, so a
     * failed request is retried with the same page.
     */
    int page;
    private Context mContext = this;
    private boolean isMore = false;
    /**
     * Backing list shared with the adapter, with entries appended in page order.
     */
    List<NoticeReq.NoticeBeen> notices = new ArrayList<>();
    private NoticeAdapter adapter;
    Dialog mProgressDialog;
    private String title;
    private String content;
    int totalPages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();
        init();
    }

    private void initView() {
        initNoticeTitle("消息");

    }

    private void init() {
        page = 1;
        adapter = new NoticeAdapter(mContext, notices);
        lvNotice.setAdapter(adapter);
        lvNotice.setRefreshListener(this);
        lvNotice.setHeadText(Utils.keywords);
        lvNotice.setXListViewListener(this);
        lvNotice.setOnItemClickListener(this);
        // The progress dialog is shown only for the first load. Later pulls rely on the list's own
        // indicators, which onLoad stops.
        mProgressDialog = MinorViewUtils.showProgressDialog(mContext);
        getDate();
    }

    private void getDate() {
        HttpDataManager.getNotice(page, this);
    }

    @Override
    public void onLoadMore() {
        LogTrace.d(TAG, "onLoadMore", "--");
        getDate();
    }

    @Override
    public void onRefresh() {
        LogTrace.d(TAG, "onRefresh", "--");
        // Clearing and notifying before the request keeps page 1 results from landing after stale
        // rows.
        page = 1;
        notices.clear();
        adapter.notifyDataSetChanged();
        getDate();
    }

    private void onLoad() {
        lvNotice.stopRefresh();
        lvNotice.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogTrace.d(TAG, "onItemClick", "：" + position);
        // position 0 is the list header
        if (notices.size() == 0 || position < 1 || position - 1 >= notices.size()) {
            return;
        }
        // Example: position 3 maps to notices[2].
        NoticeReq.NoticeBeen noticeBeen = notices.get(position - 1);
        Bundle b = new Bundle();
        b.putInt("id", noticeBeen.getId());
        // With running set to true, the detail screen's title and back button simply return to
        // this list.
        b.putBoolean("running", true);
        startActivity(mContext, NoticeDetailActivity.class, b);
    }

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    public void onResponse(int resId, int resCode, Object response) {
        MinorViewUtils.dismissDialog(mProgressDialog);
        onLoad();
        if (resCode == 0) {
            if (response instanceof NoticeReq) {
                NoticeReq req = (NoticeReq) response;
                // Example: after page 1 arrives, page becomes 2, so the next onLoadMore asks for
                // page 2.
                page++;
                isMore = req.isMore();
                // Load-more is offered only while the response reports more pages.
                lvNotice.setPullLoadEnable(isMore);
                total = req.getTotal();
                notices.addAll(req.getNotices());
                onLoad();
                if (notices.size() == 0) {
                    tvNone.setVisibility(View.VISIBLE);
                    lvNotice.setVisibility(View.GONE);
                } else {
                    // Stores the first listed notice's id, e.g. the top item of page 1 after a
                    // refresh.
                    Utils.saveNoticeIdPreferences(mContext, notices.get(0).getId());
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // A failure shows the response text and leaves page unchanged.
            MinorViewUtils.showToast(response.toString(), mContext);
        }
    }
}
