/*
 * Builds a full Goods detail object from a single return_data object once the base parser returns
 * null. It reads the scalar fields and the promise badges, then makes one pass over the
 * specifications that collects stock, price ranges and services. After that it reads two optional
 * introduction lists, the parameter names and the optional all_param table, and attaches
 * everything to good. The first specification becomes curStore. getGood, getCurStore and
 * getMapServices read the results afterwards.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Goods;
import com.syvezo.wall.been.Goods.CanShu;
import com.syvezo.wall.been.Goods.Promotion;
import com.syvezo.wall.been.Goods.Service;
import com.syvezo.wall.been.Goods.Specification;
import com.syvezo.wall.been.Goods.Store;
import com.syvezo.wall.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取详情
 * 
 */
public class GetPhoneDetalRequset extends BaseRequest {

	/**
	 * Holds the Store built from the first specification entry; it stays null when the
	 * specification array is empty.
	 */
	private Goods.Store curStore;

	public GetPhoneDetalRequset(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
	}

	public GetPhoneDetalRequset(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	private Goods good;
	/**
	 * Holds service groups keyed by group name, merged over all specifications; it is returned by
	 * getMapServices.
	 */
	private Map<String, List<Service>> mapServices = new HashMap<String, List<Service>>();
	private Map<String, Map<String, List<Service>>> mapServicess = new HashMap<String, Map<String, List<Service>>>();
	/**
	 * Holds the flat parameter rows for good; each all_param group contributes a header row
	 * followed by its key/value rows.
	 */
	private List<CanShu> canshus = new ArrayList<CanShu>();

	public Goods getGood() {
		return good;
	}

	public Goods.Store getCurStore() {
		return curStore;
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			JSONObject js = json.getJSONObject("return_data");
			 
			int proportion = js.optInt("proportion");
			// Proportion is handed to Utils before the rest is read, so it stays set even if a
			// later required key is missing and parsing throws.
			Utils.setProportion(proportion);
			String phone = js.getString("phone");
			String promotion = js.getString("promotion");
			String title = js.optString("title");
			String share_url = js.optString("share_url");
			double market_price = js.optDouble("market_price");
			double price = js.getDouble("price");
			String images = js.optString("images");
			String image_small = js.optString("image_small");
			int id = js.getInt("id");
			int sale_num = js.optInt("sale_num");
			int view_times = js.optInt("view_times");
			int is_since = js.optInt("is_since");
			String content = js.getString("details");
			// The promise array is required; each element becomes a Promotion with id 0 plus its
			// name and image.
			JSONArray promise = js.getJSONArray("promise");
			List<Promotion> pros = new ArrayList<Promotion>();
			for (int i = 0; i < promise.length(); i++) {
				JSONObject o = promise.getJSONObject(i);
				String name = o.getString("name");
				String img = o.getString("img");
				pros.add(new Promotion(0, name, img));
			}
			int isAttention = js.getInt("isAttention");
			long subscribe_etime = js.optLong("subscribe_time");
			String subscribe_time = js.optString("subscribe_etime");
			int is_subscribe = js.getInt("is_subscribe");
			int is_member = js.getInt("is_member");
			int know_subprice = js.optInt("know_subprice");
			String sub_title = js.optString("sub_title");
			String pack_list = js.optString("pack_list");
			double subscribe_price = js.optDouble("subscribe_price");
			int gold = js.getInt("gold");
			int mtype = js.optInt("type");
			good = new Goods(id, phone, title, price, market_price, images,
					sale_num, view_times, content);
			good.setPack_list(pack_list);
			good.setSmallImage(image_small);
			good.setmType(mtype);
			good.setPromise(pros);
			// Integer flags become booleans by comparing with 1, so any other value is false,
			// including a missing is_since that optInt reads as 0.
			good.setIs_since(is_since==1);
			good.setIs_member(is_member==1);
			good.setSubscribePrice(subscribe_price);
			good.setKnow_subprice(know_subprice);
			good.setSubtitle(sub_title);
			good.setShare_url(share_url);
			ArrayList<Store> stores = new ArrayList<Goods.Store>();
			JSONArray specification = js.getJSONArray("specification");
			// max and maxVip start at 0, and min and minVip start at -1, which marks that no
			// specification has been seen yet. With prices 1999, 1799 and 2099, the loop ends with
			// min 1799 and max 2099. With no specifications, min stays -1 and max stays 0.
			double max = 0,min=-1;
			double maxVip = 0,minVip=-1;
			int storeSum = 0;
			for (int i = 0; i < specification.length(); i++) {
				JSONObject jo = specification.getJSONObject(i);
				String idstr = jo.getString("idstr");
				JSONObject jso = jo.getJSONObject("val");
				// num is optional, and a missing value adds 0 to storeSum; for example, stocks of
				// 5, 0 and 12 total 17.
				int sum = jso.optInt("num");
				double pri = jso.optDouble("price");
				double mpri = jso.optDouble("mprice");
				storeSum += sum;
				if (pri > max) {
					max = pri;
				}
				if (min == -1) {
					min = pri;
				}
				if (pri < min) {
					min = pri;
				}
				if (mpri > maxVip) {
					maxVip = mpri;
				}
				if (minVip == -1) {
					minVip = mpri;
				}
				if (mpri < minVip) {
					minVip = mpri;
				}
				Store s = new Store(idstr, sum, pri);
				s.setVipPrice(mpri);
				stores.add(s);
				if (i == 0) {
					curStore = s;
				}
				// A specification without a service object gets no entry in mapServicess.
				JSONObject jsono = jo.optJSONObject("service");
				if(jsono != null){
					// The same ArrayList instances go into both maps, so a change made through one
					// map shows in the other.
					Map<String, List<Service>> specServices = new HashMap<String, List<Service>>();
					Iterator<String> ite = jsono.keys();
					while (ite.hasNext()) {
						String key = ite.next();
						ArrayList<Service> services = new ArrayList<Goods.Service>();
						JSONArray jsarr = jsono.getJSONArray(key);
						for (int j = 0; j < jsarr.length(); j++) {
							JSONObject o = jsarr.getJSONObject(j);
							int _id = o.getInt("id");
							int type = o.getInt("type");
							int halfyear = o.getInt("halfyear");
							double _price = o.getDouble("price");
							String year = o.getString("year");
							String type_name = o.getString("type_name");
							Service service = new Service(_id, type, type_name,
									year, halfyear, _price);
							services.add(service);
						}
						// mapServices is one shared map, so later specifications overwrite keys
						// put by earlier ones; each idstr in mapServicess gets its own map.
						mapServices.put(key, services);
						specServices.put(key, services);
					}
					mapServicess.put(idstr, specServices);
				}
			}

			 js.optString("promise_name");
			// promise_intro and activity_intro are optional; when either is absent, good still
			// receives an empty list rather than null.
			JSONArray promise_intro = js.optJSONArray("promise_intro");
			List<Promotion> ps1 = new ArrayList<Promotion>();
			List<Promotion> ps2 = new ArrayList<Promotion>();
			if(promise_intro != null){
				for (int j = 0; j < promise_intro.length(); j++) {
					JSONObject obj = promise_intro.getJSONObject(j);
					String title1 = obj.getString("title");
					String image = obj.getString("image");
					String desc = obj.getString("desc");
					Promotion p = new Promotion(title1, image, desc);
					ps1.add(p);
				}
			}
			JSONArray activity_intro = js.optJSONArray("activity_intro");
			if(activity_intro != null){
				for (int j = 0; j < activity_intro.length(); j++) {
					JSONObject obj = activity_intro.getJSONObject(j);
					String title1 = obj.getString("title");
					String image = obj.getString("image");
					String desc = obj.getString("desc");
					Promotion p = new Promotion(title1, image, desc);
					ps2.add(p);
				}
			}
			good.setPromise1(ps1);
			good.setPromise2(ps2);
			good.setMaxVipPrice(maxVip);
			good.setMinVipPrice(minVip);
			good.setMapServicess(mapServicess);
			good.setGold(gold);
			good.setAttention(isAttention);
			good.setActivity(promotion);
			good.setStoreSum(storeSum);
			good.setStores(stores);
			good.setMaxPrice(max);
			good.setMinPrice(min);
			// The value is multiplied by 1000 as a long, so 1500 becomes 1500000; the L suffix
			// keeps the product in long arithmetic.
			good.setSubscribe_etime((1000L)*subscribe_etime);
			good.setSubscribe_time(subscribe_time);
			good.setIs_subscribe(is_subscribe);
			// paramName is required; each entry becomes a Specification titled by its name, with
			// its val strings kept in array order.
			JSONArray paramName = js.getJSONArray("paramName");
			ArrayList<Specification> sps = new ArrayList<Goods.Specification>();
			for (int i = 0; i < paramName.length(); i++) {
				JSONObject jo = paramName.getJSONObject(i);
				String name = jo.getString("name");
				JSONArray val = jo.getJSONArray("val");
				ArrayList<String> values = new ArrayList<String>();
				for (int j = 0; j < val.length(); j++) {
					String obj = val.getString(j);
					values.add(obj);
				}
				Specification s = new Specification();
				s.setTitle(name);
				s.setValue(values);
				sps.add(s);
			}
			good.setSpes(sps);
			JSONArray jsAll = js.optJSONArray("all_param");
			if(jsAll != null){
				for (int i = 0; i < jsAll.length(); i++) {
					JSONObject job = jsAll.getJSONObject(i);
					String key = job.getString("key");
					JSONObject values = job.getJSONObject("val");
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					Iterator<String> it = values.keys();
					// Each group first adds a CanShu with an empty first argument and the group
					// key, then one CanShu per entry of its val object, so headers and rows follow
					// each other group by group in one list.
					canshus.add(new CanShu("", key));
					while (it.hasNext()) {
						String k = it.next();
						// Every val entry must be a JSON string; any other type makes the cast
						// throw ClassCastException.
						String value = (String) values.get(k);
						canshus.add(new CanShu(k, value));
					}
				}
			}
			
			good.setCanshus(canshus);
			res = this;
		}
		return res;
	}

	public Map<String, List<Service>> getMapServices() {
		return mapServices;
	}
}
