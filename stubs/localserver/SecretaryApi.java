package localserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in server (stands for the app's service desk, "my secretary"): each
 * account's messages, newest first: what the account sends is kept in its list (empty at first).
 */
final class SecretaryApi {
	static final int PAGE = 20;

	private SecretaryApi() {
	}

	static void install(LocalServer s) {
		Store st = s.store;
		Map<String, List<Map<String, Object>>> lists = new HashMap<>();
		// Params: last_time (0 for the newest page, else the time of the last message shown).
		s.route("/api/auth/secretary", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				List<Map<String, Object>> all = lists.computeIfAbsent(a.uid, k -> new ArrayList<>());
				long last = r.p("last_time").isEmpty() ? 0 : Long.parseLong(r.p("last_time"));
				List<Object> page = new ArrayList<>();
				int rest = 0;
				for (Map<String, Object> m : all) {
					if (last == 0 || ((Number) m.get("time")).longValue() < last) {
						if (page.size() < PAGE) {
							page.add(m);
						} else {
							rest++;
						}
					}
				}
				return AccountApi.ok(Json.obj("list", page, "hasNext", rest > 0));
			}
		});
		// Params: content.
		s.route("/api/auth/secretary/send", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				if (r.p("content").isEmpty()) {
					return AccountApi.fail(1002, "empty-content");
				}
				lists.computeIfAbsent(a.uid, k -> new ArrayList<>()).add(0,
						Json.obj("time", System.currentTimeMillis(), "title", "", "content", r.p("content"), "url", ""));
				return AccountApi.ok(null);
			}
		});
	}
}
