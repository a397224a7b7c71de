/*
 * Shows a phone price list as an expandable list. barnds holds the brand entries, with the models
 * of each expanded brand inserted right after it, while goods keeps every model. The list is
 * filled once from the quotation reply, with the first brand expanded. Tapping a brand toggles its
 * models in or out, and tapping a model opens its details.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.PhoneBookAdapter;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.been.Phonebrand;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.QuotationRequset;
import com.syvezo.wall.utils.MinorViewUtils;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class PhoneBookActivity extends BaseActivity implements DataLoader.Callback,
		View.OnClickListener, AdapterView.OnItemClickListener {

	@InjectView(R.id.activity_phones_list_lv)
	ListView lvGoodss;
	private final String TAG = "GoodsListActivity";
	/**
	 * All models from the reply, used as the source when inserting and removing rows.
	 */
	List<Goods> goods = new ArrayList<Goods>();
	List<Goods> barnds = new ArrayList<Goods>();
	private Dialog mDialog;
	private PhoneBookAdapter adapter;
	private Context mContext = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		initTitle("手机报价");
		adapter = new PhoneBookAdapter(mContext, barnds);
		lvGoodss.setAdapter(adapter);
		lvGoodss.setOnItemClickListener(this);
		getData();
	}

	private void getData() {
		mDialog = MinorViewUtils.showProgressDialog(mContext);
		HttpDataManager.getQuotation(this);
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		MinorViewUtils.dismissDialog(mDialog);
		if (resCode == 0) {
			if (response instanceof QuotationRequset) {
				QuotationRequset req = (QuotationRequset) response;
				barnds.addAll(req.getBrands());
				goods.addAll(req.getGoods());
				if (barnds.size() > 0) {
					// 默认展开第一个品牌，其机型插在品牌之后
					Phonebrand brand = (Phonebrand) barnds.get(0);
					brand.setSelect(true);
					int brand_id = brand.getBrand_id();
					// k counts inserted models so each goes after the previous one. Brand A at 0
					// with models A1 and A2 gives A, A1, A2, then the other brands.
					int k = 0;
					for (int i = 0; i < goods.size(); i++) {
						Goods g = goods.get(i);
						if (brand_id == g.getBrand()) {
							barnds.add(++k, g);
						}
					}
					adapter.notifyDataSetChanged();
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();

	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_phones_list;
	}

	/**
	 * Brand rows toggle their models, and model rows open details; the position indexes the mixed
	 * barnds list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Goods temp = barnds.get(position);
		if (temp instanceof Phonebrand) {
			Phonebrand brand = (Phonebrand) temp;
			int brand_id = brand.getBrand_id();
			if (brand.isSelect()) {
				brand.setSelect(false);
				for (int i = 0; i < goods.size(); i++) {
					Goods g = goods.get(i);
					if (brand_id == g.getBrand()) {
						// Removes the same model objects that expansion inserted, found through
						// List.remove(Object).
						barnds.remove(g);
					}
				}
			} else {
				brand.setSelect(true);
				int k = 1;
				for (int i = 0; i < goods.size(); i++) {
					Goods g = goods.get(i);
					if (brand_id == g.getBrand()) {
						// Inserts after the tapped row: a brand at position 3 with two models puts
						// them at 4 and 5.
						barnds.add(position + (k++), g);
					}
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			// Models with id 0 open nothing. Others pass the id as a string, along with name and
			// image, to PhoneDetailsActivity.
			if (temp.getId() != 0) {
				Intent intent = new Intent(mContext, PhoneDetailsActivity.class);
				Bundle b = new Bundle();
				b.putString("id", temp.getId() + "");
				b.putString("model_name", temp.getTitle());
				b.putString("image", temp.getImages());
				intent.putExtras(b);
				startActivity(intent);
			}
		}
	}
	
}
