/*
 * Parses a list of phone brands into phonebrands. Each brand carries advert data and a list of
 * sub-entries under cate, and map ties each brand to its sub-entries. Brands with id 0 or 1 are
 * handled apart: they are inserted by index, their cate array must be present, and their
 * sub-entries take brand_id as their id. Other brands may omit cate, and their sub-entries get id
 * 0 with the JSON id stored as cate.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Phonebrand;
import com.syvezo.wall.utils.LogTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBuyRequest extends BaseRequest {
    private List<Phonebrand> phonebrands = new ArrayList<Phonebrand>();
    private Map<Phonebrand,List<Phonebrand>> map = new HashMap<Phonebrand,List<Phonebrand>>();
    public PhoneBuyRequest(int requestId, HashMap<String, Object> paras, String url) {
        super(requestId, url, paras);
    }

    public PhoneBuyRequest(HashMap<String, Object> paras, String url) {
        super(url, paras);
    }

    @Override
    public Object parseJson(JSONObject js) throws JSONException {
        Object ob = super.parseJson(js);
		// Runs only when the base parser returns null.
		if(ob == null){
            JSONArray arr = js.getJSONArray("return_data");
            for(int k = 0;k<arr.length();k++) {
                JSONObject obj = arr.getJSONObject(k);
                int id = obj.getInt("id");
                String adver_image = obj.getString("adver_image");
                String adver_url = obj.optString("adver_url");
                String adver_content = obj.getString("adver_content");
                int adver_type = obj.optInt("adver_type");
                int adver_id = obj.optInt("adver_id");
                String name = obj.getString("name");
                Phonebrand p = new Phonebrand(id, name, "");
                p.setAdver_id(adver_id);
                p.setAdver_image(adver_image);
                p.setAdver_url(adver_url);
                p.setmType(adver_type);
                p.setDetails(adver_content);
				// brands with id 0 and 1 are placed at their own index
				if(id == 1||id == 0){
					// List.add with an index needs that index to be no larger than the current
					// size. So a brand with id 1 can be placed only once at least one brand is in
					// the list. If id 0 and then id 1 arrive first, they sit at 0 and 1 and later
					// brands follow.
					phonebrands.add(id,p);
				} else {
					phonebrands.add(p);
				}
                // A new list is made for each brand, so entries in map never share a sub-entry
                // list.
                List<Phonebrand> phonetypes = new ArrayList<Phonebrand>();
                if (id == 1||id == 0) {
                    JSONArray ar = obj.getJSONArray("cate");

                    for (int i = 0; i < ar.length(); i++) {
                        JSONObject jo = ar.getJSONObject(i);
                        // brand_id becomes the sub-entry's id, and the item's own id goes to cate.
                        int id1 = jo.optInt("brand_id");
                        int id2 = jo.optInt("id");
                        String name1 = jo.getString("name");
                        String image1 = jo.optString("image_url");
                        int ishot = jo.optInt("ishot");
                        LogTrace.d("Frament", "-", name1 + image1);
                        Phonebrand pp = new Phonebrand(id1, name1, image1);
                        pp.setCate(id2);
                        pp.setIsHot(ishot);
                        phonetypes.add(pp);
                    }
                } else {
                    // optJSONArray returns null when cate is missing, which leaves this brand with
                    // an empty list.
                    JSONArray ar = obj.optJSONArray("cate");
                    if(ar!=null){
                        for (int i = 0; i < ar.length(); i++) {
                            JSONObject jo = ar.getJSONObject(i);
                            int id1 = jo.optInt("id");
                            String name1 = jo.getString("name");
                            String image1 = jo.optString("image_url");
                            int ishot = jo.optInt("ishot");
                            Phonebrand pp = new Phonebrand(0, name1, image1);
                            pp.setIsHot(ishot);
                            pp.setCate(id1);
                            phonetypes.add(pp);
                        }
                    }
                }
                // Every brand gets an entry, including those with no sub-entries.
                map.put(p, phonetypes);
            }
            ob = this;
        }
        return ob;
    }

    public List<Phonebrand> getPhonebrands() {
        return phonebrands;
    }

    public Map<Phonebrand, List<Phonebrand>> getMap() {
        return map;
    }
}
