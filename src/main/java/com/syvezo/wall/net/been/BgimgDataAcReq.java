/*
 * Parses a reply whose return_data object holds a keywords string, an optional kuaishang string
 * and arrays named special, new, member and an optional adver, turning the arrays into Goods and
 * ImagePositon lists. It also writes keywords and kuaishang into static fields on Utils, so those
 * values outlive this request. A missing required field in any entry throws JSONException part way
 * through, and lists filled earlier keep the entries already added.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Goods;
import com.syvezo.wall.common.ImagePositon;
import com.syvezo.wall.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BgimgDataAcReq extends BaseRequest implements Serializable {

	private static final long serialVersionUID = -8288482333222492901L;

	public BgimgDataAcReq(int msgid, HashMap<String, Object> req, String cmd) {
		super(msgid, cmd,req);
	}

	public BgimgDataAcReq(HashMap<String, Object> html, String cmd) {
		super(cmd,html);
	}

	/**
	 * Stays null when the reply has no adver array, unlike the goods lists, which start empty.
	 */
	private List<ImagePositon> advers;
	private List<Goods> specialGoods = new ArrayList<Goods>();
	private List<Goods> newGoods = new ArrayList<Goods>();
	private List<Goods> memberGoods = new ArrayList<Goods>();
	public List<Goods> getMemberGoods() {
		return memberGoods;
	}

	


	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object obj = super.parseJson(json);
		if(obj==null){
			JSONObject job = json.getJSONObject(RETURN_DATA);
			// Stored in static Utils fields rather than on this object; keywords is required and
			// throws if missing, while kuaishang defaults to an empty string.
			Utils.keywords = job.getString("keywords");
			Utils.kuaishang = job.optString("kuaishang");
			JSONArray arrSpe = job.getJSONArray("special");
			JSONArray arrNew = job.getJSONArray("new");
			JSONArray arrMember = job.getJSONArray("member");
			// optJSONArray gives null when adver is absent or not an array, which leaves advers
			// null.
			JSONArray ar = job.optJSONArray("adver");
			if(ar!=null){
				advers = new ArrayList<ImagePositon>() ;
				for (int i = 0; i < ar.length(); i++) {
					JSONObject o = ar.getJSONObject(i);
					String image = o.getString("image");
					// goods_id and content_type fall back to 0, while id is required and is kept
					// as the entry's pos.
					int goods_id = o.optInt("goods_id");
					int content_type = o.optInt("content_type");
					String content = o.optString("content");
					int id = o.getInt("id");
					ImagePositon p  = new ImagePositon(goods_id, image);
					p.setContent(content);
					p.setContent_type(content_type);
					p.pos = id;
					advers.add(p);
				}
			}
			// memberGoodsId becomes the Goods id; mprice uses optDouble, which yields NaN when
			// absent, and is set as the market price.
			for (int i = 0; i < arrMember.length(); i++) {
				
				JSONObject jo = arrMember.getJSONObject(i);
				String title = jo.getString("title");
				String iamge = jo.getString("image");
				int id = jo.getInt("memberGoodsId");
				double price = jo.getDouble("price");
				double mprice = jo.optDouble("mprice");
				Goods g = new Goods(title, price, iamge, "",0,0);
				g.setId(id);
				g.setMarketPrice(mprice);
				memberGoods.add(g);
			}
			// Special goods carry only title, image, id and price; no market price is read for
			// them.
			for(int i=0;i<arrSpe.length();i++){
				JSONObject jo = arrSpe.getJSONObject(i);
				String title = jo.getString("title");
				String iamge = jo.getString("image");
				int id = jo.getInt("specialGoodsId");
				double price = jo.getDouble("price");
				Goods g = new Goods(title, price, iamge, "",0,0);
				g.setId(id);
				specialGoods.add(g);
			}
			
			
			// New goods are created with price 0, keyed by newGoodsId, and the name field is
			// stored through setPhone.
			for(int i=0;i<arrNew.length();i++){
				JSONObject jo = arrNew.getJSONObject(i);
				String title = jo.getString("title");
				String name = jo.getString("name");
				String iamge = jo.getString("image");
				int id = jo.getInt("newGoodsId");
				Goods g = new Goods(title, 0, iamge, "",0,0);
				g.setPhone(name);
				g.setId(id);
				newGoods.add(g);
			}
			
			return this;
		}else {
			return obj ;
		}
		
	}

	public List<Goods> getSpecialGoods() {
		return specialGoods;
	}

	public List<Goods> getNewGoods() {
		return newGoods;
	}

	public List<ImagePositon> getAdvers() {
		return advers;
	}

}
