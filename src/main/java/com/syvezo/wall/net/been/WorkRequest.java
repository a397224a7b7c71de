/*
 * Parses one page of task records into the nested WorkTask holder; each record has an integral
 * value, a datetime string and a name. It keeps page and totalPage so isMore can report whether
 * more pages follow. parseJson builds a new worktasks list on each call, so the getter returns
 * only the last parsed page, and it returns null before any successful parse.
 */
package com.syvezo.wall.net.been;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkRequest extends BaseRequest {

	private String cmd = "getTaskRecode";

	private int totalPage;
	private Map<String, Object> content;
	private int page;
	private List<WorkTask> worktasks;

	public WorkRequest(int reqId,
			HashMap<String, Object> params, String cmd) {
		super(reqId, cmd, params);
	}

	public WorkRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getPage() {
		return page;
	}

	public List<WorkTask> getWorktasks() {
		return worktasks;
	}

	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res == null) {
			page = json.getInt("page");
			totalPage = json.getInt("totalPage");
			JSONArray arr = json.getJSONArray("return_data");
			// The list is created here rather than at declaration, so each parse replaces the
			// previous page's tasks instead of adding to them.
			worktasks = new ArrayList<WorkTask>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				int integral = obj.getInt("integral");
				String datetime = obj.getString("datetime");
				String name = obj.getString("name");
				WorkTask w = new WorkTask(integral, datetime, name);
				worktasks.add(w);
			}
			return this;
		}
		return res;
	}


	/**
	 * Compares the last parsed page with the total. For example, page 1 of 4 gives true and page 4
	 * of 4 gives false; before a parse both are 0, giving false.
	 */
	public boolean isMore() {
		return page < totalPage;
	}

	/**
	 * Plain holder for one task row. Its setters let callers change a row after parsing.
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
}
