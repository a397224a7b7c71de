/*
 * Parses a response into two poster lists, a list of app records and a keyword. Unlike its sibling
 * parsers it reads its arrays from the top level of the response, not from "return_data". The app
 * poster list starts with a banner entry built from "hotapp_image", so its size is one more than
 * the "appApp" array, while the game list mirrors "gameApp" one to one. The poster lists stay null
 * until a parse succeeds and are replaced on each one, whereas the app list is created once and
 * appended to by every parse.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.been.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosterRequest extends BaseRequest{
	private String key="";
	
	private String msg="";
	private List<Poster> gameApp;
	private List<Poster> appApp;
	private List<App> apps = new ArrayList<App>();
	
	public PosterRequest(int reqId, HashMap<String, Object> params, String cmd) {
		super(reqId, cmd, params);
	}

	public PosterRequest(HashMap<String, Object> params, String cmd) {
		super(cmd, params);
	}
	
	public List<App> getApps() {
		return apps;
	}
	
	@Override
	public Object parseJson(JSONObject json) throws JSONException {
		Object res = super.parseJson(json);
		if (res==null) {
			JSONArray arr = json.getJSONArray("appApp");
			JSONArray games = json.getJSONArray("gameApp");
			JSONArray ar = json.getJSONArray("hotApps");
			String hotapp_image = json.getString("hotapp_image");
			key = json.getString("keyword");
			gameApp= new ArrayList<PosterRequest.Poster>();
			appApp = new ArrayList<PosterRequest.Poster>();
			// first app poster is the hot-apps banner
			appApp.add(new Poster(hotapp_image, 0, "", ""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				String image = obj.getString("poster_image");
				int id = obj.getInt("id");
				String pack = obj.getString("package");
				String url = obj.getString("url");
				Poster poster = new Poster(image, id, pack, url);
				appApp.add(poster);
			}
			for (int i = 0; i < games.length(); i++) {
				JSONObject obj = games.getJSONObject(i);
				String image = obj.getString("poster_image");
				int id = obj.getInt("id");
				String pack = obj.getString("package");
				String url = obj.getString("url");
				Poster poster = new Poster(image, id, pack, url);
				gameApp.add(poster);
			}
			for (int i = 0; i < ar.length(); i++) {
				JSONObject obj = ar.getJSONObject(i);
				int id = obj.getInt("id");
				String name = obj.getString("name");
				String downloads = obj.getString("unreal_downloads");
				// The size is read as a number and turned into text, so 12 becomes "12.0" and 3.5
				// becomes "3.5"; the integer id below is likewise passed as text, 42 becoming
				// "42".
				String size = obj.getDouble("size")+"";
				String icon = obj.getString("icon");
				String url = obj.getString("url");
				String packageName = obj.getString("package");
				App app = new App(id+"", name, downloads, size, icon, url);
				app.setPackageName(packageName);
				apps.add(app);
			}
			res = this;
		}
		return res;
	
	}
           
	public List<Poster> getGameApp() {
		return gameApp;
	}
	
	public List<Poster> getAppApp() {
		return appApp;
	}
	
	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return msg;
	}

	/**
	 * Holds one poster's image path, numeric id, package name and link; the banner entry built in
	 * parseJson has id 0 and empty package and link.
	 */
	public static class Poster{

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getPack() {
			return pack;
		}

		public void setPack(String pack) {
			this.pack = pack;
		}

		private String imagePath;
		private int id;
		private String pack;
		private String url;
		
		@Override
		public String toString() {
			// Joins the id and image path with a full-width colon, so id 7 with "a.png" gives
			// "7：a.png".
			return id+"："+imagePath;
		}
		
		public Poster(String imagePath, int id, String pack, String url) {
			super();
			this.imagePath = imagePath;
			this.id = id;
			this.pack = pack;
			this.url = url;
		}

		public String getImagePath() {
			return imagePath;
		}
		public int getId() {
			return id;
		}
		
		
	}
}
