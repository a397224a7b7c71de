package com.syvezo.wall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.been.Phonebrand;
import com.syvezo.wall.ui.PhoneBookActivity;
import com.syvezo.wall.ui.PhoneDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The price quotes (百宝箱 → 手机报价). */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void brandsExpandToTheirModelsAndAModelOpensItsDetails() {
		PhoneBookActivity a = Robolectric.buildActivity(PhoneBookActivity.class, new Intent()).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.activity_phones_list_lv);
		// Seven brands; the first, 华为, comes open with a heading row and its three phones.
		Session.rows("the quotes", lv, 7 + 1 + 3);
		assertEquals("华为", ((Phonebrand) lv.getAdapter().getItem(0)).getName());
		// Position 0 is 华为, 1 its heading row, 2 its first phone.
		Goods first = (Goods) lv.getAdapter().getItem(2);
		assertEquals("荣耀 畅玩 特价机", first.getTitle());
		assertEquals(899.0, first.getPrice(), 0);

		// A click on the open brand closes it, leaving only the seven brand rows.
		Session.click(lv, 0);
		assertEquals(7, lv.getAdapter().getCount());
		// 小米 opens with a heading row and its two phones below it; the heading opens nothing.
		Session.click(lv, 1);
		assertEquals(7 + 1 + 2, lv.getAdapter().getCount());
		Session.click(lv, 2);
		assertNull(shadowOf(a).getNextStartedActivity());
		// With 小米 at 1 and its heading at 2, position 4 is its second phone.
		Session.click(lv, 4);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(PhoneDetailsActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("小米 数字系列", it.getStringExtra("model_name"));
		assertEquals("5", it.getStringExtra("id"));
	}
}
