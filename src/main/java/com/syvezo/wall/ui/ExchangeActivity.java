/*
 * Lets the user spend points on a reward whose kind is picked by the integer extra "id" (1 to 4).
 * onCreate first fills the form from that id and the stored user info, then loads the priced
 * options, either from the DataUtil.mapOptions cache or from the server, with onResponse filling
 * the cache. Picking an item in the spinner sets option. The submit click checks the input and
 * sends the exchange. onResponse then handles both replies: the option list and the exchange
 * result.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Option;
import com.syvezo.wall.been.UserInfo;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetOptionRequest;
import com.syvezo.wall.utils.DataUtil;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class ExchangeActivity extends BaseActivity implements View.OnClickListener, DataLoader.Callback {
	private Context mContext= this;

	@InjectView(R.id.activity_exchange_ll)LinearLayout ll;
	@InjectView(R.id.activity_exchange_tv_title)TextView tvTitle;
	@InjectView(R.id.activity_exchange_tv_jifen)TextView tv;
	@InjectView(R.id.activity_exchange_tv1)TextView tv1;
	@InjectView(R.id.activity_exchange_tv2)TextView tv2;
	@InjectView(R.id.activity_exchange_et1)EditText etQQ;
	@InjectView(R.id.activity_exchange_et2)EditText etSubmit;
	@InjectView(R.id.activity_exchange_sp)Spinner sp;
	@InjectView(R.id.activity_exchange_bt_submit)Button btSubmit;
	@InjectView(R.id.activity_exchange_et_yidong)EditText etYidong;
	/**
	 * Stays -1 until initView reads the "id" extra; getSp and onClick depend on it being set
	 * first.
	 */
	private int id=-1;
	private List<Option> options;
	ArrayAdapter<Option> adapter;
	private Option option;
	/**
	 * Options grouped by reward kind, keyed by the id as a string, so id 2 looks up "2".
	 */
	private Map<String, List<Option>> mapOptions;
	/**
	 * One dialog field serves both the option fetch and the exchange request, and onResponse
	 * dismisses it for either reply.
	 */
	private Dialog progressDialog;
	/**
	 * initView runs before the options are loaded because getSp needs id to choose which option
	 * list to show.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// A null cache means no earlier screen has fetched the options yet, so this one fetches
		// them and builds the spinner later in onResponse.
		if(DataUtil.mapOptions==null){
			progressDialog=MinorViewUtils.showProgressDialog(mContext);
			HttpDataManager.getOptions(this);
		}else{
			mapOptions=DataUtil.mapOptions;
			init();
		}
		
	}
	private void init(){
		getSp();
	}
	/**
	 * Binds the option list for the current kind to the spinner, and keeps option and the cost
	 * label in step with the selected entry.
	 */
	private void getSp(){
		options=mapOptions.get(id+"");
		adapter=new ArrayAdapter<Option>(this,R.layout.item_spinner2,options);
		sp.setAdapter(adapter);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				option=options.get(position);
				// Shows what the selected option costs, for example 300 for an option worth 300
				// points.
				tv.setText("消耗 "+option.getIntegral()+"积分");
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	private void initView() {
		tvTitle.setText("可兑换："+Utils.account+"积分");
		// The intent must carry an Integer extra "id"; unboxing it fails if the extra is absent.
		id=(Integer) getIntent().getExtras().get("id");

		// Title string resource, set in each of the four cases and read by initTitle below.
		int res=0;
		UserInfo fl=Utils.getUserInfo();
		switch (id) {
		case 1:
			tv1.setText("QQ号");
			tv2.setText("QQ号");
			res = R.string.qb;
			if(Utils.isEmpter(fl.getQq())){
				etQQ.setHint("请输入充值的QQ号码");
			}else{
				etQQ.setText(fl.getQq());
				etSubmit.setText(fl.getQq());
			}
			etQQ.setInputType(InputType.TYPE_CLASS_NUMBER);
			etSubmit.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 2:
			tv1.setText("手机号");
			tv2.setText("手机号");
			String phone = Utils.getUserInfo().getPhone();
			if(Utils.isEmpter(phone)){
				etQQ.setHint("请输入充值的手机号码");
			}else{
				etQQ.setText(phone);
				etSubmit.setText(phone);	
			}
			etQQ.setInputType(InputType.TYPE_CLASS_PHONE);
			etSubmit.setInputType(InputType.TYPE_CLASS_PHONE);
			res = R.string.hf;
			// The extra input row is shown only for id 2, which matches the carrier check in
			// onClick.
			ll.setVisibility(View.VISIBLE);
			break;
		case 3:
			tv1.setText("支付宝");
			tv2.setText("支付宝");
			if(Utils.isEmpter(fl.getAlipay_account())){
				etQQ.setHint("请输入充值的支付宝账号");
			}else{
				etQQ.setText(fl.getAlipay_account());
				etSubmit.setText(fl.getAlipay_account());	
			}
			res = R.string.zfb;
			break;
		case 4:
			tv1.setText("QQ号");
			tv2.setText("QQ号");
			etQQ.setInputType(InputType.TYPE_CLASS_NUMBER);
			etSubmit.setInputType(InputType.TYPE_CLASS_NUMBER);
			if(Utils.isEmpter(fl.getQq())){
				etQQ.setHint("请输入充值的财付通账号（即QQ号码）");
			}else{
				etQQ.setText(fl.getQq());
				etSubmit.setText(fl.getQq());	
			}
			res = R.string.cft;
			break;
		}
		initTitle(getString(res));
		tv.setText("剩余可兑换"+Utils.account+"积分");
		btSubmit.setOnClickListener(this);
	}
	/**
	 * Checks run in order: both account fields filled and equal, a carrier for id 2, a selected
	 * option, then enough points. Only when all of them pass is the request sent.
	 */
	@Override
	public void onClick(View v) {
		String qq=etQQ.getText().toString();
		String submit=etSubmit.getText().toString();
		String yidong=etYidong.getText().toString();
		// Typing the account twice catches typos: "123" and "124" are rejected, and so is an empty
		// pair.
		if(qq.equals("")||submit.equals("")||!qq.equals(submit)){
			MinorViewUtils.showToast("2次输入不一样", mContext);
		}else{
			if(id==2&&"".equals(yidong)){
				MinorViewUtils.showToast("请输入运营商", mContext);
			}else{
				if(option==null){
					return;
				}
				// With 500 points and an option costing 800, the request is refused locally and
				// never sent.
				if(option.getIntegral()>Utils.account){
					MinorViewUtils.showToast("积分不够，您还需要再多做任务哦", mContext);
				}else{
					HttpDataManager.addExchange(id+"", qq, option.getIntegral()+"", option.getNum()+"",yidong, this);
					progressDialog=MinorViewUtils.showProgressDialog(mContext);
				}
			}
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_exchange;
	}


	/**
	 * resCode 0 means success; on any other code, the response's text is shown as the error.
	 */
	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(progressDialog);
		if(resCode==0){
			if(response instanceof GetOptionRequest){
				GetOptionRequest req=(GetOptionRequest) response;
				mapOptions=req.getMapOptions();
				// Caching the map lets later screens skip the fetch in onCreate.
				DataUtil.mapOptions=mapOptions;
				init();
			}else{
				activityManager.popup();
				// For example, 1000 points minus an option costing 300 leaves 700, and the title
				// below shows that.
				Utils.account=Utils.account-option.getIntegral();//兑换成功后扣除积分
				MinorViewUtils.showToast("兑换奖励会在一到两个工作日到账", mContext);
				tvTitle.setText("可兑换："+Utils.account+"积分");
			}
		}else{
			MinorViewUtils.showToast(response.toString(), mContext);
		}
	}
}
