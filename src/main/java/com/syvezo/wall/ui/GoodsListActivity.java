/*
 * Shows a paged list of goods for a search, brand or category, with sort tabs and a right-hand
 * drawer of attribute filters. Intent extras seed the query fields, and getData and onLoadMore
 * send them to HttpDataManager. onResponse then either appends a page of goods or replaces the
 * filter data and rebuilds the drawer. The tabs, the drawer's child taps and the submit button all
 * change the shared fields page, sort, cate, brand, pid, query and attr. Each goods reload started
 * from a tab or from submit resets page to 1 and clears goods, so the next response fills an empty
 * list.
 */
package com.syvezo.wall.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.ExpandableListAdapter;
import com.syvezo.wall.adapter.GoodsListAdapter;
import com.syvezo.wall.adapter.GoodsRightAdapter;
import com.syvezo.wall.adapter.PhoneBuyBottomGirdAdapter;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.been.Phonebrand;
import com.syvezo.wall.been.Type;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.GetPhoneListRequset;
import com.syvezo.wall.net.been.GetSearchChooseRequest;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.view.MyListView;
import com.syvezo.wall.view.PagingListView;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 购物筛选
 */
public class GoodsListActivity extends BaseActivity implements DataLoader.Callback, View.OnClickListener, PagingListView.PagingListViewListener, ExpandableListView.OnChildClickListener, AdapterView.OnItemClickListener {
	private Context mContext = this;
	@InjectView(R.id.activity_goods_list_plv)
	PagingListView plv;
	@InjectView(R.id.activity_screening_lv)
	ExpandableListView lv;
	private GoodsListAdapter adapter;
	/**
	 * Backing list shared with GoodsListAdapter: list responses append to it and reloads clear it,
	 * so the adapter only needs notifyDataSetChanged.
	 */
	private List<Goods> goods = new ArrayList<Goods>();
	@InjectView(R.id.activity_goodslist_bt1)
	Button bt1;
	@InjectView(R.id.activity_goodslist_bt2)
	Button bt2;
	@InjectView(R.id.activity_goodslist_bt3)
	TextView bt3;
	@InjectView(R.id.activity_goodslist_bt4)
	Button bt4;
	@InjectView(R.id.activity_goodslist_tv1)
	TextView tv1;
	@InjectView(R.id.activity_goodslist_tv2)
	TextView tv2;
	@InjectView(R.id.activity_goodslist_tv3)
	TextView tv3;
	@InjectView(R.id.activity_goodslist_tv4)
	TextView tv4;
	@InjectView(R.id.activity_goods_list_bt_reset)
	Button btReset;
	@InjectView(R.id.activity_goods_list_bt_submit)
	Button btSubmit;
	@InjectView(R.id.activity_goods_list_dl)
	DrawerLayout mDrawerLayout;
	@InjectView(R.id.null_activity)
	LinearLayout nullActivity;
	@InjectView(R.id.null_activity_tv)
	TextView tvInfo;
	@InjectView(R.id.null_activity_iv)
	ImageView iv;
	@InjectView(R.id.null_activity_bt)
	Button btGo;
	@InjectView(R.id.menu_bt_left_icon)
	Button btBack;
	@InjectView(R.id.activity_goods_list_tv_title)
	TextView tvTitle;
	/**
	 * Next page to request: starts at 1, grows by one after each successful list response and goes
	 * back to 1 on a reload.
	 */
	private int page = 1;
	private int total;
	/**
	 * Sort code sent to the server: the first two tabs set 0 and 1, and the third tab alternates
	 * between 2 and 3.
	 */
	private int sort = 0;
	private int cate = -1;
	/**
	 * brand and pid use -1 and -2 as "not chosen" markers, which getData rewrites before sending:
	 * brand becomes 0 and pid becomes -1.
	 */
	private int brand = 0;
	private int pid = -1;
	private String query = "";
	/**
	 * Pipe-joined ids of the filter choices after the first group, built on submit, e.g. "12|7".
	 */
	private String attr = "";
	private int type;
	/**
	 * Starts at 0, which matches no tab id, so the first tap on the first or second tab always
	 * reloads.
	 */
	private int curIndex = 0; //选中的tab id
	/**
	 * Third-tab state: while true the next tap sorts with code 2, otherwise with code 3. The other
	 * tabs set it back to true.
	 */
	private boolean isDown = true;
	@InjectView(R.id.activity_main_tv_search)
	TextView tvSearch;
	/**
	 * Filter groups from the search-choose response. Each group's selectId and value hold the
	 * child chosen for it, with -2 meaning none.
	 */
	private ArrayList<Type> type1 = new ArrayList<Type>();
	/**
	 * Children of each group, indexed by the same group position as type1.
	 */
	private ArrayList<ArrayList<Type>> type2 = new ArrayList<ArrayList<Type>>();

	/**
	 * Left-pane brands, and the right-pane items of the brand at curHeadSelect as looked up in
	 * map.
	 */
	private List<Phonebrand> brandsList = new ArrayList<Phonebrand>();
	private List<Phonebrand> types = new ArrayList<Phonebrand>();
	private Map<Phonebrand, List<Phonebrand>> map = new HashMap<Phonebrand, List<Phonebrand>>();
	/**
	 * Index of the highlighted brand. It defaults to 0, the brand whose items fill types when the
	 * header is built.
	 */
	private int curHeadSelect;
	ExpandableListAdapter expandadapter;
	private GoodsRightAdapter adapterRight;
	private PhoneBuyBottomGirdAdapter adapterleft;
	private TextView tvValue;
	private ImageView ivJianTou;
	private Dialog mDialog;
	private View v2;
	/**
	 * Category chosen in the header pane; it is copied into cate only when the filter is
	 * submitted.
	 */
	private int curCate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		init();
		initView();
	}

	/**
	 * Bundle.getInt gives 0 for a missing key, so a caller that sends only "cate" gets brand 0 and
	 * type 0, and a missing "key" leaves query empty. Both the first goods page and the filter
	 * data are requested here.
	 */
	private void init() {
		Bundle b = getIntent().getExtras();
		brand = b.getInt("id");
		cate = b.getInt("cate");
		type = b.getInt("type");
		curCate = cate;
		String key = b.getString("key");
		if (key != null) {
			query = key;
		}
		getData();
		HttpDataManager.getSearchChoose(cate, brand, this);
	}

	private void getData() {
		// onResponse dismisses this dialog for any result. onLoadMore sends the same request
		// without a dialog.
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		// Normalizes the "not chosen" markers, e.g. a reset group's -2 from submit, into the
		// values the server request uses.
		if (brand == -2 || brand == -1) {
			brand = 0;
		}
		if (pid == -2) {
			pid = -1;
		}
		HttpDataManager.getNewGoodsList(page, sort, cate, brand, pid, query, attr, type, this);
	}

	private void initView() {
		adapter = new GoodsListAdapter(mContext, goods);
		plv.setAdapter(adapter);
		plv.setXListViewListener(this);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		btReset.setOnClickListener(this);
		btSubmit.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		btBack.setOnClickListener(this);
		lv.setOnChildClickListener(this);
		// Set the drawer shadow
		mDrawerLayout.setDrawerShadow(R.drawable.account_icon, Gravity.START);
		plv.setOnItemClickListener(this);
	}

	/**
	 * Rebuilt each time filter data arrives, so the drawer shows the new type1 and type2. Headers
	 * are added only while none exist and brands are known, which also keeps brandsList.get(0) in
	 * addHeadView2 in range.
	 */
	private void refreshView() {
		expandadapter = new ExpandableListAdapter(mContext, type1, type2);
		lv.setAdapter(expandadapter);
		lv.setGroupIndicator(null);
		if (lv.getHeaderViewsCount() == 0 && brandsList.size() != 0) {
			addHeadView1();
			addHeadView2();
		}
	}

	/**
	 * Builds the "分类" row. Tapping it shows or hides v2 by counting headers: two headers means v2
	 * is showing, and re-adding v2 places it after this row again.
	 */
	private void addHeadView1() {
		View v = View.inflate(mContext, R.layout.item_type1, null);
		TextView tvKey = (TextView) v.findViewById(R.id.item_type1_tv_key);
		tvValue = (TextView) v.findViewById(R.id.item_type1_tv_value);
		ivJianTou = (ImageView) v.findViewById(R.id.item_type1_iv);
		tvKey.setText("分类");
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (lv.getHeaderViewsCount() == 2) {
					lv.removeHeaderView(v2);
				} else {
					lv.addHeaderView(v2);
				}
			}
		});
		lv.addHeaderView(v);
	}

	private void addHeadView2() {
		v2 = View.inflate(mContext, R.layout.screening_item_type1, null);
		MyListView lvLeft = (MyListView) v2.findViewById(R.id.screening_item_lv_left);
		MyListView lvRight = (MyListView) v2.findViewById(R.id.screening_item_lv_right);
		adapterleft = new PhoneBuyBottomGirdAdapter(mContext, brandsList);
		adapterRight = new GoodsRightAdapter(mContext, types);
		// The right pane starts with the first brand's items, matching curHeadSelect of 0.
		types.addAll(map.get(brandsList.get(0)));
		lvLeft.setAdapter(adapterleft);
		lvRight.setAdapter(adapterRight);
		lv.addHeaderView(v2);
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing an unselected item makes it the only selected one, shows its name on
				// the category row, hides the pane and requests filter data for that category with
				// brand 0. Tapping the selected item only deselects it and clears the label, and
				// curCate stays as it was.
				Phonebrand p = types.get(position);
				if (!p.isSelect()) {
					for (int i = 0; i < types.size(); i++) {
						types.get(i).setSelect(false);
					}
					p.setSelect(true);
					tvValue.setText(p.getName());
					lv.removeHeaderView(v2);
					curCate = p.getBrand_id();
					HttpDataManager.getSearchChoose(curCate, 0, GoodsListActivity.this);
				} else {
					p.setSelect(false);
					tvValue.setText("");
				}
				adapterRight.notifyDataSetChanged();
			}
		});
		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Retapping the highlighted brand does nothing. Another brand swaps the right
				// pane's contents in place.
				if (position != curHeadSelect) {
					adapterleft.setCurrentSelcet(position);
					adapterleft.notifyDataSetChanged();
					curHeadSelect = position;
					Phonebrand brand = brandsList.get(position);
					types.clear();
					types.addAll(map.get(brand));
					adapterRight.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected int getContentViewId() {

		return 0;
	}

	/**
	 * Ends the pull-to-refresh and load-more indicators. onResponse calls it after every response,
	 * success or error.
	 */
	private void onLoad() {
		plv.stopRefresh();
		plv.stopLoadMore();
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		// resCode 0 means success; any other code shows the response text as a toast.
		if (resCode == 0) {
			if (response instanceof GetPhoneListRequset) {
				GetPhoneListRequset req = (GetPhoneListRequset) response;
				// page only moves on when a page arrives, so a failed load-more asks for the same
				// page again.
				page++;
				total = req.getTotal();
				goods.addAll(req.getGoods());
				// Checked after appending, so the empty view shows only when nothing has loaded at
				// all, such as a first page with no goods.
				if (goods.size() == 0) {
					nullActivity.setVisibility(View.VISIBLE);
					btGo.setVisibility(View.GONE);
					tvInfo.setText("您搜索的商品不存在");
					iv.setBackgroundResource(R.drawable.null_phone);
				} else {
					nullActivity.setVisibility(View.GONE);
				}
				plv.setPullLoadEnable(req.isMore());
				adapter.notifyDataSetChanged();
				tvTitle.setText("搜索到（" + total + "件）");
			} else if (response instanceof GetSearchChooseRequest) {
				GetSearchChooseRequest req = (GetSearchChooseRequest) response;
				type1 = req.getType1();
				type2 = req.getType2();
				// With resId 1, only the groups are replaced, and the header brand panes keep
				// their lists.
				if (resId != 1) {
					brandsList = req.getPhonebrands();
					map = req.getMap();
				}
				refreshView();
			}
		} else {
			MinorViewUtils.showToast(response.toString(), this);
		}
		onLoad();
	}

	@SuppressLint("ResourceAsColor") @Override
	public void onClick(View view) {
		int id = view.getId();
		// All four tab colors are reset before the switch for any clicked view, and the chosen tab
		// then highlights itself again.
		bt1.setTextColor(getResources().getColor(R.color.text_color));
		bt2.setTextColor(getResources().getColor(R.color.text_color));
		bt3.setTextColor(getResources().getColor(R.color.text_color));
		bt4.setTextColor(getResources().getColor(R.color.text_color));
		switch (id) {
		case R.id.menu_bt_left_icon:
			activityManager.popup();
			break;
		case R.id.activity_main_tv_search:
			startActivity(mContext, SearchActivity.class, null);
			break;
		case R.id.activity_goodslist_bt1:
			bt1.setTextColor(getResources().getColor(R.color.title_bg));
			tv1.setTextColor(getResources().getColor(R.color.title_bg));
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
			tv4.setVisibility(View.GONE);
			sort = 0;
			isDown = true;
			bt3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.goods_up, 0);
			// Retapping the active first or second tab does not reload.
			if (id != curIndex) {
				page = 1;
				goods.clear();
				getData();
			}
			curIndex = id;
			break;
		case R.id.activity_goodslist_bt2:
			bt2.setTextColor(getResources().getColor(R.color.title_bg));
			tv1.setVisibility(View.GONE);
			tv2.setVisibility(View.VISIBLE);
			tv3.setVisibility(View.GONE);
			tv4.setVisibility(View.GONE);
			sort = 1;
			isDown = true;
			bt3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.goods_up, 0);
			if (id != curIndex) {
				page = 1;
				getData();
				goods.clear();
			}
			curIndex = id;
			break;
		case R.id.activity_goodslist_bt3:
			bt3.setTextColor(getResources().getColor(R.color.title_bg));
			tv1.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
			tv3.setVisibility(View.VISIBLE);
			tv4.setVisibility(View.GONE);
			// Example: the first tap sorts with 2 and sets goods_up, and the next tap sorts with 3
			// and shows goods_down.
			if (isDown) {
				bt3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.goods_up, 0);
				isDown = false;
				sort = 2;
			} else {
				isDown = true;
				bt3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.goods_down, 0);
				sort = 3;
			}
			// The third tab reloads on every tap, since each tap flips the sort.
			page = 1;
			getData();
			goods.clear();
			curIndex = id;
			break;
		case R.id.activity_goodslist_bt4:
			isDown = true;
			bt3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.goods_up, 0);
			bt4.setTextColor(getResources().getColor(R.color.title_bg));
			tv1.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
			tv4.setVisibility(View.VISIBLE);
			// Tab 4 only opens the drawer and sends no request. The list reloads, with page and
			// sort reset, only when the filter is submitted.
			mDrawerLayout.openDrawer(Gravity.RIGHT);
			curIndex = id;
			break;
		case R.id.activity_goods_list_bt_reset:
			reset();
			break;
		case R.id.activity_goods_list_bt_submit:
			// Submit starts a fresh search from the drawer: sort, query and type are cleared, and
			// cate takes the header pane's category.
			page = 1;
			sort = 0;
			query = "";
			type = 0;
			cate = curCate;
			attr = "";
			// Group 0 is skipped, and ids -2, 0 and -1 count as no choice. Example: selectIds [5,
			// 12, -2, 7] give attr "12|7" once the trailing bar is cut, with brand 5 and pid 12.
			for (int i = 1; i < type1.size(); i++) {
				int idd = type1.get(i).getSelectId();
				if (idd != -2 && idd != 0 && idd != -1) {
					attr += idd + "|";
				}
			}
			if (attr.length() > 0) {
				attr = attr.substring(0, attr.length() - 1);
			}
			// With a single group, its choice becomes pid and brand is left as it was. A -2 here
			// becomes 0 for brand or -1 for pid inside getData.
			if (type1.size() == 1) {
				pid = type1.get(0).getSelectId();
			} else if (type1.size() > 1) {
				brand =	type1.get(0).getSelectId();
				pid = type1.get(1).getSelectId();
			}
			getData();
			mDrawerLayout.closeDrawers();
			goods.clear();
			break;
		default:
			break;
		}
	}

	/**
	 * Sets every group back to -2 and unchecks all children. The list is not reloaded until
	 * submit.
	 */
	private void reset() {
		LogTrace.d("Activity", "reset", "--------------");
		for (int i = 0; i < type1.size(); i++) {
			Type t = type1.get(i);
			t.setSelectId(-2);
			t.setVale("");
		}

		for (int i = 0; i < type2.size(); i++) {
			ArrayList<Type> ts = type2.get(i);
			for (int j = 0; j < ts.size(); j++) {
				ts.get(j).setCheck(false);
			}
		}
		expandadapter.notifyDataSetChanged();
	}

	/**
	 * Reuses the page counter and filters from the last reload, so added pages follow the current
	 * sort and filters.
	 */
	@Override
	public void onLoadMore() {
		HttpDataManager.getNewGoodsList(page, sort, cate, brand, pid, query, attr, type, this);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		// Each group keeps at most one checked child. Tapping the checked one clears the group to
		// -2. Tapping another collapses the group, unchecks its siblings and copies the child's
		// key and id into the group's type1 entry.
		Type t = type2.get(groupPosition).get(childPosition);
		Type tt = type1.get(groupPosition);
		if (t.isCheck()) {
			t.setCheck(false);
			tt.setVale("");
			tt.setSelectId(-2);
		} else {
			parent.collapseGroup(groupPosition);
			ArrayList<Type> ts = type2.get(groupPosition);
			for (int j = 0; j < ts.size(); j++) {
				ts.get(j).setCheck(false);
			}
			t.setCheck(true);
			tt.setVale(t.getKey());
			tt.setSelectId(t.getId());
		}
		expandadapter.notifyDataSetChanged();
		// Returning false leaves the click unhandled, so the list still runs its default
		// child-click handling.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts 1 because the paging list puts one header row before the items; a tap on that
		// header or on the footer is ignored.
		if (position >= 1 && position - 1 < goods.size()) {
			Goods g = goods.get(position - 1);
			Bundle b = new Bundle();
			b.putString("id", g.getId() + "");
			startActivity(mContext, PhoneDetailsActivity.class, b);
		}
	}

}
