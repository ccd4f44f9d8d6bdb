package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.LoginInfo;
import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in, registers and edits the profile against the account server. Every request sends
 * app_key, uid, acctk, up=ANDROID and device; a reply is JSON with status 1000 (ok), 1002 (bad
 * input) or 1005 and a desc. A successful sign-in is saved in SyncManager (uid, token, name,
 * password, login type) and AccountPrefs (profile) before the call returns.
 */
public class AccountHelper {

	/** The account server; the paths stay the same on every host. */
	static final String SERVER = "https://v2-client.calendar.example";

	private static AccountHelper instance;
	final Context context;
	UserInfoCallback userInfoCallback = new EmptyUserInfoCallback(this);

	private AccountHelper(Context context) {
		this.context = context;
	}

	public static synchronized AccountHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AccountHelper(context.getApplicationContext());
		}
		return instance;
	}

	/** True while a uid and a token are stored. */
	public static boolean isLoggedIn(Context context) {
		SyncManager syncManager = SyncManager.getInstance(context);
		return !TextUtils.isEmpty(syncManager.getUid()) && !TextUtils.isEmpty(syncManager.getAcctk());
	}

	/** Same as isLoggedIn. */
	public static boolean isLogin(Context context) {
		return isLoggedIn(context);
	}

	/** The parameters every call sends (SynService's too). */
	public Hashtable<String, String> baseParams() {
		SyncManager syncManager = SyncManager.getInstance(context);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("app_key", "YOUR_APP_KEY");
		params.put("uid", syncManager.getUid());
		params.put("acctk", syncManager.getAcctk());
		params.put("up", "ANDROID");
		params.put("device", syncManager.getDevice());
		return params;
	}

	private String post(String path, Hashtable<String, String> params) {
		return NetworkUtils.getInstance().doPost(SERVER + path, params);
	}

	/**
	 * Signs in with account (phone or email) and password; areaCode goes with a phone. Returns
	 * null when the reply cannot be read.
	 */
	public LoginResult login(String usr, String pwd, String areaCode) {
		Hashtable<String, String> params = baseParams();
		params.put("usr", usr);
		params.put("pwd", pwd);
		params.put("area_code", areaCode == null ? "" : areaCode);
		LoginResult result = toResult(post("/api/login", params));
		if (result != null && result.status == 1000) {
			saveLogin(result.data, usr.contains("@") ? "EmailLogin" : "PhoneLogin", usr, pwd, areaCode);
		}
		return result;
	}

	/**
	 * Signs in with a phone and the SMS code sent to it (key); pwd may be "". Never null: a reply
	 * that cannot be read gives status -1.
	 */
	public LoginInfo login(Context ctx, String phone, String key, String pwd, String areaCode) {
		Hashtable<String, String> params = baseParams();
		params.put("usr", phone);
		params.put("key", key);
		params.put("pwd", pwd);
		params.put("area_code", areaCode == null ? "" : areaCode);
		String reply = post("/api/login", params);
		LoginInfo info = toInfo(reply);
		if (info.status == 1000) {
			saveLogin(dataOf(reply), "PhoneLogin", phone, pwd, areaCode);
		}
		return info;
	}

	/**
	 * Signs in with a phone and its SMS code (the server makes the account on first use); the
	 * result's passwordSet is 0 while the account has no password. Null when the reply cannot be
	 * read.
	 */
	public LoginResult fastLogin(String phone, String key, String areaCode) {
		Hashtable<String, String> params = baseParams();
		params.put("usr", phone);
		params.put("key", key);
		params.put("area_code", areaCode == null ? "" : areaCode);
		LoginResult result = toResult(post("/api/login", params));
		if (result != null && result.status == 1000) {
			saveLogin(result.data, "PhoneLogin", phone, "", areaCode);
			JSONObject data = parse(result.data);
			result.passwordSet = data == null ? 0 : data.optInt("pwd_set");
		}
		return result;
	}

	/**
	 * The group screen's sign-in (type 6, as its auto sign-in sends it): the account's name and
	 * password, answered like login(usr, pwd, areaCode); a wrong password gives status 1005.
	 */
	public LoginResult login(int type, String userName, String password, String extra, int flag) {
		return login(userName, password, extra);
	}

	/** Same as login(int, ...). */
	public LoginResult oauthLogin(int type, String token, String openId, String extra, int flag) {
		String reply = reLogin(type, token, openId, extra);
		LoginResult result = toResult(reply);
		if (result != null && result.status == 1000) {
			// The session name of a third-party sign-in is its type code, as ShareDataToPeoples reads it.
			saveLogin(result.data, "100" + type, "100" + type, "", "");
		}
		return result;
	}

	/** Sends a third-party sign-in and gives the raw reply, saving nothing. */
	public String reLogin(int type, String token, String openId, String extra) {
		Hashtable<String, String> params = baseParams();
		params.put("type", String.valueOf(type));
		params.put("token", token == null ? "" : token);
		params.put("openid", openId == null ? "" : openId);
		params.put("secret", extra == null ? "" : extra);
		return post("/api/oauth_login", params);
	}

	/** Binds a third-party account (its id, then its token) to the signed-in one; the raw reply. */
	public String bindOauth(int type, String openId, String token, String extra) {
		Hashtable<String, String> params = baseParams();
		params.put("type", String.valueOf(type));
		params.put("openid", openId == null ? "" : openId);
		params.put("token", token == null ? "" : token);
		params.put("secret", extra == null ? "" : extra);
		return post("/api/auth/bind/oauth", params);
	}

	/**
	 * Registers an email account with a password and signs it in. The code of the result is the
	 * reply's status; null when the reply cannot be read.
	 */
	public LoginInfo register(Context ctx, String email, String pwd, String nick, String key) {
		Hashtable<String, String> params = baseParams();
		params.put("usr", email);
		params.put("pwd", pwd);
		params.put("nk_name", nick == null ? "" : nick);
		params.put("key", key == null ? "" : key);
		String reply = post("/api/register", params);
		if (TextUtils.isEmpty(reply)) {
			return null;
		}
		LoginInfo info = toInfo(reply);
		info.code = info.status;
		if (info.status == 1000) {
			saveLogin(dataOf(reply), email.contains("@") ? "EmailLogin" : "PhoneLogin", email, pwd, "");
			info.userId = info.uid;
			info.token = info.acctk;
		}
		return info;
	}

	/** Posts the profile fields, saves what the server answers, and reports on callback. */
	public void updateUserInfo(final UserInfo userInfo, final UserInfoCallback callback) {
		new Thread() {
			@Override
			public void run() {
				Hashtable<String, String> params = baseParams();
				params.put("nk_name", userInfo.nickname);
				params.put("sex", String.valueOf(userInfo.sex));
				params.put("birth", userInfo.birthday);
				params.put("addr", userInfo.address);
				params.put("sign", userInfo.signature);
				params.put("avatar", userInfo.avatar);
				String reply = post("/api/auth/userinfo", params);
				JSONObject data = dataOf(reply);
				if (data != null && statusOf(reply) == 1000) {
					saveProfile(data);
					callback.onSuccess();
				} else {
					callback.onFailure();
				}
			}
		}.start();
	}

	/**
	 * Posts profile fields (names as the server calls them; none only fetches) and saves the
	 * profile the server answers. Blocks; false when the server refused or could not be read.
	 */
	public boolean updateFields(Hashtable<String, String> fields) {
		Hashtable<String, String> params = baseParams();
		params.putAll(fields);
		String reply = post("/api/auth/userinfo", params);
		JSONObject data = dataOf(reply);
		if (data != null && statusOf(reply) == 1000) {
			saveProfile(data);
			return true;
		}
		return false;
	}

	/** Posts to an account server path with the base parameters; the raw reply ("" on failure). */
	public String postForReply(String path, Hashtable<String, String> fields) {
		Hashtable<String, String> params = baseParams();
		params.putAll(fields);
		return post(path, params);
	}

	/** Posts to an account server path with the base parameters; the reply's status, -1 unread. */
	public int postStatus(String path, Hashtable<String, String> fields) {
		Hashtable<String, String> params = baseParams();
		params.putAll(fields);
		return statusOf(post(path, params));
	}

	/** Fetches the profile on a worker thread, reporting through userInfoCallback. */
	public void requestUserInfo(UserInfoCallback callback) {
		userInfoCallback = callback;
		new UserInfoThread(this, baseParams()).start();
	}

	/** Signs in again with the stored phone or email account, on a worker thread. */
	public void autoLogin(AutoLoginCallback callback) {
		new AutoLoginThread(this, callback).start();
	}

	/** Ends the session on the server and here; the last account name is kept. */
	public void logout() {
		post("/api/auth/logout", baseParams());
		SyncManager.getInstance(context).logout();
		AccountPrefs prefs = AccountPrefs.getInstance(context);
		prefs.clearData();
	}

	private void saveLogin(JSONObject data, String loginType, String name, String pwd, String areaCode) {
		if (data == null) {
			return;
		}
		SyncManager syncManager = SyncManager.getInstance(context);
		syncManager.setUid(data.optString("uid"));
		syncManager.setAcctk(data.optString("acctk"));
		syncManager.setUserName(name);
		syncManager.setPassword(pwd == null ? "" : pwd);
		syncManager.setLoginType(loginType);
		if (name.contains("@")) {
			syncManager.setLastEmail(name);
		}
		AccountPrefs prefs = AccountPrefs.getInstance(context);
		prefs.setUserUid(data.optString("uid"));
		prefs.setUserAcctk(data.optString("acctk"));
		prefs.setAreaCode(areaCode == null ? "" : areaCode);
		prefs.setBindStatus(data.optInt("phone_bind_status"));
		prefs.setBindTime(data.optLong("bind_time"));
		prefs.setLoggedIn(true);
		saveProfile(data);
	}

	/** Saves the profile fields of a user info reply. */
	void saveProfile(JSONObject data) {
		AccountPrefs prefs = AccountPrefs.getInstance(context);
		prefs.setUserNick(data.optString("nk_name"));
		prefs.setUserLogo(data.optString("avatar"));
		prefs.setUserPhone(data.optString("mobile_phone"));
		prefs.setUserEmail(data.optString("email"));
		prefs.setUserSex(data.optInt("sex"));
		prefs.setUserBirth(data.optString("birth"));
		prefs.setUserAddress(data.optString("addr"));
		prefs.setCompany(data.optString("company"));
		prefs.setSignature(data.optString("sign"));
		prefs.setUserIsNormal(data.optInt("is_normal", 1));
		int count = data.optString("mobile_phone").length() > 0 ? 1 : 0;
		JSONObject oauth = data.optJSONObject("oauth");
		prefs.setUidCount(count + (oauth == null ? 0 : oauth.length()));
	}

	private static int statusOf(String reply) {
		try {
			return new JSONObject(reply).optInt("status", -1);
		} catch (Exception e) {
			return -1;
		}
	}

	private static JSONObject dataOf(String reply) {
		try {
			return new JSONObject(reply).optJSONObject("data");
		} catch (Exception e) {
			return null;
		}
	}

	private static LoginResult toResult(String reply) {
		if (TextUtils.isEmpty(reply)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(reply);
			LoginResult result = new LoginResult();
			result.status = json.optInt("status", -1);
			result.statusCode = result.status;
			result.code = result.status;
			result.desc = json.optString("desc");
			result.result = reply;
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				result.data = data.toString();
				result.uid = data.optString("uid");
				result.userId = result.uid;
				result.token = data.optString("acctk");
				result.accessToken = result.token;
			}
			return result;
		} catch (JSONException e) {
			return null;
		}
	}

	private static LoginInfo toInfo(String reply) {
		LoginInfo info = new LoginInfo();
		info.status = -1;
		try {
			JSONObject json = new JSONObject(reply);
			info.status = json.optInt("status", -1);
			info.desc = json.optString("desc");
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				info.uid = data.optString("uid");
				info.acctk = data.optString("acctk");
				info.phone = data.optString("phone");
				info.bindStatus = data.optString("bind_status");
				info.phoneBindStatus = data.optString("phone_bind_status");
				info.bindTime = data.optString("bind_time");
			}
		} catch (Exception e) {
			// status stays -1
		}
		return info;
	}

	/** Turns the data of a LoginResult back into JSON, or null. */
	static JSONObject parse(String data) {
		try {
			return TextUtils.isEmpty(data) ? null : new JSONObject(data);
		} catch (JSONException e) {
			return null;
		}
	}

	private void saveLogin(String data, String loginType, String name, String pwd, String areaCode) {
		saveLogin(parse(data), loginType, name, pwd, areaCode);
	}
}
