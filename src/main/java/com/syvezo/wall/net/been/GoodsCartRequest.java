/*
 * Parses a page of cart lines into Order objects, pricing each line by whether the user is a
 * member. The top-level proportion value is pushed into Utils before any line is read. Each line's
 * optional service array becomes a list of Goods.Service entries. goods is replaced by a new list
 * on every successful parse, so it is null until one succeeds. A non-null base result is returned
 * unchanged.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Goods;
import com.syvezo.wall.been.Order;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCartRequest extends BaseRequest {
	
	private int page;
	private int totalPage;
	private List<Order> goods;

	public GoodsCartRequest(int code,HashMap<String, Object> params, String cmd) {
		super(code, cmd, params);
	}
	
	public GoodsCartRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}
	public int getPage() {
		return page;
	}

	public int getTotalPage() {
		return totalPage;
	}

	@Override
	public Object parseJson(JSONObject result) throws JSONException {
		
		Object ob=super.parseJson(result);
		if(ob==null){
			page=result.getInt("page");
			totalPage=result.getInt("totalPage");
			// proportion is required. It reaches Utils.setProportion even if a later cart line
			// fails to parse.
			int proportion=result.getInt("proportion");
			Utils.setProportion(proportion);
			JSONArray arr=result.getJSONArray("return_data");
			goods=new ArrayList<Order>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj=arr.getJSONObject(i);	
				String specification=obj.getString("specification");
				String images=obj.getString("images");
				String title=obj.getString("title");
				String promotion=obj.getString("promotion");	
				// optDouble yields NaN when price or mprice is missing, and that NaN carries into
				// the line totals.
				double singlePrice=obj.optDouble("price");
				double mprice=obj.optDouble("mprice");
				int num=obj.getInt("num");
				int is_member=obj.getInt("is_member");
				int store_num=obj.getInt("store_num");
				int goods_id=obj.getInt("goods_id");
				// delete and is_since default to 0 when missing; is_since turns true only for 1.
				int delete=obj.optInt("delete");
				int id=obj.getInt("id");
				int is_since=obj.optInt("is_since");
				
				
				JSONArray jsono=obj.optJSONArray("service");
				ArrayList<Goods.Service> services=new ArrayList<Goods.Service>();
				// optJSONArray returns null when service is absent; such a cart line gets an
				// empty service list.
				for (int j = 0; jsono != null && j < jsono.length(); j++) {
					JSONObject o=jsono.getJSONObject(j);
				    int _id=o.getInt("id");
				    int type=o.getInt("type");
				    int halfyear=o.getInt("halfyear");
				    double _price=o.getDouble("price");
				    String year=o.getString("year");
				    String type_name=o.getString("type_name");
				    Goods.Service service =new Goods.Service(_id, type, type_name, year, halfyear, _price);
				    services.add(service);
				}
				// Computed for every line but used only on the non-member branch. For example,
				// price 12.5 with num 3 gives 37.5.
				double price=singlePrice*num;	
				Order g=new Order();
				g.setDelete(delete);
				g.setIs_since(is_since==1);
				// members pay the member price on items that offer one
				if(Utils.isMember()&&is_member==1){
					  // Example: a member buying 2 of an item with mprice 10 gets a unit price of
					  // 10 and a total of 20. A non-member, or an item with is_member 0, falls to
					  // singlePrice.
					  g.setPrice(mprice);
					  g.setTotal_price(mprice*num); 
				}else{
					  g.setPrice(singlePrice);
					  g.setTotal_price(price); 
				}
				g.setMyService(services);
				g.setTitle(title);
				g.setImages(images);
				g.setSpe(specification);
				g.setSum(num);
				g.setId(id);
				g.setMyactivity(promotion);
				g.setGood_id(goods_id);
				g.setStore_num(store_num);
				goods.add(g);
			}
		}else{
			return ob;
		}
		return this;
	}

	public List<Order> getGoods() {
		return goods;
	}
	public boolean isMore(){
		return this.page<this.totalPage;
		
	}

}
