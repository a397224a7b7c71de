/*
 * Parses one life article's detail from return_data into a LifeRequest.Life held in life. All
 * eight fields are required and throw JSONException if missing. A non-null base result is returned
 * unchanged, leaving life as it was.
 */
package com.syvezo.wall.net.been;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeMoreRequest extends BaseRequest{
	private LifeRequest.Life life;

	

	public LifeRequest.Life getLife() {
		return life;
	}

	public LifeMoreRequest(int id, HashMap<String, Object> params, String cmd) {
		super(id, cmd, params);
	}


	public LifeMoreRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	@Override
	public Object parseJson(JSONObject result) throws JSONException {
		Object obj=super.parseJson(result);
		if(obj==null){	
		JSONObject obj1=result.getJSONObject("return_data");
		int id=obj1.getInt("id");
		String image=obj1.getString("image");
		String title=obj1.getString("title");
		String content=obj1.getString("content");
	    String digest=obj1.getString("digest");
	    // html_name is later stored through setHtml_url.
	    String html_name=obj1.getString("html_name");
	    String share_html=obj1.getString("share_html");
		// The server's reply_num is stored as the reply count.
		int reply_num=obj1.getInt("reply_num");
		// The constructor gets false and 0 for its last two arguments. The page links, reply count
		// and digest are filled in through setters.
		life=new LifeRequest.Life(id, image, title, content, false, 0);	
		life.setHtml_url(html_name);
		life.setShare_html(share_html);
		life.setReply_num(reply_num);
		life.setDigest(digest);
		}else{
			return obj;
		}		
		return this;
	}

}
