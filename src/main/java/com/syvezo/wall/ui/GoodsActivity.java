/*
 * Shows the goods the user bought or favourited, as chosen by the boolean extra "buy". Pages
 * arrive through onResponse and are appended to one list shared with GoodsAdapter. The adapter
 * asks for more through loadmore, which isMore gates. An edit mode lets the user pick items and
 * delete them on the server, and the same picks are then removed from the shared list.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.GoodsAdapter;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetAttentionRequest;
import com.syvezo.wall.utils.MinorViewUtils;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class GoodsActivity extends BaseActivity implements DataLoader.Callback, View.OnClickListener, AdapterView.OnItemClickListener, GoodsAdapter.LoadMoreListen {
	private Context mContext= this;
	private Dialog mDialog;

	@InjectView(R.id.activity_goods_gv)GridView gvGoods;
	@InjectView(R.id.activity_goods_ll)LinearLayout llBom;
	@InjectView(R.id.activity_goods_bt)Button btDelete;
	@InjectView(R.id.null_activity)LinearLayout nullActivity;
	@InjectView(R.id.null_activity_tv)TextView tvNull;
	@InjectView(R.id.null_activity_bt)Button btGo;
	
	/**
	 * Goods picked for deletion, kept from the delete click until the reply so the same items can
	 * be removed locally.
	 */
	private List<Goods> list;
	private GoodsAdapter adapter;
	private boolean isEdit,isBuy,isMore;
	/**
	 * The same list instance is handed to the adapter, so adding or removing items here and
	 * calling notifyDataSetChanged updates the grid.
	 */
	private List<Goods> goods=new ArrayList<Goods>();
	/**
	 * Next page to request; it advances only after a page arrives.
	 */
	private int page=1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initView();
	}
	@Override
	public void onClick(View arg0) {
		if(arg0.getId()==R.id.null_activity_bt){
			startActivity(mContext, GoodsTypeActivity.class, new Bundle());
			activityManager.popup();
		}else{
			// Goods whose ids are 3 and 7 build "3,7," and the trailing comma is cut to give
			// "3,7". The list is non-empty at this point, so the cut is always within bounds.
			list=adapter.getSelectGoods();
			if(list.size()!=0){
				String ids="";
				for (Goods goods : list) {
					int id = goods.getId();
					ids+=id+",";
				}
				ids=ids.substring(0,ids.length()-1);
				mDialog=MinorViewUtils.showProgressDialog(mContext);
				// The delete endpoint matches the list being shown: bought goods or favourites.
				if(isBuy){
					HttpDataManager.deleteHaveGoods(ids, this);
				}else{
					HttpDataManager.deleteAttention(ids, this);
				}
			}else{
				MinorViewUtils.showToast("没有选中的商品", mContext);
			}
		}
	}
	
	private void init() {
		isBuy=getIntent().getExtras().getBoolean("buy");
		getData();
	}
	private void getData() {
		mDialog=MinorViewUtils.showProgressDialog(mContext);
		if(isBuy){
			HttpDataManager.getAttention("haveGoods",page,this);
		}else{
			HttpDataManager.getAttention("getAttention",page,this);
		}
	}
	private void initView() {
		adapter = new GoodsAdapter(mContext, goods);
		adapter.setListen(this);
		gvGoods.setAdapter(adapter);
		if(isBuy)
			initTitle("购买的商品");
		else
			initTitle("收藏的商品");
		// Toggling edit mode flips the adapter's edit state, the title button text and the delete
		// bar together.
		initRightTitle("编辑", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				if(isEdit){
					isEdit=false;
					adapter.setEdit(isEdit);
					initRightTitle("编辑");
					llBom.setVisibility(View.GONE);
				}else{
					isEdit=true;
					adapter.setEdit(isEdit);
					initRightTitle("保存");
					llBom.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
		});
		gvGoods.setOnItemClickListener(this);
		btDelete.setOnClickListener(this);
		btGo.setOnClickListener(this);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_goods;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if(resCode==0){
			if(response instanceof GetAttentionRequest){
				GetAttentionRequest req=(GetAttentionRequest) response;
				goods.addAll(req.getGoods());
				// The empty state appears only when no goods exist at all after appending, not
				// when a later page is empty.
				if(goods.size()==0){
					nullActivity.setVisibility(View.VISIBLE);
					btGo.setText("去商城逛逛");
					if(isBuy)
						tvNull.setText("你还没有购买任何东西哟，快去逛逛吧");
					else
						tvNull.setText("你还没有收藏任何东西哟，快去逛逛吧");
				}
				adapter.notifyDataSetChanged();
				isMore=req.isMore();
				// A failed page request leaves page unchanged, so the next loadmore asks for the
				// same page.
				page++;
			}
			// resId 11 is handled as the deletion reply. It walks goods from the end so that
			// removals don't shift entries not yet checked, and drops each one whose id matches a
			// picked item.
			if(resId==11){
				MinorViewUtils.showToast("删除成功", mContext);
				for (int i =goods.size()-1;i>=0;i--) {
					Goods g = goods.get(i);
					for (int j=0;j<list.size();j++) {
						Goods gg=list.get(j);
						if(gg.getId()==g.getId()){
							goods.remove(g);
						}
					}
				}
				adapter.setListClear();
				adapter.notifyDataSetChanged();
			}
		}else{
			MinorViewUtils.showToast(response.toString(), this);
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// Opens the detail screen with the id as a string and the title under "model_name".
		Goods good=goods.get(position);
		Bundle b=new Bundle();
		b.putString("id", good.getId()+"");
		b.putString("model_name", good.getTitle());
		startActivity(mContext, PhoneDetailsActivity.class, b);
	}
	@Override
	public void loadmore() {
		// The adapter may call this repeatedly; it loads only while the last page said more exist.
		if(isMore){
			getData();
		}
	}
}
