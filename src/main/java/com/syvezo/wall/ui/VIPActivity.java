/*
 * Shows the VIP area: a header with device model, phone, coin count, membership days and avatar,
 * above a six-item grid of member benefits. onCreate builds the title bar and grid and loads two
 * sound clips. onResume rebuilds the header from Utils.getUserInfo() each time the screen comes
 * back, so changes made on other screens appear here. Grid taps are refused when no user id is set
 * or vip_time is zero. Positions 0 and 3 play a sound and an animation in place, and the others
 * open another screen. onResponse stores BarRequest tops in data and DataUtil.data.
 */
package com.syvezo.wall.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.VIPAdapter;
import com.syvezo.wall.been.UserInfo;
import com.syvezo.wall.common.ImagePositon;
import com.syvezo.wall.net.been.BarRequest;
import com.syvezo.wall.pic.Bimp;
import com.syvezo.wall.utils.DataUtil;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.MyAnimationUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * VIP专区 用户未登录时点击vip区域跳转到登录页面,用户登录进入个人中心后再次进入此页时头像也刷新
 */
public class VIPActivity extends BaseActivity implements DataLoader.Callback,
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Holds the activity itself; it is passed to the navigation and toast helpers and cast back to
     * Activity in initGridView.
     */
    private Context mContext = this;
    @InjectView(R.id.activity_vip_gv)
    GridView gv;
    @InjectView(R.id.activity_vip_tv_model)
    private TextView tvModel;
    @InjectView(R.id.activity_vip_tv_phone)
    private TextView tvPhone;
    @InjectView(R.id.activity_vip_tv_coin)
    private TextView tvCoin;
    @InjectView(R.id.activity_vip_tv_time)
    private TextView tvTime;
    @InjectView(R.id.activity_vip_iv_vip)
    private ImageView ivVip;
    @InjectView(R.id.activity_vip_iv_head)
    ImageView ivHead;
    private VIPAdapter categoryAdapter;
    private Animation animation;
    /**
     * Filled only by onResponse, which clears it before adding each successful BarRequest's tops.
     */
    private List<ImagePositon> data = new ArrayList<ImagePositon>();
    /**
     * Plays coin2 when grid position 3 is tapped; sp2 plays coin_vip for position 0.
     */
    private SoundPool sp;
    private SoundPool sp2;// 会员声音
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();

        // Each pool allows one stream at a time and loads exactly one clip, which the play calls
        // in onItemClick refer to by sound ID 1.
        sp = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);//第一参数为最多可以同时播放的数量
        sp2 = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        sp.load(this, R.raw.coin2, 1);
        sp2.load(this, R.raw.coin_vip, 1);

    }

    /**
     * Called from onResume, so the header is rebuilt on every return to this screen. The logged-in
     * branch needs both a non-empty Utils.id and non-null user info; otherwise zero coins and no
     * membership are shown and the phone line is hidden.
     */
    private void init() {

        ivVip.setOnClickListener(this);

        tvModel.setText("型号\n" + Utils.getModel());
        UserInfo info = Utils.getUserInfo();
        if (!Utils.isEmpter(Utils.id) && info != null) {
            tvPhone.setText(info.getPhone());
            tvCoin.setText("金币\n" + info.getIntegral());

            // A vip_time of zero means not a member and switches the crown to its white image.
            if (info.getVip_time() == 0) {
                tvTime.setText("会员期限\n0天");
                // 点击头像白色皇冠
                ivVip.setBackgroundResource(R.drawable.vip_crown2);
            } else {
                // vip_time is treated as milliseconds and divided as a long before the int cast,
                // so 172,800,000 gives 2 days and 86,399,999 truncates to 0.
                int date = (int) (info.getVip_time() / 24 / 60 / 60 / 1000);
                tvTime.setText("会员期限\n" + date + "天");
            }
            tvPhone.setVisibility(View.VISIBLE);
        } else {
            tvCoin.setText("金币\n0");
            tvTime.setText("会员期限\n无");
            tvPhone.setVisibility(View.GONE);
        }

        // 用户头像
        String file = info != null ? info.getAvatar() : null;
        // The avatar is still read from info when Utils.id is empty. A path naming an existing
        // local file is downscaled and rounded here; any other non-empty value goes to
        // loadImageRound.
        if (!Utils.isEmpter(file)) {
            File f = new File(file);
            if (f.exists()) {
                try {
                    Bitmap bitmap = Bimp.revitionImageSize(file);
                    bitmap = Bimp.toRoundBitmap(bitmap);
                    ivHead.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Utils.loadImageRound(Utils.getUserInfo().getAvatar(), ivHead, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        LogTrace.d("Activity", "onResume", "--");
        // The header is refreshed before super.onResume runs.
        init();
        super.onResume();
    }

    private void initview() {
        initTitle("会员专区");
        // Opens the membership notes page with type 0; grid position 4 opens the same screen with
        // type 1.
        initRightTitle(R.drawable.vip_more, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("title", "会员说明");
                b.putInt("type", 0);
                startActivity(mContext, WebVIPActivity.class, b);
            }
        });
        // 1.动态绑定数据源与界面上的控件
        int[] iconsId = {R.drawable.vipbiaoshi, R.drawable.tiemo,
                R.drawable.zhekou, R.drawable.jinbijiasu, R.drawable.yanbao,
                R.drawable.shengriliwu};
        // Icons pair with the vip_category titles by index, and their order matches the positions
        // handled in onItemClick.
        String[] titles = this.getResources().getStringArray(R.array.vip_category);
        // initGridView sets the listener it is given, null here, so the real listener has to be
        // set afterwards on the next line.
        initGridView(gv, iconsId, titles, null);
        gv.setOnItemClickListener(this);
        // Only the head image and ivVip are wired to onClick, so the else branch there handles
        // ivVip.
        ivHead.setOnClickListener(this);
    }

    // 初始化每一个GridView
    private void initGridView(GridView gridView, int[] iconsId, String[] titles,
                              AdapterView.OnItemClickListener listener) {
        Activity a = (Activity) mContext;
        categoryAdapter = new VIPAdapter(a, iconsId, titles);
        gridView.setAdapter(categoryAdapter);
        gridView.setOnItemClickListener(listener);
    }

    /**
     * Only a successful BarRequest is used; any other code or type is ignored without a message.
     */
    @Override
    public void onResponse(int resId, int resCode, Object response) {
        if (resCode == 0
                && response instanceof BarRequest) {
            BarRequest req = (BarRequest) response;
            data.clear();
            data.addAll(req.getTops());
            DataUtil.data = req.getTops();
        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_vip;
    }

    @Override
    public void onClick(View v) {
        // The head image opens customer service whether or not a user is logged in.
        if (v.getId() == R.id.activity_vip_iv_head) {
            startActivity(mContext, CustomerServiceActivity.class, null);
        } else {
            if (Utils.isEmpter(Utils.id)) {
                Bundle b = new Bundle();
                // The login screen is opened with the NO flag set to true.
                b.putBoolean("NO", true);
                startActivity(mContext, LoginActivity.class, b);
            } else {
                startActivity(mContext, VIPDetailsActivity.class, null);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle b = new Bundle();
        Class<?> cls = null;
        // Short-circuiting means getUserInfo() is only read when an id is present.
        if (Utils.isEmpter(Utils.id) || Utils.getUserInfo().getVip_time() == 0) {
            MinorViewUtils.showToast("您目前不是会员,不能享受此服务", mContext);
            return;
        }

        View vv = null;
        switch (position) {
            case 0:
                sp2.play(1, 1, 1, 0, 0, 1);
                // Relies on each grid cell being a LinearLayout whose first child is the icon that
                // gets animated.
                vv = ((LinearLayout) view).getChildAt(0);
                MyAnimationUtils.playHeartbeatAnimation(mContext, vv);
                break;
            case 1:
                cls = TieMoActivity.class;
                break;
            case 2:
                cls = VipPhoneActivity.class;
                break;
            case 3:
                sp.play(1, 1, 1, 0, 0, 1);
                // 金币图标旋转
                View v = ((LinearLayout) view).getChildAt(0);
                animation = MyAnimationUtils.startRotate(mContext);
                v.startAnimation(animation);
                break;
            case 4:
                // Only this position adds extras; every other screen opened here gets the same
                // empty bundle.
                b.putString("title", "过保折扣");
                b.putInt("type", 1);
                cls = WebVIPActivity.class;
                break;
            case 5:
                cls = BirthdayActivity.class;
                break;

            default:
                break;
        }
        // Positions 0 and 3 leave cls null, so they only play their effect and stay on this
        // screen.
        if (cls != null)
            startActivity(mContext, cls, b);
    }

}
