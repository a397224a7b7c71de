/*
 * Shows member details: a list header with membership status and a four-item recharge grid, above
 * a list of service activities fetched from the server. onCreate builds the header first, then
 * sends the request, and onResponse fills the list when the result arrives. Tapping a recharge
 * item only shows a toast that payment is not yet available.
 */
package com.syvezo.wall.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.UserServiceAdapter;
import com.syvezo.wall.adapter.VIPpayAdapter;
import com.syvezo.wall.been.Phoneactivity;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.UserServiceRequset;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.MyGridView;
import com.zw.net.DataLoader;

import java.util.List;

import roboguice.inject.InjectView;

/*
 * 会员详情
 */
public class VIPDetailsActivity extends BaseActivity implements
        DataLoader.Callback, AdapterView.OnItemClickListener {
    private Context mContext = this;
    @InjectView(R.id.activity_vipdetails_lv)
    ListView lv;
    List<Phoneactivity> atcs;
    UserServiceAdapter adapter;
    MyGridView gv;
    VIPpayAdapter payAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initview adds the header before onResponse sets the adapter; older ListView versions
        // reject headers added after setAdapter.
        initview();
        init();
    }

    private void init() {
        getData();
    }

    private void getData() {
        HttpDataManager.userService(this);
    }

    private void initview() {
        initTitle("会员专区");
        View v = View.inflate(mContext, R.layout.content_vipdetails, null);
        TextView tvInfo1 = (TextView) v.findViewById(R.id.content_vipdetails_tv1);
        TextView tvInfo2 = (TextView) v.findViewById(R.id.content_vipdetails_tv2);
        // Days use the same millisecond truncation as VIPActivity, for example 259,200,000 gives
        // 3. Members keep the layout's own first line of text.
        if (!Utils.isEmpter(Utils.id) && Utils.isMember()) {
            int date = (int) ((Utils.getUserInfo().getVip_time() / 24 / 60 / 60 / 1000));

            tvInfo2.setText("会员有效期：" + date + "天");
        } else {
            tvInfo1.setText("您未开通示例商城VIP会员");
            tvInfo2.setText("会员有效期：0" + "天");
        }
        // The header scrolls with the list and sits above the activity rows.
        lv.addHeaderView(v);

        // 动态绑定充值GridView
        gv = (MyGridView) v.findViewById(R.id.activity_vipdetails_gv);
        // The four colour icons pair by index with the vip_title and vip_pay arrays.
        int[] iconsId = {R.drawable.color0, R.drawable.color1,R.drawable.color2, R.drawable.color3};
        String[] titles = this.getResources().getStringArray(R.array.vip_title);
        String[] pays = this.getResources().getStringArray(R.array.vip_pay);
        initGridView(gv, iconsId, titles, pays);

    }

    // 初始化每一个GridView
    private void initGridView(GridView gridView, int[] iconsId, String[] titles,
                              String[] pays) {
        Activity a = (Activity) mContext;
        payAdapter = new VIPpayAdapter(a, iconsId, titles, pays);
        gridView.setAdapter(payAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_vipdetails;
    }


    @Override
    public void onResponse(int resId, int resCode, Object response) {
        // Failed or unexpected responses leave the list with only its header, and no message is
        // shown.
        if (resCode == 0
                && response instanceof UserServiceRequset) {
            UserServiceRequset req = (UserServiceRequset) response;
            atcs = req.getActivityDetails();
            // A new adapter is made for each successful response, replacing the previous list
            // contents.
            adapter = new UserServiceAdapter(mContext, atcs);
            lv.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        MinorViewUtils.showToast("支付暂未开通", mContext);
    }
}
