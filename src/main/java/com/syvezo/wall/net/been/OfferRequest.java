/*
 * Parses a page of offer apps from return_data into App objects, reading page and totalPage from
 * the top level. A fresh apps list replaces the old one on each successful parse, and apps stays
 * null until the first one.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.App;
import com.syvezo.wall.utils.LogTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferRequest extends BaseRequest {


	private List<App> apps;// 任务

	private int page;// 当前页

	/**
	 * Plain holder for an integral amount, a datetime text and a name, filled through the
	 * constructor.
	 */
	public static class WorkTask {
		private int integral;
		private String datetime;
		private String name;

		public WorkTask(int integral, String datetime, String name) {
			super();
			this.integral = integral;
			this.datetime = datetime;
			this.name = name;
		}

		public int getIntegral() {
			return integral;
		}

		public void setIntegral(int integral) {
			this.integral = integral;
		}

		public String getDatetime() {
			return datetime;
		}

		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	private int totalPage;// 总页数

	private String cmd = "getQualitlist";
	private int code = -1;
	private String msg = "";


	private Map<String, Object> content;// 内容

	/**
	 * The cmd argument is what the base class receives as its url.
	 */
	public OfferRequest(int requestId, HashMap<String, Object> paras,
						String cmd) {
		super(requestId, cmd, paras);
	}

	public OfferRequest(HashMap<String, Object> paras, String cmd) {
		super(cmd, paras);
	}

	public List<App> getApps() {
		return apps;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getPage() {
		return page;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public Object parseJson(JSONObject js) throws JSONException {
		Object ob =  super.parseJson(js);
		// Runs only when the base parser returns null; otherwise apps, page and totalPage keep
		// their earlier values.
		if(ob == null) {
			page = js.getInt("page");

			totalPage = js.getInt("totalPage");

			JSONArray arr = js.getJSONArray("return_data");
			apps = new ArrayList<App>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jo = arr.getJSONObject(i);
				int id = jo.getInt("id");
				String name = jo.getString("name");
				// downloads is read as text. size is read as a number and turned into text, so 12
				// becomes "12.0".
				String down = jo.getString("downloads") + "";
				String size = jo.getDouble("size") + "";
				String icon = jo.getString("icon");
				String url = jo.getString("url");
                String pack = jo.getString("package");
				// The numeric id is passed to App as text.
				App app = new App(id + "", name, down, size, icon, url);
                app.setPackageName(pack);
                LogTrace.d("utils","parse",pack);

				apps.add(app);

			}
			ob = this;
		}

		return ob;
	}

	@Override
	public String toString() {

		return msg;
	}

}
