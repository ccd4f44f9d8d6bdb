package localserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the local stand-in server (stands for the app's own servers): what the server keeps,
 * in memory: accounts and their tokens, the SMS codes it sent, each account's synced categories
 * and records, shared groups, comments, messages and uploaded files.
 */
public class Store {

	/** One account. */
	public static class Account {
		public String uid;
		public String phone = "";
		public String areaCode = "";
		public String email = "";
		public String loginName = "";
		public String pwd = "";
		public String acctk = "";
		public String device = "";
		public String nick = "";
		public int sex;
		public String birth = "";
		/** The birthday's calendar: 1 solar, 0 lunar. */
		public int isNormal = 1;
		public String addr = "";
		public String avatar = "";
		public String company = "";
		public String sign = "";
		public long bindTime;
		public boolean vip;
		/** Third-party sign-ins bound to this account: type to open id. */
		public final Map<String, String> oauth = new HashMap<>();
		/** Synced records by content id, and categories by cat id. */
		public final Map<String, Map<String, Object>> records = new LinkedHashMap<>();
		public final Map<String, Map<String, Object>> cats = new LinkedHashMap<>();
		public final List<Map<String, Object>> messages = new ArrayList<>();
		/** Third-party calendar accounts added by the user: service, user_name, service_host. */
		public final List<Map<String, Object>> thirdCalendars = new ArrayList<>();
		public long tx;
	}

	public final Map<String, Account> accounts = new LinkedHashMap<>();
	/** Codes sent, by area code + phone (or by email). */
	public final Map<String, String> codes = new HashMap<>();
	public final Map<String, byte[]> uploads = new HashMap<>();
	/** Shared groups by cat id, and their contents and comments. */
	public final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
	public final Map<String, Map<String, Object>> groupContents = new LinkedHashMap<>();
	public final List<Map<String, Object>> comments = new ArrayList<>();
	/** Invitations by invite key: from (uid), type, dataId and status (one entry per invitee, with resp). */
	public final Map<String, Map<String, Object>> invites = new LinkedHashMap<>();
	/** The community's posts (newest last) and their comments (LifeApi). */
	public final List<Map<String, Object>> lifePosts = new ArrayList<>();
	public final List<Map<String, Object>> lifeComments = new ArrayList<>();
	/** Life messages (a comment on one's post, a reply to one's comment), each with its to_uid. */
	public final List<Map<String, Object>> lifeMessages = new ArrayList<>();
	/** Promo codes this server has issued, each good for one VIP; only a test issues them. */
	public final Set<String> promoCodes = new HashSet<>();
	private long nextId = 100000;

	/** A new numeric id, unique in this server. */
	public synchronized String newId() {
		return String.valueOf(++nextId);
	}

	/** Clears everything (for tests). */
	public synchronized void reset() {
		accounts.clear();
		codes.clear();
		uploads.clear();
		groups.clear();
		groupContents.clear();
		comments.clear();
		invites.clear();
		lifePosts.clear();
		lifeComments.clear();
		lifeMessages.clear();
		promoCodes.clear();
	}

	public synchronized Account create() {
		Account a = new Account();
		a.uid = newId();
		accounts.put(a.uid, a);
		return a;
	}

	/** The account with this phone, email or login name, or null. */
	public synchronized Account find(String usr) {
		if (usr == null || usr.isEmpty()) {
			return null;
		}
		for (Account a : accounts.values()) {
			if (usr.equals(a.phone) || usr.equalsIgnoreCase(a.email) || usr.equals(a.loginName)) {
				return a;
			}
		}
		return null;
	}

	/** The account bound to this third-party sign-in, or null. */
	public synchronized Account findOauth(String type, String openId) {
		for (Account a : accounts.values()) {
			if (openId.equals(a.oauth.get(type))) {
				return a;
			}
		}
		return null;
	}

	/** Gives a new token, ending the one before (a sign-in on another device keeps the same). */
	public synchronized String issueToken(Account a) {
		if (a.acctk.isEmpty()) {
			a.acctk = UUID.randomUUID().toString().replace("-", "");
		}
		return a.acctk;
	}

	/** The last code sent to this phone (area code digits + number, e.g. "86138...") or email; for tests. */
	public synchronized String lastCode(String key) {
		return codes.get(key);
	}

	/** Sets an account's VIP status; only a test calls this, all accounts start unpaid. */
	public synchronized void setVip(String uid, boolean vip) {
		Account a = accounts.get(uid);
		if (a != null) {
			a.vip = vip;
		}
	}

	/** Leaves a message for an account (invites, comments) and gives it back; messages start unviewed. */
	public synchronized Map<String, Object> addMessage(Account to, int msgType, String text, Map<String, Object> extra) {
		Map<String, Object> message = Json.obj("status", 0, "message", text, "uid", to.uid, "msg_type", msgType, "ref_key", "",
				"create_time", System.currentTimeMillis(), "message_key", newId(), "resp", "",
				"extra_info", Json.write(extra));
		to.messages.add(0, message);
		return message;
	}
}
