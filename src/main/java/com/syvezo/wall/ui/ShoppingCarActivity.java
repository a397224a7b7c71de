/*
 * Shopping cart screen. It loads cart items from the server into a list shared with
 * ShoppingCarAdapter, shows the total price and selected count, and switches between normal mode
 * (checkout) and edit mode (change quantities, delete). The adapter reports selection changes
 * through changePrice. The select-all box and the bottom button read the adapter's selection, and
 * all server calls report back to onResponse, which branches on the response type or resId. The
 * same bottom button checks out in normal mode and deletes in edit mode.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.ShoppingCarAdapter;
import com.syvezo.wall.been.Order;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GoodsCartRequest;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 购物车
 */
public class ShoppingCarActivity extends BaseActivity implements DataLoader.Callback,
		View.OnClickListener, ShoppingCarAdapter.CheckListener {
	private String TAG = "ShoppingCarActivity";
	private Context mContext = this;
	@InjectView(R.id.activity_shoppingcar_plv)
	PagingListView plv;
	/**
	 * Page number sent with the cart request. It is never changed in this screen.
	 */
	private int page = 1;
	private Dialog mDialog;
	@InjectView(R.id.repely_bt)
	Button btOk;
	@InjectView(R.id.reply_tv)
	TextView tvPrice;
	@InjectView(R.id.reply_cb)
	ImageButton cbBox;
	@InjectView(R.id.null_activity)
	LinearLayout nullActivity;
	@InjectView(R.id.null_activity_iv)
	ImageView iv;
	@InjectView(R.id.null_activity_tv)
	TextView tvInfo;
	@InjectView(R.id.null_activity_bt)
	Button btGo;

	private ShoppingCarAdapter adapter;
	private List<Order> goods = new ArrayList<Order>();
	/**
	 * Selection captured when the bottom button is pressed. onResponse uses it after a delete to
	 * know which rows to remove.
	 */
	private List<Order> delGoods; // 记录删除的商品

	/**
	 * Also decides the bottom button's label and action and the right title text ("编辑" or "保存").
	 */
	private boolean edit = false; // 编辑状态 和 非编辑状态
	/**
	 * Mirrors the select-all box. changePrice resets it whenever the selection no longer covers
	 * every item.
	 */
	private boolean allChecked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initView();
	}

	private void init() {
		// The adapter gets the same goods list, so later addAll and remove calls on goods show up
		// after notifyDataSetChanged.
		adapter = new ShoppingCarAdapter(mContext, goods);
		adapter.setListener(this);
		plv.setAdapter(adapter);
		getData();
	}

	private void getData() {
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.getGoodsCart(page, this);
	}

	private void initView() {
		initTitle("购物车");
		initRightTitle("编辑", new View.OnClickListener() {// 编辑事件

					@Override
					public void onClick(View arg0) {
						// Pressing "保存" in edit mode sends every item as "id_sum" joined by "|".
						// For example, ids 5 (quantity 2) and 8 (quantity 1) give "5_2|8_1" after
						// the trailing "|" is cut. Edit mode ends only when the save response
						// (resId 99) comes back. An empty cart leaves edit mode at once without a
						// request.
						if (edit) {
							String str = "";
							if (goods.size() != 0) {
								for (int i = 0; i < goods.size(); i++) {
									Order or = goods.get(i);
									str += (or.getId() + "_" + or.getSum())
											+ "|";
								}
								str = str.substring(0, str.length() - 1);
								mDialog = MinorViewUtils
										.showProgressDialog(mContext);
								HttpDataManager
										.modifyGoodsCart(str,
												ShoppingCarActivity.this);
							} else {
								edit = false;
								adapter.setEdit(edit);
								initRightTitle("编辑");
								btOk.setText("结算");
								cbBox.setBackgroundResource(R.drawable.check0);
								allChecked = false;
							}
						} else {
							edit = true;
							adapter.setEdit(edit);
							initRightTitle("保存");
							btOk.setText("删除");
						}
						adapter.notifyDataSetChanged();
					}
				});
		btOk.setOnClickListener(this);
		cbBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Selecting all first sums every item's total price with one decimal and sets the
				// count on the button. After either branch, the price text is written again from
				// adapter.getSelect() as a plain double. For example, 12.5 and 3.0 give
				// "合计：￥15.5".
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
					tvPrice.setText("合计："+ "￥" + df.format(sumP));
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
					tvPrice.setText("合计："+"￥" + 0.0);
					if (edit) {
						btOk.setText("删除（" + 0 + "）");
					} else {
						btOk.setText("结算（" + 0 + "）");
					}
				}
				double sumP = 0;
				List<Order> goods = adapter.getSelect();
				for (Order good : goods) {
					double p = good.getTotal_price();
					sumP += p;
				}
				tvPrice.setText("合计："+"￥" + sumP);
			}
		});
		double dd = 0;
		tvPrice.setText("合计："+"￥" + dd);
	}

	@Override
	public void onClick(View arg0) {
		// In edit mode the selected ids are joined with commas, such as "5,8", and deleted on the
		// server. Otherwise checkout is blocked if any selected item has delete flag 1 or the
		// quantities add up to 0.
		delGoods = adapter.getSelect();
		if (delGoods.size() != 0) {
			if (edit) { // 编辑模式下是删除操作

				String ids = "";
				for (Order g : delGoods) {
					ids += g.getId() + ",";
				}
				ids = ids.substring(0, ids.length() - 1);
				mDialog = MinorViewUtils.showProgressDialog(mContext);
				HttpDataManager.deleteGoodsCart(ids,
						ShoppingCarActivity.this);
			} else { // 转到订单页面
				Bundle b = new Bundle();
				int sss = 0;
				for (Order g : delGoods) {
					sss += g.getSum();// 记录选择商品的数量，如果为0则不允许进入提交订单页面
					if (g.getDelete() == 1) { // 如果商品为下架状态删除，将下架商品提示，不允许进入提交订单页面
						MinorViewUtils.showToast(g.getTitle() + "不存在,请重新选择商品",
								mContext);
						return;
					}
				}
				if (sss == 0) {
					MinorViewUtils.showToast("您还没有选择手机哦", mContext);
					return;
				}
				// The cast needs the list returned by getSelect to be Serializable, or it throws
				// ClassCastException.
				b.putSerializable("data",(Serializable) delGoods);
				b.putBoolean("shopcar", true);
				startActivity(mContext, SubmitOrderActivity.class,b);
			}
		} else {
			MinorViewUtils.showToast("您还没有选择商品哦", mContext);
		}

	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_shoppingcar;
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			if (response instanceof GoodsCartRequest) {
				GoodsCartRequest req = (GoodsCartRequest) response;
				LogTrace.d(TAG, "onResponse", "返回：" + req.getGoods());
				// Items are appended, not replacing the list. An empty result after appending
				// shows the empty-cart view with its go button hidden.
				goods.addAll(req.getGoods());
				if (goods.size() == 0) {
					btGo.setVisibility(View.GONE);
					tvInfo.setText("购物车还没有任何东西哦，快去疯狂扫货吧");
					nullActivity.setVisibility(View.VISIBLE);
					iv.setBackgroundResource(R.drawable.null_shopcar);
				}
				adapter.notifyDataSetChanged();
			} else {
				// Other successful responses are told apart by resId: 1 is a delete, 99 is a
				// quantity save.
				if (resId == 1) { // 删除商品操作
					MinorViewUtils.showToast("删除成功", mContext);
					// Rows are compared by reference with delGoods and removed from the end, so a
					// removal does not shift indexes not yet visited.
					for (int i = goods.size() - 1; i >= 0; i--) {
						Order g = goods.get(i);
						for (int j = 0; j < delGoods.size(); j++) {
							Order gg = delGoods.get(j);
							if (g == gg) {
								goods.remove(g);
							}
						}
					}
					// Both selections are cleared, so the count and total go back to zero after a
					// delete.
					delGoods.clear();
					adapter.getSelect().clear();
					LogTrace.d(TAG, "onReponse", "goods: " + goods.size());
					btOk.setText("删除（" + delGoods.size() + "）");
					double ppp = 0;
					tvPrice.setText("合计："+"￥" + ppp);
					adapter.notifyDataSetChanged();
				} else if (resId == 99) {
					MinorViewUtils.showToast("保存成功", mContext);
					edit = false;
					adapter.setEdit(edit);
					initRightTitle("编辑");
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			MinorViewUtils.showToast(response.toString(), mContext);
		}
	}

	@Override
	public void changePrice(List<Order> goodss) {
		double sumP = 0;
		for (Order good : goodss) {
			double p = good.getTotal_price();

			sumP += p;
		}
		DecimalFormat df = new DecimalFormat("######0.0");
		tvPrice.setText("合计："+"￥" + df.format(sumP));
		if (edit) {
			btOk.setText("删除（" + goodss.size() + "）");
		} else {
			btOk.setText("结算（" + goodss.size() + "）");
		}
		if (goodss.size() == goods.size()) {
			cbBox.setBackgroundResource(R.drawable.check1);
			allChecked = true;
		} else {
			cbBox.setBackgroundResource(R.drawable.check0);
			allChecked = false;
		}
	}
}
