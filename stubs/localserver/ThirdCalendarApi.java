package localserver;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in server (stands for the sync server's third-party calendar accounts):
 * the calendar services a user may add, from data/thirdcalendars.json (a JSON list of {name,
 * image, service, type}), and the accounts the user adds to them, kept with the user's account.
 * It keeps the account; it does not reach the third-party calendar (a server that other machines
 * answer to is not rebuilt here).
 */
final class ThirdCalendarApi {

	private ThirdCalendarApi() {
	}

	static void install(LocalServer s) {
		Store st = s.store;
		File file = new File(s.dataDir(), "thirdcalendars.json");
		s.route("/api/auth/thirdcalendar/config", r -> {
			synchronized (st) {
				if (AccountApi.auth(st, r) == null) {
					return AccountApi.relogin();
				}
			}
			return AccountApi.ok(Json.parse(new String(Files.readAllBytes(file.toPath()), "UTF-8")));
		});
		// Params: service (one of the config's), user_name, password, service_host.
		s.route("/api/auth/thirdcalendar/account", r -> {
			boolean known = false;
			for (Object o : (List<Object>) Json.parse(new String(Files.readAllBytes(file.toPath()), "UTF-8"))) {
				known |= r.p("service").equals(((Map<String, Object>) o).get("service"));
			}
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				if (!known || r.p("user_name").isEmpty() || r.p("password").isEmpty()) {
					return AccountApi.fail(1002, "invalid-param");
				}
				a.thirdCalendars.add(Json.obj("service", r.p("service"), "user_name", r.p("user_name"),
						"service_host", r.p("service_host")));
				return AccountApi.ok(null);
			}
		});
	}
}
