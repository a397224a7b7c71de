/*
 * Profile page fragment that shows the user's avatar, phone and nickname, a number in tvJifen that
 * counts up, favourite and purchase counts and per-status order badges, and routes taps to other
 * screens. onCreateView inflates and wires the layout once. Each onResume either blanks the page,
 * when Utils.isEmpter is true for Utils.id, or paints cached data from Utils.getUserInfo() and
 * asks HttpDataManager.getUserInfo for fresh data. The reply reaches onResponse, which stores the
 * counts and calls refresh; the first refresh animates Utils.account through a worker thread
 * posting to handler.
 */
package com.syvezo.wall.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.UserInfo;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetUserInfoRequest;
import com.syvezo.wall.pic.Bimp;
import com.syvezo.wall.ui.CustomerServiceActivity;
import com.syvezo.wall.ui.GoodsActivity;
import com.syvezo.wall.ui.LoginActivity;
import com.syvezo.wall.ui.MineCouponActivity;
import com.syvezo.wall.ui.MyYuyueActivity;
import com.syvezo.wall.ui.OrderActivity;
import com.syvezo.wall.ui.WebViewActivity;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import java.io.File;
import java.io.IOException;

public class MyWalletActivity extends BaseFragment implements DataLoader.Callback, View.OnClickListener {
    private String TAG = "MyWalletActivity";
    int orderNum;// 已购买商品数量
    int attentionNum;// 收藏的商品数量

    LinearLayout llCoupon;
    LinearLayout llOrder;
    LinearLayout llCoin;
    LinearLayout llZhanghu;
    LinearLayout llYuyue;

    Button btAtt;
    Button btBuy;

    TextView tvName;
    TextView tvJifen;
    TextView tvPhone;
    ImageView ivHead;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;

    /**
     * Badges over the order status entries: tvNum1 shows wait_paynum, tvNum2 wait_shipnum and
     * tvNum3 wait_complete, each hidden at zero and capped at 99 by refresh.
     */
    TextView tvNum1;
    TextView tvNum2;
    TextView tvNum3;
    private View view;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only fires the request; the result comes back later through onResponse, since this fragment
     * is passed as the DataLoader callback.
     */
    private void getData() {
        //获得用户个人信息数据
        HttpDataManager.getUserInfo(this);
    }

    /**
     * Taken from getActivity() on first inflation and used by onClick to start every screen.
     */
    private Context mContext;

    @Override
    public void onResume() {
        // With an empty id the page is reset to blank and no request is sent: badges hidden, texts
        // cleared, avatar bitmap removed and both buttons shown without counts.
        if (Utils.isEmpter(Utils.id)) {
            tvNum3.setVisibility(View.GONE);
            tvNum2.setVisibility(View.GONE);
            tvNum1.setVisibility(View.GONE);
            tvPhone.setText("");
            tvName.setText("");
            ivHead.setImageBitmap(null);
            btAtt.setText("收藏的商品");
            btBuy.setText("已购买商品");
            tvJifen.setText("");
            super.onResume();
        } else {
            // The request goes out first but its reply is handled later, so the cached info is
            // painted right away below and refresh fills in the counts once the server answers.
            getData();
            String file = Utils.getUserInfo().getAvatar();
            // A non-empty avatar naming an existing local file is decoded through Bimp, scaled and
            // cut round here, and on an IOException ivHead keeps its previous image; any other
            // non-empty value goes to Utils.loadImageRound.
            if (!Utils.isEmpter(file)) {
                File f = new File(file);
                if (f.exists()) {
                    Bitmap bitmap;
                    try {
                        bitmap = Bimp.revitionImageSize(file);
                        bitmap = Bimp.toRoundBitmap(bitmap);
                        ivHead.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    Utils.loadImageRound(Utils.getUserInfo().getAvatar(), ivHead, 0);
                }
            } else {
                ivHead.setBackgroundResource(R.drawable.wallet_head_null);
                ivHead.setImageBitmap(null);
            }

            tvPhone.setText(Utils.getUserInfo().getPhone());
            if (Utils.isEmpter(Utils.getUserInfo().getNickname())) {
                tvName.setVisibility(View.GONE);
            } else {
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(Utils.getUserInfo().getNickname());
            }
            super.onResume();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initView run only on the first call, so later calls return the same view
        // with the same widget fields and listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_wallet, container, false);
            initView(view);
            initTitle(view, "我的");
            mContext = getActivity();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView(View view) {
        llCoin = (LinearLayout) view.findViewById(R.id.activity_mywallet_ll_coin);
        llOrder = (LinearLayout) view.findViewById(R.id.activity_mywallet_ll_order);
        llCoupon = (LinearLayout) view.findViewById(R.id.activity_mywallet_ll_coupon);
        llZhanghu = (LinearLayout) view.findViewById(R.id.activity_mywallet_ll_myzhanghu);
        llYuyue = (LinearLayout) view.findViewById(R.id.activity_mywallet_ll_myyuyue);

        btAtt = (Button) view.findViewById(R.id.activity_wallet_bt_att);
        btBuy = (Button) view.findViewById(R.id.activity_wallet_bt_buy);

        tvName = (TextView) view.findViewById(R.id.activity_wallet_tv_name);
        tvJifen = (TextView) view.findViewById(R.id.activity_wallet_tv_jifen);
        tvPhone = (TextView) view.findViewById(R.id.activity_wallet_tv_phone);
        ivHead = (ImageView) view.findViewById(R.id.activity_wallet_iv_head);

        tv1 = (TextView) view.findViewById(R.id.activity_wallet_tv_daifukuan);
        tv2 = (TextView) view.findViewById(R.id.activity_wallet_tv_daifuhuo);
        tv3 = (TextView) view.findViewById(R.id.activity_wallet_tv_daishoukuan);
        tv4 = (TextView) view.findViewById(R.id.activity_wallet_tv_jiaoyichenggong);

        tvNum1 = (TextView) view.findViewById(R.id.activity_wallet_tv_num1);
        tvNum2 = (TextView) view.findViewById(R.id.activity_wallet_tv_num2);
        tvNum3 = (TextView) view.findViewById(R.id.activity_wallet_tv_num3);

        llCoupon.setOnClickListener(this);
        llCoin.setOnClickListener(this);
        llOrder.setOnClickListener(this);
        btAtt.setOnClickListener(this);
        btBuy.setOnClickListener(this);
        llZhanghu.setOnClickListener(this);
        llYuyue.setOnClickListener(this);


        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);

        // ivHead has a listener but onClick has no case for it, so with a non-empty id a tap on it
        // falls to default and does nothing.
        ivHead.setOnClickListener(this);
    }

    private void startActivity(Context mContext, Class<?> cls,
                               Bundle bundle) {
        Intent it = new Intent(mContext, cls);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        mContext.startActivity(it);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Any tap while the id is empty opens LoginActivity with the "NO" flag set to true,
        // whichever view was tapped.
        if (Utils.isEmpter(Utils.id)) {
            bundle.putBoolean("NO", true);
            startActivity(mContext, LoginActivity.class, bundle);
        } else {
            switch (v.getId()) {
                case R.id.activity_mywallet_ll_coupon:// 优惠券
                    startActivity(mContext, MineCouponActivity.class, bundle);
                    break;
                case R.id.activity_mywallet_ll_coin:// 积分
                    bundle.putInt("type", 1);
                    startActivity(mContext, WebViewActivity.class, bundle);
                    break;
                case R.id.activity_mywallet_ll_order:// 全部订单
                    // The status extra picks what OrderActivity shows: -1 for all orders here, 0
                    // to 3 for the four status entries below.
                    bundle.putInt("status", -1);
                    startActivity(mContext, OrderActivity.class, bundle);
                    break;
                case R.id.activity_wallet_bt_att:// 收藏的商品
                    bundle.putBoolean("buy", false);
                    startActivity(mContext, GoodsActivity.class, bundle);
                    break;
                case R.id.activity_wallet_bt_buy:// 已购买商品
                    bundle.putBoolean("buy", true);
                    startActivity(mContext, GoodsActivity.class, bundle);
                    break;
                case R.id.activity_mywallet_ll_myzhanghu:// 我的账户
                    startActivity(mContext, CustomerServiceActivity.class, bundle);
                    break;
                case R.id.activity_mywallet_ll_myyuyue:// 我的预约
                    startActivity(mContext, MyYuyueActivity.class, bundle);
                    break;
                case R.id.activity_wallet_tv_daifukuan:// 待付款
                    bundle.putInt("status", 0);
                    startActivity(mContext, OrderActivity.class, bundle);
                    break;
                case R.id.activity_wallet_tv_daifuhuo:// 待发货
                    bundle.putInt("status", 1);
                    startActivity(mContext, OrderActivity.class, bundle);
                    break;
                case R.id.activity_wallet_tv_daishoukuan:// 待收货
                    bundle.putInt("status", 2);
                    startActivity(mContext, OrderActivity.class, bundle);
                    break;
                case R.id.activity_wallet_tv_jiaoyichenggong:// 待评价
                    bundle.putInt("status", 3);
                    startActivity(mContext, OrderActivity.class, bundle);
                    break;
                default:
                    break;
            }
        }

    }

    private Thread coinThread;
    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that creates the fragment, which lets the worker thread update tvJifen through it; msg.obj
     * must carry an Integer.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int value = (Integer) msg.obj;
            tvJifen.setText(value + "");
        }
    };

    /**
     * Set after the first refresh so the count-up runs once; later refreshes write Utils.account
     * directly.
     */
    boolean hasRefrehCoin = false;

    /**
     * Counts tvJifen up from zero to a snapshot of Utils.account, stepping by account / 39 with
     * about 49 ms between messages and clamping the last value. Example: 395 gives step 10, so 39
     * messages reach 390, the 40th would be 400 and is clamped to 395, about two seconds in all.
     * Zero is written directly without a thread.
     */
    private void refrehCoin() {
        coinAnimating = true;
        account = Utils.account;
        if (account == 0) {
            tvJifen.setText("0");
        } else {
            coinThread = new Thread() {
                public void run() {
                    int num = 0;
                    int times = 39;
                    int cuv = account / times;
                    // For totals below 39 the division gives 0, which would never advance, so
                    // anything under 100 counts by ones; 50 takes 50 messages.
                    if (account < 100) {
                        cuv = 1;
                    }
                    while (coinAnimating) {
                        num += cuv;
                        if (num > account)
                            num = account;
                        Message msg = new Message();
                        msg.obj = num;
                        handler.sendMessage(msg);
                        // The loop ends only after the clamped value equal to account has been
                        // posted, so the last number shown is exactly the target.
                        if (account == num) {
                            break;
                        }

                        try {
                            Thread.sleep(50 - 1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            };
            coinThread.start();
        }
    }

    private int account;

    private boolean coinAnimating;

    @Override
    public void onResponse(int resId, int resCode, Object response) {
        // Only a successful GetUserInfoRequest reply is acted on; other codes and response types
        // leave the page unchanged.
        if (resCode == 0) {
            if (response instanceof GetUserInfoRequest) {

                GetUserInfoRequest req = (GetUserInfoRequest) response;
                orderNum = req.getOrderNum();
                attentionNum = req.getAttentionNum();
                refresh();
            }
        }

    }

    /**
     * A non-zero favourite or purchase count is appended to its button text, e.g. 3 favourites
     * gives "收藏的商品（3）", while zero shows the plain label.
     */
    private void refresh() {
        if (!hasRefrehCoin) {
            refrehCoin();
            hasRefrehCoin = true;
        } else {
            tvJifen.setText(Utils.account + "");
        }
        if (attentionNum != 0) {
            btAtt.setText("收藏的商品（" + attentionNum + "）");
        } else {
            btAtt.setText("收藏的商品");
        }
        if (orderNum != 0) {
            btBuy.setText("已购买商品（" + orderNum + "）");
        } else {
            btBuy.setText("已购买商品");
        }
        // The badge counts come from Utils.getUserInfo(), not from the response; each is hidden at
        // zero and shows "99" above 99, so 150 pending payments displays as 99.
        UserInfo info = Utils.getUserInfo();
        if (info.getWait_complete() == 0) {
            tvNum3.setVisibility(View.GONE);
        } else {
            tvNum3.setVisibility(View.VISIBLE);
            if (info.getWait_complete() > 99)
                tvNum3.setText("99");
            else
                tvNum3.setText(info.getWait_complete() + "");
        }
        if (info.getWait_shipnum() == 0) {
            tvNum2.setVisibility(View.GONE);
        } else {
            tvNum2.setVisibility(View.VISIBLE);
            if (info.getWait_shipnum() > 99)
                tvNum2.setText("99");
            else
                tvNum2.setText(info.getWait_shipnum() + "");
        }
        if (info.getWait_paynum() == 0) {
            tvNum1.setVisibility(View.GONE);
        } else {
            tvNum1.setVisibility(View.VISIBLE);
            if (info.getWait_paynum() > 99)
                tvNum1.setText("99");
            else
                tvNum1.setText(info.getWait_paynum() + "");
        }
    }

}
