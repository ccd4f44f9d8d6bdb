package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The signed-in session: uid, access token, user name, password, device number and login type.
 * Uid, token, name, password and device live in SynPreferences (the settings store the sync code
 * reads); the login type, phone and last email in the private preferences "syncSession". Every
 * name the callers use for one value reads the same stored value.
 */
public class SyncManager {

	private static SyncManager instance;
	private final SynPreferences synPreferences;
	private final SharedPreferences session;
	private String account = "";
	private final Context context;

	private SyncManager(Context context) {
		this.context = context.getApplicationContext();
		synPreferences = SynPreferences.getInstance(context.getApplicationContext());
		session = context.getApplicationContext().getSharedPreferences("syncSession", Context.MODE_PRIVATE);
	}

	/** The one instance, opened with the application context. */
	public static synchronized SyncManager getInstance(Context context) {
		if (instance == null) {
			instance = new SyncManager(context);
		}
		return instance;
	}

	public String getUid() {
		return synPreferences.getUID();
	}

	public void setUid(String uid) {
		synPreferences.setUID(uid);
		if (!TextUtils.isEmpty(uid)) {
			synPreferences.setLastLoginUid(uid);
		}
	}

	/** Same as getUid. */
	public String getUserId() {
		return getUid();
	}

	/** The server's uid for this account; same as getUid. */
	public String getAccountId() {
		return getUid();
	}

	/** The sync id of this install's account; same as getUid. */
	public String getSyncId() {
		return getUid();
	}

	public String getAcctk() {
		return synPreferences.getAcctk();
	}

	public void setAcctk(String acctk) {
		synPreferences.setAcctk(acctk);
	}

	/** Same as getAcctk. */
	public String getAccessToken() {
		return getAcctk();
	}

	/** Same as getAcctk. */
	public String getAccountToken() {
		return getAcctk();
	}

	/** Same as getAcctk. */
	public String getToken() {
		return getAcctk();
	}

	/** Same as getAcctk: empty when nobody is signed in. */
	public String getSessionKey() {
		return getAcctk();
	}

	public String getUserName() {
		return synPreferences.getName();
	}

	public void setUserName(String name) {
		synPreferences.setName(name);
		synPreferences.setLastLoginName(name);
		account = name;
	}

	public String getPassword() {
		return synPreferences.getPwd();
	}

	public void setPassword(String pwd) {
		synPreferences.setPwd(pwd);
	}

	/** The device number sent with every call; made once per install. */
	public String getDevice() {
		String device = synPreferences.getloginDeviceNumber();
		if (TextUtils.isEmpty(device)) {
			device = UUID.randomUUID().toString().replace("-", "");
			synPreferences.setloginDeviceNumber(device);
		}
		return device;
	}

	/** Same as getDevice. */
	public String getDeviceId() {
		return getDevice();
	}

	/** How the user signed in ("PhoneLogin", "EmailLogin", "WeixinLogin", ...), or "". */
	public String getLoginType() {
		return session.getString("login_type", "");
	}

	public void setLoginType(String type) {
		session.edit().putString("login_type", type).commit();
	}

	/** Keeps the phone last used to sign in. */
	public void savePhone(String phone) {
		session.edit().putString("phone", phone).commit();
	}

	public String getPhone() {
		return session.getString("phone", "");
	}

	/** The last email used to sign in, or "". */
	public String getLastEmail() {
		return session.getString("last_email", "");
	}

	public void setLastEmail(String email) {
		session.edit().putString("last_email", email).commit();
	}

	/** Same as getUserName. */
	public String getAccountName() {
		return getUserName();
	}

	/** The name of the account last signed in, kept after logout. */
	public String getLastAccount() {
		return synPreferences.getLastLoginName();
	}

	/** Same as getLastAccount. */
	public String getSavedAccount() {
		return getLastAccount();
	}

	/** The account name held since the last load or setAccount. */
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account == null ? "" : account;
	}

	/** Reads the stored account name. */
	public String loadAccount() {
		return getUserName();
	}

	/** Keeps the account name as the last one signed in. */
	public void saveAccount(String account) {
		setAccount(account);
		synPreferences.setLastLoginName(this.account);
	}

	/** Reloads the account name from the store. */
	public void load() {
		setAccount(loadAccount());
	}

	/** Keeps the client value sent with each sync: "and;version;channel". */
	public void setClientInfo(String clientValue) {
		synPreferences.setSynClientValue(clientValue);
	}

	public boolean isAutoSync() {
		return synPreferences.getIsAutoSyn();
	}

	public void setAutoSync(boolean autoSync) {
		synPreferences.setIsAutoSyn(autoSync);
	}

	public boolean isWifiOnly() {
		return synPreferences.getIsOnlySynWithWifi();
	}

	public void setWifiOnly(boolean wifiOnly) {
		synPreferences.setIsOnlySynWithWifi(wifiOnly);
	}

	/** When the last sync ended (ms), 0 before the first. */
	public long getLastSyncTime() {
		return synPreferences.getLastSynTime();
	}

	public void setLastSyncTime(long time) {
		synPreferences.setLastSynTime(time);
	}

	/** Keeps the cached user info text (the last sync counts); "" clears it. */
	public void saveUserInfo(String info) {
		synPreferences.setLastSynYunNum(info);
	}

	/** Ends the session: uid, token and password are cleared, the last account name is kept. */
	public void logout() {
		synPreferences.setUID("");
		synPreferences.setAcctk("");
		synPreferences.setPwd("");
		synPreferences.setLastSynTX(0);
		session.edit().remove("login_type").commit();
	}

	/** Fetches the signed-in user's profile from the server; the callback hears on a worker thread. */
	public void fetchUserInfo(cn.ralvitor.ecalendar.sync.account.UserInfoCallback callback) {
		cn.ralvitor.ecalendar.sync.account.AccountHelper.getInstance(context).requestUserInfo(callback);
	}

	/** Fetches the profile of the stored session (userId and token are the session's own). */
	public void refreshUserInfo(String userId, String token,
			cn.ralvitor.ecalendar.sync.account.UserInfoCallback callback) {
		cn.ralvitor.ecalendar.sync.account.AccountHelper.getInstance(context).requestUserInfo(callback);
	}
}
