/*
 * Parses one page of recommendations into brands, each holding its own list of goods, plus the
 * current and total page numbers that decide whether another page exists. Brands are appended to a
 * list created by the constructors, so parsing several pages into one instance accumulates them in
 * order.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Brand;
import com.syvezo.wall.been.Goods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGoodsListRequest extends BaseRequest {
	private List<Brand> brands;
	private int totalPage;
	private int page;

	public RecommendGoodsListRequest(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
		brands = new ArrayList<Brand>();
	}

	public RecommendGoodsListRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
		brands = new ArrayList<Brand>();
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			totalPage = json.getInt("totalPage");
			page = json.getInt("page");
			JSONArray ja = json.getJSONArray("return_data");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				int ids = jo.getInt("brand_id");
				String name = jo.getString("name");
				// optJSONArray returns null when "data" is missing or not an array; such a brand
				// is still added, with an empty goods list.
				JSONArray arr = jo.optJSONArray("data");
				List<Goods> goods = new ArrayList<Goods>();
				if (arr != null) {
					for (int j = 0; j < arr.length(); j++) {
						JSONObject obj = arr.getJSONObject(j);
						int id = obj.getInt("model_id");
						String main_image = obj.getString("main_image");
						String title = obj.getString("title");
						double price = obj.getDouble("lowPrice");
						Goods m = new Goods();
						m.setImages(main_image);
						m.setTitle(title);
						m.setId(id);
						m.setPrice(price);
						goods.add(m);
					}
				}
				Brand b = new Brand(ids, name, goods);
				brands.add(b);
			}
			res = this;
		}
		return res;

	}

	public List<Brand> getBrands() {
		return brands;
	}

	public void setBrands(List<Brand> brands) {
		this.brands = brands;
	}
	
	/**
	 * True while page is below totalPage, so page 2 of 3 gives true and 3 of 3 gives false; before
	 * any parse both are 0, which gives false.
	 */
	public boolean isMore() {
		return page<totalPage;
	}

}
