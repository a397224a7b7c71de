/*
 * Parses a paged goods list, with page and totalPage at the top level and a return_data array
 * whose entries become Goods objects filled through setters.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Goods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAttentionRequest extends BaseRequest {

	public GetAttentionRequest(int msgid, HashMap<String, Object> req,
			String cmd) {
		super(msgid, cmd, req);
	}

	public GetAttentionRequest(HashMap<String, Object> html, String cmd) {
		super(cmd, html);
	}

	/**
	 * Null until a successful parse, then replaced by a fresh list on each one.
	 */
	private List<Goods> goods;
	private int page;
	private int totalPage;

	public int getPage() {
		return page;
	}

	public int getTotalPage() {
		return totalPage;
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object obj = super.parseJson(json);
		if (obj == null) {
			this.page = json.getInt("page");
			this.totalPage = json.getInt("totalPage");
			JSONArray arr = json.getJSONArray(RETURN_DATA);
			goods = new ArrayList<Goods>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj2 = arr.getJSONObject(i);
				String images = obj2.getString("images");
				String title = obj2.getString("title");
				double price = obj2.getDouble("price");
				// mprice is optional and becomes NaN when absent; the other fields throw if
				// missing.
				double mprice = obj2.optDouble("mprice");
				int id = obj2.getInt("goods_id");
				Goods g = new Goods();
				// The title is stored through setPhone, and goods_id becomes the Goods id.
				g.setPhone(title);
				g.setPrice(price);
				g.setMarketPrice(mprice);
				g.setImages(images);
				g.setId(id);
				goods.add(g);
			}
			return this;
		} else {
			return obj;
		}
	}

	public List<Goods> getGoods() {
		return goods;
	}

	/**
	 * Page 1 of 1 gives false, and so does the page 0 of 0 that holds before parsing.
	 */
	public boolean isMore() {
		return page < totalPage;
	}
}
