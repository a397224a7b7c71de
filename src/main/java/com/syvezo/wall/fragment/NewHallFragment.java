/*
 * Builds the home screen as one paging list. Two header views sit on top of the list: a rotating
 * banner gallery, and a content block with a category grid, an activity-title ticker, three rows
 * of three goods and one large advert image. Any remaining adverts fill the list rows.
 * onCreateView builds all of this once and keeps the view, then getData fires several network
 * requests in parallel. Every reply comes back through onResponse, which picks the section to fill
 * by the reply's type. Taps on banners and adverts are routed by content type through
 * startActivity(ImagePositon). The ticker runs as a loop of two animations plus this class posted
 * as a Runnable, and onDestroy stops that loop.
 */
package com.syvezo.wall.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.AdverAdapter;
import com.syvezo.wall.adapter.CategoryAdapter;
import com.syvezo.wall.adapter.NetGalleryAdapter;
import com.syvezo.wall.app.App;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.been.Phoneactivity;
import com.syvezo.wall.common.BaseUtil;
import com.syvezo.wall.utils.ImageLoader;
import com.syvezo.wall.common.ImagePositon;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.BarRequest;
import com.syvezo.wall.net.been.BgimgDataAcReq;
import com.syvezo.wall.net.been.GetActivityListRequset;
import com.syvezo.wall.net.been.HavaNewDataRequest;
import com.syvezo.wall.ui.ActActivity;
import com.syvezo.wall.ui.GoodsListActivity;
import com.syvezo.wall.ui.GoodsTypeActivity;
import com.syvezo.wall.ui.HuaGuoShanWebActivity;
import com.syvezo.wall.ui.LifeActivity;
import com.syvezo.wall.ui.LoginActivity;
import com.syvezo.wall.ui.MarketActivity;
import com.syvezo.wall.ui.MoreActivity;
import com.syvezo.wall.ui.NoticeActivity;
import com.syvezo.wall.ui.PhoneDetailsActivity;
import com.syvezo.wall.ui.PhoneStoreActivity;
import com.syvezo.wall.ui.VIPActivity;
import com.syvezo.wall.ui.WebActivity;
import com.syvezo.wall.ui.WebViewActivity;
import com.syvezo.wall.utils.DataUtil;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.CircleGallery;
import com.syvezo.wall.view.MyGridView;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DataLoader.Callback so that each HttpDataManager request reports back to onResponse.
 * It implements Runnable so the ticker loop can post this instance through the Handler.
 */
public class NewHallFragment extends BaseFragment implements DataLoader.Callback,
		View.OnClickListener, PagingListView.PagingListViewRefreshListener, PagingListView.PagingListViewListener,Runnable{

	View view;
	private PagingListView plv;
	private AdverAdapter adapter;
	private MyGridView mCategoryItem;
	private CategoryAdapter categoryAdapter;
	private CircleGallery cg;
	private LinearLayout ll;
	private Button btBottom;
	/**
	 * Posts run() during the ticker loop. onDestroy sets it to null after removing pending
	 * callbacks, so nothing may post to it after destruction.
	 */
	private Handler h=new Handler();
	private Context mContext;
	private String TAG="Fragment";
	private int height;
	private RelativeLayout rlTitle;
	private TextView tvXiaoXiNum;
	private LinearLayout llXiaoXiNum;
	/**
	 * Ticker source list. Each activity-list reply appends to it with addAll, and downA reads from
	 * it in a circular order.
	 */
	private List<Phoneactivity> phoneactivities=new ArrayList<Phoneactivity>();
	private Dialog progressDialog;
	Animation downA;
	Animation upA;
	private TextView tvActivity;
	/**
	 * Index of the next ticker title to show. It wraps to 0 when it reaches
	 * phoneactivities.size().
	 */
	private int currentCount;
	/**
	 * Last recommended-goods page requested. onRefresh resets it to 1 and onLoadMore
	 * pre-increments it.
	 */
	private int page=1;
	/**
	 * Banner gallery entries, replaced as a whole on each BarRequest reply. Gallery click
	 * positions index straight into this list.
	 */
	private List<ImagePositon> data=new ArrayList<ImagePositon>();
	/**
	 * Backs the AdverAdapter rows. It holds every advert of the latest BgimgDataAcReq except the
	 * first one.
	 */
	private List<ImagePositon> advers=new ArrayList<ImagePositon>();
	private TextView tvMore1;
	private TextView tvMore2;
	private TextView tvMore3;
	private TextView tvSpeTitle1;
	private TextView tvSpePrice1;
	private TextView tvNewTitle1;
	private TextView tvNewPrice1;
	private TextView tvVIPTitle1;
	private TextView tvVIPPrice1;
	private TextView tvVIPMTitle1;
	private ImageView ivSpe1;
	private ImageView ivNew1;
	private ImageView ivVip1;
	private TextView tvSpeTitle2;
	private TextView tvSpePrice2;
	private TextView tvNewTitle2;
	private TextView tvNewPrice2;
	private TextView tvVIPTitle2;
	private TextView tvVIPPrice2;
	private TextView tvVIPMTitle2;
	private ImageView ivSpe2;
	private ImageView ivNew2;
	private ImageView ivVip2;
	private TextView tvSpeTitle3;
	private TextView tvSpePrice3;
	private TextView tvNewTitle3;
	private TextView tvNewPrice3;
	private TextView tvVIPTitle3;
	private TextView tvVIPPrice3;
	private TextView tvVIPMTitle3;
	private ImageView ivSpe3;
	private ImageView ivNew3;
	private ImageView ivVip3;
	private LinearLayout llGoods9;
	private LinearLayout llGoods8;
	private LinearLayout llGoods7;
	private LinearLayout llGoods6;
	private LinearLayout llGoods5;
	private LinearLayout llGoods4;
	private LinearLayout llGoods3;
	private LinearLayout llGoods2;
	private LinearLayout llGoods1;
	private ImageView ivAdv;
	/**
	 * Each of these lists is filled from a BgimgDataAcReq reply. refreshContentView reads the
	 * first three entries of each list.
	 */
	private List<Goods> specialGoods;
	private List<Goods> newGoods;
	private List<Goods> memberGoods;
	/**
	 * The advert removed from the head of the reply list. It is shown in ivAdv rather than as a
	 * list row.
	 */
	ImagePositon firstAdver;
	private boolean isMore;
	
	/**
	 * Retaining the instance keeps the cached view field alive across configuration changes. That
	 * is what lets onCreateView skip rebuilding.
	 */
	public NewHallFragment(){
		setRetainInstance(true);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	private void initAdvertisement(){
	}
	
	private void init(){
		getData();
	}
	
	/**
	 * Each call creates a new CategoryAdapter and replaces the grid's previous one. Position 5 of
	 * the grid relies on this to swap its icon. Clicks are wired separately through
	 * setOnItemClickListener.
	 */
	private void initGridView(GridView gridView,int[] iconsId,String[] titles,AdapterView.OnItemClickListener listener){
		Activity activity=(Activity) mContext;
		categoryAdapter = new CategoryAdapter(activity, iconsId, titles);
		gridView.setAdapter(categoryAdapter);
	}
	/**
	 * 刷新
	 */
	private void refreshContentView(){
		// Precondition: specialGoods, newGoods and memberGoods each hold at least three items, and
		// firstAdver is set. onResponse assigns all of these just before calling this method.
		Goods g1=specialGoods.get(0);
		Goods g2=specialGoods.get(1);
		Goods g3=specialGoods.get(2);
		Goods g4=newGoods.get(0);
		Goods g5=newGoods.get(1);
		Goods g6=newGoods.get(2);
		Goods g7=memberGoods.get(0);
		Goods g8=memberGoods.get(1);
		Goods g9=memberGoods.get(2);
		tvSpeTitle1.setText(g1.getTitle());
		tvSpeTitle2.setText(g2.getTitle());
		tvSpeTitle3.setText(g3.getTitle());
		
		tvNewTitle1.setText(g4.getPhone());
		tvNewTitle2.setText(g5.getPhone());
		tvNewTitle3.setText(g6.getPhone());
		
		tvVIPTitle1.setText(g7.getTitle());
		tvVIPTitle2.setText(g8.getTitle());
		tvVIPTitle3.setText(g9.getTitle());
		
		// Prices are shown as the value prefixed with the yuan sign. In the VIP rows,
		// getMarketPrice is labelled as the member price and getPrice as the original price.
		tvSpePrice1.setText("￥"+g1.getPrice());
		tvSpePrice2.setText("￥"+g2.getPrice());
		tvSpePrice3.setText("￥"+g3.getPrice());
		
		tvNewPrice1.setText(g4.getTitle());
		tvNewPrice2.setText(g5.getTitle());
		tvNewPrice3.setText(g6.getTitle());
		
		tvVIPPrice1.setText("会员价￥"+g7.getMarketPrice());
		tvVIPPrice2.setText("会员价￥"+g8.getMarketPrice());
		tvVIPPrice3.setText("会员价￥"+g9.getMarketPrice());
		
		tvVIPMTitle1.setText("原价￥"+g7.getPrice());
		tvVIPMTitle2.setText("原价￥"+g8.getPrice());
		tvVIPMTitle3.setText("原价￥"+g9.getPrice());
		
		Utils.loadImage(g1.getImages(), ivSpe1);
		Utils.loadImage(g2.getImages(), ivSpe2);
		Utils.loadImage(g3.getImages(), ivSpe3);
		Utils.loadImage(g4.getImages(), ivNew1);
		Utils.loadImage(g5.getImages(), ivNew2);
		Utils.loadImage(g6.getImages(), ivNew3);
		Utils.loadImage(g7.getImages(), ivVip1);
		Utils.loadImage(g8.getImages(), ivVip2);
		Utils.loadImage(g9.getImages(), ivVip3);
		Utils.loadImage(firstAdver.getUri(), ivAdv);
		// The click listener reads the firstAdver field when the tap happens. A later reply that
		// replaces firstAdver therefore changes the target without rebinding the listener.
		ivAdv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(firstAdver);
			}
		});
		// Slots 1 to 6 open plain goods details, and slots 7 to 9, the member goods, pass isVip
		// true. Each call replaces the slot's earlier listener, so repeated refreshes do not stack
		// listeners.
		addClickListener(llGoods1, g1.getId(),false);
		addClickListener(llGoods2, g2.getId(),false);
		addClickListener(llGoods3, g3.getId(),false);
		addClickListener(llGoods4, g4.getId(),false);
		addClickListener(llGoods5, g5.getId(),false);
		addClickListener(llGoods6, g6.getId(),false);
		addClickListener(llGoods7, g7.getId(),true);
		addClickListener(llGoods8, g8.getId(),true);
		addClickListener(llGoods9, g9.getId(),true);
	}
	
	private void addClickListener(View v,final int id,final boolean isVip){
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(mContext, PhoneDetailsActivity.class);
				Bundle b = new Bundle();
				// The id travels as a String, for example 42 becomes "42". PhoneDetailsActivity is
				// also given an id String by startActivity(ImagePositon) for content type 2.
				b.putString("id", id + "");
				b.putBoolean("ISVIPGOODS", isVip);
				it.putExtras(b);
				startActivity(it);
			}
		});
	}
	/**
	 * 初始化内容视图
	 */
	private void initContentView(){
		// Inflates the second list header and caches every view that refreshContentView fills. It
		// also sets up the ticker animations and the category grid. initView must run first so
		// that plv already has its adapter and the gallery header.
		View v=View.inflate(mContext, R.layout.hall_content, null);
		mCategoryItem=(MyGridView) v.findViewById(R.id.activity_hall_gv);
		tvActivity=(TextView) v.findViewById(R.id.hall_content_tv_activity);
		
		tvMore1=(TextView) v.findViewById(R.id.hall_content_tv_spr_more);
		tvMore2=(TextView) v.findViewById(R.id.hall_content_tv_new_more);
		tvMore3=(TextView) v.findViewById(R.id.hall_content_tv_vip);
		tvMore1.setOnClickListener(this);
		tvMore2.setOnClickListener(this);
		tvMore3.setOnClickListener(this);
		
		tvVIPTitle1=(TextView) v.findViewById(R.id.hall_content_tv_vip_title);
		tvVIPTitle2=(TextView) v.findViewById(R.id.hall_content_tv_vip_title2);
		tvVIPTitle3=(TextView) v.findViewById(R.id.hall_content_tv_vip_title3);
		
		tvVIPPrice1=(TextView) v.findViewById(R.id.hall_content_tv_vip_price);
		tvVIPPrice2=(TextView) v.findViewById(R.id.hall_content_tv_vip_price2);
		tvVIPPrice3=(TextView) v.findViewById(R.id.hall_content_tv_vip_price3);
		
		tvVIPMTitle1=(TextView) v.findViewById(R.id.hall_content_tv_vip_market_price);
		tvVIPMTitle2=(TextView) v.findViewById(R.id.hall_content_tv_vip_market_price2);
		tvVIPMTitle3=(TextView) v.findViewById(R.id.hall_content_tv_vip_market_price3);
		
		ivVip1=(ImageView) v.findViewById(R.id.hall_content_iv_vip);
		ivVip2=(ImageView) v.findViewById(R.id.hall_content_iv_vip2);
		ivVip3=(ImageView) v.findViewById(R.id.hall_content_iv_vip3);
		
		ivAdv=(ImageView) v.findViewById(R.id.item_hall_content_iv_adv);
		
		tvSpeTitle1=(TextView) v.findViewById(R.id.hall_content_tv_spr_title);
		tvSpeTitle2=(TextView) v.findViewById(R.id.hall_content_tv_spe_title2);
		tvSpeTitle3=(TextView) v.findViewById(R.id.hall_content_tv_spe_title3);
		
		tvSpePrice1=(TextView) v.findViewById(R.id.hall_content_tv_spr_price);
		tvSpePrice2=(TextView) v.findViewById(R.id.hall_content_tv_spe_price2);
		tvSpePrice3=(TextView) v.findViewById(R.id.hall_content_tv_spe_price3);
		
		tvNewTitle1=(TextView) v.findViewById(R.id.hall_content_tv_new_title);
		tvNewTitle2=(TextView) v.findViewById(R.id.hall_content_tv_new_title2);
		tvNewTitle3=(TextView) v.findViewById(R.id.hall_content_tv_new_title3);
		
		tvNewPrice1=(TextView) v.findViewById(R.id.hall_content_tv_new_spe);
		tvNewPrice2=(TextView) v.findViewById(R.id.hall_content_tv_new_spe2);
		tvNewPrice3=(TextView) v.findViewById(R.id.hall_content_tv_new_spe3);
		
		ivSpe1=(ImageView) v.findViewById(R.id.hall_content_iv_spe);
		ivSpe2=(ImageView) v.findViewById(R.id.hall_content_iv_spe2);
		ivSpe3=(ImageView) v.findViewById(R.id.hall_content_iv_spe3);
		
		ivNew1=(ImageView) v.findViewById(R.id.hall_content_iv_new);
		ivNew2=(ImageView) v.findViewById(R.id.hall_content_iv_new2);
		ivNew3=(ImageView) v.findViewById(R.id.hall_content_iv_new3);
		
		llGoods9=(LinearLayout) v.findViewById(R.id.hall_content_ll_goods9);
		llGoods8=(LinearLayout) v.findViewById(R.id.hall_content_ll_goods8);
		llGoods7=(LinearLayout) v.findViewById(R.id.hall_content_ll_goods7);
		llGoods6=(LinearLayout) v.findViewById(R.id.hall_content_ll_goods6);
		llGoods5=(LinearLayout) v.findViewById(R.id.hall_content_ll_goods5);
		llGoods4=(LinearLayout) v.findViewById(R.id.hall_content_ll_goods4);
		llGoods3=(LinearLayout) v.findViewById(R.id.hall_content_ll_goods3);
		llGoods2=(LinearLayout) v.findViewById(R.id.hall_content_ll_goods2);
		llGoods1=(LinearLayout) v.findViewById(R.id.hall_content_ll_goods1);
		
		tvActivity.setOnClickListener(this);
		// Ticker loop: downA starts and shows the next title; when it ends, run is posted 2000 ms
		// later; run starts upA; when upA ends, downA starts again. The loop runs until onDestroy
		// clears the animation and the pending post.
		downA=AnimationUtils.loadAnimation(mContext, R.anim.down_center);
		upA=AnimationUtils.loadAnimation(mContext, R.anim.center_up);
		upA.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				tvActivity.startAnimation(downA);
			}
		});
		
		
		downA.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				// With an empty list the animation still plays without changing the text. With
				// three titles, currentCount goes 0, 1, 2 and then wraps back to 0.
				if(phoneactivities==null||phoneactivities.size()==0){
					
				}else{
					tvActivity.setText(phoneactivities.get(currentCount).getTitle());
					currentCount++;
					if(currentCount==phoneactivities.size()){
						currentCount=0;
					}
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				h.postDelayed(NewHallFragment.this, 2000);
			}
		});
		// This block is added as a header after the gallery header from initView, so it appears
		// below the banner.
		plv.addHeaderView(v);
		
		int drawable;
		// A positive count from Utils.getActivityNum selects the hall_life3 icon for grid position
		// 5. Tapping that cell resets the count and rebuilds the grid with the plain icon.
		if(Utils.getActivityNum()>0){
			drawable=R.drawable.hall_life3;
		}else{
			drawable= R.drawable.hall_life;
		}
		
		// The order of this array must match the position switch in listenerXiaoqu, and the order
		// of the R.array.category titles. Position 5 is the variable icon.
		int[] iconsId={R.drawable.hall_shop,R.drawable.hall_huaguoshan,R.drawable.hall_house,R.drawable.hall_coin,
				R.drawable.hall_game,drawable,R.drawable.hall_vip,R.drawable.hall_more};
		
		AdapterView.OnItemClickListener listenerXiaoqu = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Class<?> cls = null;
				Bundle b = new Bundle();
				switch (position) {
					case 0:
						cls = GoodsTypeActivity.class;
						break;
					case 1:
						cls = HuaGuoShanWebActivity.class;
						break;
					case 2:
						cls = PhoneStoreActivity.class;
						
						break;
					case 3:
						// Positions 3 and 6 need a logged-in user. When Utils.isEmpter(Utils.id)
						// is true, the user is sent to LoginActivity with the boolean "NO" set to
						// true instead.
						if (Utils.isEmpter(Utils.id)) {
							b.putBoolean("NO", true);
							cls = LoginActivity.class;
						}else{
							b.putInt("type", 1);
							cls = WebViewActivity.class;
						}
						break;
					case 4:
						cls = MarketActivity.class;
						break;
					// Clears the badge count before leaving. It rebuilds the grid adapter with the
					// plain icon so the cell looks right when the user returns.
					case 5:
						Utils.setActivityNum(0);
						int drawable= R.drawable.hall_life;
						int[] iconsId={R.drawable.hall_shop,R.drawable.hall_huaguoshan,R.drawable.hall_house,R.drawable.hall_coin,
								R.drawable.hall_game,drawable,R.drawable.hall_vip,R.drawable.hall_more};
						String[] titles = getResources().getStringArray(
								R.array.category);
						initGridView(mCategoryItem, iconsId, titles, null);
						cls = LifeActivity.class;
						break;
					case 6:
						if (Utils.isEmpter(Utils.id)) {
							b.putBoolean("NO", true);
							cls = LoginActivity.class;
						}else{
							cls = VIPActivity.class;
						}
						break;
					case 7:
						cls = MoreActivity.class;
						break;
					default:
						break;
				}
				if (cls != null) {
					Intent intent = new Intent(mContext, cls);
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		};
		String[] titles = getResources().getStringArray(
				R.array.category);
		initGridView(mCategoryItem, iconsId, titles, null);
		mCategoryItem.setOnItemClickListener(listenerXiaoqu);
		
	}
	
	/**
	 * Shows one progress dialog and issues all startup requests at once. onResponse dismisses the
	 * dialog on the first reply of any type, not on the last.
	 */
	private void getData(){
		progressDialog=MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.getActivityList("1", this);
		HttpDataManager.firstBar(this);
		HttpDataManager.getBgimgDataAc(this);
		HttpDataManager.havaNewData(Utils.getLifePre(mContext), Utils.getNoticePre(mContext), this);
		// The phone-service request is made only when no user id is stored or the account value is
		// 0.
		if(Utils.id.equals("")||Utils.account==0){
			HttpDataManager.getPhoneService(mContext, this);
		}
	}

	/**
	 * Inflates the banner gallery as the first list header and binds AdverAdapter to advers. Later
	 * changes to advers become visible through notifyDataSetChanged.
	 */
	private void initView() {
		View v=View.inflate(mContext, R.layout.circlegallery, null);
		cg=(CircleGallery) v.findViewById(R.id.activity_hall_cg);
		ll=(LinearLayout) v.findViewById(R.id.activity_hall_ll);
		float dpi = Utils.getDpi((Activity) mContext);
		LogTrace.d("HallFragment", "initView", "--" + dpi);
		adapter=new AdverAdapter(mContext,advers);
		plv.setAdapter(adapter);
		plv.setRefreshListener(this);
		plv.addHeaderView(v);
		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				LogTrace.d(TAG, "onItemClick", "arg2:"+arg2);
				
				// List positions also count the header rows placed above the adverts; two of them
				// are added in this class. Subtracting 3 maps a clicked row to its index in
				// advers. A click on a header row gives a negative index and is ignored.
				int index=arg2-3;
				if(index>=0&&index<advers.size()){
					startActivity(advers.get(index));
				}
				
				
			}
		});

	}
	
	/**
	 * Routes by getContent_type. Types 1 and 3 open WebActivity with the item's pos as "id" and
	 * the cmd "firstBarMore". Type 2 opens goods details with the content as "id". Type 4 opens
	 * WebActivity with the raw content. Any other type starts nothing. "type" is always put into
	 * the bundle.
	 */
	private void startActivity(ImagePositon ip){
		int type=ip.getContent_type();
		Intent intent=null;
		Bundle bundle=new Bundle();
		bundle.putInt("type", type);
		switch (type) {
		case 1:
			intent=new Intent(mContext,WebActivity.class);
			bundle.putInt("id", ip.pos);
			bundle.putString("cmd", "firstBarMore");
			intent.putExtras(bundle);
			break;
		case 2:
			intent=new Intent(mContext,PhoneDetailsActivity.class);
			bundle.putString("id", ip.getContent()+"");
			intent.putExtras(bundle);
			break;
		case 3:
			intent=new Intent(mContext,WebActivity.class);
			bundle.putInt("id", ip.pos);
			bundle.putString("cmd", "firstBarMore");
			intent.putExtras(bundle);
			break;
		case 4:
			intent=new Intent(mContext,WebActivity.class);
			bundle.putString("content", ip.getContent());
			intent.putExtras(bundle);
			break;

		default:
			break;
		}
		if(intent!=null){
			startActivity(intent);
		}
		
	}

	/**
	 * Rebinds the gallery to the current data list. It is called after every BarRequest reply, and
	 * each call installs a fresh adapter and click listener.
	 */
	private void onGalleryData() {
		cg.invaliView(mContext, ll, data.size());
		cg.setOnGalleryItemClickListener(new CircleGallery.OnGalleryItemClickListener() {
			
			@Override
			public void onItemClick(CircleGallery parent, View view, int position) {
				ImagePositon ip=data.get(position);
				startActivity(ip);
			}
		});
		
		NetGalleryAdapter adapter = new NetGalleryAdapter(data,
				new ImageLoader.ImageLoadListener() {
					@Override
					public void onImageLoaded(int pos, Bitmap src) {
						// Converts the adapter position to a child index by subtracting the first
						// visible position. A null child means the item is not on screen, and that
						// bitmap is dropped.
						final ImageView cv = (ImageView) cg.getChildAt(pos
								- cg.getFirstVisiblePosition());
						if (cv != null) {
							cv.setImageBitmap(src);
						}
					}

					@Override
					public boolean isRefreshable() {
						// Image results stop being applied once the host activity is finishing.
						return !((Activity) mContext).isFinishing();
					}

					@Override
					public boolean isLoadable() {
						return true;
					}
				}) {
			// 默认显示图片
			Bitmap defMap;
			{
				defMap = BaseUtil.loadBitmapRes(App.getInstance(),
						R.drawable.refresh_fail0);
			}

			@Override
			public Bitmap getDefault() {
				return defMap;
			}

			@Override
			public boolean isItemEnabled(int pos) {
				// Returning false for every item disables normal item clicks. Taps are handled
				// only through the OnGalleryItemClickListener set above.
				return false;
			}
		};

		// The banner height is the screen width divided by 1.83 and truncated. For example, 1080 /
		// 1.83 = 590.16 gives 590 pixels.
		int w = Utils.getWidth((Activity) mContext);
		double h = w / 1.83;
		adapter.setWidth(w, (int) h);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) h);
		cg.setLayoutParams(p);
		cg.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The view is built only on the first call; later calls reuse the cached view and skip all
		// requests.
		if(view==null){
			LogTrace.d(TAG, "onCreateView", "----------");
			view=inflater.inflate(R.layout.activity_new_hall, null);
			plv = (PagingListView) view.findViewById(R.id.activity_new_hall_plv);
			rlTitle=(RelativeLayout) view.findViewById(R.id.title_rl);
			
			
			btBottom=(Button) view.findViewById(R.id.activity_new_hall_bt_bottom);
			btBottom.setOnClickListener(this);
			plv.setXListViewListener(this);
			tvXiaoXiNum=(TextView) view.findViewById(R.id.menu_tv_xiaoxinum);
			llXiaoXiNum=(LinearLayout) view.findViewById(R.id.menu_ll_xiaoxinum);
			initTitle(view, false,new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Opening the notices clears the stored announcement count. refreshView then
					// hides the badge right away, so it does not wait for the result.
					Intent it = new Intent(mContext, NoticeActivity.class);
					Utils.setAnnouncementNum(0);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(it, 1);
					refreshView();
					
				}
			});
			plv.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1) {
					
					
				}
				
				@Override
				public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
					// arg1 is the first visible item. Below the top, the title bar takes the
					// title_bg3 colour. At the top, the bar is hidden while the pull-down header
					// shows any height, and is shown transparent otherwise.
					LogTrace.d(TAG, "onScrollStateChanged", ""+plv.getmHeaderView().getVisiableHeight());
					int visiableH=plv.getmHeaderView().getVisiableHeight();
					
					if(arg1>0){
						rlTitle.setBackgroundColor(getResources().getColor(R.color.title_bg3));
					}else{
						if(visiableH>0){
							rlTitle.setVisibility(View.GONE);
						}else{
							rlTitle.setVisibility(View.VISIBLE);
						}
						rlTitle.setBackgroundColor(0);
					}
					
					// The scroll-to-top button appears only after the first visible item passes
					// index 3. The 800 ms animation plays only on a change of visibility, because
					// isShown is checked first.
					if(arg1>3){
						if(!btBottom.isShown()){
							Utils.setShowAnimation( btBottom, 800);
						}
						btBottom.setVisibility(View.VISIBLE);
					}else{
						if(btBottom.isShown()){
							Utils.setHideAnimation( btBottom, 800);
						}
						btBottom.setVisibility(View.GONE);
					}
					
					
					
				}
			});
			// mContext must be set before the init calls below, because they inflate views and
			// cast it to Activity.
			mContext = getActivity();
			LogTrace.d(TAG, "onActivityCreated", "----------");
			initView();
			initContentView();
			initAdvertisement();
			
			init();
		}
		// A View can have only one parent. The cached view is detached from its old container so
		// the framework can attach it again without throwing.
		ViewGroup parent=(ViewGroup) view.getParent();
		if(parent!=null){
			parent.removeView(view);
		}
		
		return view;
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();

		Class<?> cls = null;
		Bundle b = new Bundle();
		switch (id) {
		case R.id.activity_new_hall_bt_bottom:
			// The two calls leave stack-from-bottom false whatever its earlier state.
			if(!plv.isStackFromBottom()){
				plv.setStackFromBottom(true);
			}
			plv.setStackFromBottom(false);
			
			
			break;
		case R.id.hall_content_tv_activity:
		// Both the ticker text and the activity row open the activity list.
		case R.id.hall_content_ll_act:
			cls=ActActivity.class;
			break;
		case R.id.hall_content_tv_spr_more:
			// GoodsListActivity is opened with type 2 for special goods, 1 for new goods and 3 for
			// member goods. cate is -1 in each case.
			b.putInt("type", 2);
			b.putInt("cate", -1);
			cls=GoodsListActivity.class;
			break;
		case R.id.hall_content_tv_new_more:
			b.putInt("type", 1);
			b.putInt("cate", -1);
			cls=GoodsListActivity.class;
			break;
		case R.id.hall_content_tv_vip:
			b.putInt("type", 3);
			b.putInt("cate", -1);
			cls=GoodsListActivity.class;
			break;

		default:
			break;
		}
		
		if (cls != null) {
			Intent intent = new Intent(mContext, cls);
			intent.putExtras(b);
			startActivity(intent);
		}
	}
	
	@Override
	public void onResume() {
		// The gallery auto-scrolls only between onResume and onPause.
		cg.setAutoScrolling(true);
		
		super.onResume();
	}
	@Override
	public void onPause() {
		cg.stopScrolling();
		super.onPause();
	}

	/**
	 * Ends both the pull-to-refresh and the load-more indicators.
	 */
	private void onLoad() {
		plv.stopRefresh();
		plv.stopLoadMore();
		
	}
	@Override
	public void onResponse(int resId, int resCode, Object response) {
		// Every reply, successful or not, closes the dialog and the list indicators before its
		// type is checked.
		MinorViewUtils.dismissDialog(progressDialog);
		onLoad();
		if(resCode==0){
			if(response instanceof BarRequest){
				BarRequest req=(BarRequest)response;
				data.clear();
				data.addAll(req.getTops());
				
				// DataUtil.data is given the reply's own list, while data holds a copy of its
				// contents.
				DataUtil.data=req.getTops();
				onGalleryData();
			}
			if(response instanceof BgimgDataAcReq){
				BgimgDataAcReq req=(BgimgDataAcReq)response;
				advers.clear();
				// Removing index 0 changes the reply's list itself, so advers receives only the
				// remaining entries. The advert list must not be empty, or remove throws.
				firstAdver=req.getAdvers().remove(0);
				advers.addAll(req.getAdvers());
				specialGoods=req.getSpecialGoods();
				newGoods=req.getNewGoods();
				memberGoods=req.getMemberGoods();
				plv.setHeadText(Utils.keywords);
				refreshContentView();
				adapter.notifyDataSetChanged();
				
				
			}
			if(response instanceof GetActivityListRequset){
				GetActivityListRequset req=(GetActivityListRequset)response;
				// Starting downA here begins the ticker loop once titles exist.
				phoneactivities.addAll(req.getActivityDetails());
				tvActivity.startAnimation(downA);
				
			}
			if(response instanceof HavaNewDataRequest){
				refreshView();
			}
		}else {
			// On failure, response is expected to be non-null, and its text is shown as a toast.
			MinorViewUtils.showToast(response.toString(), mContext);
		}
		
		
	}
	
	/**
	 * Reads the stored announcement count: a value of 0 or less hides the badge, and any positive
	 * count is shown as text.
	 */
	private void refreshView(){
		if (Utils.getAnnouncementNum() <= 0) {
			llXiaoXiNum.setVisibility(View.GONE);
		} else {
			llXiaoXiNum.setVisibility(View.VISIBLE);
			tvXiaoXiNum.setText(Utils.getAnnouncementNum() + "");
		}
	}
	@Override
	public void onDestroy() {
		// Clearing the animation and the pending callback stops the ticker loop from restarting. h
		// is set to null only after removeCallbacks, because removeCallbacks needs it.
		tvActivity.clearAnimation();
		h.removeCallbacks(this);
		h=null;
		LogTrace.d(TAG, "onDestroy", "--"+h);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// A refresh reloads the goods block and the banner gallery, not just the recommended list.
		HttpDataManager.getBgimgDataAc(this);
		// A refresh restarts recommended-goods paging at page 1. onLoadMore requests the page after
		// the last one requested.
		page=1;
		adapter.notifyDataSetChanged();
		HttpDataManager.firstBar(this);
		HttpDataManager.recommendGoodsList(page, this);
		
	}

	@Override
	public void run() {
		// Runs on the Handler 2000 ms after downA ends, and starts the upward half of the ticker
		// animation.
		tvActivity.startAnimation(upA);
		
	}

	@Override
	public void onLoadMore() {
		// The pre-increment requests the page after the last one. After a refresh, page is 1, so
		// the first load-more asks for page 2.
		HttpDataManager.recommendGoodsList(++page, this);
		
	}

}
