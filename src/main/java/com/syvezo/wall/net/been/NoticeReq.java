/*
 * Parses a page of notices. The paging counts come from the top level of the response, and the
 * notices come from its return_data array. Each parse appends to the same notices list, so parsing
 * several pages with one object builds up the whole list. isMore uses the stored page and
 * totalPage to tell whether another page can be requested.
 */
package com.syvezo.wall.net.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeReq extends BaseRequest{
    List<NoticeBeen> notices = new ArrayList<NoticeBeen>();
    int page;
    int totalPage;
    int total;
    public NoticeReq(int requestId, HashMap<String, Object> paras, String url) {
        super(requestId, url, paras);
    }

    public NoticeReq(HashMap<String, Object> paras, String url) {
        super(url, paras);
    }

    public List<NoticeBeen> getNotices() {
        return notices;
    }

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public Object parseJson(JSONObject js) throws JSONException {
        Object ob = super.parseJson(js);
        // Runs only when the base parser returns null; otherwise that result is returned and no
        // field changes.
        if(ob==null){
            page = js.getInt("page");
            totalPage = js.getInt("totalPage");
            total = js.getInt("total");
            JSONArray array = js.getJSONArray("return_data");
            for(int i=0;i<array.length();i++){
                JSONObject j = array.getJSONObject(i);
                // Only datetime, id and title are filled, so content stays null for list entries.
                NoticeBeen been = new NoticeBeen();
                been.setDatetime(j.getString("datetime"));
                been.setId(j.getInt("id"));
                been.setTitle(j.getString("title"));
                notices.add(been);
            }
            ob = this;
        }
        return ob;
    }

    /**
     * For example, page 1 with totalPage 4 gives true; both are 0 before any parse, which gives
     * false.
     */
    public boolean isMore(){
        return page<totalPage;
    }

    /**
     * Serializable notice record. The four-argument constructor fills content too, while the empty
     * one leaves every field at its default.
     */
    public static class NoticeBeen implements Serializable{

        private static final long serialVersionUID = 7112759884956102408L;
        int id;
        String datetime;
        String content;
        String title;

        public String getDatetime() {
            return datetime;
        }
        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }
        public String getContent() {
            return content;
        }
        public void setContent(String content) {
            this.content = content;
        }
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        @Override
        public String toString() {
            // The id is left out of this text.
            return "NoticeBeen [datetime=" + datetime + ", content="
                    + content + ", title=" + title + "]";
        }
        public int getId() {
            return id;
        }
        public void setId(int id) {
            this.id = id;
        }

        public NoticeBeen(int id, String datetime, String content, String title) {
            super();
            this.id = id;
            this.datetime = datetime;
            this.content = content;
            this.title = title;
        }

        public NoticeBeen() {
        }

    }
}
