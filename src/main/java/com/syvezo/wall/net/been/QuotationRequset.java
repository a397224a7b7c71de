/*
 * Parses a price list, an array of brands each holding phones, into a flat goods list and a
 * separate brands list. For every brand the goods list first gets an entry that holds only the
 * brand id, followed by one entry per phone tagged with that same id. Brand groups are therefore
 * contiguous in goods and each begins with its id-only entry. Both lists are created by the
 * constructors and appended to, and this instance is returned when the inherited parse yields
 * null.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Goods;
import com.syvezo.wall.been.Phonebrand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuotationRequset extends BaseRequest {
	private List<Goods> goods;
	private List<Goods> brands;
	
	public QuotationRequset(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
		brands = new ArrayList<Goods>();
		goods = new ArrayList<Goods>();
	}

	public QuotationRequset(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
		brands = new ArrayList<Goods>();
		goods = new ArrayList<Goods>();
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			JSONArray arr = json.getJSONArray("return_data");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				int id = obj.getInt("brand_id");
				String images=  obj.getString("image");
				String brand_name =obj.getString("brand_name");
				JSONArray arra = obj.getJSONArray("phones");
				Phonebrand brand = new Phonebrand(id, brand_name);
				brand.setBrandPath(images);
				// entry carrying only the brand id, placed before that brand's phones
				Goods gg = new Goods();
				gg.setBrand(id);
				goods.add(gg);
				for (int j = 0; j < arra.length(); j++) {
					JSONObject ob = arra.getJSONObject(j);
					int good_id = ob.getInt("goods_id");
					String name = ob.getString("name");
					String sp = ob.getString("sp");
					double price = ob.getDouble("price");
					String activity = ob.getString("activity");
					Goods g = new Goods();
					g.setId(good_id);
					g.setBrand(id);
					g.setSpe(sp);
					g.setPrice(price);
					g.setTitle(name);
					g.setActivity(activity);
					goods.add(g);
				}
				// The brand is added only after all of its phones parse; a JSONException inside
				// the phone loop leaves its id-only entry and any earlier phones in goods without
				// a matching brand.
				brands.add(brand);
				
			}
			res = this;
		}
		return res;
	}
	
	public List<Goods> getBrands() {
		return brands;
	}
	
	public List<Goods> getGoods() {
		return goods;
	}

}
