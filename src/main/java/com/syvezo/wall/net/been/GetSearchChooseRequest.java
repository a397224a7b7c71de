/*
 * Builds search filter data from one return_data object. The optional category list fills
 * phonebrands and a map from each top entry to its sub-entries. The brand, price and attribute
 * lists become parallel type1 and type2 lists, with one header per filter in type1 and that
 * filter's choices at the same index in type2. Call setBrandid before parseJson so that the
 * matching brand is checked and its name is shown in the brand header.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Phonebrand;
import com.syvezo.wall.been.Type;
import com.syvezo.wall.utils.LogTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchChooseRequest extends BaseRequest {

	public GetSearchChooseRequest(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
	}
	
	public GetSearchChooseRequest(HashMap<String, Object> params,String cmd) {
		super(cmd, params);
	}
	
	/**
	 * Names the brand to preselect; it only affects the result if set through setBrandid before
	 * parseJson runs.
	 */
	private int brandid;
	
private ArrayList<Type> type1 = new ArrayList<Type>();
private ArrayList<ArrayList<Type>> type2 = new ArrayList<ArrayList<Type>>();
private List<Phonebrand> phonebrands = new ArrayList<Phonebrand>();//手机通讯数据
private Map<Phonebrand,List<Phonebrand>> map = new HashMap<Phonebrand,List<Phonebrand>>();


	public int getBrandid() {
	return brandid;
}


	public void setBrandid(int brandid) {
	this.brandid = brandid;
}


	/**
	 * Copied from brandid only when a brand in brandList matches it; otherwise it stays 0 in the
	 * brand header.
	 */
	private int selectId;

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if(res == null){
			JSONObject j = json.getJSONObject("return_data");
			JSONArray brandList = j.optJSONArray("brandList");
			// priceList is required and throws JSONException if absent, while the other three
			// lists may be missing.
			JSONArray priceList = j.getJSONArray("priceList");
			JSONArray attrList = j.optJSONArray("attrList");
			JSONArray cateList = j.optJSONArray("cateList");
			// cateList is read optionally, so a missing list adds no categories.
			if(cateList != null)
			for (int i = 0; i < cateList.length(); i++) {
				JSONObject obj = cateList.getJSONObject(i);
				List<Phonebrand> phonetypes = new ArrayList<Phonebrand>();
				int id = obj.getInt("id");
				String name = obj.getString("name");
				int ip_id = obj.getInt("up_id");
				int rank = obj.getInt("rank");
				Phonebrand p = new Phonebrand(id, name,"");
				p.setUp_id(ip_id);
				p.setRank(rank);
				// The entry with id 1 is wrapped under a new Phonebrand with id 0 that is inserted
				// at the front of phonebrands, and its cate array is not read. Every other entry
				// is appended, and its cate array becomes its sub-list. For example, ids 5, 1, 7
				// give the order 0, 5, 7.
				if(id == 1){
					Phonebrand p1 = new Phonebrand(0, "\u624b\u673a\u901a\u8baf");
					phonebrands.add(0, p1);
					LogTrace.d("Request", "", p.getId()+"");
					phonetypes.add(p);
					map.put(p1, phonetypes);
				}else{
					phonebrands.add(p);
				}
				if(id != 1){
					JSONArray ar = obj.getJSONArray("cate");
					for (int k = 0; k < ar.length(); k++) {
						JSONObject jo = ar.getJSONObject(k);
						int id1 = jo.optInt("id");
						String name1 = jo.getString("name");
						String image1 = jo.optString("image_url");
						int ishot = jo.optInt("ishot");
						Phonebrand pp = new Phonebrand(id1, name1,image1);
						pp.setIsHot(ishot);
						phonetypes.add(pp);
					}
					map.put(p, phonetypes);
				}
			}
			String curBrandName = "";
			ArrayList<Type> types1 = new ArrayList<Type>();
			// Each choice list begins with an entry of id -1 ahead of the response items, and each
			// header Type uses -2.
			Type type1_1 = new Type("\u5168\u90e8", "", -1);
			types1.add(type1_1);
			// Without brandList, no brand header is added and both lists begin with the price
			// filter. Because each filter adds to type1 and type2 together, index i of one always
			// pairs with index i of the other.
			if(brandList != null){
			for (int i = 0; i < brandList.length(); i++) {
				JSONObject jo = brandList.getJSONObject(i);
				int brand_id = jo.getInt("brand_id");
				String name = jo.getString("name");
				Type t = new Type(name, "", brand_id);
				types1.add(t);
				if(brand_id == brandid){
					curBrandName = name;
					selectId = brandid;
					t.setCheck(true);
				}
			}
			Type te = new Type("\u54c1\u724c", curBrandName, -2);
			te.setSelectId(selectId);
			this.type1.add(te);
			this.type2.add(types1);
			}
				Type te2 = new Type("\u4ef7\u683c", "", -2);
				te2.setSelectId(-2);
				this.type1.add(te2);
				ArrayList<Type> types2 = new ArrayList<Type>();
				Type type2_1 = new Type("\u5168\u90e8", "", -1);
				types2.add(type2_1);
				for (int i = 0; i < priceList.length(); i++) {
					String name = priceList.getString(i);
					// Price choices take their position in priceList as id, so the first price
					// string gets id 0.
					Type t = new Type(name, "", i);
					types2.add(t);
				}
				this.type2.add(types2);
			
			if(attrList != null)
			for (int y = 0; y < attrList.length(); y++) {
				JSONObject jo = attrList.getJSONObject(y);
				String name = jo.getString("name");
				int id = jo.getInt("id");
				ArrayList<Type> types3 = new ArrayList<Type>();
				types3.add(new Type("\u5168\u90e8", "", -1));
				Type tp = new Type(name, "", -2);
				type1.add(tp);
				JSONArray ar = jo.getJSONArray("attr");
				for (int i = 0; i < ar.length(); i++) {
					JSONObject ob = ar.getJSONObject(i);
					int id1 = ob.getInt("id");
					String name1 = ob.getString("name");
					Type tt = new Type(name1, "", id1);
					types3.add(tt);
				}
				type2.add(types3);
			}
			res = this;
		}
		return res;
	}


	public ArrayList<Type> getType1() {
		return type1;
	}


	public ArrayList<ArrayList<Type>> getType2() {
		return type2;
	}


	public List<Phonebrand> getPhonebrands() {
		return phonebrands;
	}


	public Map<Phonebrand, List<Phonebrand>> getMap() {
		return map;
	}

}
