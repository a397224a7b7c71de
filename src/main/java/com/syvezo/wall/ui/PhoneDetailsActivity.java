/*
 * Requests the goods with getPhoneDetal and builds the screen from it in refreshView: picture
 * strip, texts, one radio button per spec and the detail tabs. Checking a spec runs chooseStore,
 * which sets curStore, the price lines and one checkbox per service of that spec; ticked services
 * collect in services. The cart, reserve and buy actions all read curStore, services and buyNum.
 * Every request answers in onResponse, which tells them apart by response type and resId; the cart
 * badge is fetched on resume and after adding to the cart.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.been.Order;
import com.syvezo.wall.fragment.Phone2Fragment;
import com.syvezo.wall.fragment.WebContentFragment;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetPhoneDetalRequset;
import com.syvezo.wall.net.been.GetUserCarNum;
import com.syvezo.wall.net.been.SimpleHttpReq;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.NoticeDialog;
import com.syvezo.wall.view.PhoneDetailsDialog;
import com.syvezo.wall.view.YuyueDialog;
import com.zw.net.DataLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 商品详情: opened with the goods id as a String under "id" ("ISVIPGOODS" from the VIP goods shows
 * the member price). The user picks a spec, services and a number, then adds it to the cart, buys
 * it now or, for a pre-order goods, reserves it; the bottom bar bookmarks it and opens the cart.
 */
public class PhoneDetailsActivity extends BaseActivity implements DataLoader.Callback, View.OnClickListener {
	private Context mContext = this;
	@InjectView(R.id.activity_phone_details_ll_pic)
	LinearLayout llPic;
	@InjectView(R.id.activity_phone_details_name)
	TextView tvName;
	@InjectView(R.id.activity_phone_details_subtitle)
	TextView tvSubtitle;
	@InjectView(R.id.activity_phone_details_price)
	TextView tvPrice;
	@InjectView(R.id.activity_phone_details_market_price)
	TextView tvMarket;
	@InjectView(R.id.activity_phone_details_tv_yushou)
	TextView tvYushou;
	@InjectView(R.id.activity_phone_details_tv_coin)
	TextView tvCoin;
	@InjectView(R.id.activity_phone_details_tv_activity)
	TextView tvActivity;
	@InjectView(R.id.activity_phone_details_tv_server)
	TextView tvServer;
	@InjectView(R.id.activity_phone_details_tv_spe)
	TextView tvSpe;
	@InjectView(R.id.activity_phone_details_rg)
	RadioGroup rgSpe;
	@InjectView(R.id.activity_phone_details_ll_service)
	LinearLayout llService;
	@InjectView(R.id.activity_phone_details_buynum)
	EditText etNum;
	@InjectView(R.id.activity_phone_details_tv_baozhuang)
	TextView tvPack;
	@InjectView(R.id.activity_phone_details_tv_tab2)
	TextView tvTab2;
	@InjectView(R.id.activity_phone_details_tv_tab3)
	TextView tvTab3;
	@InjectView(R.id.activity_phone_details_tv_icon)
	TextView tvAttention;
	@InjectView(R.id.activity_phone_details_tv_shoppingcar)
	TextView tvCar;
	@InjectView(R.id.activity_phone_details_tv_carsum)
	TextView tvCarSum;
	@InjectView(R.id.activity_phone_details_bt_car)
	Button btCar;
	@InjectView(R.id.activity_phone_details_bt_buy)
	Button btBuy;
	private Dialog mDialog;
	/**
	 * The goods id from the extras, sent with every request about this goods.
	 */
	private String id;
	/**
	 * Changes only the second price line in chooseStore; the price charged depends on membership,
	 * not on this flag.
	 */
	private boolean isVip;
	private Goods good;
	/**
	 * Set only by chooseStore; refreshView checks the first spec, so it is set whenever the goods
	 * has at least one spec.
	 */
	private Goods.Store curStore;
	/** The services ticked for the current spec. */
	private ArrayList<Goods.Service> services = new ArrayList<Goods.Service>();
	private WebContentFragment webFragment;
	private Phone2Fragment canshuFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		id = b.getString("id");
		isVip = b.getBoolean("ISVIPGOODS");
		String name = b.getString("model_name");
		// model_name is optional; the generic title is used when it is missing or empty.
		initTitle(Utils.isEmpter(name) ? "商品详情" : name);
		View[] clicks = { tvActivity, tvServer, tvPack, tvTab2, tvTab3, tvAttention, tvCar, btCar, btBuy };
		for (View v : clicks) {
			v.setOnClickListener(this);
		}
		// Registered before the data arrives; the buttons added later in refreshView fire it when
		// checked.
		rgSpe.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The buttons' ids are their spec's index + 1.
				chooseStore(good.getStores().get(checkedId - 1));
			}
		});
		// Until this answers, good is null and onClick ignores every tap.
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.getPhoneDetal(id, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also on coming back from the cart, whose edits change the count.
		if (!Utils.isEmpter(Utils.id)) {
			// A logged-out user gets no request, and the badge keeps its current state.
			HttpDataManager.getUserCartNum(this);
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_phone_details1;
	}

	private void refreshView() {
		tvName.setText(good.getPhone());
		tvSubtitle.setText(good.getSubtitle());
		tvCoin.setText("购买送" + good.getGold() + "牧草币");
		tvActivity.setText("促销：" + good.getActivity());
		tvActivity.setVisibility(Utils.isEmpter(good.getActivity()) ? View.GONE : View.VISIBLE);
		String promise = "";
		for (Goods.Promotion p : good.getPromise()) {
			// The first name gets the "服务：" prefix and the rest are joined with " · "; promotions
			// A and B give "服务：A · B", and an empty list gives empty text.
			promise += (promise.length() == 0 ? "服务：" : " · ") + p.getName();
		}
		tvServer.setText(promise);
		// images is a comma-separated list of urls; each becomes one screen-wide ImageView in the
		// strip.
		for (String url : good.getImages().split(",")) {
			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(new LinearLayout.LayoutParams(Utils.getWidth(this), LinearLayout.LayoutParams.MATCH_PARENT));
			Utils.loadImage(url, iv);
			llPic.addView(iv);
		}
		// A pre-order goods (is_subscribe 1) shows its reservation price and deadline, and the buy
		// button reserves instead of buying; see onClick.
		if (good.getIs_subscribe() == 1) {
			tvYushou.setVisibility(View.VISIBLE);
			tvYushou.setText("预约价￥" + good.getSubscribePrice() + "，预约截止 "
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(good.getSubscribe_etime())));
			btBuy.setText("立即预约");
		}
		List<Goods.Store> stores = good.getStores();
		for (int i = 0; i < stores.size(); i++) {
			RadioButton rb = new RadioButton(mContext);
			// Ids start at 1: the third spec gets id 3, and the listener maps it back with
			// checkedId - 1.
			rb.setId(i + 1);
			rb.setText(stores.get(i).getIdstr());
			rgSpe.addView(rb);
		}
		if (stores.size() > 0) {
			// Checking id 1 fires the listener, so the first spec is chosen and curStore set
			// before the user can tap anything.
			rgSpe.check(1);
		}
		showAttention();
		showTab(true);
	}

	/** Shows the spec's price and the services that can go with it. */
	private void chooseStore(Goods.Store store) {
		curStore = store;
		tvSpe.setText("已选：" + store.getIdstr());
		// unitPrice reads curStore, so curStore must be assigned before this line.
		tvPrice.setText("￥" + unitPrice());
		// Without the VIP flag the market price is shown; for a member buying member goods it is
		// the ordinary price; otherwise it is the member price.
		if (!isVip) {
			tvMarket.setText("市场价：￥" + good.getMarketPrice());
		} else if (Utils.isMember() && good.isIs_member()) {
			// The member price is the line above, so this one shows what the member saves on.
			tvMarket.setText("原价：￥" + store.getPrice());
		} else {
			tvMarket.setText("会员价：￥" + store.getVipPrice());
		}
		// Services belong to one spec, so the ticks of the previous spec are dropped together with
		// their boxes.
		services.clear();
		llService.removeAllViews();
		// Keyed first by the spec's idstr, then by a group name that prefixes each checkbox; a
		// spec with no entry shows no services.
		Map<String, List<Goods.Service>> groups = good.getMapServicess().get(store.getIdstr());
		if (groups == null) {
			return;
		}
		for (String group : groups.keySet()) {
			for (final Goods.Service s : groups.get(group)) {
				CheckBox cb = new CheckBox(mContext);
				cb.setText(group + "：" + s.getTypeName() + s.getYear() + "（￥" + s.getPrice() + "）");
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button, boolean checked) {
						if (checked) {
							services.add(s);
						} else {
							services.remove(s);
						}
					}
				});
				llService.addView(cb);
			}
		}
	}

	/** Members pay the member price of member goods, like in the cart. */
	private double unitPrice() {
		// With price 100 and member price 90, a member pays 90 for member goods and 100 for any
		// other goods; everyone else pays 100.
		return Utils.isMember() && good.isIs_member() ? curStore.getVipPrice() : curStore.getPrice();
	}

	private int buyNum() {
		try {
			// Empty, non-numeric, zero or negative input counts as 1: "0" and "abc" give 1, while
			// "3" gives 3.
			return Math.max(1, Integer.parseInt(etNum.getText().toString().trim()));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private void showAttention() {
		// Only 1 counts as bookmarked; any other value shows as not bookmarked.
		boolean on = good.getAttention() == 1;
		tvAttention.setText(on ? "已收藏" : "收藏");
		tvAttention.setTextColor(getResources().getColor(on ? R.color.red : R.color.text_gray));
	}

	/** 图文详情 (true) or 规格参数 in the tab area. */
	private void showTab(boolean details) {
		// Each fragment is built on first use and reused on later tab switches.
		if (details && webFragment == null) {
			webFragment = new WebContentFragment();
			webFragment.setContent(good.getDetails());
		} else if (!details && canshuFragment == null) {
			canshuFragment = new Phone2Fragment();
			canshuFragment.setGood(good);
		}
		tvTab2.setTextColor(getResources().getColor(details ? R.color.title_bg : R.color.text_color));
		tvTab3.setTextColor(getResources().getColor(details ? R.color.text_color : R.color.title_bg));
		// No slide: the slide anims are view animations, which framework fragments cannot load.
		setDefaultFragment(false, R.id.activity_phone_details_tabcontent, details ? webFragment : canshuFragment, !details);
	}

	@Override
	public void onClick(View v) {
		// Every action needs the loaded goods, so taps before the detail response do nothing.
		if (good == null) {
			return;
		}
		if (v == tvActivity) {
			new PhoneDetailsDialog(mContext, good.getPromise2(), "促销活动").showDialog();
		} else if (v == tvServer) {
			new PhoneDetailsDialog(mContext, good.getPromise1(), "服务说明").showDialog();
		} else if (v == tvPack) {
			NoticeDialog d = new NoticeDialog(mContext);
			d.showDialog();
			d.setView("包装清单", good.getPack_list());
		} else if (v == tvTab2 || v == tvTab3) {
			showTab(v == tvTab2);
		} else if (Utils.isEmpter(Utils.id)) {
			// The rest is the user's own: log in first.
			Bundle b = new Bundle();
			b.putBoolean("NO", true);
			startActivity(mContext, LoginActivity.class, b);
		} else if (v == tvAttention) {
			mDialog = MinorViewUtils.showProgressDialog(mContext);
			// The same view toggles: it removes the bookmark when set and adds one otherwise;
			// onResponse flips the flag after success.
			if (good.getAttention() == 1) {
				HttpDataManager.deleteAttention(id, this);
			} else {
				HttpDataManager.addAttention(id, this);
			}
		} else if (v == tvCar) {
			startActivity(mContext, ShoppingCarActivity.class, null);
		} else if (v == btCar) {
			String ids = "";
			for (Goods.Service s : services) {
				// Ticked service ids joined with commas: ids 4 and 7 give "4,7", and no ticks give
				// "".
				ids += (ids.length() == 0 ? "" : ",") + s.getId();
			}
			mDialog = MinorViewUtils.showProgressDialog(mContext);
			HttpDataManager.addGoodsCart(buyNum(), id, curStore.getIdstr(), ids, this);
		} else if (good.getIs_subscribe() == 1) {
			// Reaching here means btBuy was tapped; a pre-order goods is reserved with number and
			// spec only, without the ticked services.
			mDialog = MinorViewUtils.showProgressDialog(mContext);
			HttpDataManager.addGoodsSubscribe(buyNum(), id, curStore.getIdstr(), this);
		} else {
			buyNow();
		}
	}

	/** The chosen spec, services and number as the one line of a new order (not from the cart). */
	private void buyNow() {
		Order o = new Order();
		o.setGood_id(good.getId());
		o.setTitle(good.getPhone());
		// The first url of images is the order's picture.
		o.setImages(good.getImages().split(",")[0]);
		o.setSpe(curStore.getIdstr());
		o.setSum(buyNum());
		o.setPrice(unitPrice());
		// Total is unit price times number, 2 at 99.5 giving 199.0; service prices are not added
		// here.
		o.setTotal_price(unitPrice() * buyNum());
		// A new list, so ticks changed later on this screen do not alter the order passed on.
		o.setMyService(new ArrayList<Goods.Service>(services));
		o.setMyactivity(good.getActivity());
		o.setIs_since(good.isIs_since());
		ArrayList<Order> data = new ArrayList<Order>();
		data.add(o);
		Bundle b = new Bundle();
		b.putSerializable("data", data);
		b.putBoolean("shopcar", false);
		startActivity(mContext, SubmitOrderActivity.class, b);
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode != 0) {
			MinorViewUtils.showToast(response.toString(), mContext);
		} else if (response instanceof GetPhoneDetalRequset) {
			good = ((GetPhoneDetalRequset) response).getGood();
			refreshView();
		} else if (response instanceof GetUserCarNum) {
			int n = ((GetUserCarNum) response).getCartNum();
			tvCarSum.setText(String.valueOf(n));
			// The badge is hidden when the cart is empty.
			tvCarSum.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
		} else if (response instanceof SimpleHttpReq) {
			// resIds of HttpDataManager: 1 addGoodsCart, 10 addAttention, 11 deleteAttention, 15 addGoodsSubscribe.
			if (resId == 15) {
				// A reservation answer goes to a dialog instead of a toast, and the cart badge is
				// not refreshed.
				YuyueDialog d = new YuyueDialog(mContext, R.style.MyDialogStyle);
				d.showDialog();
				d.setText(response.toString());
				return;
			}
			MinorViewUtils.showToast(response.toString(), mContext);
			if (resId == 1) {
				// Adding to the cart changes its count, so the badge is fetched again.
				HttpDataManager.getUserCartNum(this);
			} else {
				// Any other SimpleHttpReq is a bookmark change: resId 10 sets the flag to 1,
				// anything else clears it.
				good.setAttention(resId == 10 ? 1 : 0);
				showAttention();
			}
		}
	}
}
