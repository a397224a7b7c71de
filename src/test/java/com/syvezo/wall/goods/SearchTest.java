/*
 * Checks keyword search: open() reaches SearchActivity through the search box of
 * GoodsTypeActivity. Each test then taps a hot word or types a keyword and checks the Intent sent
 * to GoodsListActivity, along with the history read back through DbManager. setUp builds a
 * DbManager for this test's application before any search runs. The first test opens a second
 * search screen to see the saved keyword listed in its history row.
 */
package com.syvezo.wall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.ui.GoodsListActivity;
import com.syvezo.wall.ui.GoodsTypeActivity;
import com.syvezo.wall.ui.SearchActivity;
import com.syvezo.wall.utils.DbManager;
import com.syvezo.wall.view.LineLinearLayout;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search goods by a typed, hot or earlier keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Before
	public void setUp() {
		// The history database helper is static; this one belongs to this test's application.
		new DbManager(RuntimeEnvironment.getApplication());
	}

	/** The search screen, opened from the search box of the title bar (here 分类中心's). */
	static SearchActivity open() {
		GoodsTypeActivity types = Robolectric.buildActivity(GoodsTypeActivity.class, new Intent()).setup().get();
		// The click's Intent is captured and built into SearchActivity, so the search screen gets
		// whatever extras the box passed.
		types.findViewById(R.id.activity_main_et_search).performClick();
		Intent it = shadowOf(types).getNextStartedActivity();
		return Robolectric.buildActivity(SearchActivity.class, it).setup().get();
	}

	@Test
	public void hotWordSearchesItsGoodsAndGoesIntoTheHistory() {
		SearchActivity a = open();
		final LineLinearLayout hot = (LineLinearLayout) a.findViewById(R.id.activity_search_ll_hot);
		// The hot words arrive from the server, so the row is polled until it has children.
		Wait.until("the hot words", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return hot.getChildCount() > 0;
			}
		});
		assertEquals(6, hot.getChildCount());
		// Index 5 is the last of the six hot words.
		View word = hot.getChildAt(5);
		assertEquals("充电宝", ((TextView) word).getText().toString());
		word.performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("充电宝", it.getStringExtra("key"));
		// The extra is read with a default of 0, so -1 shows it was set, the same value a goods
		// list gets with no category.
		assertEquals(-1, it.getIntExtra("cate", 0));
		// The search screen finishes itself after it starts the list.
		assertTrue(a.isFinishing());
		assertEquals(Arrays.asList("充电宝"), DbManager.getSearchKeys(a));

		GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, it).setup().get();
		TextView title = (TextView) list.findViewById(R.id.activity_goods_list_tv_title);
		Session.shown("the results", title);
		// Only one goods matches 充电宝.
		assertEquals("搜索到（1件）", title.getText().toString());

		// A new search screen reads the saved history, so the keyword from this search appears
		// first.
		LineLinearLayout history = (LineLinearLayout) open().findViewById(R.id.activity_search_ll_history);
		assertEquals("充电宝", ((TextView) history.getChildAt(0)).getText().toString());
	}

	@Test
	public void typedKeywordSearchesAndABlankOneIsRefused() {
		SearchActivity a = open();
		EditText et = (EditText) a.findViewById(R.id.search_txt);
		// A keyword of spaces alone counts as blank: the enter key then shows a toast, starts
		// nothing and stores nothing.
		et.setText("  ");
		// The enter key is sent as an ACTION_UP event on the text field itself.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("请输入搜索关键字", Wait.toast());
		assertNull(shadowOf(a).getNextStartedActivity());

		et.setText("vivo");
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("vivo", shadowOf(a).getNextStartedActivity().getStringExtra("key"));
		// The refused blank keyword left no history, so vivo is the only entry.
		assertEquals(Arrays.asList("vivo"), DbManager.getSearchKeys(a));
	}
}
