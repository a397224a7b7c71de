/*
 * Parses a page of the user's coupons and records which entry matches a given coupon id. The int
 * passed to the first constructor serves as both the base request id and couponId. While the
 * entries are appended to coupons, the array index of the entry whose id equals couponId is stored
 * in select. isMore compares page with totalPage.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Coupon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserCouponRequset extends BaseRequest {
    private List<Coupon> coupons=new ArrayList<Coupon>();
    /**
     * Stays -1 when no entry matches. With several matches the last one wins. Under the second
     * constructor couponId is 0, so an entry with id 0 would be selected.
     */
    private int select=-1;
    private int couponId;
	public GetUserCouponRequset(int couponId,HashMap<String, Object> params,
			String cmd) {
		super(couponId, cmd, params);
		this.couponId=couponId;
	}
	public GetUserCouponRequset(HashMap<String, Object> params,
			String cmd) {
		super(cmd, params);
	}
	private int page;
	private int totalPage;
	@Override
	public Object parseJson(JSONObject result) throws JSONException {
		Object ob = super.parseJson(result);
		if (ob == null) {
			totalPage=result.optInt("totalPage");
			page=result.optInt("page");
			JSONArray arr=result.getJSONArray("return_data");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj=arr.getJSONObject(i);
			    int id=obj.optInt("id");
			    int status=obj.optInt("status");
			    String name=obj.getString("name");
			    String start_time=obj.getString("start_time");
			    String end_time=obj.getString("end_time");
			    String info=obj.getString("info");
			    int price=obj.getInt("price");
			    Coupon c=new Coupon(id, name, info, price, start_time, end_time, status);
			    // select holds the index within this reply's array. For example, a match at the
			    // third entry gives 2, even if coupons already held entries from an earlier page.
			    if(id==couponId){
			    	select=i;
			    }
			    coupons.add(c);
			}
		}else{
			return ob;
		}
		return this;
	}
	public int getSelect() {
		return select;
	}
	public List<Coupon> getCoupons() {
		return coupons;
	}
	
	public boolean isMore(){
		return this.page<this.totalPage;
	}
	

}
