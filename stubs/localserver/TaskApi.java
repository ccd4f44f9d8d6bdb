package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Part of the local stand-in server (stands for the app's shared-event server): the remarks of a
 * shared event (remark/add, remark/list, in the formats SendRemarkRespBean and
 * RemarkListResultV2Bean read), its share and invite links, members leaving it (quit), changed
 * fields (extend_update), member changes (member/add, member/remove), an event's detail
 * (active_detail, ActiveDetailResponseBean) and the schedule messages
 * list (message/list, MessageCollectResponseBean). Events are known by their sid ("activeId").
 */
final class TaskApi {
	static final int PAGE = 20;
	static final long GROUP_GAP = 15L * 60 * 1000;

	/** What the server holds about shared events, per store. */
	static final class Events {
		/** Remarks by event sid, oldest first. */
		final Map<String, List<Map<String, Object>>> remarks = new LinkedHashMap<>();
		/** Members (as the app sent them) by event sid. */
		final Map<String, List<Object>> members = new LinkedHashMap<>();
		/** The extend data last sent by event sid. */
		final Map<String, String> extend = new LinkedHashMap<>();
		long nextRemarkId;
	}

	private static final Map<Store, Events> BY_STORE = new WeakHashMap<>();

	private TaskApi() {
	}

	static synchronized Events events(Store st) {
		Events e = BY_STORE.get(st);
		if (e == null) {
			e = new Events();
			BY_STORE.put(st, e);
		}
		return e;
	}

	private static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * One page of remarks, newest first, older than timestamp (0: the newest), grouped into runs
	 * of one sender less than 15 minutes apart.
	 */
	static Map<String, Object> page(List<Map<String, Object>> all, long timestamp) {
		List<Map<String, Object>> newestFirst = new ArrayList<>();
		for (int i = all.size() - 1; i >= 0; i--) {
			long t = ((Number) all.get(i).get("createTime")).longValue();
			if (timestamp == 0 || t < timestamp) {
				newestFirst.add(all.get(i));
			}
		}
		List<Map<String, Object>> page = newestFirst.subList(0, Math.min(PAGE, newestFirst.size()));
		List<Object> groups = new ArrayList<>();
		List<Object> group = null;
		Map<String, Object> last = null;
		for (Map<String, Object> r : page) {
			if (last == null || !last.get("uid").equals(r.get("uid"))
					|| ((Number) last.get("createTime")).longValue() - ((Number) r.get("createTime")).longValue() >= GROUP_GAP) {
				group = new ArrayList<>();
				groups.add(group);
			}
			group.add(r);
			last = r;
		}
		long oldest = page.isEmpty() ? timestamp : ((Number) page.get(page.size() - 1).get("createTime")).longValue();
		return Json.obj("list", groups, "total", all.size(), "next", newestFirst.size() > PAGE ? 1 : 0, "timestamp", oldest);
	}

	static void install(LocalServer s) {
		Store st = s.store;
		// activeId, owner_uid, content (JSON of the remark), type, uniToken, createTime. The remark
		// keeps the event's owner: the account that synced the event, else the owner_uid sent.
		s.route("/api/auth/remark/add", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				String sid = r.p("activeId");
				if (sid.isEmpty()) {
					return AccountApi.fail(1002, "no-activeId");
				}
				Events ev = events(st);
				long id = ++ev.nextRemarkId;
				long time = System.currentTimeMillis();
				Object content = Json.parse(r.p("content"));
				String owner = r.p("owner_uid");
				for (Store.Account o : st.accounts.values()) {
					owner = o.records.containsKey(sid) ? o.uid : owner;
				}
				Map<String, Object> remark = Json.obj("remarkId", id, "uid", num(a.uid), "nick", a.nick, "avatar", a.avatar,
						"phone", a.phone, "areaCode", a.areaCode, "type", (int) num(r.p("type")), "uniToken", r.p("uniToken"),
						"createTime", time, "content", content instanceof Map ? content : Json.obj("text", r.p("content")), "ownerUid", owner);
				ev.remarks.computeIfAbsent(sid, k -> new ArrayList<>()).add(remark);
				return AccountApi.ok(Json.obj("remarkId", id, "createTime", time));
			}
		});
		// activeId, timestamp (0: the newest page).
		s.route("/api/auth/remark/list", r -> {
			synchronized (st) {
				if (AccountApi.auth(st, r) == null) {
					return AccountApi.relogin();
				}
				List<Map<String, Object>> all = events(st).remarks.get(r.p("activeId"));
				return AccountApi.ok(page(all == null ? new ArrayList<>() : all, num(r.p("timestamp"))));
			}
		});
		// The event's share page and the user's invite page.
		s.route("/api/v3/auth/share_link", r -> {
			if (AccountApi.auth(st, r) == null) {
				return AccountApi.relogin();
			}
			return AccountApi.ok(Json.obj("url", "https://www.ecalendar.example/share/" + r.p("activeId")));
		});
		s.route("/api/v3/auth/invite_link", r -> {
			Store.Account a = AccountApi.auth(st, r);
			if (a == null) {
				return AccountApi.relogin();
			}
			return AccountApi.ok(Json.obj("url", "https://www.ecalendar.example/invite/" + a.uid));
		});
		// A member leaves the event: taken off its members.
		s.route("/api/v3/auth/quit", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				List<Object> people = events(st).members.get(r.p("activeId"));
				if (people != null) {
					people.removeIf(o -> o instanceof Map && a.uid.equals(String.valueOf(((Map<?, ?>) o).get("uid"))));
				}
				return AccountApi.ok(null);
			}
		});
		// activeId, data: a member's changed fields (JSON), kept as sent. Or sid and the owner's
		// changed fields (title, priority, accomplish as text; time, place, alert, repeat_type as
		// JSON): they go into the synced record (the place and the reminder list into its data), which
		// then syncs to the owner's other installs and comes back in the event's detail.
		s.route("/api/v3/auth/extend_update", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				Map<String, Object> rec = a.records.get(r.p("sid"));
				if (rec == null) {
					events(st).extend.put(r.p("activeId"), r.p("data"));
					return AccountApi.ok(null);
				}
				@SuppressWarnings("unchecked")
				Map<String, Object> content = rec.get("content") == null ? new LinkedHashMap<>()
						: (Map<String, Object>) Json.parse((String) rec.get("content"));
				Object parsed = Json.parse(String.valueOf(content.get("data")));
				@SuppressWarnings("unchecked")
				Map<String, Object> data = parsed instanceof Map ? (Map<String, Object>) parsed : new LinkedHashMap<>();
				for (String field : new String[] { "title", "priority", "accomplish", "time", "place", "alert", "repeat_type" }) {
					Object value = r.p(field).startsWith("{") ? Json.parse(r.p(field)) : r.p(field);
					if (r.p(field).isEmpty()) {
						continue;
					} else if (field.equals("place") && value instanceof Map) {
						// the place is kept in the record's data as the app writes it (address, x longitude, y latitude)
						Map<?, ?> p = (Map<?, ?>) value;
						data.put("place", Json.obj("address", p.get("place"), "x", p.get("longitude"), "y", p.get("latitude")));
					} else if (value instanceof Map) {
						for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
							// the end of a time is kept as the record's n* fields, the reminder list in its data
							String key = String.valueOf(e.getKey()).replaceFirst("^e(year|month|date|hour|minute)$", "n$1");
							(key.equals("advances") ? data : content).put(key, e.getValue());
						}
					} else {
						content.put(field, value);
					}
				}
				content.put("data", Json.write(data));
				rec.put("content", Json.write(content));
				rec.put("act", "E");
				rec.put("tx", String.valueOf(++a.tx));
				return AccountApi.ok(null);
			}
		});
		// activeId, peoples (JSON array of contacts): the members the server then holds come back.
		s.route("/api/v3/auth/member/add", r -> {
			synchronized (st) {
				if (AccountApi.auth(st, r) == null) {
					return AccountApi.relogin();
				}
				List<Object> people = events(st).members.computeIfAbsent(r.p("activeId"), k -> new ArrayList<>());
				Object added = Json.parse(r.p("peoples"));
				if (added instanceof List) {
					for (Object o : (List<?>) added) {
						if (!people.contains(o)) {
							people.add(o);
						}
					}
				}
				return AccountApi.ok(Json.obj("list", people));
			}
		});
		s.route("/api/v3/auth/member/remove", r -> {
			synchronized (st) {
				if (AccountApi.auth(st, r) == null) {
					return AccountApi.relogin();
				}
				List<Object> people = events(st).members.computeIfAbsent(r.p("activeId"), k -> new ArrayList<>());
				Object removed = Json.parse(r.p("peoples"));
				if (removed instanceof List) {
					people.removeAll((List<?>) removed);
				}
				return AccountApi.ok(Json.obj("list", people));
			}
		});
		// sid: the detail of a shared event, from the record its owner synced; data holds it, and the
		// owner's uid as ownerId, under the names the app's CalendarEvent reads (status 2001 when no
		// account holds it).
		s.route("/api/v3/auth/active_detail", r -> {
			synchronized (st) {
				if (AccountApi.auth(st, r) == null) {
					return AccountApi.relogin();
				}
				for (Store.Account owner : st.accounts.values()) {
					Map<String, Object> rec = owner.records.get(r.p("sid"));
					if (rec == null || "D".equals(rec.get("act"))) {
						continue;
					}
					Object c = Json.parse(String.valueOf(rec.get("content")));
					Map<?, ?> content = c instanceof Map ? (Map<?, ?>) c : new LinkedHashMap<>();
					Map<String, Object> detail = new LinkedHashMap<>();
					detail.put("sid", r.p("sid"));
					detail.put("ownerId", owner.uid);
					String[][] names = { { "title", "title" }, { "note", "note" }, { "catId", "catId" }, { "isRing", "isRing" }, { "isNormal", "isNormal" },
							{ "syear", "year" }, { "smonth", "month" }, { "sdate", "date" }, { "shour", "hour" },
							{ "sminute", "minute" }, { "nyear", "endYear" }, { "nmonth", "endMonth" }, { "ndate", "endDate" },
							{ "nhour", "endHour" }, { "nminute", "endMinute" }, { "advance", "advance" }, { "cycle", "cycle" },
							{ "cycleWeek", "cycleWeek" }, { "data", "data" }, { "sub_catid", "subCatId" } };
					for (String[] n : names) {
						if (content.get(n[0]) != null) {
							detail.put(n[1], content.get(n[0]));
						}
					}
					return AccountApi.ok(Json.write(detail));
				}
				return AccountApi.fail(2001, "not-exist");
			}
		});
		// name, phone, areaCode, email: a person invited to the user's shared events.
		s.route("/api/v3/auth/invite", r -> {
			if (AccountApi.auth(st, r) == null) {
				return AccountApi.relogin();
			}
			if (r.p("phone").isEmpty() && r.p("email").isEmpty()) {
				return AccountApi.fail(1002, "no-phone");
			}
			return AccountApi.ok(null);
		});
		// The schedule messages of the user: remarks others left on events the user owns or has remarked on.
		s.route("/api/auth/message/list", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				List<Object> list = new ArrayList<>();
				for (List<Map<String, Object>> remarks : events(st).remarks.values()) {
					boolean mine = false;
					for (Map<String, Object> rm : remarks) {
						mine |= String.valueOf(rm.get("uid")).equals(a.uid) || a.uid.equals(rm.get("ownerUid"));
					}
					for (Map<String, Object> rm : remarks) {
						if (mine && !String.valueOf(rm.get("uid")).equals(a.uid)) {
							list.add(Json.obj("type", 1, "contentId", rm.get("remarkId"), "name", rm.get("nick"), "phone",
									rm.get("phone"), "avatar", rm.get("avatar"), "createTime", rm.get("createTime"), "content",
									Json.write(rm.get("content"))));
						}
					}
				}
				return AccountApi.ok(Json.obj("list", list));
			}
		});
	}
}
