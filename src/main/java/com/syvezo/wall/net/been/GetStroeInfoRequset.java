/*
 * Parses one store's detail reply into a Shop plus an ImagePositon describing the store's current
 * activity. When the base parse returns null, it reads the paging counters from the top level and
 * the store fields from return_data. It then turns the optional service array into Phoneactivity
 * entries and assembles the Shop. A non-null base result is returned unchanged, and shop and
 * iamgePositon stay as they were.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Phoneactivity;
import com.syvezo.wall.been.Shop;
import com.syvezo.wall.common.ImagePositon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStroeInfoRequset extends BaseRequest {
	private Shop shop;
	private ImagePositon iamgePositon;
	public Shop getShop() {
		return shop;
	}

	public GetStroeInfoRequset(int id, HashMap<String, Object> params,
			String cmd) {
		super(id, cmd, params);
	}
	public GetStroeInfoRequset(HashMap<String, Object> params,
			String cmd) {
		super(cmd, params);
	}
	private int page;
	private int totalPage;
	@Override
	public Object parseJson(JSONObject result) throws JSONException {
		Object ob=super.parseJson(result);		
		if(ob==null){
			// optInt yields 0 for a missing key, so a reply without paging fields gives page 0 and
			// totalPage 0, and isMore is false.
			totalPage=result.optInt("totalPage");
			page=result.optInt("page");
			JSONObject obj=result.getJSONObject("return_data");
			 // deptid falls back to 0, but every getString or getInt key below is required. A
			 // missing one throws JSONException before the new Shop is built.
			 int id=obj.optInt("deptid");
			 String deptname=obj.getString("deptname");
			 String phone=obj.getString("phone");
			 String address=obj.getString("address");
			 String longitude=obj.getString("longitude");
			 String latitude=obj.getString("latitude");
			 String begin_time=obj.getString("begin_time");
			 String owner_image=obj.getString("owner_image");
			 String end_time=obj.getString("end_time");
			 String image=obj.getString("image");
			 String owner_name=obj.getString("owner_name");
			 String owner_words=obj.getString("owner_words");
			 int activityId=obj.getInt("activity");
			 String activity_title=obj.getString("activity_title");
			 int activity_type=obj.getInt("activity_type");
			 String activity_content=obj.getString("activity_content");
			 // The activity id, type and content go only into this ImagePositon. The Shop receives
			 // just activity_title, through setActivityText.
			 iamgePositon=new ImagePositon(activityId, "");
			 iamgePositon.setContent_type(activity_type);
			 iamgePositon.setContent(activity_content);
			 JSONArray arr=obj.optJSONArray("service");
			 List<Phoneactivity> activitys=new ArrayList<Phoneactivity>();
			 // service is optional: when absent, optJSONArray gives null and the shop gets an
			 // empty activity list. Each entry that is present must have title, image and desc.
			 if(arr!=null){
				 for (int i = 0; i < arr.length(); i++) {
					JSONObject ob1=arr.getJSONObject(i);
					String title = ob1.getString("title");
					String image1 = ob1.getString("image");
					String desc = ob1.getString("desc");	
					// Service entries carry no id, so each Phoneactivity gets id 0.
					Phoneactivity ac=new Phoneactivity(0, title, image1);
					ac.setDigest(desc);
					activitys.add(ac);
				}	
			 }
		    // The detail reply has no distance, so this Shop gets an empty distance string and
		    // distance number 0. Shops from GetStroeListRequest, by contrast, are built from
		    // distance and distanceNum.
		    shop =new Shop(id, "", deptname, 0);
		    shop.setPhone(phone);
		    shop.setAddress(address);
		    shop.setLatitude(latitude);
		    shop.setLongitude(longitude);
		    shop.setBegin_time(begin_time);
		    shop.setEnd_time(end_time);
		    shop.setOwner_name(owner_name);
		    shop.setOwner_words(owner_words);
		    shop.setImage(image);
		    shop.setActivityText(activity_title);
		    shop.setActivitys(activitys);
		    shop.setOwner_image(owner_image);
		}else{
			return ob;
		}
				
		return this;
	}
	public ImagePositon getIamgePositon() {
		return iamgePositon;
	}
	/**
	 * Compares the last parsed counters. For example, page 2 of totalPage 3 gives true, and page 3
	 * of 3 gives false.
	 */
	public boolean isMore(){
		return this.page<this.totalPage;
	}

}
