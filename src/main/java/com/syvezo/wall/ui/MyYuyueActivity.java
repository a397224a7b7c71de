/*
 * Shows the user's appointment orders in one paged list loaded by HttpDataManager.yuyueList. Each
 * successful response appends its orders, applies the more flag and advances the page counter. A
 * boolean "TAG" extra from the launching intent decides whether the title's back action and the
 * system back key also open TwiceMainActivity with TAG set. When no orders have loaded at all, the
 * shared empty-state view is shown.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.MyYueyuAdapter;
import com.syvezo.wall.been.Order;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.YuyueReq;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MyYuyueActivity extends BaseActivity implements DataLoader.Callback, View.OnClickListener, PagingListView.PagingListViewListener {
    @InjectView(R.id.activity_myyuyue_plv)
    PagingListView plv;
    @InjectView(R.id.null_activity_iv)
    ImageView iv;
    @InjectView(R.id.null_activity_tv)
    TextView tvInfo;
    @InjectView(R.id.null_activity_bt)
    Button btGo;
    @InjectView(R.id.null_activity)
    LinearLayout nullActivity;
    MyYueyuAdapter adapter;
    /**
     * Next page to request, starting at 1 and advanced only after a successful response.
     */
    int page = 1;
    private List<Order> yuyues = new ArrayList<Order>();
    private Context mContext = this;
    private Dialog progressDialog;
    private boolean isTAG;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        init();
    }

    @Override
    public void onBackPressed() {
        // With TAG set, TwiceMainActivity is started first and super then finishes this screen as
        // usual.
        if (isTAG) {
            Bundle b = new Bundle();
            b.putBoolean("TAG", true);
            startActivity(mContext, TwiceMainActivity.class, b);
        }
        super.onBackPressed();
    }

    private void initView() {
        // Requires the launching intent to carry extras, since getExtras() returns null without
        // them and this call would throw.
        isTAG = getIntent().getExtras().getBoolean("TAG");
        if (isTAG) {
            // This title action only starts TwiceMainActivity; unlike onBackPressed it does not
            // call super.
            initTitle("我的预约", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putBoolean("TAG", true);
                    startActivity(mContext, TwiceMainActivity.class, b);
                }
            });

        } else {
            initTitle("我的预约");
        }
        // The adapter reads the same yuyues list that onResponse appends to.
        adapter = new MyYueyuAdapter(mContext, yuyues);
        plv.setAdapter(adapter);
        plv.setXListViewListener(this);
    }

    private void init() {
        progressDialog = MinorViewUtils.showProgressDialog(mContext);
        getData();
    }

    private void getData() {
        HttpDataManager.yuyueList(page, this);
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public void onClick(View v) {

    }

    private void onLoad() {
        plv.stopRefresh();
        plv.stopLoadMore();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_myyuyue;
    }

    @Override
    public void onResponse(int resId, int resCode, Object object) {
        MinorViewUtils.dismissDialog(progressDialog);
        if (resCode == 0) {
            if (object instanceof YuyueReq) {
                YuyueReq yuyue = (YuyueReq) object;
                yuyues.addAll(yuyue.getOrders());
                // Checked after appending, so the empty state appears only when no page so far has
                // returned any orders.
                if (yuyues.size() == 0) {
                    btGo.setVisibility(View.GONE);
                    tvInfo.setText("您还没有相关订单");
                    nullActivity.setVisibility(View.VISIBLE);
                    iv.setBackgroundResource(R.drawable.null_order);
                } else {
                    nullActivity.setVisibility(View.GONE);
                }
                plv.setPullLoadEnable(yuyue.isMore());
                page++;
            }
        }
        // Runs after every response, success or failure, so the list's refresh and load-more
        // indicators always stop.
        onLoad();
    }
}
