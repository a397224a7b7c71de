/*
 * Tests the goods list opened for all goods against the ServerRule server's catalogue: sorting by
 * price, filtering in the drawer, and paging. The list adapter wraps the goods adapter with one
 * header and one footer. Counts passed to Session.rows are therefore 1 + goods + 1, row(i) reads
 * the wrapped adapter, and view positions are shifted by one.
 */
package com.syvezo.wall.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.ui.GoodsListActivity;
import com.syvezo.wall.ui.PhoneDetailsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sort, filter in the drawer and page through a goods list. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
	@Rule
	public ServerRule rule = new ServerRule();
	private GoodsListActivity a;
	private ListView plv;

	@Before
	public void setUp() {
		// All goods, as the home's "more" rows open it with cate -1.
		Intent it = new Intent().putExtra("cate", -1).putExtra("type", 0);
		// Each test starts from the list already loaded with the first page of all goods.
		a = Robolectric.buildActivity(GoodsListActivity.class, it).setup().get();
		plv = (ListView) a.findViewById(R.id.activity_goods_list_plv);
		// One header, four goods and one footer.
		Session.rows("the first page", plv, 1 + 4 + 1);
	}

	Goods row(int i) {
		// Reads the goods adapter inside the HeaderViewListAdapter, so index 0 is the first goods
		// item and the header is skipped.
		return (Goods) ((HeaderViewListAdapter) plv.getAdapter()).getWrappedAdapter().getItem(i);
	}

	/** The price line the list shows for a row. */
	String price(int i) {
		// View position 1 + i skips the header to reach goods row i.
		return ((TextView) plv.getAdapter().getView(1 + i, null, plv).findViewById(R.id.item_goods_list_tv_price)).getText().toString();
	}

	@Test
	public void drawerFilterShowsTheGoodsOfTheChosenBrandAndPrice() {
		// bt4 opens the filter drawer.
		a.findViewById(R.id.activity_goodslist_bt4).performClick();
		ExpandableListView lv = (ExpandableListView) a.findViewById(R.id.activity_screening_lv);
		int headers = lv.getHeaderViewsCount();
		// 品牌: 全部, 华为, 小米 ... ; 价格: 全部, 0-999, 1000-2999 ...
		lv.expandGroup(0);
		// With group 0 expanded, flat position headers + 3 comes after the group row, 全部 and 华为,
		// so it is 小米.
		lv.performItemClick(null, headers + 1 + 2, 0);
		lv.expandGroup(1);
		lv.performItemClick(null, headers + 2 + 2, 0);
		a.findViewById(R.id.activity_goods_list_bt_submit).performClick();
		TextView title = (TextView) a.findViewById(R.id.activity_goods_list_tv_title);
		// The filter leaves one goods row between the header and the footer.
		Session.rows("the filtered goods", plv, 1 + 1 + 1);
		assertEquals("搜索到（1件）", title.getText().toString());
		assertEquals("小米 数字系列", row(0).getTitle());

		Session.click(plv, 1);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(PhoneDetailsActivity.class.getName(), it.getComponent().getClassName());
		// The details screen gets the goods id as a String extra.
		assertEquals("5", it.getStringExtra("id"));
	}

	@Test
	public void pagesLoadUntilTheLastOneAndThenStop() {
		ListAdapter adapter = plv.getAdapter();
		// The footer is the adapter's last row, and its content view loads the next page.
		View more = adapter.getView(adapter.getCount() - 1, null, plv).findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// Each page adds four goods: 4, then 8, then 12.
		Session.rows("the second page", plv, 1 + 8 + 1);
		more.performClick();
		Session.rows("the last page", plv, 1 + 12 + 1);
		// After the last page the footer hides, so no more loads can be asked for.
		assertEquals(View.GONE, more.getVisibility());
		assertEquals("搜索到（12件）", ((TextView) a.findViewById(R.id.activity_goods_list_tv_title)).getText().toString());
	}

	@Test
	public void priceTabSortsUpThenDown() {
		View price = a.findViewById(R.id.activity_goodslist_bt3);
		// The first click sorts by price from cheapest up, and the second click below reverses it.
		price.performClick();
		Session.rows("the cheapest first", plv, 1 + 4 + 1);
		assertEquals("小米 充电宝", row(0).getTitle());
		// Special goods show their price, member goods the member price.
		assertEquals("红米 Note 特价机", row(2).getTitle());
		assertEquals("￥799.0", price(2));
		price.performClick();
		Session.rows("the dearest first", plv, 1 + 4 + 1);
		assertEquals("苹果 iPhone 会员价", row(0).getTitle());
		assertEquals("会员价￥5799.0", price(0));
	}
}
