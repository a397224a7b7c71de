/*
 * Parses one page of life articles from return_data into Life objects and appends them to lives,
 * so repeated parses on one object build up several pages. Before parsing, a caller can pass
 * already-read ids through setIds. Matching items are flagged read, and their ids are gathered
 * into mids. Paging comes from the page given to the first constructor and the totalPage read from
 * the response, and isMore compares the two.
 */
package com.syvezo.wall.net.been;

import com.syvezo.wall.utils.LogTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeRequest extends BaseRequest {
	private ArrayList<Life> lives = new ArrayList<Life>();
	/**
	 * Holds the ids of items found in ids, each followed by an underscore, in response order. With
	 * ids {"5","9"} and items 5, 7 and 9, it becomes "5_9_".
	 */
	String mids = "";
	/**
	 * Holds read ids, compared as text against each item's id. When null, the check is skipped. It
	 * only has an effect if set before parseJson.
	 */
	String[] ids;
	int totalPage;
    /**
     * Set only by the first constructor; the second leaves it at 0.
     */
    int page;

	public LifeRequest(int page, HashMap<String, Object> paras, String url) {
		super(page,url, paras);
		this.page = page;
	}

	public LifeRequest(HashMap<String, Object> paras, String url) {
		super(url, paras);
	}

	/**
	 * True while pages remain. For example, page 2 of totalPage 3 gives true, and page 3 of 3
	 * gives false.
	 */
	public boolean isMore() {
		return page < totalPage;
	}

	@Override
	public Object parseJson(JSONObject js) throws JSONException {
		Object ob = super.parseJson(js);
		// The payload is read only when the base parser returns null; any other result is returned
		// unchanged and lives is not touched.
		if (ob == null) {
			JSONObject jo = js.getJSONObject("return_data");
			totalPage = jo.getInt("totalPage");
			JSONArray arr = jo.getJSONArray("data");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject j = arr.getJSONObject(i);
				String img = j.getString("img_url");
				String title = j.getString("title");
                String html = j.getString("html_name");
                String share_html = j.getString("share_html");
                String digest = j.getString("digest");
				String time = j.getString("subtitle");
				int id = j.getInt("id");
                // Text form of the id, needed to compare it against the string entries of ids.
                String tid = id + "";
                int reply = j.getInt("reply_num");
                boolean isZan = j.getInt("is_praise") == 1 ? true : false;
                // The like count starts at 0; it is not read from the response.
                Life life = new Life(id, img, title, time, isZan, 0);
                if(ids!=null){
                    for(int k=0;k<ids.length;k++){
                        if(tid.equals(ids[k])){
                            life.setRead(true);
                            mids = mids+tid+"_";
                            LogTrace.d("LifeActivity","","mids:"+mids);
                            break;
                        }
                    }
                }
                life.setShare_html(share_html);
                life.setReply_num(reply);
                life.setHtml_url(html);
                life.setDigest(digest);
                // Every item on a page after the first is marked read, whether or not its id is in
                // ids.
                if(page>1){
                    life.setRead(true);
                }
				lives.add(life);
			}
			// Returning this marks a successful parse, after which lives and mids hold this page's
			// results.
			ob = this;
		}
		return ob;
	}

	public ArrayList<Life> getLives() {
		return lives;
	}

	/**
	 * Serializable record of one list item. The six-argument constructor fills the basic fields,
	 * and the rest are set through setters.
	 */
	public static class Life implements Serializable {
		private static final long serialVersionUID = 1123123453323L;
		public int id;
		public String image;
		public String title;
		public String time;
        public boolean read;
		public boolean isZan;
		private int zanSum;
        private String html_url;

        private String share_html;
        private int reply_num;
        private String digest;


        public String getShare_html() {
            return share_html;
        }

        public void setShare_html(String share_html) {
            this.share_html = share_html;
        }

        public int getReply_num() {
            return reply_num;
        }

        public void setReply_num(int reply_num) {
            this.reply_num = reply_num;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public String getHtml_url() {
            return html_url;
        }

        public void setHtml_url(String html_url) {
            this.html_url = html_url;
        }

        public String getDigest() {
            return digest;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public Life() {
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public boolean isZan() {
			return isZan;
		}

		public void setZan(boolean isZan) {
			this.isZan = isZan;
		}

		public Life(int id, String image, String title, String time,
				boolean isZan, int zanSum) {
			super();
			this.id = id;
			this.image = image;
			this.title = title;
			this.time = time;
			this.isZan = isZan;
			this.zanSum = zanSum;
		}

		public int getZanSum() {
			return zanSum;
		}

		public void setZanSum(int zanSum) {
			this.zanSum = zanSum;
		}

	}

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public String getMids() {
        return mids;
    }
}
