package localserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The life community (posts, feedback and their comments) of the app's server: list, detail,
 * add and delete posts; list, add and delete comments; the life messages a comment leaves its
 * post's writer and the writer of the comment it replies to (list, reply, clear). A request is signed in by uid and
 * auth_token (URL-safe Base64 of JSON holding the account's acctk). Replies: status 1000, 4001
 * empty text, 4010 post gone, 4011 not yours, 1005 relogin; lists have page (from 1) and total
 * (pages), 20 a page, newest first.
 */
final class LifeApi {
	private static final int PAGE = 20;

	private LifeApi() {
	}

	/** The signed-in account of a request, or null. */
	static Store.Account auth(Store st, LocalServer.Request r) {
		Store.Account a = st.accounts.get(r.p("uid"));
		if (a == null || a.acctk.isEmpty() || r.p("auth_token").isEmpty()) {
			return null;
		}
		try {
			String json = new String(Base64.getUrlDecoder().decode(r.p("auth_token")), StandardCharsets.UTF_8);
			Object token = ((Map<?, ?>) Json.parse(json)).get("acctk");
			return a.acctk.equals(token) ? a : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	static Map<String, Object> post(Store st, String id) {
		for (Map<String, Object> p : st.lifePosts) {
			if (String.valueOf(p.get("id")).equals(id)) {
				return p;
			}
		}
		return null;
	}

	static int count(Store st, String postId) {
		int n = 0;
		for (Map<String, Object> c : st.lifeComments) {
			if (postId.equals(c.get("post_id"))) {
				n++;
			}
		}
		return n;
	}

	/** A page (from 1) of the list, newest first, with page and total as the app reads them. */
	static Map<String, Object> page(List<Map<String, Object>> newestLast, String pageParam) {
		int page = Math.max(1, pageParam.isEmpty() ? 1 : Integer.parseInt(pageParam));
		List<Map<String, Object>> data = new ArrayList<>();
		int size = newestLast.size();
		for (int i = size - 1 - (page - 1) * PAGE; i >= 0 && data.size() < PAGE; i--) {
			data.add(newestLast.get(i));
		}
		int total = Math.max(1, (size + PAGE - 1) / PAGE);
		return Json.obj("status", 1000, "desc", "ok", "page", page, "total", total, "data", data);
	}

	static Map<String, Object> user(Store.Account a) {
		return Json.obj("uid", a.uid, "nick", a.nick, "avatar", a.avatar);
	}

	/** Tells the post's writer of a new comment, and the writer of the comment replied to. */
	static void addMessages(Store st, Store.Account from, Map<String, Object> post, Map<String, Object> comment,
			String replyTo) {
		List<String> to = new ArrayList<>();
		to.add(String.valueOf(((Map<?, ?>) post.get("user")).get("uid")));
		for (Map<String, Object> c : st.lifeComments) {
			if (String.valueOf(c.get("id")).equals(replyTo)) {
				to.add(String.valueOf(((Map<?, ?>) c.get("user")).get("uid")));
			}
		}
		for (String uid : new java.util.LinkedHashSet<>(to)) {
			if (!uid.equals(from.uid)) {
				st.lifeMessages.add(Json.obj("message_id", st.newId(), "to_uid", uid, "from_uid", from.uid, "nick",
						from.nick, "avatar", from.avatar, "content", comment.get("content"), "create_time",
						comment.get("create_time"), "post_id", String.valueOf(post.get("id")), "post_content",
						post.get("content"), "comment_id", String.valueOf(comment.get("id"))));
			}
		}
	}

	static void install(LocalServer s) {
		final Store st = s.store;
		s.route("/api/post/list", r -> {
			synchronized (st) {
				List<Map<String, Object>> posts = new ArrayList<>();
				for (Map<String, Object> p : st.lifePosts) {
					Map<String, Object> out = Json.obj();
					out.putAll(p);
					out.put("stats", Json.obj("comments", count(st, String.valueOf(p.get("id")))));
					posts.add(out);
				}
				return page(posts, r.p("page"));
			}
		});
		s.route("/api/post/detail", r -> {
			synchronized (st) {
				Map<String, Object> p = post(st, r.p("post_id"));
				if (p == null) {
					return AccountApi.fail(4010, "post-deleted");
				}
				Map<String, Object> out = Json.obj();
				out.putAll(p);
				out.put("stats", Json.obj("comments", count(st, r.p("post_id"))));
				return AccountApi.ok(out);
			}
		});
		s.route("/api/post/add", r -> {
			synchronized (st) {
				Store.Account a = auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				if (r.p("content").trim().isEmpty()) {
					return AccountApi.fail(4001, "empty");
				}
				Map<String, Object> p = Json.obj("id", Long.parseLong(st.newId()), "type",
						r.p("type").isEmpty() ? "TEXT" : r.p("type"), "content", r.p("content"), "city", "",
						"create_time", System.currentTimeMillis(), "user", user(a));
				st.lifePosts.add(p);
				return AccountApi.ok(Json.obj("id", p.get("id")));
			}
		});
		s.route("/api/post/delete", r -> {
			synchronized (st) {
				Store.Account a = auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				Map<String, Object> p = post(st, r.p("post_id"));
				if (p == null) {
					return AccountApi.fail(4010, "post-deleted");
				}
				if (!a.uid.equals(((Map<?, ?>) p.get("user")).get("uid"))) {
					return AccountApi.fail(4011, "not-yours");
				}
				st.lifePosts.remove(p);
				st.lifeComments.removeIf(c -> r.p("post_id").equals(c.get("post_id")));
				return AccountApi.ok(null);
			}
		});
		s.route("/api/comments/list", r -> {
			synchronized (st) {
				if (post(st, r.p("post_id")) == null) {
					return AccountApi.fail(4010, "post-deleted");
				}
				Store.Account me = auth(st, r);
				List<Map<String, Object>> list = new ArrayList<>();
				for (Map<String, Object> c : st.lifeComments) {
					if (r.p("post_id").equals(c.get("post_id"))) {
						Map<String, Object> out = Json.obj();
						out.putAll(c);
						out.remove("post_id");
						out.put("own", me != null && me.uid.equals(((Map<?, ?>) c.get("user")).get("uid")) ? 1 : 0);
						list.add(out);
					}
				}
				return page(list, r.p("page"));
			}
		});
		s.route("/api/comments/add", r -> {
			synchronized (st) {
				Store.Account a = auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				if (post(st, r.p("post_id")) == null) {
					return AccountApi.fail(4010, "post-deleted");
				}
				if (r.p("content").trim().isEmpty()) {
					return AccountApi.fail(4001, "empty");
				}
				Map<String, Object> c = Json.obj("id", Long.parseLong(st.newId()), "post_id", r.p("post_id"),
						"content", r.p("content"), "create_time", System.currentTimeMillis(), "user", user(a));
				for (Map<String, Object> to : st.lifeComments) {
					if (String.valueOf(to.get("id")).equals(r.p("reply_to"))) {
						c.put("reply_to", Json.obj("reply2comments_nick", ((Map<?, ?>) to.get("user")).get("nick")));
					}
				}
				st.lifeComments.add(c);
				addMessages(st, a, post(st, r.p("post_id")), c, r.p("reply_to"));
				return AccountApi.ok(Json.obj("id", c.get("id")));
			}
		});
		// The user's life messages, newest first, 20 after last_id (from the newest when empty).
		s.route("/api/life/messages", r -> {
			synchronized (st) {
				Store.Account a = auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				List<Map<String, Object>> list = new ArrayList<>();
				boolean started = r.p("last_id").isEmpty();
				boolean more = false;
				for (int i = st.lifeMessages.size() - 1; i >= 0; i--) {
					Map<String, Object> m = st.lifeMessages.get(i);
					if (!a.uid.equals(m.get("to_uid"))) {
						continue;
					}
					if (!started) {
						started = r.p("last_id").equals(m.get("message_id"));
						continue;
					}
					if (list.size() == PAGE) {
						more = true;
						break;
					}
					list.add(m);
				}
				return AccountApi.ok(Json.obj("list", list, "has_more", more ? 1 : 0));
			}
		});
		// Answers a life message: a comment on its post replying to the comment it tells of.
		s.route("/api/life/messages/reply", r -> {
			synchronized (st) {
				Store.Account a = auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				if (r.p("content").trim().isEmpty()) {
					return AccountApi.fail(4001, "empty");
				}
				for (Map<String, Object> m : st.lifeMessages) {
					if (r.p("message_id").equals(m.get("message_id")) && a.uid.equals(m.get("to_uid"))) {
						Map<String, Object> post = post(st, String.valueOf(m.get("post_id")));
						if (post == null) {
							return AccountApi.fail(4010, "post-deleted");
						}
						Map<String, Object> c = Json.obj("id", Long.parseLong(st.newId()), "post_id", m.get("post_id"),
								"content", r.p("content"), "create_time", System.currentTimeMillis(), "user", user(a),
								"reply_to", Json.obj("reply2comments_nick", m.get("nick")));
						st.lifeComments.add(c);
						addMessages(st, a, post, c, String.valueOf(m.get("comment_id")));
						return AccountApi.ok(Json.obj("id", c.get("id")));
					}
				}
				return AccountApi.fail(1002, "no-message");
			}
		});
		s.route("/api/life/messages/clear", r -> {
			synchronized (st) {
				Store.Account a = auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				st.lifeMessages.removeIf(m -> a.uid.equals(m.get("to_uid")));
				return AccountApi.ok(null);
			}
		});
		s.route("/api/comments/delete", r -> {
			synchronized (st) {
				Store.Account a = auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				for (Iterator<Map<String, Object>> it = st.lifeComments.iterator(); it.hasNext();) {
					Map<String, Object> c = it.next();
					if (String.valueOf(c.get("id")).equals(r.p("comment_id"))) {
						if (!a.uid.equals(((Map<?, ?>) c.get("user")).get("uid"))) {
							return AccountApi.fail(4011, "not-yours");
						}
						it.remove();
						return AccountApi.ok(null);
					}
				}
				return AccountApi.fail(4011, "no-comment");
			}
		});
	}
}
