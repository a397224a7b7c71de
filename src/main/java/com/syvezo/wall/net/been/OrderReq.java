/*
 * Parses a page of orders, each with a short goods list, and appends them to orders, so repeated
 * parses on one object build up several pages. page and totalPage come from the top level of the
 * response, and isMore compares them.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Goods;
import com.syvezo.wall.been.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderReq extends BaseRequest {

	List<Order> orders = new ArrayList<Order>();
	int page;
	int totalPage;
	int total;

	public OrderReq(int requestId, HashMap<String, Object> paras, String url) {
		super(requestId, url, paras);
	}

	public OrderReq(HashMap<String, Object> paras, String url) {
		super(url, paras);
	}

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
	public Object parseJson(JSONObject js) throws JSONException {
		Object ob = super.parseJson(js);
		// Runs only when the base parser returns null.
		if (ob == null) {
			page = js.getInt("page");
			totalPage = js.getInt("totalPage");
			JSONArray array = js.getJSONArray("return_data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				String order_num = j.getString("order_number");
				String time = j.getString("order_time");
				String num = j.optString("courier_number");
				String code = j.optString("courier_code");
				double price = j.optDouble("real_price");
                // goods is optional. When it is missing or not an array, the order gets an empty
                // goods list.
                JSONArray arr = j.optJSONArray("goods");
                ArrayList<Goods> goods = new ArrayList<Goods>();
                if(arr!=null ){
                    for(int k=0;k<arr.length();k++){
                        JSONObject ob2 = arr.getJSONObject(k);
                        String img = ob2.optString("image");
                        String title = ob2.getString("title");
                        int sum = ob2.optInt("num");
						// Only the count, title and image are set on these summary goods.
						Goods g = new Goods();
						g.setSum(sum);
						g.setTitle(title);
						g.setImages(img);
						goods.add(g);
                    }

                }
				int type = j.getInt("type");
				int oid = j.getInt("id");
				int is_courier = j.getInt("delivery");
                int tmp = j.getInt("status");
				int pay_type = j.getInt("pay_type");
				// The constructor receives the number, time, real price, pay type and status.
				// Type, delivery, id and goods are set afterwards.
				Order g = new Order(order_num, time, "", price, 0, "", pay_type, tmp, 1);
				g.setCourier_code(code);
				g.setCourier_number(num);
				g.setType(type);
				g.setDelivery(is_courier);
				g.setId(oid);
                g.setGoods(goods);
				orders.add(g);
			}

			ob = this;
		}
		return ob;
	}

	/**
	 * For example, page 2 with totalPage 2 gives false.
	 */
	public boolean isMore() {

		return page < totalPage;
	}

}
