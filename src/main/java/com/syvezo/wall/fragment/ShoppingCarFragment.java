/*
 * Shows the user's shopping cart in a paging list loaded from the server, and lets the user select
 * items and either check them out or, in an edit mode, save changed quantities or delete them. The
 * goods list is shared with ShoppingCarAdapter, which reports selection changes back through
 * changePrice, where the total, the button label and the select-all box are recomputed. Every
 * network call reports to onResponse, which tells a cart load (by response type), a delete (resId
 * 1) and a quantity save (resId 99) apart. Each request opens a progress dialog that onResponse
 * closes before handling the result.
 */
package com.syvezo.wall.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.ShoppingCarAdapter;
import com.syvezo.wall.been.Order;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GoodsCartRequest;
import com.syvezo.wall.ui.SubmitOrderActivity;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCarFragment extends BaseFragment implements DataLoader.Callback
		, View.OnClickListener ,ShoppingCarAdapter.CheckListener{
			
	private Context mContext;
	private String TAG = "ShoppingCarActivity";
	
	View view;
	
	PagingListView plv;
	Button btGo;
	Button btOk;
	ImageButton cbBox;
	TextView tvPrice;
	TextView tvInfo;
	ImageView iv;
	RelativeLayout rl;
	LinearLayout nullActivity;


	/**
	 * Page number sent with the cart request; nothing here changes it, so only page 1 is ever
	 * requested.
	 */
	private int page = 1;
	private Dialog mDialog;
	
	private ShoppingCarAdapter adapter;
	private List<Order> goods = new ArrayList<Order>();
	/**
	 * Selection captured when the bottom button is pressed; after a successful delete, onResponse
	 * removes these items from goods.
	 */
	private List<Order> delGoods;
	private boolean edit = false;
	private boolean allChecked = false;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list outlives the view and the cart load appends to it, so clearing first keeps
		// items from doubling when the view is re-created.
		goods.clear();
		LogTrace.d(TAG, "onCreateView", "----------");
		view = inflater.inflate(R.layout.activity_shoppingcar, null);
		
		plv = (PagingListView) view.findViewById(R.id.activity_shoppingcar_plv);
		btOk = (Button) view.findViewById(R.id.repely_bt);
		btGo = (Button) view.findViewById(R.id.null_activity_bt);
		tvPrice = (TextView) view.findViewById(R.id.reply_tv);
		tvInfo = (TextView) view.findViewById(R.id.null_activity_tv);
		cbBox = (ImageButton) view.findViewById(R.id.reply_cb);
		iv = (ImageView) view.findViewById(R.id.null_activity_iv);
		nullActivity = (LinearLayout) view.findViewById(R.id.null_activity);
		rl = (RelativeLayout) view.findViewById(R.id.title);
		rl.setVisibility(View.VISIBLE);
		
		
		mContext = getActivity();
		
		initView();
		
		init();

		// Detaches the view from any current parent so the container can attach it again.
		ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        
		
		return view;
	}

	private void init() {
		adapter = new ShoppingCarAdapter(mContext, goods);
		adapter.setListener(this);
		plv.setAdapter(adapter);

		// Must follow setAdapter, because the response fills the same goods list the adapter was
		// given.
		getData();
	}
	
	private void getData() {
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.getGoodsCart(page, this);
	}
	
	private void initView() {
		initTitle(view, "购物车");
		initRightTitle(view, "编辑", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (edit) {
					String str = "";
					// For ids 5 and 8 with quantities 2 and 1 the loop builds "5_2|8_1|", and the
					// trailing bar is cut off below.
					if (goods.size() != 0) {

						// 格式：id_数量|id_数量...
						for (int i = 0; i < goods.size(); i++) {
							Order or = goods.get(i);
							str = str + or.getId() + "_" + or.getSum() + "|";

						}
						str = str.substring(0, str.length() - 1);

						mDialog = MinorViewUtils.showProgressDialog(mContext);
						HttpDataManager.modifyGoodsCart(str, ShoppingCarFragment.this);
					} else {
						// An empty cart has nothing to save, so edit mode is left locally without
						// a request.
						edit = false;
						adapter.setEdit(edit);
						initRightTitle(view, "编辑");
						btOk.setText("结算");
						cbBox.setBackgroundResource(R.drawable.check0);
						allChecked = false;
					}
				} else {
					edit = true;
					adapter.setEdit(edit);
					initRightTitle(view, "保存");
					btOk.setText("删除");
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		btOk.setOnClickListener(this);
		
		cbBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!allChecked) {
					double sumP = 0;
					for (int i = 0; i < goods.size(); i++) {
						Order good = goods.get(i);
						double p = good.getTotal_price();
						sumP += p;
						LogTrace.d(TAG, "", "p: " + p);
						LogTrace.d(TAG, "", "sumP: " + sumP);
					}

					DecimalFormat df = new DecimalFormat("######0.0");
					LogTrace.d(TAG, "", "sumP: " + df.format(sumP));
					tvPrice.setText("合计：￥" + df.format(sumP));
					
					if (edit) {
						btOk.setText("删除（" + goods.size() + "）");
					} else {
						btOk.setText("结算（" + goods.size() + "）");
					}
					adapter.selectAll();
					allChecked = true;
					cbBox.setBackgroundResource(R.drawable.check1);
				} else {
					adapter.unSelect();
					allChecked = false;
					cbBox.setBackgroundResource(R.drawable.check0);
					tvPrice.setText("合计：￥" + 0.0);
					if (edit) {
						btOk.setText("删除（0）");
					} else {
						btOk.setText("结算（0）");
					}
				}
				
				// The label set in the branches above is replaced here by a total read back from
				// the adapter's selection.
				double sumP = 0;
				List<Order> goods = adapter.getSelect();
				for (Order good : goods) {
					double p = good.getTotal_price();
					sumP += p;
				}
				tvPrice.setText("合计：￥" + sumP);
			}
		});
		// Starts at zero because nothing is selected until the user acts.
		tvPrice.setText("合计：￥" + 0.0);
	}

	@Override
	public void onClick(View arg0) {
		
		// Pressing the bottom button with nothing selected only shows a toast.
		delGoods = adapter.getSelect();
		if (delGoods.size() == 0) {
			MinorViewUtils.showToast("您还没有选择手机哦", mContext);
			
			return;
		}
		
		if (edit) {
			// Ids are joined with commas, so ids 5 and 8 become "5,8" once the last comma is
			// removed.
			String ids = "";
			for (Order g : delGoods) {
				ids += g.getId() + ",";
				
			}
			ids = ids.substring(0, ids.length() - 1);
			
			mDialog = MinorViewUtils.showProgressDialog(mContext);
			HttpDataManager.deleteGoodsCart(ids, this);
			
		} else {
			Bundle b = new Bundle();
			
			// Adds up the selected quantities; checkout needs a total above zero.
			int sss = 0;
			for(Order g : delGoods) {
				sss += g.getSum();
				
				// An item flagged as deleted stops checkout at the first such item, naming it in a
				// toast.
				if (g.getDelete() == 1) {
					MinorViewUtils.showToast(g.getTitle() + "不存在,请重新选择商品", mContext);
					return;
				}
			}
			
			if (sss == 0) {
				MinorViewUtils.showToast("您还没有选择手机哦", mContext);
				return;
			}
			
			// Passes the selected items as one serializable list, with a flag marking the order as
			// coming from the cart.
			b.putSerializable("data", (Serializable) delGoods);
			b.putBoolean("shopcar", true);
			
			Intent it = new Intent(mContext, SubmitOrderActivity.class);
			it.putExtras(b);
			mContext.startActivity(it);
			
		}
	}
	
	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
        if (resCode == 0) {
        	if (response instanceof GoodsCartRequest) {
        		GoodsCartRequest req = (GoodsCartRequest) response;
        		LogTrace.d(TAG, "onResponse", "返回：" + req.getGoods());
        		
            	// Appends, so goods must be empty before the load; onCreateView clears it.
            	goods.addAll(req.getGoods());
            	// An empty cart shows the empty-state panel instead of the list.
            	if (goods.size() == 0) {
        			btGo.setText("回到首页");
        			btGo.setVisibility(View.GONE);
        			tvInfo.setText("购物车还没有任何东西哦，快去疯狂扫货吧");
        			nullActivity.setVisibility(View.VISIBLE);
        			iv.setBackgroundResource(R.drawable.null_shopcar);
        		} else {
        			btGo.setVisibility(View.VISIBLE);
        		}
            	
            	adapter.notifyDataSetChanged();
            	
			} else if (resId == 1) {
				MinorViewUtils.showToast("删除成功", mContext);
				// Walking backward means removing an item does not shift the indexes still to be
				// visited.
				for (int i = goods.size() - 1; i >= 0; i--) {
					Order g = goods.get(i);
					for (int j = 0; j < delGoods.size(); j++) {
						Order gg = delGoods.get(j);
						// Compares by identity, which works because the selection holds the same
						// Order objects as goods.
						if (g == gg) {
							goods.remove(g);
						}
					}
				}
				
				// Both lists are cleared so the next selection starts empty, which is why the
				// label below shows zero.
				delGoods.clear();
				adapter.getSelect().clear();
				
				btOk.setText("删除（" + delGoods.size() + "）");
				tvPrice.setText("合计：￥" + 0.0);
				adapter.notifyDataSetChanged();
				
			} else if (resId == 99) {
				MinorViewUtils.showToast("保存成功", mContext);
				edit = false;
				adapter.setEdit(edit);
				initRightTitle(view, "编辑");
				btOk.setText("结算");
				adapter.notifyDataSetChanged();
			}
        } else {
            // On failure the response object's text is shown to the user as a toast.
            MinorViewUtils.showToast(response.toString(), mContext);
        }
    }

	@Override
	public void changePrice(List<Order> goodss) {
		// Selected totals of 12.5 and 3 give 15.5, shown as "15.5"; an empty selection gives
		// "0.0".
		double sumP = 0;
		for (Order good : goodss) {
			double p = good.getTotal_price();
			sumP += p;
		}
		DecimalFormat df = new DecimalFormat("######0.0");
		tvPrice.setText("合计：￥" + df.format(sumP));
		if (edit) {
			btOk.setText("删除（" + goodss.size() + "）");
		} else {
			btOk.setText("结算（" + goodss.size() + "）");
		}
		
		// The select-all box is checked only when every cart item is selected; an empty selection
		// on an empty cart also counts as all.
		if (goodss.size() == goods.size()) {
			cbBox.setBackgroundResource(R.drawable.check1);
			allChecked = true;
		} else {
			cbBox.setBackgroundResource(R.drawable.check0);
			allChecked = false;
		}
	}
}
