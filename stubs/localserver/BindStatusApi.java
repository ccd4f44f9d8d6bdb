package localserver;

/**
 * Part of the local stand-in server (stands for the account server's bind-status check): whether
 * a third-party account (type, openid) is bound, and to whom. Answers data.bind_accounts_status
 * 0 (bound to no account), 1 (bound to the asking account) or 3 (bound to another account, then
 * bind_accounts_type 1 when that account has no sign-in of its own, else 2).
 */
final class BindStatusApi {

	private BindStatusApi() {
	}

	static void install(LocalServer s) {
		Store st = s.store;
		// Params: type (the account server's platform code), openid.
		s.route("/api/auth/bind/status", r -> {
			synchronized (st) {
				Store.Account a = AccountApi.auth(st, r);
				if (a == null) {
					return AccountApi.relogin();
				}
				if (r.p("type").isEmpty() || r.p("openid").isEmpty()) {
					return AccountApi.fail(1002, "invalid-param");
				}
				Store.Account owner = st.findOauth(r.p("type"), r.p("openid"));
				int status = owner == null ? 0 : owner == a ? 1 : 3;
				int type = owner != null && owner.phone.isEmpty() && owner.email.isEmpty() ? 1 : 2;
				return AccountApi.ok(Json.obj("bind_accounts_status", status, "bind_accounts_type", type));
			}
		});
	}
}
