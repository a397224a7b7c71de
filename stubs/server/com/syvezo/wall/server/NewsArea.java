// Part of the stand-in server (see StubServer): notices, local news and replies, from data/news.json.
package com.syvezo.wall.server;

import static com.syvezo.wall.server.StubServer.byId;
import static com.syvezo.wall.server.StubServer.fail;
import static com.syvezo.wall.server.StubServer.now;
import static com.syvezo.wall.server.StubServer.ok;

import com.syvezo.wall.server.StubServer.Command;
import com.syvezo.wall.server.StubServer.Req;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsArea {
	/** A reply to a news item; praisedBy holds the ids of the users who liked it. */
	public static class Reply {
		public int id, infoId, userId;
		public String content, time;
		public final Set<Integer> praisedBy = new HashSet<Integer>();
	}

	/** Replies in the order posted. */
	public final List<Reply> replies = new ArrayList<Reply>();

	/** The replies to a news item, newest first. */
	public List<Reply> replies(int infoId) {
		List<Reply> r = new ArrayList<Reply>();
		for (Reply p : replies) {
			if (p.infoId == infoId) {
				r.add(0, p);
			}
		}
		return r;
	}

	public static void register(final StubServer s) {
		final NewsArea a = new NewsArea();
		s.areas.put("news", a);
		s.commands.put("getAnnouncement", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray all = s.data("news").getJSONArray("notices"), rows = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					JSONObject n = all.getJSONObject(i);
					rows.put(new JSONObject().put("id", n.getInt("id")).put("title", n.getString("title")).put("datetime", n.getString("datetime")));
				}
				return StubServer.page(rows, Math.max(1, q.i("page")), q.i("pagesize") > 0 ? q.i("pagesize") : 10);
			}
		});
		s.commands.put("getAnnouncementMore", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject n = byId(s.data("news").getJSONArray("notices"), "id", q.i("id"));
				return n == null ? fail("消息不存在") : ok(new JSONObject().put("content", n.getString("content")));
			}
		});
		s.commands.put("lifeInfo", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray all = s.data("news").getJSONArray("lives"), rows = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					rows.put(a.life(s, all.getJSONObject(i)).put("is_praise", 0));
				}
				JSONObject p = StubServer.page(rows, Math.max(1, q.i("page")), 10);
				return ok(new JSONObject().put("totalPage", p.getInt("totalPage")).put("data", p.getJSONArray("return_data")));
			}
		});
		s.commands.put("lifeInfoMore", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONObject l = byId(s.data("news").getJSONArray("lives"), "id", q.i("id"));
				if (l == null) {
					return fail("资讯不存在");
				}
				JSONObject r = a.life(s, l);
				return ok(r.put("image", r.remove("img_url")).put("content", r.remove("subtitle")));
			}
		});
		s.commands.put("replyLifeInfo", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = s.user(q.i("userid"));
				if (u == null) {
					return fail("请先登录");
				}
				if (q.s("content").trim().isEmpty()) {
					return fail("回复内容不能为空");
				}
				if (byId(s.data("news").getJSONArray("lives"), "id", q.i("infoid")) == null) {
					return fail("资讯不存在");
				}
				Reply r = new Reply();
				r.id = a.replies.size() + 1;
				r.infoId = q.i("infoid");
				r.userId = u.id;
				r.content = q.s("content").trim();
				r.time = now("yyyy-MM-dd HH:mm");
				a.replies.add(r);
				return ok("").put("return_msg", "跟帖成功");
			}
		});
		s.commands.put("getLifeInfoReply", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				JSONArray rows = new JSONArray();
				for (Reply r : a.replies(q.i("infoid"))) {
					User u = s.user(r.userId);
					rows.put(new JSONObject().put("id", r.id).put("is_praise", r.praisedBy.contains(q.i("userid")) ? 1 : 0)
							.put("account", u.account).put("nickname", u.nickname.isEmpty() ? u.account : u.nickname)
							.put("content", r.content).put("avatar", u.avatar).put("time", r.time).put("praise_num", r.praisedBy.size()));
				}
				return StubServer.page(rows, Math.max(1, q.i("page")), 10);
			}
		});
		s.commands.put("praiseLifeReply", new Command() {
			@Override
			public JSONObject run(Req q) throws Exception {
				User u = s.user(q.i("userid"));
				int id = q.i("replyid");
				if (u == null) {
					return fail("请先登录");
				}
				if (id < 1 || id > a.replies.size()) {
					return fail("跟帖不存在");
				}
				if (!a.replies.get(id - 1).praisedBy.add(u.id)) {
					return fail("您已经赞过了");
				}
				return ok("").put("return_msg", "点赞成功");
			}
		});
	}

	/** A news row of lifeInfo with absolute links and the current reply count. */
	private JSONObject life(StubServer s, JSONObject l) throws Exception {
		return new JSONObject().put("id", l.getInt("id")).put("title", l.getString("title")).put("img_url", s.url(l.getString("img_url")))
				.put("subtitle", l.getString("subtitle")).put("digest", l.getString("digest"))
				.put("html_name", s.url(l.getString("html_name"))).put("share_html", s.url(l.getString("html_name") + "?share=1"))
				.put("reply_num", replies(l.getInt("id")).size());
	}
}
