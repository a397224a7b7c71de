/*
 * Lists the user's appointments page by page and opens the details of a tapped one. The first page
 * is loaded in onCreate behind a progress dialog, and later pages come through onLoadMore. Adding
 * a new appointment goes through AppointmentActivity, and a successful result clears and reloads
 * the list. Each successful reply is appended, advances page, and shows an empty-state panel while
 * nothing has been loaded.
 */
package com.syvezo.wall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.AppointmentAdapter;
import com.syvezo.wall.been.Appointment;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.SubscribeServiceListRequset;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MineAppointmentActivity extends BaseActivity implements DataLoader.Callback,  AdapterView.OnItemClickListener, PagingListView.PagingListViewListener{
    
    private Context mContext=this;
    
    private List<Appointment> apponitments=new ArrayList<Appointment>();
    
    private AppointmentAdapter adapter;
    
    /**
     * Next page to request. It starts at 1, resets to 1 in onRefresh, and grows after each
     * successful reply.
     */
    private int page=1;
    
    private Dialog progressDialog;
    
	@InjectView(R.id.null_activity_bt)
	Button btGo;
    /**
     * 我的预约
     */
    @InjectView(R.id.activity_mine_appointment_plv)
    PagingListView lvActivity;
    @InjectView(R.id.null_activity)
    LinearLayout nullActivity;
    @InjectView(R.id.null_activity_iv)
    ImageView ivLog;
    @InjectView(R.id.null_activity_tv)
    TextView tvInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initTitle("我的预约");
        initRightTitle(R.drawable.button_mine_jia, new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                Intent it=new Intent(mContext,AppointmentActivity.class);
                // Request code 200 is the one onActivityResult checks before reloading.
                startActivityForResult(it, 200);
            }
        });
        init();
    }
    private void init() {
		getData();
	}
	private void getData() {
		progressDialog=MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.subscribeServiceList(page, this);
	}
	private void initView() {
		adapter=new AppointmentAdapter(mContext, apponitments);
		lvActivity.setAdapter(adapter);
		lvActivity.setOnItemClickListener(this);
		lvActivity.setXListViewListener(this);
	}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	if(apponitments.size()>0){
        // Positions are shifted by one, so position 1 maps to index 0. Position 0 and positions
        // past the list's end are ignored.
        if(position-1>=0&&position-1<apponitments.size()){
        Appointment a=apponitments.get(position-1);
        Bundle b=new Bundle();
        b.putInt("id", a.getId());
        startActivity(mContext, AppointmentDetailsActivity.class, b);
        }
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Only a successful add hides the empty-state panel and reloads from page 1.
       if(requestCode==200&&resultCode==Activity.RESULT_OK){
    	   nullActivity.setVisibility(View.GONE);
		onRefresh();
       }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void onLoad() {
    	lvActivity.stopRefresh();
    	lvActivity.stopLoadMore();
	}
	/**
	 * The list is cleared before the request so the reply is appended to an empty list instead of
	 * being duplicated. No progress dialog is shown here.
	 */
	public void onRefresh() {
		page=1;
		apponitments.clear();
		adapter.notifyDataSetChanged();
		HttpDataManager.subscribeServiceList(page, this);
	}
    @Override
	public void onLoadMore() {
		HttpDataManager.subscribeServiceList(page, this);
		
	}
    
    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_appointment;
    }
    @Override
    public void onResponse(int resId, int resCode, Object response) {
    	MinorViewUtils.dismissDialog(progressDialog);
        if(resCode==0){
        	// Every successful reply is cast as a service-list response.
        	SubscribeServiceListRequset req=(SubscribeServiceListRequset) response;
        	apponitments.addAll(req.getAppointments());
			//没有预约显示情况
			if (apponitments.size() == 0) {
				btGo.setVisibility(View.GONE);
				ivLog.setBackgroundResource(R.drawable.null_appointment);
				tvInfo.setText("如果你的手机有问题，点击右上角添加预约");
				nullActivity.setVisibility(View.VISIBLE);
			}
        	// The page advances even when the reply is empty. On failure nothing changes except
        	// stopping the list indicators.
        	page++;
        	boolean isMore=req.isMore();
        	lvActivity.setPullLoadEnable(isMore);
        	adapter.notifyDataSetChanged();
        	onLoad();
        } else {
        	onLoad();
        }
    }
}
