package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.SuishenAccountPreferences;
import cn.ralvitor.ecalendar.sync.SyncManager;

/**
 * The signed-in user's profile and bind state, in the same preferences file as
 * SuishenAccountPreferences ("suishenAccountInfo", keys user_nick, user_logo, user_phone, ...),
 * plus the login state, phone bind status and bind time that the rebind lock reads. Login type,
 * name, password and token are the session's (SyncManager).
 */
public class AccountPrefs extends SuishenAccountPreferences {

	/** A rebind stays locked this long after a bind when no interval was stored. */
	public static final long DEFAULT_REBIND_INTERVAL = 90L * 24 * 60 * 60 * 1000;

	private static AccountPrefs instance;
	public final SharedPreferences preferences;
	private final Context context;

	private AccountPrefs(Context context) {
		super(context);
		this.context = context;
		preferences = settings;
	}

	public static synchronized AccountPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new AccountPrefs(context.getApplicationContext());
		}
		return instance;
	}

	private void put(String key, String value) {
		editor.putString(key, value == null ? "" : value);
		editor.commit();
	}

	private void put(String key, long value) {
		editor.putLong(key, value);
		editor.commit();
	}

	public String getNickName() {
		return getUserNick();
	}

	/** Same as getNickName. */
	public String getNick() {
		return getUserNick();
	}

	/** Same as getNickName. */
	public String getNickname() {
		return getUserNick();
	}

	/** Same as getNickName. */
	public String getDisplayName() {
		return getUserNick();
	}

	public void setNickName(String nick) {
		setUserNick(nick);
	}

	public String getAvatar() {
		return getUserLogo();
	}

	/** Same as getAvatar. */
	public String getAvatarUrl() {
		return getUserLogo();
	}

	public void setAvatar(String url) {
		setUserLogo(url);
	}

	public String getPhone() {
		return getUserPhone();
	}

	public void setPhone(String phone) {
		setUserPhone(phone);
	}

	public String getEmail() {
		return getUserEmail();
	}

	public void setEmail(String email) {
		setUserEmail(email);
	}

	public int getSex() {
		return getUserSex();
	}

	public String getBirthday() {
		return getUserBirth();
	}

	public void setBirthday(String birth) {
		setUserBirth(birth);
	}

	public void setAddress(String address) {
		setUserAddress(address);
	}

	public String getSignature() {
		return settings.getString("user_sign", "");
	}

	public void setSignature(String sign) {
		put("user_sign", sign);
	}

	public String getCompany() {
		return settings.getString("user_company", "");
	}

	public void setCompany(String company) {
		put("user_company", company);
	}

	public String getAreaCode() {
		return settings.getString("user_area_code", "");
	}

	public void setAreaCode(String code) {
		put("user_area_code", code);
	}

	/** Same as getAreaCode. */
	public String getCountryCode() {
		return getAreaCode();
	}

	/** The user's uid; same as SyncManager.getUid. */
	public void setUserId(String uid) {
		setUserUid(uid);
		SyncManager.getInstance(context).setUid(uid);
	}

	public void setToken(String acctk) {
		setUserAcctk(acctk);
		SyncManager.getInstance(context).setAcctk(acctk);
	}

	public void setPassword(String pwd) {
		SyncManager.getInstance(context).setPassword(pwd);
	}

	/** The account name signed in with (phone or email). */
	public String getAccountName() {
		return SyncManager.getInstance(context).getUserName();
	}

	/** Same as getAccountName. */
	public String getUserName() {
		return getAccountName();
	}

	public void setAccountName(String name) {
		SyncManager.getInstance(context).setUserName(name);
	}

	/** Same as setAccountName. */
	public void setAccount(String name) {
		setAccountName(name);
	}

	/** How the user signed in; the session's login type. */
	public String getLoginType() {
		return SyncManager.getInstance(context).getLoginType();
	}

	public void setLoggedIn(boolean loggedIn) {
		editor.putBoolean("logged_in", loggedIn);
		editor.commit();
	}

	public boolean isLoggedIn() {
		return settings.getBoolean("logged_in", false) && !TextUtils.isEmpty(SyncManager.getInstance(context).getUid());
	}

	/** 1 when signed in, else 0. */
	public int getLoginState() {
		return isLoggedIn() ? 1 : 0;
	}

	/** 1 when a phone is bound to the account, else 0. */
	public int getPhoneBindStatus() {
		return settings.getInt("phone_bind_status", 0);
	}

	/** Same as getPhoneBindStatus. */
	public int getPhoneBindState() {
		return getPhoneBindStatus();
	}

	/** Same as getPhoneBindStatus. */
	public int getBindState() {
		return getPhoneBindStatus();
	}

	public boolean isPhoneBound() {
		return getPhoneBindStatus() == 1;
	}

	public void setBindStatus(int status) {
		editor.putInt("phone_bind_status", status);
		editor.commit();
	}

	/** The status as the server sent it; anything but a number counts as 0. */
	public void setBindStatus(String status) {
		setBindStatus(!TextUtils.isEmpty(status) && TextUtils.isDigitsOnly(status) ? Integer.parseInt(status) : 0);
	}

	/** When the phone was last bound (ms). */
	public void setBindTime(long time) {
		put("bind_time", time);
	}

	/** The time as the server sent it (ms); anything but a number leaves 0. */
	public void setBindTime(String time) {
		setBindTime(!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time) ? Long.parseLong(time) : 0);
	}

	/** Same as the bind time. */
	public long getLastReplaceTime() {
		return settings.getLong("bind_time", 0);
	}

	/** How long a rebind stays locked, as stored; 0 when none was (callers then use 90 days). */
	public long getRebindInterval() {
		return settings.getLong("rebind_interval", 0);
	}

	/** Same as getRebindInterval. */
	public long getReplaceTimeGap() {
		return getRebindInterval();
	}

	public void setRebindInterval(long interval) {
		put("rebind_interval", interval);
	}

	/** When the phone may be changed again: the bind time plus the rebind interval. */
	public long getPhoneChangeTime() {
		long interval = getRebindInterval();
		return getLastReplaceTime() + (interval > 0 ? interval : DEFAULT_REBIND_INTERVAL);
	}

	/** When the WeChat account may be changed again. */
	public long getWechatChangeTime() {
		long interval = getRebindInterval();
		return settings.getLong("wechat_bind_time", 0) + (interval > 0 ? interval : DEFAULT_REBIND_INTERVAL);
	}

	/** How many sign-in ways (phone, WeChat, ...) the account has. */
	public int getUidCount() {
		return settings.getInt("uid_count", 0);
	}

	public void setUidCount(int count) {
		editor.putInt("uid_count", count);
		editor.commit();
	}

	/** The calendar of the birthday: 1 solar (the default), 0 lunar. */
	public int getCalendarType() {
		return settings.getInt("user_calendar_type", 1);
	}

	public void setCalendarType(int type) {
		editor.putInt("user_calendar_type", type);
		editor.commit();
	}

	public String getRealName() {
		return settings.getString("user_real_name", "");
	}

	public String getCity() {
		return settings.getString("user_city", "");
	}

	public String getRegion() {
		return settings.getString("user_region", "");
	}

	/** True only while a VIP expiry time the server reported lies ahead. */
	public boolean isVip() {
		return settings.getLong("vip_expire_time", 0) > System.currentTimeMillis();
	}

	/** Records that a record failed to reach the server and must be retried. */
	public void setHasFailedRecord(boolean failed) {
		editor.putBoolean("has_failed_record", failed);
		editor.commit();
	}

	public void setRemarkDirty(boolean dirty) {
		editor.putBoolean("remark_dirty", dirty);
		editor.commit();
	}

	public void setHasLocalRemark(boolean has) {
		editor.putBoolean("has_local_remark", has);
		editor.commit();
	}

	/** The signed-in user's id (the session's uid). */
	public String getUserId() {
		return SyncManager.getInstance(context).getUid();
	}

	/** The session's access token. */
	public String getAccessToken() {
		return SyncManager.getInstance(context).getAcctk();
	}

	/** The account name the user signed in with. */
	public String getAccount() {
		return SyncManager.getInstance(context).getUserName();
	}

	/** Same as getUserId. */
	public String getAccountId() {
		return getUserId();
	}

	/** The profile cover image (the avatar when no cover is kept). */
	public String getCover() {
		return settings.getString("user_cover", getUserLogo());
	}

	/** 1 male, 0 female, as the server keeps sex. */
	public int getGender() {
		return getUserSex();
	}

	/** The note shown on the profile: the signature. */
	public String getNote() {
		return getSignature();
	}

	/** Same as getCalendarType: 1 solar, 0 lunar. */
	public int getBirthdayType() {
		return getCalendarType();
	}

	/** 1 when the account name is bound (a phone), else 0. */
	public int getBindType() {
		return getPhoneBindStatus();
	}

	/**
	 * 2 when the account has a sign-in of its own (a bound phone or an e-mail), 1 when it was made
	 * by a third-party sign-in alone.
	 */
	public int getAccountType() {
		return isPhoneBound() || !TextUtils.isEmpty(getEmail()) ? 2 : 1;
	}

	/** WeChat may be unbound only while the account keeps another way to sign in. */
	public boolean canUnbindWeixin() {
		return getAccountType() == 2;
	}
}
