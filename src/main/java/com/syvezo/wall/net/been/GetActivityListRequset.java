/*
 * Parses a paged list of activities: page and totalPage come from the top level, and each entry of
 * the return_data array becomes a Phoneactivity with id, title, image, html_name, date and digest.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.Phoneactivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetActivityListRequset extends BaseRequest {

	private String cmd = "getActivityList";
	private int code = -1;
	private String msg = "";
	/**
	 * Entries from every parse on this instance collect here in server order; the list is empty
	 * rather than null before a parse or after an error reply.
	 */
	private List<Phoneactivity> activityDetails = new ArrayList<Phoneactivity>();
	private Map<String, Object> content;
	private int totalPage;
	private int page;

	public GetActivityListRequset(int msgid, HashMap<String, Object> req,
			String cmd) {
		super(msgid, cmd, req);
	}

	public GetActivityListRequset(HashMap<String, Object> html, String cmd) {
		super(cmd, html);
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object obj = super.parseJson(json);
		if (obj == null) {
			// The page counters are read before the array, so a missing totalPage or page throws
			// before any entry is added.
			this.totalPage = json.getInt("totalPage");
			this.page = json.getInt("page");
			JSONArray arr = json.getJSONArray(RETURN_DATA);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jsonObject = arr.getJSONObject(i);
				// Every field is required and read with get, so one incomplete entry aborts the
				// whole parse with JSONException.
				int id = jsonObject.getInt("id");
				String title = jsonObject.getString("title");
				String image_url = jsonObject.getString("image");
				String date = jsonObject.getString("date");
				String digest = jsonObject.getString("digest");
				String html_name = jsonObject.getString("html_name");
				// The constructor takes title, image URL, html_name and id; date and digest are
				// set afterwards.
				Phoneactivity  helpList = new Phoneactivity(title, image_url, html_name, id);
				helpList.setDate(date);
				helpList.setDigest(digest);
				activityDetails.add(helpList);

			}
			return this;
		} else {
			return obj;
		}
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getPage() {
		return page;
	}

	public List<Phoneactivity> getActivityDetails() {
		return activityDetails;
	}

	@Override
	public String toString() {

		return msg;
	}
	/**
	 * Page 1 of 3 gives true and page 3 of 3 gives false; both counters are 0 before parsing,
	 * which also gives false.
	 */
	public boolean isMore(){
		return page < totalPage;
	}
}
