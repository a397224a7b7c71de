/*
 * Parses one page of the user's orders from return_data into Order objects. Order fields come from
 * each entry, and product fields come from the first element of its goods array. Orders accumulate
 * in a list created with the object, while page and totalPage drive isMore.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的预约列表
 * 
 */
public class YuyueReq extends BaseRequest {

	int page;
	int totalPage;
	int total;

	public YuyueReq(int reqId,
			HashMap<String, Object> params, String cmd) {
		super(reqId, cmd, params);
	}

	public YuyueReq(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	List<Order> orders = new ArrayList<Order>();

	public List<Order> getOrders() {
		return orders;
	}

	public int getPage() {
		return page;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getTotal() {
		return total;
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			// A single variable is reused across iterations; each pass builds a new Order before
			// adding it, so list entries are distinct.
			Order o = null;
			page = json.getInt("page");
			totalPage = json.getInt("totalPage");
			JSONArray array = json.getJSONArray("return_data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				String order_number = obj.getString("order_number");
				String order_time = obj.getString("order_time");
				int id = obj.getInt("id");
				int status = obj.getInt("status");
				String courier_number = obj.optString("courier_number");
				String courier_code = obj.optString("courier_code");
				int pay_type = obj.getInt("pay_type");
				int type = obj.getInt("type");
				// Only the first goods element is read, so an order with several goods shows the
				// first one. An empty goods array throws JSONException.
				JSONObject ob = obj.getJSONArray("goods").getJSONObject(0);
				String images = ob.optString("image");
				String title = ob.optString("title");
				String specification = ob.optString("specification");
				// real_price comes from the order entry, while now_price comes from the goods
				// entry; optDouble yields NaN when either is missing. real_price is passed both to
				// the constructor and to setSubscribePrice.
				double price = obj.optDouble("real_price");
				double now_price = ob.optDouble("now_price");
				int good_id = ob.getInt("goods_id");
				int num = ob.optInt("num");
				// is_subscribe and know_subprice are required, and each maps to true only when it
				// equals 1; for example, 2 becomes false.
				int is_subscribe = ob.getInt("is_subscribe");
				int know_subprice = ob.getInt("know_subprice");
				o = new Order(order_number, order_time, "", price, 0, images,
						pay_type, status,num);
				o.setCourier_code(courier_code);
				o.setKnow_subprice(know_subprice==1?true:false);
				o.setIs_subscribe(is_subscribe==1?true:false);
				o.setGood_id(good_id);
				o.setCourier_number(courier_number);
				o.setType(type);
				o.setTitle(title);
				o.setId(id);
				o.setSubscribePrice(price);
				o.setTotal_price(now_price);
				o.setSpe(specification);
				orders.add(o);
			}

			return this;
		}
		return res;
	}

	/**
	 * True while the parsed page is below totalPage. For example, page 3 of 5 gives true and page
	 * 5 of 5 gives false.
	 */
	public boolean isMore() {
		return page < totalPage;
	}

}
