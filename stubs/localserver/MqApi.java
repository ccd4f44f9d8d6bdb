package localserver;

import java.util.Arrays;

/**
 * Part of the local stand-in server (stands for the message-queue registration server):
 * /api/auth/mq_register answers where the app's MessageConsumer connects and what it binds. The
 * broker is the one on this machine (Debian's rabbitmq-server); system properties mq.host,
 * mq.port, mq.user and mq.password override its address and credentials (defaults 127.0.0.1,
 * 5672, guest, password: see rabbitmq.conf). The queue is the user's own, bound to the user's direct exchange key and a
 * fanout exchange for everyone.
 */
final class MqApi {

	/** The exchanges every registration binds to. */
	static final String DIRECT_EXCHANGE = "calendar_direct";
	static final String FANOUT_EXCHANGE = "calendar_fanout";

	private MqApi() {
	}

	static void install(LocalServer s) {
		s.route("/api/auth/mq_register", r -> {
			String uid = r.p("uid").isEmpty() ? r.p("device") : r.p("uid");
			return Json.obj("status", "1000", "desc", "ok", "data", Json.obj(
					"queue_name", "queue_" + uid,
					"config", Json.obj(
							"host", System.getProperty("mq.host", "127.0.0.1"),
							"port", System.getProperty("mq.port", "5672"),
							"auth_key", System.getProperty("mq.user", "guest"),
							"auth_value", System.getProperty("mq.password", "password")),
					"bindings", Arrays.asList(
							Json.obj("exchange_name", DIRECT_EXCHANGE, "exchange_type", "direct", "routing_key",
									Arrays.asList("user_" + uid)),
							Json.obj("exchange_name", FANOUT_EXCHANGE, "exchange_type", "fanout"))));
		});
	}
}
