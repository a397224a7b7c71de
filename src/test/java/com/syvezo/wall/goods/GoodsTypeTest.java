/*
 * Drives the category browser against the ServerRule's server: each test builds GoodsTypeActivity
 * or hosts a GoodsTypeFragment, then waits with Session.rows until the left category list or the
 * right grid holds the expected count. It then clicks rows or the grid's header banner and checks
 * the Intent that the click started. The grid's first three positions form one header row, so type
 * cells start at position 3. Where the next screen matters too, it is built from the captured
 * Intent, so it loads exactly what the click handed on.
 */
package com.syvezo.wall.goods;

import static com.syvezo.wall.goods.Session.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.Wait;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.fragment.GoodsTypeFragment;
import com.syvezo.wall.ui.GoodsListActivity;
import com.syvezo.wall.ui.GoodsTypeActivity;
import com.syvezo.wall.ui.PhoneDetailsActivity;
import com.syvezo.wall.ui.WebActivity;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browse goods by category (分类中心 of the home grid, and the 分类 tab). */
@RunWith(RobolectricTestRunner.class)
public class GoodsTypeTest {
	/**
	 * JUnit makes a new test object for each test method, so each test gets its own rule instance.
	 */
	@Rule
	public ServerRule rule = new ServerRule();

	/** The banner image in the grid's header row. */
	static View banner(GridView grid) {
		// getView(0) with a null convertView builds the header cell freshly from the adapter as it
		// stands now, so after a category click it reflects the newly chosen category; the banner
		// is the first child of that cell's first child.
		return ((ViewGroup) ((ViewGroup) grid.getAdapter().getView(0, null, grid)).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void brandInTheGridOpensItsGoodsList() {
		// The Intent carries no extras, and the test then expects the types of the first category.
		GoodsTypeActivity a = Robolectric.buildActivity(GoodsTypeActivity.class, new Intent()).setup().get();
		ListView left = (ListView) a.findViewById(R.id.activity_phone_list_lv_left);
		GridView grid = (GridView) a.findViewById(R.id.activity_phone_list_gv);
		// A header row of 3 columns, then the types of the first category: 华为, 小米, 充电宝.
		Session.rows("the types", grid, 6);
		// The left list is read without a wait of its own; the test relies on the categories being
		// in place once the grid has its six cells.
		assertEquals(3, left.getAdapter().getCount());
		// Position 3 is the first cell after the three header cells, so this is 华为, the first
		// type.
		click(grid, 3);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), it.getComponent().getClassName());
		// Both extras are read with a default of 0, so getting 1 shows the activity really set
		// them.
		assertEquals(1, it.getIntExtra("cate", 0));
		assertEquals(1, it.getIntExtra("id", 0));

		GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, it).setup().get();
		TextView title = (TextView) list.findViewById(R.id.activity_goods_list_tv_title);
		// shown returns as soon as the title has any text; only then is the exact count text
		// compared.
		Session.shown("the goods of the brand", title);
		assertEquals("搜索到（3件）", title.getText().toString());
		ListView plv = (ListView) list.findViewById(R.id.activity_goods_list_plv);
		// The list's adapter is a HeaderViewListAdapter, so the goods adapter is unwrapped before
		// item 0 is read as a Goods.
		assertEquals("荣耀 畅玩 特价机", ((Goods) ((HeaderViewListAdapter) plv.getAdapter()).getWrappedAdapter().getItem(0)).getTitle());
	}

	@Test
	public void anotherCategoryShowsItsTypesAndItsBannerOpensTheZonePage() {
		GoodsTypeActivity a = Robolectric.buildActivity(GoodsTypeActivity.class, new Intent()).setup().get();
		ListView left = (ListView) a.findViewById(R.id.activity_phone_list_lv_left);
		GridView grid = (GridView) a.findViewById(R.id.activity_phone_list_gv);
		// This test waits on the left list instead, because the next click needs its rows.
		Session.rows("the categories", left, 3);
		// Position 2 is the third category, 配件.
		click(left, 2);
		// Three header cells plus the two types of 配件 gives 5.
		assertEquals(3 + 2, grid.getAdapter().getCount());
		// Position 4 is the second type of 配件; only its Intent's cate extra is checked, and no
		// activity is built from it.
		click(grid, 4);
		assertEquals(4, shadowOf(a).getNextStartedActivity().getIntExtra("cate", 0));

		// The banner of 配件 is a zone (type 3) with the advert id 3.
		banner(grid).performClick();
		// getNextStartedActivity removes each Intent it returns, so the grid click's Intent was
		// consumed above and this one is the banner's.
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("firstBarMore", it.getStringExtra("cmd"));
		assertEquals(3, it.getIntExtra("id", 0));

		WebActivity web = Robolectric.buildActivity(WebActivity.class, it).setup().get();
		final TextView title = (TextView) web.findViewById(R.id.menu_tv_title);
		// The title is filled in after the page data arrives, so it is polled rather than read at
		// once.
		Wait.until("the zone title", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return "配件专区".equals(title.getText().toString());
			}
		});
		// The zone page is passed to the WebView through loadDataWithBaseURL, which the shadow
		// records, and its content lists 小米 充电宝.
		assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("小米 充电宝"));
		// A goods link of the page calls the bridge.
		web.urlto("{\"cmd\":\"getPhoneMode\",\"model_id\":10}");
		// urlto is fed the JSON a goods link would send; the model_id 10 reaches
		// PhoneDetailsActivity as the string id "10".
		it = shadowOf(web).getNextStartedActivity();
		assertEquals(PhoneDetailsActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("10", it.getStringExtra("id"));
	}

	@Test
	public void tabFragmentOpensTheGoodsOrTheZoneOfItsBanner() {
		// A bare FragmentActivity hosts the fragment, so the fragment's clicks start activities
		// from it, and commitNow adds it at once so f.getView() is ready on the next line.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		GoodsTypeFragment f = new GoodsTypeFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		ListView left = (ListView) f.getView().findViewById(R.id.activity_phone_list_lv_left);
		Session.rows("the categories", left, 3);
		// 手机: its banner is a goods (type 2, goods 4).
		click(left, 1);
		// Position 1 is 手机, and the banner of that category opens a goods rather than a zone.
		banner((GridView) f.getView().findViewById(R.id.activity_phone_list_gv)).performClick();
		Intent it = shadowOf(host).getNextStartedActivity();
		assertEquals(PhoneDetailsActivity.class.getName(), it.getComponent().getClassName());
		// The id extra here is a string, while the WebActivity Intent in the next step carries an
		// int id.
		assertEquals("4", it.getStringExtra("id"));

		// 配件: its banner is the zone with the advert id 3.
		click(left, 2);
		// The grid is looked up again and its header rebuilt, so the banner belongs to 配件, the
		// category just chosen.
		banner((GridView) f.getView().findViewById(R.id.activity_phone_list_gv)).performClick();
		it = shadowOf(host).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(3, it.getIntExtra("id", 0));
	}
}
