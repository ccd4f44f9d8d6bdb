package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Part of the local stand-in server (stands for the app's contacts server): a contact's remark
 * name and number (contact/rename), the account's contact groups (contact/group/save, member/add,
 * member/remove, delete, list) and its recent contacts, the people of its synced tasks
 * (contact/sync). A group reply is data {group_id, name, icon, create_time, members}; members
 * are contacts as the app sent them (uid, name, phone, areaCode, email, icon), one per tag (uid, else
 * area code + phone, else name).
 */
final class ContactApi {

	/** What the server holds about contacts and groups, per store. */
	static final class Contacts {
		/** Remarks by account uid, then by the contact's old tag. */
		final Map<String, Map<String, Map<String, Object>>> remarks = new LinkedHashMap<>();
		/** Groups by id. */
		final Map<Integer, Map<String, Object>> groups = new LinkedHashMap<>();
		/** The owner uid of each group. */
		final Map<Integer, String> owners = new LinkedHashMap<>();
		int nextGroupId = 1;
	}

	private static final Map<Store, Contacts> BY_STORE = new WeakHashMap<>();

	private ContactApi() {
	}

	static synchronized Contacts contacts(Store st) {
		Contacts c = BY_STORE.get(st);
		if (c == null) {
			c = new Contacts();
			BY_STORE.put(st, c);
		}
		return c;
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private static String tag(Map<String, Object> m) {
		if (!str(m.get("uid")).isEmpty()) {
			return str(m.get("uid"));
		}
		if (!str(m.get("phone")).isEmpty()) {
			return str(m.get("areaCode")) + str(m.get("phone"));
		}
		return str(m.get("name"));
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> members(String json) {
		List<Map<String, Object>> list = new ArrayList<>();
		Object v = json.isEmpty() ? null : Json.parse(json);
		if (v instanceof List) {
			for (Object o : (List<Object>) v) {
				if (o instanceof Map) {
					list.add((Map<String, Object>) o);
				}
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> ownGroup(Contacts c, Store.Account a, String id) {
		int groupId;
		try {
			groupId = Integer.parseInt(id.trim());
		} catch (RuntimeException e) {
			return null;
		}
		return a.uid.equals(c.owners.get(groupId)) ? c.groups.get(groupId) : null;
	}

	@SuppressWarnings("unchecked")
	private static void addMembers(Map<String, Object> g, List<Map<String, Object>> add) {
		List<Map<String, Object>> list = (List<Map<String, Object>>) g.get("members");
		for (Map<String, Object> m : add) {
			boolean found = false;
			for (Map<String, Object> old : list) {
				found |= tag(old).equals(tag(m));
			}
			if (!found) {
				list.add(m);
			}
		}
	}

	/** What a group route does with the signed-in account's own group g. */
	private interface GroupAction {
		Object handle(Contacts c, Map<String, Object> g, LocalServer.Request r);
	}

	/** Routes path: the signed-in account (else 1005) and its group group_id (else 1004), then action. */
	private static void groupRoute(LocalServer s, String path, GroupAction action) {
		Store st = s.store;
		s.route(path, r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				Contacts c = contacts(st);
				Map<String, Object> g = ownGroup(c, a, r.p("group_id"));
				if (g == null) {
					return AccountApi.fail(1004, "no-group");
				}
				return action.handle(c, g, r);
			}
		});
	}

	static void install(LocalServer s) {
		Store st = s.store;
		// Params: key (the contact's tag before), name, phone, areaCode.
		s.route("/api/v3/auth/contact/rename", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				if (r.p("key").isEmpty() || (r.p("name").isEmpty() && r.p("phone").isEmpty())) {
					return AccountApi.fail(1002, "invalid-param");
				}
				Map<String, Map<String, Object>> mine = contacts(st).remarks.computeIfAbsent(a.uid, k -> new LinkedHashMap<>());
				Map<String, Object> remark = Json.obj("name", r.p("name"), "phone", r.p("phone"), "areaCode", r.p("areaCode"));
				mine.put(r.p("key"), remark);
				return AccountApi.ok(remark);
			}
		});
		// Params: group_id (0 or none: a new group), name (1 to 20 characters), icon, members.
		s.route("/api/v3/auth/contact/group/save", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				String name = r.p("name").trim();
				if (name.isEmpty() || name.length() > 20) {
					return AccountApi.fail(1002, "invalid-param");
				}
				Contacts c = contacts(st);
				Map<String, Object> g;
				if (r.p("group_id").isEmpty() || "0".equals(r.p("group_id"))) {
					int id = c.nextGroupId++;
					g = Json.obj("group_id", id, "name", name, "icon", r.p("icon"), "create_time",
							System.currentTimeMillis(), "members", new ArrayList<Map<String, Object>>());
					c.groups.put(id, g);
					c.owners.put(id, a.uid);
				} else {
					g = ownGroup(c, a, r.p("group_id"));
					if (g == null) {
						return AccountApi.fail(1004, "no-group");
					}
					g.put("name", name);
					g.put("icon", r.p("icon"));
				}
				addMembers(g, members(r.p("members")));
				return AccountApi.ok(g);
			}
		});
		// Params: group_id, members (the contacts to add).
		groupRoute(s, "/api/v3/auth/contact/group/member/add", (c, g, r) -> {
			addMembers(g, members(r.p("members")));
			return AccountApi.ok(g);
		});
		// Params: group_id, members (the contacts to remove, known by their tag).
		groupRoute(s, "/api/v3/auth/contact/group/member/remove", (c, g, r) -> {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> list = (List<Map<String, Object>>) g.get("members");
			for (Map<String, Object> m : members(r.p("members"))) {
				list.removeIf(old -> tag(old).equals(tag(m)));
			}
			return AccountApi.ok(g);
		});
		// Params: group_id.
		groupRoute(s, "/api/v3/auth/contact/group/delete", (c, g, r) -> {
			c.groups.values().remove(g);
			c.owners.remove(((Number) g.get("group_id")).intValue());
			return AccountApi.ok(null);
		});
		// The account's groups, oldest first, under the names ContactGroupResponseBean reads.
		s.route("/api/v3/auth/contact/group/list", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				Contacts c = contacts(st);
				List<Object> groups = new ArrayList<>();
				for (Map.Entry<Integer, String> owner : c.owners.entrySet()) {
					Map<String, Object> g = c.groups.get(owner.getKey());
					if (a.uid.equals(owner.getValue())) {
						groups.add(Json.obj("groupId", g.get("group_id"), "name", g.get("name"), "icon", g.get("icon"),
								"createTime", g.get("create_time"), "member", g.get("members")));
					}
				}
				return AccountApi.ok(Json.obj("groups", groups));
			}
		});
		// The account's recent contacts: the people ("peoples" of the data) of its synced records,
		// one per tag, the last seen last, as RecentContactResponseBean reads them (sync.synced).
		s.route("/api/v3/auth/contact/sync", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				Map<String, Object> people = new LinkedHashMap<>();
				for (Map<String, Object> rec : a.records.values()) {
					Object content = str(rec.get("content")).startsWith("{") ? Json.parse(str(rec.get("content"))) : null;
					Object data = content instanceof Map ? ((Map<?, ?>) content).get("data") : null;
					data = data instanceof String && ((String) data).startsWith("{") ? Json.parse((String) data) : data;
					Object peoples = "D".equals(rec.get("act")) || !(data instanceof Map) ? null : ((Map<?, ?>) data).get("peoples");
					for (Map<String, Object> m : members(peoples instanceof List ? Json.write(peoples) : "")) {
						if (!a.uid.equals(str(m.get("uid")))) {
							people.remove(tag(m));
							people.put(tag(m), Json.obj("uid", str(m.get("uid")).matches("[0-9]+") ? Long.valueOf(str(m.get("uid"))) : 0,
									"name", str(m.get("name")), "phone", str(m.get("phone")), "areaCode", str(m.get("areaCode")),
									"email", str(m.get("email")), "avatar", str(m.get("icon"))));
						}
					}
				}
				return AccountApi.ok(Json.obj("sync", Json.obj("synced", new ArrayList<>(people.values()))));
			}
		});
	}
}
