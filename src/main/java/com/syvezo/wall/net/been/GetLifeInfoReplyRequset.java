/*
 * Parses one page of reply comments once the base parser returns null. It records page and
 * totalPage, then turns each return_data element into a Comment with its account, avatar, praise
 * count and praise flag. isMore compares the two page numbers so the caller can decide whether to
 * fetch another page.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Comment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复消息
 *
 */
public class GetLifeInfoReplyRequset  extends BaseRequest{

	public GetLifeInfoReplyRequset(int reqId, HashMap<String, Object> params,
			String cmd) {
		super(reqId, cmd, params);
	}
	
	public GetLifeInfoReplyRequset(HashMap<String, Object> params,String cmd) {
		super(cmd, params);
	}
	
private	int page;
private	int totalPage;
private List<Comment> comments= new ArrayList<Comment>();

	public List<Comment> getComments() {
	return comments;
}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if(res == null){
			totalPage = json.optInt("totalPage");
			page = json.optInt("page");
			JSONArray arr = json.getJSONArray("return_data");
			for(int i=0;i<arr.length();i++){
				JSONObject obj = arr.getJSONObject(i);
				int id = obj.optInt("id");
				// An is_praise value of 1 becomes true in the Comment. Any other value becomes
				// false, including a missing key, which optInt reads as 0.
				int status = obj.optInt("is_praise");
				String phone = obj.getString("account");
				String nickname = obj.getString("nickname");
				String content = obj.getString("content");
				String avatar = obj.getString("avatar");
				String time = obj.getString("time");
				int praise_num = obj.getInt("praise_num");
				Comment c = new Comment(id,content,nickname,time,praise_num, status==1);
				c.setPhone(phone);
				c.setAvatar(avatar);
				comments.add(c);
			}
			res = this;
		}
		return res;
	}
	/**
	 * For example, page 2 of totalPage 3 gives true, and page 3 of 3 gives false.
	 */
	public boolean isMore(){
		return page < totalPage;
	}
}
