package localserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in server (stands for the app's sync server): keeps each account's
 * categories and records as clients upload them, and answers every change past the client's
 * last tx in the format CatAndSynTongBuParser reads; and the message centre (my_msg).
 */
final class SyncApi {

	private SyncApi() {
	}

	@SuppressWarnings("unchecked")
	static void install(LocalServer s) {
		Store st = s.store;
		// Params: cats and data (JSON arrays as SynUtils builds them), tx (the client's last tx).
		s.route("/api/auth/sync", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				long since = r.p("tx").isEmpty() ? 0 : Long.parseLong(r.p("tx"));
				List<Object> errors = new ArrayList<>();
				// A uuid goes back only to the request that created the record or category: the
				// client finds its own row by it.
				Map<String, Object> createdNow = new java.util.HashMap<>();
				Object cats = Json.parse(r.p("cats"));
				if (cats instanceof List) {
					for (Object o : (List<Object>) cats) {
						Map<String, Object> c = (Map<String, Object>) o;
						String act = String.valueOf(c.get("action"));
						if (act.equals("A")) {
							String id = st.newId();
							createdNow.put(id, c.remove("uuid"));
							c.put("catid", id);
							c.remove("action");
							c.put("updatetime", System.currentTimeMillis());
							a.cats.put(id, c);
						} else {
							Map<String, Object> old = a.cats.get(String.valueOf(c.get("catid")));
							if (old == null) {
								continue;
							}
							if (act.equals("D")) {
								a.cats.remove(String.valueOf(c.get("catid")));
							} else {
								c.remove("action");
								old.putAll(c);
								old.put("updatetime", System.currentTimeMillis());
							}
						}
					}
				}
				Object data = Json.parse(r.p("data"));
				if (data instanceof List) {
					for (Object o : (List<Object>) data) {
						Map<String, Object> d = (Map<String, Object>) o;
						String act = String.valueOf(d.get("action"));
						Map<String, Object> rec;
						if (act.equals("A")) {
							rec = Json.obj("id", st.newId());
							createdNow.put((String) rec.get("id"), d.get("uuid"));
						} else {
							rec = a.records.get(String.valueOf(d.get("contentId")));
							if (rec == null) {
								errors.add(Json.obj("id", String.valueOf(d.get("contentId")), "act", act, "type",
										String.valueOf(d.get("contentType")), "errorcode", "1004"));
								continue;
							}
						}
						rec.put("tx", String.valueOf(++a.tx));
						rec.put("act", act);
						if (d.get("contentType") != null) {
							rec.put("type", d.get("contentType"));
						}
						// No category (an empty catid) goes back as 0: the client reads catid as a number.
						rec.put("catid", d.get("catid") == null || "".equals(d.get("catid")) ? "0" : String.valueOf(d.get("catid")));
						rec.put("sub_catid", d.get("sub_catid") == null ? "0" : String.valueOf(d.get("sub_catid")));
						if (d.get("content") != null) {
							Object content = d.get("content");
							rec.put("content", content instanceof String ? content : Json.write(content));
							if (content instanceof Map && ((Map<?, ?>) content).get("format_versioncode") != null) {
								rec.put("format_versioncode", ((Map<?, ?>) content).get("format_versioncode"));
							}
						}
						rec.put("actTime", String.valueOf(System.currentTimeMillis()));
						a.records.put((String) rec.get("id"), rec);
					}
				}
				List<Object> synced = new ArrayList<>();
				for (Map<String, Object> rec : a.records.values()) {
					if (Long.parseLong((String) rec.get("tx")) > since) {
						Map<String, Object> out = new java.util.LinkedHashMap<>(rec);
						if (createdNow.containsKey(rec.get("id"))) {
							out.put("uuid", createdNow.get(rec.get("id")));
						}
						synced.add(out);
					}
				}
				List<Object> full = new ArrayList<>();
				for (Map<String, Object> c : a.cats.values()) {
					Map<String, Object> out = new java.util.LinkedHashMap<>(c);
					if (createdNow.containsKey(c.get("catid"))) {
						out.put("uuid", createdNow.get(c.get("catid")));
					}
					full.add(out);
				}
				return AccountApi.ok(Json.obj("cats", Json.obj("full", full), "sync",
						Json.obj("left", 0, "tx", String.valueOf(a.tx), "synced", synced, "error", errors)));
			}
		});
		// method list (default), stats or delete (msg_key).
		s.route("/api/auth/my_msg", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				if (r.p("method").equals("delete")) {
					for (Iterator<Map<String, Object>> it = a.messages.iterator(); it.hasNext();) {
						if (r.p("msg_key").equals(it.next().get("message_key"))) {
							it.remove();
							return AccountApi.ok(null);
						}
					}
					return AccountApi.fail(1002, "no-message");
				}
				if (r.p("method").equals("stats")) {
					int unviewed = 0;
					for (Map<String, Object> m : a.messages) {
						if (Long.valueOf(0).equals(m.get("status")) || Integer.valueOf(0).equals(m.get("status"))) {
							unviewed++;
						}
					}
					return AccountApi.ok(Json.obj("unviewed", unviewed));
				}
				Map<String, Object> res = AccountApi.ok(new ArrayList<>(a.messages));
				res.put("page", 1);
				res.put("has_next", 0);
				return res;
			}
		});
	}
}
