/*
 * Parses a page of appointment entries into the nested YuYue type, collecting them in yuyues. It
 * keeps page and totalPage for isMore. Each return_data entry must supply id, mode, dept_name,
 * mtime, ctime and an integer is_deal. A non-null base parse result is returned unchanged.
 */
package com.syvezo.wall.net.been;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetYueYuListRequset extends BaseRequest {

	public GetYueYuListRequset(int id, HashMap<String, Object> params, String cmd) {
		super(id, cmd, params);
	}

	public GetYueYuListRequset(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}

	private int totalPage;
	private int page;
	private List<YuYue> yuyues = new ArrayList<YuYue>();

	@Override
	public Object parseJson(JSONObject result) throws JSONException {
		Object ob = super.parseJson(result);
		if (ob == null) {
			// Both paging keys are required; getInt throws JSONException before any entry is read
			// if either is missing.
			totalPage = result.getInt("totalPage");
			page = result.getInt("page");
			JSONArray arr = result.getJSONArray("return_data");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				int id=obj.getInt("id");
				String mode = obj.getString("mode");
				String dept_name = obj.getString("dept_name");
				String mtime = obj.getString("mtime");
				String ctime = obj.getString("ctime");
				boolean is_deal=false;
				// Only exactly 1 counts as dealt; 0, 2 or any other integer gives false. A value
				// that cannot be read as a number throws JSONException.
				if(obj.getInt("is_deal")==1){
					is_deal=true;
				}
				YuYue yue=new YuYue(mode, dept_name, is_deal, mtime, ctime);
				// id is not a constructor parameter, so it is set after construction.
				yue.setId(id);
				yuyues.add(yue);				
			}
		} else {
			return ob;
		}
		return this;
	}
	public int getTotalPage() {
		return totalPage;
	}

	public int getPage() {
		return page;
	}

	public List<YuYue> getYuyues() {
		return yuyues;
	}
	/**
	 * True while page is below totalPage; for example, page 2 of 5 gives true.
	 */
	public boolean isMore() {
		return this.page < this.totalPage;

	}
	/**
	 * Holds one appointment. show is not filled by parsing and starts false; only setShow changes
	 * it.
	 */
	public static class YuYue{
		private int id;
		private boolean show;
		private String mode;
		private String dept_name;
		private boolean is_deal;
		private String mtime;
		private String ctime;
		
		public boolean isShow() {
			return show;
		}

		public void setShow(boolean show) {
			this.show = show;
		}

		public String getMode() {
			return mode;
		}

		public void setMode(String mode) {
			this.mode = mode;
		}

		public String getDept_name() {
			return dept_name;
		}

		public void setDept_name(String dept_name) {
			this.dept_name = dept_name;
		}

		

		public boolean isIs_deal() {
			return is_deal;
		}

		public void setIs_deal(boolean is_deal) {
			this.is_deal = is_deal;
		}

		public String getMtime() {
			return mtime;
		}

		public void setMtime(String mtime) {
			this.mtime = mtime;
		}

		public String getCtime() {
			return ctime;
		}

		public void setCtime(String ctime) {
			this.ctime = ctime;
		}

		public YuYue(String mode, String dept_name, boolean is_deal, String mtime,
				String ctime) {
			super();
			this.mode = mode;
			this.dept_name = dept_name;
			this.is_deal = is_deal;
			this.mtime = mtime;
			this.ctime = ctime;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
		
		
	}

}
