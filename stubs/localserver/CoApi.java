package localserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in server (stands for the app's shared-group server): shared groups
 * (co/category, co/member), their records (co/content), comments (co/comment) and invites
 * (invite_request), in the formats TeamShareGroupSyn, TeamShareDataSyn, TeamShareDataGetter,
 * TeamShareDataComment and ShareDataToPeoples read. Each invite_request is kept as an invitation
 * with a key; invited accounts get a message naming it, and read and answer it through
 * invite_details and invite_response (as TaskMessageDetailActivity reads them); invite_status
 * gives the answers (InviteStatusParser).
 */
final class CoApi {

	private CoApi() {
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> data(LocalServer.Request r) {
		Object d = Json.parse(r.p("data"));
		return d instanceof Map ? (Map<String, Object>) d : new LinkedHashMap<>();
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> members(Map<String, Object> group) {
		return (List<Map<String, Object>>) group.get("members");
	}

	private static String roleOf(Map<String, Object> group, String uid) {
		for (Map<String, Object> m : members(group)) {
			if (uid.equals(m.get("uid"))) {
				return str(m.get("role"));
			}
		}
		return null;
	}

	/** A group as a member sees it. */
	private static Map<String, Object> view(Store st, Map<String, Object> g, String uid) {
		List<Object> people = new ArrayList<>();
		for (Map<String, Object> m : members(g)) {
			Store.Account a = st.accounts.get(str(m.get("uid")));
			people.add(Json.obj("uid", m.get("uid"), "role", m.get("role"), "name", a == null ? "" : a.nick, "avatar",
					a == null ? "" : a.avatar, "phone", a == null ? "" : a.phone, "email", a == null ? "" : a.email));
		}
		String role = roleOf(g, uid);
		return Json.obj("catId", g.get("catId"), "catName", g.get("catName"), "coverImageUrl", g.get("coverImageUrl"),
				"rssCount", 0, "authorCount", people.size(), "updateTime", g.get("updateTime"), "myRole",
				role == null ? "" : role, "members", people, "isShow", g.get("isShow"), "isNotice", g.get("isNotice"));
	}

	static void install(LocalServer s) {
		Store st = s.store;
		s.route("/api/auth/co/category", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				Map<String, Object> d = data(r);
				String method = r.p("method");
				if (method.equals("add")) {
					String id = st.newId();
					Map<String, Object> g = Json.obj("catId", id, "catName", str(d.get("catName")), "coverImageUrl",
							str(d.get("coverImageUrl")), "isShow", d.getOrDefault("isShow", 1L), "isNotice",
							d.getOrDefault("isNotice", 1L), "updateTime", System.currentTimeMillis(), "members", new ArrayList<>());
					members(g).add(Json.obj("uid", a.uid, "role", "owner"));
					st.groups.put(id, g);
					return AccountApi.ok(Json.obj("catId", id));
				}
				Map<String, Object> g = st.groups.get(str(d.get("catId")));
				if (method.equals("edit")) {
					if (g == null || roleOf(g, a.uid) == null) {
						return AccountApi.fail(1002, "no-category");
					}
					for (String k : new String[] {"catName", "coverImageUrl", "isShow", "isNotice"}) {
						if (d.containsKey(k)) {
							g.put(k, d.get(k));
						}
					}
					g.put("updateTime", System.currentTimeMillis());
					return AccountApi.ok(Json.obj("catId", g.get("catId")));
				}
				// get: the one group; the cat id is what an invite names, so an invitee who has not
				// joined yet may read it too.
				if (method.equals("get")) {
					return g == null ? AccountApi.fail(1002, "no-category") : AccountApi.ok(view(st, g, a.uid));
				}
				List<Object> list = new ArrayList<>();
				for (Map<String, Object> one : st.groups.values()) {
					if ((g == null || one == g) && roleOf(one, a.uid) != null) {
						list.add(view(st, one, a.uid));
					}
				}
				return AccountApi.ok(list);
			}
		});
		s.route("/api/auth/co/member", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				Map<String, Object> g = st.groups.get(str(data(r).get("catId")));
				if (g == null) {
					return AccountApi.fail(1002, "no-category");
				}
				if (r.p("method").equals("follow")) {
					if (roleOf(g, a.uid) == null) {
						members(g).add(Json.obj("uid", a.uid, "role", "follower"));
					}
				} else if (r.p("method").equals("delete")) {
					if ("owner".equals(roleOf(g, a.uid))) {
						st.groups.remove(str(g.get("catId")));
					} else {
						members(g).removeIf(m -> a.uid.equals(m.get("uid")));
					}
				}
				return AccountApi.ok(null);
			}
		});
		LocalServer.Endpoint content = r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				boolean pub = r.path.endsWith("/pubcategory");
				if (a == null && !pub) {
					return AccountApi.relogin();
				}
				Map<String, Object> d = data(r);
				String method = r.p("method");
				if (method.equals("getpublist")) {
					return AccountApi.ok(new ArrayList<>());
				}
				if (method.equals("add") || method.equals("edit") || method.equals("delete")) {
					Map<String, Object> g = st.groups.get(str(d.get("catId")));
					Map<String, Object> item = st.groupContents.get(str(d.get("contentId")));
					if (method.equals("add")) {
						if (g == null || roleOf(g, a.uid) == null) {
							return AccountApi.fail(1002, "no-category");
						}
						item = Json.obj("id", st.newId(), "catId", g.get("catId"), "createrUid", a.uid, "createrName", a.nick,
								"createrIcon", a.avatar);
						st.groupContents.put(str(item.get("id")), item);
					} else if (item == null) {
						return AccountApi.fail(1002, "no-content");
					}
					item.put("type", d.containsKey("contentType") ? d.get("contentType") : item.get("type"));
					Object c = d.get("content");
					if (c != null) {
						item.put("content", c instanceof String ? c : Json.write(c));
						if (c instanceof Map) {
							item.put("sub_catid", ((Map<?, ?>) c).get("sub_catid"));
							item.put("format_versioncode", ((Map<?, ?>) c).get("format_versioncode"));
						}
					}
					item.put("deleted", method.equals("delete"));
					item.put("tx", String.valueOf(System.nanoTime()));
					item.put("lastupdate_time", String.valueOf(System.currentTimeMillis()));
					item.put("lastUpdaterUid", a.uid);
					item.put("lastUpdaterName", a.nick);
					item.put("lastUpdaterIcon", a.avatar);
					return AccountApi.ok(Json.obj("id", item.get("id")));
				}
				// getlist / getcontentlist: the group's records, newest first.
				String catId = str(d.get("catId"));
				Object types = d.get("contentType");
				List<Object> list = new ArrayList<>();
				for (Map<String, Object> item : st.groupContents.values()) {
					if (!catId.equals(item.get("catId")) || Boolean.TRUE.equals(item.get("deleted"))) {
						continue;
					}
					if (types instanceof List && !((List<?>) types).contains(item.get("type"))) {
						continue;
					}
					Map<String, Object> out = new LinkedHashMap<>(item);
					out.remove("deleted");
					out.put("extend_json", "");
					list.add(0, out);
				}
				return AccountApi.ok(list);
			}
		};
		s.route("/api/auth/co/content", content);
		s.route("/api/pubcategory", content);
		s.route("/api/auth/co/comment", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				Map<String, Object> d = data(r);
				if (r.p("method").equals("add")) {
					Map<String, Object> c = Json.obj("commentId", Long.valueOf(st.newId()), "contentId", str(d.get("contentId")),
							"catId", str(d.get("catId")), "timestamp", System.currentTimeMillis(), "comments", d.get("comment"),
							"creatorUid", a.uid, "creatorNick", a.nick, "creatorIcon", a.avatar);
					for (Map<String, Object> old : st.comments) {
						if (str(old.get("commentId")).equals(str(d.get("reply_to_comment_id")))) {
							c.put("replytocommentsuid", old.get("creatorUid"));
							c.put("replyToCommentsNick", old.get("creatorNick"));
							c.put("replyToCommentsIcon", old.get("creatorIcon"));
							c.put("replytocommentssummary", ((Map<?, ?>) old.get("comments")).get("comment_data"));
							c.put("replytocommentstimestamp", old.get("timestamp"));
						}
					}
					st.comments.add(c);
					Map<String, Object> item = st.groupContents.get(str(d.get("contentId")));
					Store.Account owner = item == null ? null : st.accounts.get(str(item.get("createrUid")));
					if (owner != null && owner != a) {
						st.addMessage(owner, 3, a.nick, Json.obj("from_nick", a.nick, "from_avatar", a.avatar, "summary",
								str(((Map<?, ?>) d.getOrDefault("comment", Json.obj())).get("comment_data"))));
					}
					return AccountApi.ok(c);
				}
				long since = d.get("timestamp") instanceof Number ? ((Number) d.get("timestamp")).longValue() : 0;
				List<Object> list = new ArrayList<>();
				for (Map<String, Object> c : st.comments) {
					if (str(d.get("contentId")).equals(c.get("contentId")) && (Long) c.get("timestamp") > since) {
						list.add(c);
					}
				}
				return AccountApi.ok(list);
			}
		});
		// invite_target: people as ShareDataToPeoples lists them; each gets a link (sent by SMS by
		// the app), and those with an account join the group and get a message.
		s.route("/api/auth/invite_request", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				Object targets = Json.parse(r.p("invite_target"));
				List<Object> out = new ArrayList<>();
				if (!(targets instanceof List)) {
					return AccountApi.fail(1002, "invalid-target");
				}
				Map<String, Object> g = st.groups.get(r.p("data_id"));
				Map<String, Object> rec = a.records.get(r.p("data_id"));
				Object item = rec == null ? null : Json.parse(str(rec.get("content")));
				// the message's title names what is shared: the group, or the inviter's record
				String title = g != null ? str(g.get("catName")) : item instanceof Map ? str(((Map<?, ?>) item).get("title")) : "";
				String key = st.newId();
				List<Object> status = new ArrayList<>();
				st.invites.put(key, Json.obj("from", a.uid, "type", r.p("invite_type"), "dataId", r.p("data_id"), "status", status));
				for (Iterator<?> it = ((List<?>) targets).iterator(); it.hasNext();) {
					Map<?, ?> t = (Map<?, ?>) it.next();
					Store.Account to = st.accounts.get(str(t.get("uid")));
					if (to == null) {
						to = st.find(str(t.get("phone")));
					}
					if (to == null) {
						to = st.find(str(t.get("email")));
					}
					if (to != null && g != null && roleOf(g, to.uid) == null) {
						members(g).add(Json.obj("uid", to.uid, "role", "member"));
					}
					// The message names the invitation: type 20 a group's, 10 an item's (as the message list opens them).
					if (to != null) {
						status.add(Json.obj("uid", Long.valueOf(to.uid), "nickname", to.nick, "phone", to.phone, "email", to.email, "resp", 0));
						st.addMessage(to, "COOPERATION".equals(r.p("invite_type")) ? 20 : 10, a.nick, Json.obj("from_nick", a.nick,
								"from_avatar", a.avatar, "cat_name", g == null ? "" : str(g.get("catName")), "title", title, "content_type", r.p("invite_type")))
								.put("ref_key", key);
					}
					out.add(Json.obj("uid", to == null ? "" : to.uid, "phone", str(t.get("phone")), "email", str(t.get("email")),
							"url", "http://www.calendar.example/share/" + st.newId()));
				}
				return AccountApi.ok(out);
			}
		});
		// invite_key: the invitation as the invitee reads it (inviter, status of each invitee, the
		// group or the inviter's record); invite_response (resp 1 accept, 2 refuse) records the answer.
		s.route("/api/auth/invite_details", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				Map<String, Object> inv = st.invites.get(r.p("invite_key"));
				Object item = inv == null ? null : invited(st, inv, a.uid);
				return item == null ? AccountApi.fail(1002, "no-invite") : AccountApi.ok(Json.obj("inviter",
						Json.obj("uid", Long.valueOf(str(inv.get("from")))), "status", inv.get("status"), "data", item));
			}
		});
		s.route("/api/auth/invite_response", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				Map<String, Object> inv = st.invites.get(r.p("invite_key"));
				Map<String, Object> mine = null;
				for (Object m : inv == null ? new ArrayList<>() : (List<?>) inv.get("status")) {
					mine = a.uid.equals(str(((Map<?, ?>) m).get("uid"))) ? (Map<String, Object>) m : mine;
				}
				if (mine == null || invited(st, inv, a.uid) == null) {
					return AccountApi.fail(1002, "no-invite");
				}
				boolean accept = r.p("resp").equals("1");
				mine.put("resp", accept ? 1 : 2);
				// the invitee's message of this invitation carries the answer (resp) too
				for (Map<String, Object> m : a.messages) {
					if (r.p("invite_key").equals(m.get("ref_key"))) {
						m.put("resp", accept ? "1" : "2");
					}
				}
				Map<String, Object> g = "COOPERATION".equals(inv.get("type")) ? st.groups.get(str(inv.get("dataId"))) : null;
				if (g != null && accept && roleOf(g, a.uid) == null) {
					members(g).add(Json.obj("uid", a.uid, "role", "member"));
				} else if (g != null && !accept) {
					members(g).removeIf(m -> a.uid.equals(m.get("uid")));
				}
				return AccountApi.ok(accept ? invited(st, inv, a.uid) : Json.obj("data_id", Long.valueOf(str(inv.get("dataId")))));
			}
		});
		// content_id (the inviter's item) or refer_uid and refer_data_id (an invitee's copy): how each
		// invitee of that item answered.
		s.route("/api/auth/invite_status", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				String from = r.p("content_id").isEmpty() ? r.p("refer_uid") : a.uid;
				String dataId = r.p("content_id").isEmpty() ? r.p("refer_data_id") : r.p("content_id");
				List<Object> list = new ArrayList<>();
				for (Map<String, Object> inv : st.invites.values()) {
					if (from.equals(inv.get("from")) && dataId.equals(inv.get("dataId"))) {
						list.addAll((List<?>) inv.get("status"));
					}
				}
				return AccountApi.ok(list);
			}
		});
	}

	/** What an invitation names, as the invitee sees it: the group, or the inviter's record; null if gone. */
	private static Map<String, Object> invited(Store st, Map<String, Object> inv, String uid) {
		if ("COOPERATION".equals(inv.get("type"))) {
			Map<String, Object> g = st.groups.get(str(inv.get("dataId")));
			return g == null ? null : view(st, g, uid);
		}
		Store.Account from = st.accounts.get(str(inv.get("from")));
		return from == null ? null : from.records.get(str(inv.get("dataId")));
	}
}
