/*
 * Shows the result of a WeChat payment on a shared result screen and offers follow-up actions.
 * onCreate wires the buttons and reads the pending order from DataUtil.mBeen, deriving the
 * reservation flag from it. It then hands the launch intent to the WeChat API, which calls onResp.
 * onResp switches between the success and error panels and fills in the amount, rewriting texts
 * for reservation orders. The buttons then open the order or reservation list, return to the main
 * screen, or start a new WeChat payment with the same order. Back and the title action lead to the
 * order list unless the order is a reservation.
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
import com.syvezo.wall.utils.DataUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import roboguice.inject.InjectView;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {

	/**
	 * Used only as the log tag for the result code.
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

	private IWXAPI api;
    /**
     * Order data shared with the payment code; onResp, query and the retry button all read it.
     */
    AlipayBeen been;
    /**
     * Fixed once in onCreate; onNewIntent refreshes been but not this flag.
     */
    private boolean isYuyue;

    /**
     * Captured at construction so the anonymous title listener and query can start activities from
     * this activity.
     */
    private Context mContext = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btQuery.setOnClickListener(this);
        btBack.setOnClickListener(this);
        btPay.setOnClickListener(this);
        btQuery1.setOnClickListener(this);

        // Must be set before handleIntent, because onResp reads been and isYuyue; a null
        // DataUtil.mBeen leaves isYuyue false.
        been = DataUtil.mBeen;
        isYuyue = been != null && been.isYuyue();
        // handleIntent delivers the payment response to onResp, so the views must be injected and
        // the listeners set before this point.
        api = WXAPIFactory.createWXAPI(this, PayUtils.APP_ID);
        api.handleIntent(getIntent(), this);

        // Reservation orders get a plain title; other orders get a title action that opens the
        // order list.
        if(isYuyue){
            initTitle("订单提醒");
        }else{
            initTitle("订单提醒", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle b = new Bundle();
                    b.putBoolean("TAG", true);
                    // The same extras are sent by onBackPressed, so both routes open the order
                    // list in the same state.
                    b.putInt("status", -1);
                    startActivity(mContext, OrderActivity.class,b);
                    overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // For non-reservation orders, back opens the order list instead of closing this screen;
        // reservations use the default back behaviour.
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        // A reused instance re-reads the shared order before handling the new response.
        been = DataUtil.mBeen;
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // Only responses whose type is 5 and that arrive while an order is present change the
        // screen; anything else leaves the layout as inflated.
        if(resp.getType() == 5 && been != null) {
            // errCode 0 is treated as success; every other code, including user cancel, shows the
            // error panel.
            if (resp.errCode == 0) {//成功
                llOk.setVisibility(View.VISIBLE);
                llError.setVisibility(View.GONE);

                // Concatenating with an empty string turns the fee into text, whatever its numeric
                // type.
                tvOkMoney.setText(""+been.getTotal_fee());

                // For reservations, the second success line is hidden and the first line and query
                // button are relabelled.
                if(isYuyue){
                    tvOk2.setVisibility(View.GONE);
                    tvOk1.setText("您已预约成功，我们将在商品发售的第一时间通知您购买！");
                    btQuery.setText("查看我的预约");
                }
            } else {//失败
                llError.setVisibility(View.VISIBLE);
                llOk.setVisibility(View.GONE);
                tvErrorMoney.setText(""+been.getTotal_fee());
                if(isYuyue){
                    tvError2.setVisibility(View.GONE);
                    tvError1.setText("请尽快支付，预约成功后我们将在商品发售的第一时间通知您购买！");
                    // Reservation failures hide the error-side query button, so only retry and
                    // back remain.
                    btQuery1.setVisibility(View.GONE);
                }
            }
        }

	}

    @Override
    protected int getContentViewId() {
        return R.layout.pay_result;
    }

    /**
     * Reservations open the reservation list without an order number; other orders open the detail
     * screen for been's order number, so been must be non-null here.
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
        // Runs after the next activity is started so that activity is already launched.
        activityManager.popup();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            // Both query buttons share one path; the buttons differ only in which panel shows
            // them.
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
                // Retries the WeChat payment with the same order object and reservation flag.
                PayUtils pay = new PayUtils(mContext,been);
                pay.setYuyue(isYuyue);
                pay.weixinPay();
                break;
            default:
                break;
        }
    }

}
