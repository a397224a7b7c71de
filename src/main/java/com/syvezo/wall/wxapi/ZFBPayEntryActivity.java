/*
 * Shows the result of an Alipay payment using values passed in the launching intent's extras. init
 * reads the success flag, reservation flag and serialized order, then chooses the success or error
 * panel and fills in the amount and texts. init runs in onCreate and again in every onResume.
 * Because onNewIntent only replaces the stored intent, a new result is shown when the following
 * onResume calls init. Button handling matches the WeChat result screen, except that retry starts
 * PayUtils.pay. Back and the title action lead to the order list unless the order is a
 * reservation.
 */
package com.syvezo.wall.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.alipay.AlipayBeen;
import com.syvezo.wall.alipay.PayUtils;
import com.syvezo.wall.ui.BaseActivity;
import com.syvezo.wall.ui.MyYuyueActivity;
import com.syvezo.wall.ui.OrderActivity;
import com.syvezo.wall.ui.OrderDetailsActivity;
import com.syvezo.wall.ui.TwiceMainActivity;

import roboguice.inject.InjectView;

/**
 * Description:支付宝支付回调类
 */
public class ZFBPayEntryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used only to tag the log of incoming intents.
     */
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    @InjectView(R.id.pay_result_ll_ok)
    LinearLayout llOk;
    @InjectView(R.id.pay_result_ll_error)
    LinearLayout llError;

    @InjectView(R.id.pay_result_query) //查询按钮----成功
            Button btQuery;
    @InjectView(R.id.pay_result_back) //返回按钮
            Button btBack;
    @InjectView(R.id.pay_result_error_bt_query)//查询按钮----失败
            Button btQuery1;
    @InjectView(R.id.pay_result_error_bt_pay)
    Button btPay;

    @InjectView(R.id.pay_result_error_tv1)
    TextView tvError1;
    @InjectView(R.id.pay_result_error_tv2)
    TextView tvError2;
    @InjectView(R.id.pay_result_error_tv_money)
    TextView tvErrorMoney;
    @InjectView(R.id.pay_result_ok_tv1)
    TextView tvOk1;
    @InjectView(R.id.pay_result_ok_tv2)
    TextView tvOk2;
    @InjectView(R.id.pay_result_ok_tv_money)
    TextView tvOkMoney;

    /**
     * True when the launching intent reports a successful payment; it selects the success panel.
     */
    boolean pay;
    AlipayBeen been;
    private boolean isYuyue;

    private Context mContext = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();

    }

    /**
     * Requires intent extras holding "pay", "isYuyue" and a non-null serialized "been" under those
     * keys; without them the extras or fee lookups hit null.
     */
    private void init(){
        Bundle b = getIntent().getExtras();
        pay = b.getBoolean("pay");
        isYuyue = b.getBoolean("isYuyue");
        been = (AlipayBeen) b.getSerializable("been");
        if (pay) {
            llOk.setVisibility(View.VISIBLE);
            llError.setVisibility(View.GONE);

            tvOkMoney.setText(""+been.getTotal_fee());

            // For reservations, the first success line is hidden and the reservation message goes
            // into the second line, the reverse of the WeChat screen's choice.
            if(isYuyue){
                tvOk1.setVisibility(View.GONE);
                tvOk2.setText("您已预约成功，我们将在商品发售的第一时间通知您购买！");
                btQuery.setText("查看我的预约");
            }
        } else {
            llError.setVisibility(View.VISIBLE);
            llOk.setVisibility(View.GONE);
            tvErrorMoney.setText(""+been.getTotal_fee());
            // Reservation failures drop the error-side query button, leaving retry and back.
            if(isYuyue){
                tvError2.setVisibility(View.GONE);
                tvError1.setText("请尽快支付，预约成功后我们将在商品发售的第一时间通知您购买！");
                btQuery1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        // Rebuilding from the current intent here is what applies an intent delivered through
        // onNewIntent; views only change from hidden to visible, so a panel hidden earlier stays
        // hidden.
        init();
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent, intent = " + intent.getExtras());
        // Only stores the intent; onResume reads it through init.
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Uses isYuyue from the most recent init, so it follows the latest intent.
        if(!isYuyue) {
            Bundle b = new Bundle();
            b.putBoolean("TAG", true);
            b.putInt("status", -1);
            startActivity(mContext, OrderActivity.class,b);
            overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
        }else{
            super.onBackPressed();
        }
    }

    private void initView(){
        // Runs once from onCreate, so the title choice reflects the first intent only, unlike the
        // panels.
        if(isYuyue){
            initTitle("订单提醒");
        }else{
            initTitle("订单提醒", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle b = new Bundle();
                    b.putBoolean("TAG", true);
                    b.putInt("status", -1);
                    startActivity(mContext, OrderActivity.class,b);
                    overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                }
            });
        }

        // Wiring happens after init, so listeners are in place before the user can interact.
        btQuery.setOnClickListener(this);
        btBack.setOnClickListener(this);
        btPay.setOnClickListener(this);
        btQuery1.setOnClickListener(this);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.zfv_pay_result;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.pay_result_back:
                startActivity(mContext,TwiceMainActivity.class,null);
                activityManager.popup();
                break;
            case R.id.pay_result_query:
                query();
                break;
            case R.id.pay_result_error_bt_query:
                query();

                break;
            case R.id.pay_result_error_bt_pay:
                    // Retries with the order and reservation flag from the current intent, through
                    // PayUtils.pay rather than the WeChat method.
                    PayUtils pay = new PayUtils(mContext,been);
                    pay.setYuyue(isYuyue);
                    pay.pay();

                break;
            default:
                break;
        }
    }

    /**
     * Reservations open the reservation list; other orders open details for been's order number.
     */
    private void query(){
        Bundle b = new Bundle();
        Intent it;
        if(isYuyue){
            it = new Intent(mContext,MyYuyueActivity.class);
        }else{
            it = new Intent(mContext,OrderDetailsActivity.class);
            b.putString("order_number", been.getOrder_num());
        }
        b.putBoolean("TAG",true);
        it.putExtras(b);
        mContext.startActivity(it);
        // Called after startActivity so the destination is already launched.
        activityManager.popup();
    }
}
