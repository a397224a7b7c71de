/*
 * Shows the user's coupons in two paged lists, one per status value, switched by two buttons.
 * Status 0 uses coupons1, page1 and plv1, and status 1 uses coupons2, page2 and plv2. getData
 * requests the next page for the current status, and onResponse appends the result to the list
 * chosen by resId and advances that list's counter. A tab's first request happens only while its
 * list is still empty, so switching back keeps loaded items. A list that is still empty after a
 * response fills the shared empty-state view with tab-specific text and shows it.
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
import com.syvezo.wall.adapter.MineCouponAdapter;
import com.syvezo.wall.been.Coupon;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetUserCouponRequset;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MineCouponActivity extends BaseActivity implements DataLoader.Callback, View.OnClickListener, PagingListView.PagingListViewListener {

    @InjectView(R.id.activity_mine_coupon_bt2)
    Button btCoupon2;
    @InjectView(R.id.activity_mine_coupon_bt1)
    Button btCoupon1;
    @InjectView(R.id.activity_mine_coupon_plv1)
    PagingListView plv1;
    @InjectView(R.id.activity_mine_coupon_plv2)
    PagingListView plv2;
    @InjectView(R.id.null_activity_iv)
    ImageView iv;
    @InjectView(R.id.null_activity_tv)
    TextView tvInfo;
    @InjectView(R.id.null_activity_bt)
    Button btGo;
    @InjectView(R.id.null_activity)
    LinearLayout nullActivity;

    private MineCouponAdapter adapter1;
    private MineCouponAdapter adapter2;
    private Dialog mDialog;
    /**
     * Selects the active tab; onClick flips it, and both getData and the empty-list check in
     * onClick read it.
     */
    private int status = 0;// 0可使用
    private Context mContext = this;
    private List<Coupon> coupons1 = new ArrayList<Coupon>();
    private List<Coupon> coupons2 = new ArrayList<Coupon>();
    /**
     * Next page to request for each list; it starts at 1 and grows only after a successful
     * response for that list, so a failed load-more retries the same page.
     */
    private int page1 = 1;
    private int page2 = 1;
    /**
     * More flag from the latest successful response, applied only to the list that response
     * filled.
     */
    private boolean isMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
    }

    @Override
    public void onClick(View v) {
        // The bt2 id switches to status 1, and any other id (bt1 is the only other registered
        // view) switches to status 0; tapping the tab already shown returns early without a
        // request.
        if (v.getId() == R.id.activity_mine_coupon_bt2) {
            if (status == 1) return;
            btCoupon2.setTextColor(getResources().getColor(R.color.title_bg));
            btCoupon1.setTextColor(getResources().getColor(R.color.text_gray));
            status = 1;
            plv1.setVisibility(View.GONE);
            plv2.setVisibility(View.VISIBLE);
        } else {
            if (status == 0) return;
            btCoupon1.setTextColor(getResources().getColor(R.color.title_bg));
            btCoupon2.setTextColor(getResources().getColor(R.color.text_gray));
            status = 0;
            plv1.setVisibility(View.VISIBLE);
            plv2.setVisibility(View.GONE);
        }
        // Hidden on every switch; it comes back only if the new tab's response leaves its list
        // empty.
        nullActivity.setVisibility(View.GONE);
        // Skips the request when the newly shown tab already holds coupons, e.g. returning to tab
        // 0 after it loaded 5 items makes no network call.
        if (status == 0 && coupons1.size() > 0 || status == 1 && coupons2.size() > 0)
            return;
        // Replaces the stored dialog; onResponse dismisses whichever dialog is stored at that
        // time.
        mDialog = MinorViewUtils.showProgressDialog(mContext);
        getData();
    }

    private void init() {
        mDialog = MinorViewUtils.showProgressDialog(mContext);
        getData();
    }

    private void getData() {
        // Uses the counter of the current tab, and the status itself is sent so the server returns
        // that tab's coupons.
        int page = status == 0 ? page1 : page2;
        HttpDataManager.getUserCoupon(page, status, this);
    }

    private void initView() {
        initTitle("我的优惠券");
        initRightTitle(R.drawable.vip_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(mContext, CouponTextActivity.class, null);
            }
        });
        adapter1 = new MineCouponAdapter(mContext, coupons1);
        adapter2 = new MineCouponAdapter(mContext, coupons2);
        plv1.setAdapter(adapter1);
        plv2.setAdapter(adapter2);
        btCoupon1.setOnClickListener(this);
        btCoupon2.setOnClickListener(this);
        // Only the first button is highlighted at start, matching the initial status of 0.
        btCoupon1.setTextColor(getResources().getColor(R.color.title_bg));
        // Both lists report load-more here, and getData serves whichever status is current, which
        // is the visible list.
        plv1.setXListViewListener(this);
        plv2.setXListViewListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_coupon;
    }

    @Override
    public void onResponse(int resId, int resCode, Object object) {

        MinorViewUtils.dismissDialog(mDialog);
        // resCode 0 means success; any other code is shown as a toast built from the returned
        // object's text.
        if (resCode == 0) {
            if (object instanceof GetUserCouponRequset) {
                GetUserCouponRequset couponRequset = (GetUserCouponRequset) object;
                isMore = couponRequset.isMore();
                // resId picks which list receives the page, so the response updates the tab that
                // asked even if the user has switched since.
                if (resId == 1) {
                    coupons2.addAll(couponRequset.getCoupons());
                    if (coupons2.size() == 0) {
                        btGo.setVisibility(View.GONE);
                        tvInfo.setText("快去使用你的优惠券吧");
                        nullActivity.setVisibility(View.VISIBLE);
                        iv.setBackgroundResource(R.drawable.null_coupon);
                    }
                    adapter2.notifyDataSetChanged();
                    // Advanced after appending, so the next load-more on this list asks for the
                    // following page.
                    page2++;
                    plv2.setPullLoadEnable(isMore);
                    plv2.stopLoadMore();
                } else {
                    plv1.stopLoadMore();
                    coupons1.addAll(couponRequset.getCoupons());
                    if (coupons1.size() == 0) {
                        iv.setBackgroundResource(R.drawable.null_coupon);
                        btGo.setVisibility(View.GONE);
                        tvInfo.setText("你还没有可使用的优惠券，快去线下体验店扫描领取吧");
                        nullActivity.setVisibility(View.VISIBLE);
                    }
                    adapter1.notifyDataSetChanged();
                    plv1.setPullLoadEnable(isMore);
                    page1++;
                }
            }
        } else {
            // Only the footer of the list named by resId is stopped; no counter changes, so the
            // same page is requested again next time.
            if (resId == 1) plv2.stopLoadMore(); else plv1.stopLoadMore();
            MinorViewUtils.showToast(object.toString(), this);
        }
    }

    @Override
    public void onLoadMore() {
        getData();
    }

}
