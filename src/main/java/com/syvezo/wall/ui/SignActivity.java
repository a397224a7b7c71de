/*
 * Runs a daily check-in screen: a calendar view marks the days already signed, and a button signs
 * today. Signed days are kept per month in `map`, and each change is pushed back to the calendar
 * through `setSign`. Loading is lazy: the current month is fetched shortly after creation. Earlier
 * months are fetched when the calendar pages to them. Both network requests report to
 * `onResponse`, which also closes the progress dialog that `getData` or `onClick` opened.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvezo.wall.R;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.AddSignRequest;
import com.syvezo.wall.net.been.SignRecodeRequest;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.view.MyCalendar;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * Acts as its own click listener, calendar listener and network callback, so all user and server
 * events arrive on this instance.
 */
public class SignActivity extends BaseActivity implements View.OnClickListener ,MyCalendar.MyCalendarListener,DataLoader.Callback {

    private Context mContext = this;
    @InjectView(R.id.activity_sign_bt_sign)
    Button btSign;
    @InjectView(R.id.activity_sign_my)
    MyCalendar ca;
    Dialog dialog;
    @InjectView(R.id.activity_sign_ll)
    LinearLayout ll;

    /** 当前月份*/
    String year;
    /**
     * Set only once, from the calendar in initView, so `year` and `month` stay fixed to the month
     * shown at start even after the calendar is paged.
     */
    String month;
    int day;

    /** 签到日期,Key为年月,value为该月份已签到的日期列表*/
    private Map<String,List<Integer>> map = new HashMap<String,List<Integer>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        init();
    }

    private void initView() {
        initTitle("每日签到");

        btSign.setOnClickListener(this);
        ca.setListener(this);

        // These values are read before any paging and later serve as the upper bound in monthPre
        // and as the key for new check-ins.
        year = ca.getYear();
        month = ca.getMonth();
        day = ca.getDay();
    }

    private void init(){
        Handler h = new Handler();
        // Posting with a 50 ms delay defers the first request until after onCreate has returned.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        },50);
    }

    private void getData(){
        dialog = MinorViewUtils.showProgressDialog(mContext);
        // Requests whatever month the calendar currently shows, which is not necessarily
        // `year`/`month`.
        HttpDataManager.getSignRecode(ca.getYear(),ca.getMonth(),this);
    }

    @Override
    public void onClick(View v) {
        // The request goes out before the progress dialog is created; `onResponse` dismisses
        // whatever `dialog` holds when the reply arrives.
        HttpDataManager.AddSignRecode(this);

        dialog = MinorViewUtils.showProgressDialog(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sign;
    }

    /**
     * 查询数据
     */
    @Override
    public void monthPre() {
        // The key is the plain concatenation of the year and month strings, matching the format
        // used in onResponse when a check-in is added.
        String curMonth = ca.getYear()+""+ca.getMonth();
        //如果所请求的月份不晚于当前月份,并且这个月份数据还没请求过则继续
        if(Integer.parseInt(ca.getYear())*100+Integer.parseInt(ca.getMonth())<=Integer.parseInt(year)*100+Integer.parseInt(month)){
            // A month already in `map` is not requested again, so each past month costs at most
            // one request.
            if(!map.containsKey(curMonth)){
                getData();
            }
        }
    }

    @Override
    public void onResponse(int resId, int resCode, Object response) {
        // The dialog is closed before the result is checked, so it also closes on error replies.
        MinorViewUtils.dismissDialog(dialog);
        if(resCode == 0 ){
            if(response instanceof AddSignRequest){
                AddSignRequest req = (AddSignRequest) response;

                // The server's day replaces the local `day`, and that day is added under the month
                // captured at start, not the month currently shown.
                day = req.getDate();

                List<Integer> thisMonth = map.get(year+""+month);
                if(thisMonth != null){
                    thisMonth.add(day);
                }else {
                    thisMonth = new ArrayList<Integer>();
                    thisMonth.add(day);
                    map.put(year+""+month,thisMonth);
                }

                ca.setSign(map);

                MinorViewUtils.showToast(response.toString(),this);
            }

            if(response instanceof SignRecodeRequest){
                SignRecodeRequest req = (SignRecodeRequest) response;
                // The returned map replaces the field, so later lookups in monthPre see the months
                // merged in here.
                map = req.getMydates(map);

                ca.setSign(map);
            }
        } else {
            // Any non-zero `resCode` shows the response's text, whichever request produced it.
            MinorViewUtils.showToast(response.toString(),this);
        }
    }
}
