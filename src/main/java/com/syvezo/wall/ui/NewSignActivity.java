/*
 * Daily sign-in screen. On open it requests the sign record, shows the returned integral as the
 * balance, and leaves the button clickable only when check is not 1. A tap sends a sign-in
 * request. On success the returned amount goes into coin, Utils.account becomes coin plus
 * integral, and the button is disabled. A coin animation then drops twelve coin images down the
 * screen; when it ends, a background thread counts the shown balance from integral up to integral
 * plus coin. The thread posts each step to the main-thread handler, which writes it to tvCoin.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.AddSignRequest;
import com.syvezo.wall.net.been.CheckSignRecodeReqt;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import roboguice.inject.InjectView;

public class NewSignActivity extends BaseActivity implements View.OnClickListener, DataLoader.Callback {

    @InjectView(R.id.activity_new_sign_bt)
    Button btSign;
    @InjectView(R.id.activity_new_sign_tv_coin)
    TextView tvCoin;
    @InjectView(R.id.activity_new_sign_rl)
    RelativeLayout rl;
    private Context mContext = this;
    /**
     * Amount granted by the latest sign-in; the counting thread stops once it reaches this value.
     */
    private int coin;
    private int check;
    /**
     * Balance from the sign-record response; the handler shows it plus the amount counted so far.
     */
    private int integral;
    private SoundPool sp;
    private int music;
    /**
     * The counting loop runs only while this is true; refrehCoin sets it before starting the
     * thread.
     */
    private boolean animating;

    /**
     * Created with the activity on the main thread, so handleMessage can update tvCoin; msg.obj
     * carries the running count as an Integer.
     */
    final Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            int coinAdded = (Integer) msg.obj;
            tvCoin.setText(new StringBuilder().append(integral + coinAdded).toString());
        }

    };

    private Thread coinThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        init();
    }

    private void initView() {
        initTitle("每日签到");
        btSign.setOnClickListener(this);
    }

    private void init() {
        // Pool of up to 10 streams on the system audio stream; the id returned by load is kept in
        // music.
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        music = sp.load(this, R.raw.coin, 1);
        getData();
    }

    private void getData() {
        HttpDataManager.checkSignRecode(this);
    }

    Dialog dialog;

    @Override
    public void onClick(View v) {
        // The request starts before the dialog is shown; onResponse dismisses whatever dialog is
        // stored.
        HttpDataManager.AddSignRecode(this);
        dialog = MinorViewUtils.showProgressDialog(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_sign;
    }

    @Override
    public void onResponse(int resId, int resCode, Object object) {
        MinorViewUtils.dismissDialog(dialog);
        if (resCode == 0) {
            if (object instanceof AddSignRequest) {
                AddSignRequest request = (AddSignRequest) object;
                // The value from getDate is treated as the number of coins earned by this sign-in.
                coin = request.getDate();
                Utils.account = coin + integral;
                loadCoin();
                btSign.setBackgroundResource(R.drawable.bt_newsign1);
                btSign.setClickable(false);
            }
            if (object instanceof CheckSignRecodeReqt) {
                CheckSignRecodeReqt request = (CheckSignRecodeReqt) object;
                integral = request.getIntegral();
                check = request.getCheck();
                tvCoin.setText(new StringBuilder().append(integral).toString());
                if (check == 1){
                    btSign.setBackgroundResource(R.drawable.bt_newsign1);
                    btSign.setClickable(false);
                }else{
                    btSign.setBackgroundResource(R.drawable.bt_newsign);
                    btSign.setClickable(true);
                }
            }
        } else {
            MinorViewUtils.showToast(object.toString(), this);
        }
    }

    /**
     * Step is coin / 39, or 1 when coin is under 100. Each tick adds the step, caps the count at
     * coin, posts it and then sleeps 49 ms. For example, coin 200 gives a step of 5 and 40 ticks;
     * coin 50 gives 50 ticks of 1; coin 0 posts 0 once and stops.
     */
    private void refrehCoin() {
        animating = true;
        coinThread = new Thread() {
            @Override
            public void run() {
                int num = 0;
                int times = 39;
                int cuv = coin / times;
                if (coin < 100) cuv = 1;
                while (animating) {
                    num += cuv;
                    if (num > coin) {
                        num = coin;
                    }
                    Message msg = new Message();
                    msg.obj = num;
                    handler.sendMessage(msg);
                    if (coin == num) break;
                    try {
                        Thread.sleep(49);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        coinThread.start();
    }

    private void loadCoin() {
        sp.play(1, 1, 1, 0, 0, 1);
        Random r = new Random();
        // Moves each coin straight down by the screen height from where it was placed; the single
        // animation object is shared by all twelve coins.
        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, Utils.getHeight(this));
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Hides the falling coins, starts the count, then clears the list so the next
                // sign-in starts with no leftover coins.
                for (int i = 0; i < ivs.size(); i++) {
                    ivs.get(i).setVisibility(View.GONE);
                }
                refrehCoin();
                ivs.clear();
            }
        });
        ta.setDuration(1000);
        // Each coin is square, 25 to 49 px wide, placed at a random x within the screen width and
        // a top margin of 25 to 124 px.
        for (int i = 0; i < 12; i++) {
            int w = r.nextInt(25) + 25;
            int x = r.nextInt(Utils.getWidth(this));
            int y = r.nextInt(100) + 25;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, w);
            ImageView tv = new ImageView(mContext);
            lp.topMargin = y;
            lp.leftMargin = x;
            tv.setLayoutParams(lp);
            tv.setBackgroundResource(R.drawable.sign_coin);
            rl.addView(tv);
            ivs.add(tv);
            tv.startAnimation(ta);
        }
    }

    /**
     * Holds the coin images added by loadCoin so the animation's end can hide them.
     */
    List<ImageView> ivs = new ArrayList<ImageView>();

}
