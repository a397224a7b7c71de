/*
 * Parses one page of a goods list once the base parser returns null. It reads page, totalPage and
 * an optional total from return_data, then builds a Goods from each data element with its image,
 * titles, sales count, model id, lowest price and member price. Goods accumulate in the goods
 * list, and isMore tells the caller whether page is still below totalPage.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Goods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取淘手机列表
 *
 */
public class GetPhoneListRequset extends BaseRequest {

	public GetPhoneListRequset(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
	}
	
	public GetPhoneListRequset(HashMap<String, Object> params,String cmd) {
		super(cmd, params);
	}

private	int page;
private	int total;
private	int totalPage;
private List<Goods> goods = new ArrayList<Goods>();
	

	public int getTotal() {
	return total;
}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if(res == null){
			JSONObject o = json.getJSONObject("return_data");
			// totalPage and page are required and throw JSONException when absent, while a missing
			// total reads as 0.
			totalPage = o.getInt("totalPage");
			total = o.optInt("total");
			page = o.getInt("page");
			JSONArray arr = o.getJSONArray("data");
			for(int i=0;i<arr.length();i++){
				JSONObject obj = arr.getJSONObject(i);
				int id = obj.getInt("model_id");
				int sale_num = obj.getInt("sale_num");
				int type = obj.getInt("type");
				String main_image = obj.getString("main_image");
				String title = obj.getString("title");
				String subtitle = obj.getString("sub_title");
				double price = obj.getDouble("lowPrice");
				double mprice = obj.optDouble("mprice");
				
				Goods m = new Goods();
				m.setImages(main_image);
				m.setTitle(title);
				m.setSale_num(sale_num);
				m.setSubtitle(subtitle);
				m.setId(id);
				// optDouble reads a missing mprice as NaN, which is stored unchanged as the
				// minimum member price.
				m.setMinVipPrice(mprice);
				m.setPrice(price);
				m.setmType(type);
				
				goods.add(m);
			}
			res = this;
		}
		return res;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getPage() {
		return page;
	}

	public List<Goods> getGoods() {
		return goods;
	}
	public boolean isMore(){
		return page < totalPage;
	}
}
