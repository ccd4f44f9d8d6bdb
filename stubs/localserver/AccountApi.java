package localserver;

import java.util.Map;
import java.util.Random;

/**
 * Part of the local stand-in server (stands for the app's account servers): SMS codes,
 * registration, sign-in (account and password, SMS code, or a third-party sign-in), user info,
 * profile edits, uploads, phone binding, password reset, logout, VIP status (unpaid unless a
 * test set it) and promo codes (only those a test issued give VIP). Replies carry status 1000 (ok), 1002 (bad input) or 1005 with a desc.
 */
final class AccountApi {

	private AccountApi() {
	}

	static Map<String, Object> ok(Object data) {
		return data == null ? Json.obj("status", 1000, "desc", "ok") : Json.obj("status", 1000, "desc", "ok", "data", data);
	}

	static Map<String, Object> fail(int status, String desc) {
		return Json.obj("status", status, "desc", desc);
	}

	/** The signed-in account of a request (uid and acctk match), or null. */
	static Store.Account auth(Store st, LocalServer.Request r) {
		Store.Account a = st.accounts.get(r.p("uid"));
		if (a == null || a.acctk.isEmpty() || !a.acctk.equals(r.p("acctk"))) {
			return null;
		}
		return a;
	}

	static Map<String, Object> relogin() {
		return fail(1005, "relogin");
	}

	/** The user info the app's UserAccountBean reads. */
	static Map<String, Object> info(Store.Account a) {
		return Json.obj("uid", a.uid, "mobile_phone", a.phone, "sex", a.sex, "email", a.email, "login_name",
				a.loginName, "nk_name", a.nick, "email_verified", 0, "avatar", a.avatar, "birth", a.birth, "addr",
				a.addr, "company", a.company, "sign", a.sign, "is_normal", a.isNormal, "bind_time", a.bindTime,
				"oauth", new java.util.LinkedHashMap<>(a.oauth));
	}

	/** What a sign-in answers: the app's SynLoginBean and LoginInfo read it. */
	static Map<String, Object> login(Store st, Store.Account a, LocalServer.Request r) {
		String acctk = st.issueToken(a);
		if (!r.p("device").isEmpty()) {
			a.device = r.p("device");
		}
		Map<String, Object> d = info(a);
		d.put("acctk", acctk);
		d.put("phone", a.phone);
		d.put("bind_status", a.phone.isEmpty() ? 0 : 1);
		d.put("phone_bind_status", a.phone.isEmpty() ? 0 : 1);
		d.put("etouch_binding", "");
		d.put("pwd_set", a.pwd.isEmpty() ? 0 : 1);
		return ok(d);
	}

	/**
	 * A phone as the client sent it: plain, or encoded by the app's EcalendarLib.doTheEncrypt
	 * (UTF-8 XOR "ecalendar-1", Base64).
	 */
	static String plain(String usr) {
		if (usr.isEmpty() || usr.matches("[0-9+ -]+") || usr.contains("@")) {
			return usr;
		}
		try {
			byte[] b = java.util.Base64.getDecoder().decode(usr);
			byte[] key = "ecalendar-1".getBytes(java.nio.charset.StandardCharsets.UTF_8);
			for (int k = 0; k < b.length; k++) {
				b[k] ^= key[k % key.length];
			}
			String p = new String(b, java.nio.charset.StandardCharsets.UTF_8);
			return p.matches("[0-9+ -]+") ? p : usr;
		} catch (IllegalArgumentException e) {
			return usr;
		}
	}

	private static String codeKey(LocalServer.Request r, String usr) {
		return usr.contains("@") ? usr.toLowerCase() : r.p("area_code").replace("+", "") + usr;
	}

	/** Checks and uses up a code sent before. */
	private static boolean useCode(Store st, LocalServer.Request r, String usr, String key) {
		String k = codeKey(r, usr);
		String sent = st.codes.get(k);
		if (sent != null && !key.isEmpty() && sent.equals(key)) {
			return true;
		}
		return false;
	}

	static void install(LocalServer s) {
		Store st = s.store;
		Random rnd = new Random();
		// Sends a code by SMS (kept by the server); with "key" checks one instead.
		LocalServer.Endpoint verify = r -> {
			synchronized (st) {
				String usr = plain(r.p("usr"));
				if (usr.isEmpty()) {
					return fail(1002, "invalid-phone");
				}
				if (!r.p("key").isEmpty()) {
					return st.codes.get(codeKey(r, usr)) != null && st.codes.get(codeKey(r, usr)).equals(r.p("key"))
							? ok(null) : fail(1005, "verify-code-error");
				}
				Store.Account a = st.find(usr);
				String type = r.p("type");
				if (a != null && (type.equals("register") || type.equals("bind") || type.equals("rebind"))) {
					return fail(1005, "usr-exists");
				}
				if (a == null && (type.equals("resetpwd") || type.equals("reset"))) {
					return fail(1005, "user-not-exist");
				}
				st.codes.put(codeKey(r, usr), String.format("%06d", rnd.nextInt(1000000)));
				return ok(null);
			}
		};
		s.route("/api/verify_code", verify);
		s.route("/api/verify_code/get", verify);
		s.route("/api/register", r -> {
			synchronized (st) {
				String usr = plain(r.p("usr"));
				if (usr.isEmpty() || (r.p("pwd").isEmpty() && r.p("key").isEmpty())) {
					return fail(1002, usr.contains("@") ? "invalid-email" : "invalid-phone");
				}
				if (st.find(usr) != null) {
					return fail(1005, "usr-exists");
				}
				if (!usr.contains("@") && !useCode(st, r, usr, r.p("key"))) {
					return fail(1005, "verify-code-error");
				}
				Store.Account a = st.create();
				if (usr.contains("@")) {
					a.email = usr;
				} else {
					a.phone = usr;
					a.areaCode = r.p("area_code");
					a.bindTime = System.currentTimeMillis();
				}
				a.loginName = usr;
				a.pwd = r.p("pwd");
				a.nick = r.p("nk_name");
				return login(st, a, r);
			}
		});
		// Account and password, or phone and SMS code ("key").
		s.route("/api/login", r -> {
			synchronized (st) {
				String usr = plain(r.p("usr"));
				Store.Account a = st.find(usr);
				if (!r.p("key").isEmpty()) {
					if (!useCode(st, r, usr, r.p("key"))) {
						return fail(1005, "verify-code-error");
					}
					if (a == null) {
						a = st.create();
						a.phone = usr;
						a.loginName = usr;
						a.areaCode = r.p("area_code");
						a.bindTime = System.currentTimeMillis();
					}
					return login(st, a, r);
				}
				if (a == null) {
					return fail(1005, "user-not-exist");
				}
				if (!a.pwd.equals(r.p("pwd"))) {
					return fail(1005, "user-pwd-not-match");
				}
				return login(st, a, r);
			}
		});
		// A third-party sign-in: type and openid as the sign-in service gave them.
		s.route("/api/oauth_login", r -> {
			synchronized (st) {
				if (r.p("openid").isEmpty() || r.p("type").isEmpty()) {
					return fail(1002, "invalid-openid");
				}
				Store.Account a = st.findOauth(r.p("type"), r.p("openid"));
				if (a == null) {
					a = st.create();
					a.oauth.put(r.p("type"), r.p("openid"));
					a.nick = r.p("nick");
					a.avatar = r.p("avatar");
				}
				return login(st, a, r);
			}
		});
		s.route("/api/auth/userinfo", r -> {
			synchronized (st) {
				Store.Account a = auth(st, r);
				if (a == null) {
					return relogin();
				}
				// Fields sent with the request are saved first (profile edits), then all are answered.
				if (r.params.containsKey("nk_name")) {
					a.nick = r.p("nk_name");
				}
				if (r.params.containsKey("sex")) {
					a.sex = Integer.parseInt(r.p("sex"));
				}
				if (r.params.containsKey("birth")) {
					a.birth = r.p("birth");
				}
				if (r.params.containsKey("is_normal")) {
					a.isNormal = Integer.parseInt(r.p("is_normal"));
				}
				if (r.params.containsKey("addr")) {
					a.addr = r.p("addr");
				}
				if (r.params.containsKey("company")) {
					a.company = r.p("company");
				}
				if (r.params.containsKey("sign")) {
					a.sign = r.p("sign");
				}
				if (r.params.containsKey("personal_sign")) {
					a.sign = r.p("personal_sign");
				}
				if (r.params.containsKey("avatar")) {
					a.avatar = r.p("avatar");
				}
				return ok(info(a));
			}
		});
		s.route("/api/auth/userinfo/update", s.routeOf("/api/auth/userinfo"));
		// Any file: kept and served back under /uploads/ (the app's uploaders send the uid alone).
		s.route("/api/auth/upload", r -> {
			synchronized (st) {
				if (r.files.isEmpty()) {
					return fail(1002, "no-file");
				}
				String id = st.newId();
				String name = r.params.get(r.files.keySet().iterator().next() + ".filename");
				String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
				st.uploads.put(id + ext, r.files.values().iterator().next());
				String url = "http://" + (r.host.isEmpty() ? "cdn.example" : r.host) + "/uploads/" + id + ext;
				return Json.obj("status", 1000, "desc", "ok", "url", url, "media_id", id, "data",
						Json.obj("url", url, "media_id", id));
			}
		});
		s.route("/api/upload", s.routeOf("/api/auth/upload"));
		s.route("/api/auth/avatar", r -> {
			Object res = s.routeOf("/api/auth/upload").handle(r);
			if (res instanceof Map && Integer.valueOf(1000).equals(((Map<?, ?>) res).get("status"))) {
				synchronized (st) {
					Store.Account a = auth(st, r);
					if (a == null) {
						return relogin();
					}
					a.avatar = (String) ((Map<?, ?>) res).get("url");
				}
			}
			return res;
		});
		s.route("/api/auth/wecal/bind/phone", r -> {
			synchronized (st) {
				Store.Account a = auth(st, r);
				if (a == null) {
					return relogin();
				}
				String phone = r.p("phone");
				if (!useCode(st, r, phone, r.p("key"))) {
					return fail(1005, "verify-code-error");
				}
				Store.Account other = st.find(phone);
				if (other != null && other != a) {
					return fail(1015, "phone-binded");
				}
				a.phone = phone;
				a.areaCode = r.p("area_code");
				a.bindTime = System.currentTimeMillis();
				if (!r.p("pwd").isEmpty()) {
					a.pwd = r.p("pwd");
				}
				return ok(info(a));
			}
		});
		s.route("/api/auth/bind/oauth", r -> {
			synchronized (st) {
				Store.Account a = auth(st, r);
				if (a == null) {
					return relogin();
				}
				Store.Account other = st.findOauth(r.p("type"), r.p("openid"));
				if (other != null && other != a) {
					return fail(1005, "oauth-binded");
				}
				a.oauth.put(r.p("type"), r.p("openid"));
				return ok(info(a));
			}
		});
		s.route("/api/auth/unbind", r -> {
			synchronized (st) {
				Store.Account a = auth(st, r);
				if (a == null) {
					return relogin();
				}
				if (r.p("type").equals("phone")) {
					a.phone = "";
				} else {
					a.oauth.remove(r.p("type"));
				}
				return ok(info(a));
			}
		});
		s.route("/api/resetpwd_request", r -> {
			synchronized (st) {
				String usr = !r.p("phone").isEmpty() ? plain(r.p("phone")) : !r.p("email").isEmpty() ? r.p("email") : r.p("user_name");
				if (st.find(usr) == null) {
					return fail(1005, "user-not-exist");
				}
				st.codes.put(codeKey(r, usr), String.format("%06d", rnd.nextInt(1000000)));
				return ok(null);
			}
		});
		// A reset mail (the code is kept for the address); answers in XML.
		s.route("/api/find_pwd_email", r -> {
			synchronized (st) {
				String email = r.p("email");
				boolean known = st.find(email) != null;
				if (known) {
					st.codes.put(email.toLowerCase(), String.format("%06d", rnd.nextInt(1000000)));
				}
				return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><status>" + (known ? 1000 : 1005)
						+ "</status><result>" + (known ? "ok" : "user-not-exist") + "</result></root>";
			}
		});
		s.route("/api/resetpwd", r -> {
			synchronized (st) {
				Store.Account a = st.find(r.p("phone"));
				if (a == null) {
					return fail(1005, "user-not-exist");
				}
				if (!useCode(st, r, r.p("phone"), r.p("key"))) {
					return fail(1005, "verify-code-error");
				}
				if (r.p("pwd").isEmpty()) {
					return fail(1002, "invalid-pwd");
				}
				a.pwd = r.p("pwd");
				a.acctk = "";
				return ok(null);
			}
		});
		s.route("/api/auth/setpwd", r -> {
			synchronized (st) {
				Store.Account a = auth(st, r);
				if (a == null) {
					return relogin();
				}
				if (!a.pwd.isEmpty() && !a.pwd.equals(r.p("old_pwd"))) {
					return fail(1005, "user-pwd-not-match");
				}
				a.pwd = r.p("pwd");
				return ok(null);
			}
		});
		s.route("/api/auth/logout", r -> {
			synchronized (st) {
				Store.Account a = auth(st, r);
				if (a == null) {
					return relogin();
				}
				a.acctk = "";
				return ok(null);
			}
		});
		s.route("/api/auth/ugc_stats", r -> {
			synchronized (st) {
				Store.Account a = auth(st, r);
				if (a == null) {
					return relogin();
				}
				int notes = 0;
				int events = 0;
				int todos = 0;
				for (Map<String, Object> rec : a.records.values()) {
					if ("D".equals(rec.get("act"))) {
						continue;
					}
					String type = String.valueOf(rec.get("type"));
					if (type.equals("NOTE")) {
						notes++;
					} else if (type.equals("TODO")) {
						todos++;
					} else {
						events++;
					}
				}
				return ok(Json.obj("note", notes, "event", events, "todo", todos, "total", notes + events + todos));
			}
		});
		s.route("/api/auth/global/check_andvip_status", r -> {
			synchronized (st) {
				Store.Account a = auth(st, r);
				if (a == null) {
					return relogin();
				}
				long left = a.vip ? 365L * 24 * 3600 * 1000 : 0;
				return ok(Json.obj("expire_time", a.vip ? System.currentTimeMillis() + left : 0, "time_left", left,
						"is_free_vip", 0, "has_ever_bought_vip", a.vip ? "1" : "0"));
			}
		});
		s.route("/api/auth/global/get_free_vip", r -> {
			synchronized (st) {
				Store.Account a = auth(st, r);
				if (a == null) {
					return relogin();
				}
				if (!st.promoCodes.remove(String.valueOf(r.params.get("promo_code")))) {
					return fail(1002, "This promo code is not valid.");
				}
				a.vip = true;
				long left = 365L * 24 * 3600 * 1000;
				return ok(Json.obj("expire_time", System.currentTimeMillis() + left, "time_left", left,
						"is_free_vip", 1, "has_ever_bought_vip", "0"));
			}
		});
		s.route("/uploads/", r -> st.uploads.get(r.path.substring("/uploads/".length())));
	}
}
