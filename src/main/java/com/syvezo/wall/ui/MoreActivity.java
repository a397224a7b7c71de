/*
 * Shows a grid of ten feature tiles and opens the activity tied to the tapped position. The icon
 * array and the more_category string array are paired by index inside MoreAdapter. onItemClick
 * maps the same index to an activity class, so reordering one of them means reordering all three.
 * Positions 5 to 7 share MoreWebViewActivity and differ only by the "type" extra.
 */
package com.syvezo.wall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.MoreAdapter;
import com.syvezo.wall.ui.bluetooth.HuanJiActivity;
import com.syvezo.wall.utils.Utils;

import roboguice.inject.InjectView;

public class MoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.activity_more_gv)
    GridView gv;

    private Context mContext = this;
    private MoreAdapter categoryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle("百宝箱");
        // Order must stay aligned with the more_category titles and with cases 0 to 9 in
        // onItemClick.
        int[] iconsId = new int[]{R.drawable.hall_money, R.drawable.hall_phone,
                R.drawable.hall_sign, R.drawable.hall_sell,
                R.drawable.hall_dianping, R.drawable.hall_tianqi,
                R.drawable.hall_ems0, R.drawable.hall_weizhang,
                R.drawable.hall_huanji, R.drawable.hall_traffic0};

        String[] titles = getResources().getStringArray(R.array.more_category);
        // initGridView does not use its listener argument; the click handler is attached on the
        // next line instead.
        initGridView(gv, iconsId, titles, null);
        gv.setOnItemClickListener(this);
    }

    private void initGridView(GridView gridView, int[] iconsId,
                              String[] titles, AdapterView.OnItemClickListener listener) {
        // mContext is this activity, so the cast always holds.
        Activity activity = (Activity) mContext;
        categoryAdapter = new MoreAdapter(activity, iconsId, titles);
        gridView.setAdapter(categoryAdapter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_more;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class<?> cls = null;
        Bundle b = new Bundle();
        switch (position) {
            case 0:
                cls = PhoneBookActivity.class;
                break;
            case 1:
                cls = HuaFeiActivity.class;
                break;
            case 2:
                // Sign-in opens the login screen while Utils.id counts as empty by Utils.isEmpter,
                // and the sign screen otherwise.
                if (Utils.isEmpter(Utils.id)){
                    cls = LoginActivity.class;
                }else{
                    cls = NewSignActivity.class;
                }
                break;
            case 3:
                cls = ServeActivity.class;
                break;
            case 4:
                cls = DianPingActivity.class;
                break;
            case 5:
                // The type values 0, 1 and 2 are what tell MoreWebViewActivity which of positions
                // 5, 6 or 7 was tapped.
                b.putInt("type", 0);
                cls = MoreWebViewActivity.class;
                break;
            case 6:
                b.putInt("type", 1);
                cls = MoreWebViewActivity.class;
                break;
            case 7:
                b.putInt("type", 2);
                cls = MoreWebViewActivity.class;
                break;
            case 8:
                cls = HuanJiActivity.class;
                break;
            case 9:
                cls = TrafficWebActivity.class;
                break;
            default:
                break;
        }
        // Positions outside 0 to 9 leave cls null, so nothing starts; otherwise the bundle is
        // attached even when it holds no keys.
        if (cls != null) {
            Intent intent = new Intent(mContext, cls);
            intent.putExtras(b);
            startActivity(intent);
        }
    }
}
