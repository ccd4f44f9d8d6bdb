/*
 * Gives typed access to login and sync settings kept by DBManagerSettings, each under an integer
 * key. Setters turn values into strings: longs become their decimal text and booleans become "1"
 * or "0". Getters turn the strings back and replace a missing value with a default, which is an
 * empty string, 0, true or a fixed client string. The flag passed with each key is true for the
 * account fields and false for sync state and options. One instance is held in a static field and
 * built from the first context given to getInstance.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.DBManagerSettings;

public class SynPreferences {

	private static SynPreferences mSynPreferences = null;
	private DBManagerSettings mDBManagerSettings = null;

	/** 类型值 **/
	public static final int S_UID = 1;
	/**
	 * These numbers are the keys under which DBManagerSettings stores each value. Changing one
	 * makes reads use a different key, so values already stored under the old number are no longer
	 * found. Each must stay distinct from the other keys here.
	 */
	public static final int S_ACCTK = 2;
	public static final int S_LAST_SYNTX = 3;
	private static final int S_LAST_SYNTIME = 4;
	private static final int S_NAME = 5;
	public static final int S_PWD = 6;
	public static final int S_LOGIN_DEVICE_NUMBER = 7;
	private static final int S_IS_AUTO_SYN = 8;
	public static final int S_IS_ONLY_SYN_WITH_WIFI = 9;
	public static final int S_SYN_CLIENT_VALUE = 10;// ANDROID;版本号;引擎类型

	public static final int S_LAST_SYN_YUN_NUM = 11;//上次同步后，获取的,缓存这个参数

	public static final int S_LAST_MESSAGELIST_CACHE = 78;//消息缓存列表
	public static final int S_LAST_LOGIN_NAME = 59;//最后一次登录的用户名
	public static final int S_LAST_LOGIN_UID = 74;//最后一次登录帐户的UID
	private static final int S_USED_CACHE = 80;//已使用的缓存

	/**
	 * Private, so instances come only from getInstance.
	 */
	private SynPreferences(Context context) {
		mDBManagerSettings = DBManagerSettings.getInstance(context);
	}

	public static SynPreferences getInstance(Context context) {
		// Only the first call's context is used; later calls return the existing instance.
		if (mSynPreferences == null) {
			mSynPreferences = new SynPreferences(context);
		}
		return mSynPreferences;
	}

	// 设置用户UID
	public void setUID(String uid) {
		// The true flag goes with uid, last login uid, acctk, name, last login name and pwd; all
		// other settings pass false.
		mDBManagerSettings.insertOnePreferences(S_UID, uid, true);
	}

	// 获取用户UID
	public String getUID() {
		String temp = mDBManagerSettings.getOnePreferences(S_UID, true);
		// A missing value becomes an empty string, so callers such as the invite request get ""
		// rather than null.
		if (temp == null) {
			temp = "";
		}
		return temp;
	}
	
	// 设置最后一次登录帐户的UID
	public void setLastLoginUid(String uid) {
		mDBManagerSettings.insertOnePreferences(S_LAST_LOGIN_UID, uid, true);
	}

	// 获取最后一次登录帐户的UID
	public String getLastLoginUid() {
		String temp = mDBManagerSettings.getOnePreferences(S_LAST_LOGIN_UID, true);
		if (temp == null) {
			temp = "";
		}
		return temp;
	}

	// 设置用户ACCTK
	public void setAcctk(String acctk) {
		mDBManagerSettings.insertOnePreferences(S_ACCTK, acctk, true);
	}

	// 获取用户ACCTK
	public String getAcctk() {
		String temp = mDBManagerSettings.getOnePreferences(S_ACCTK, true);
		if (temp == null) {
			temp = "";
		}
		return temp;
	}

	// 设置上次同步成功的时间
	public void setLastSynTX(long tx) {
		// The long is stored as its decimal string; for example, 42 becomes "42".
		mDBManagerSettings.insertOnePreferences(S_LAST_SYNTX, "" + tx, false);
	}

	// 获取上次同步成功的时间
	public long getLastSynTX() {
		String temp = mDBManagerSettings.getOnePreferences(S_LAST_SYNTX, false);
		// An unset or empty value reads as 0. A stored string that is not a number makes
		// Long.valueOf throw NumberFormatException.
		return (TextUtils.isEmpty(temp) ? 0 : Long.valueOf(temp));
	}

	// 设置上次同步成功的时间戳
	public void setLastSynTime(long tx) {
		mDBManagerSettings.insertOnePreferences(S_LAST_SYNTIME, "" + tx, false);
	}

	// 获取上次同步成功的时间戳
	public long getLastSynTime() {
		String temp = mDBManagerSettings.getOnePreferences(S_LAST_SYNTIME, false);
		return (TextUtils.isEmpty(temp) ? 0 : Long.valueOf(temp));
	}

	// 设置用户名
	public void setName(String name) {
		mDBManagerSettings.insertOnePreferences(S_NAME, name, true);
	}

	// 获取用户名
	public String getName() {
		String temp = mDBManagerSettings.getOnePreferences(S_NAME, true);
		if (temp == null) {
			temp = "";
		}
		return temp;
	}
	
	// 设置上次登录用户名
	public void setLastLoginName(String name) {
		mDBManagerSettings.insertOnePreferences(S_LAST_LOGIN_NAME, name, true);
	}

	// 获取上次登录用户名
	public String getLastLoginName() {
		String temp = mDBManagerSettings.getOnePreferences(S_LAST_LOGIN_NAME, true);
		if (temp == null) {
			temp = "";
		}
		return temp;
	}

	// 设置密码
	public void setPwd(String pwd) {
		mDBManagerSettings.insertOnePreferences(S_PWD, pwd, true);
	}

	// 获取密码
	public String getPwd() {
		String temp = mDBManagerSettings.getOnePreferences(S_PWD, true);
		if (temp == null) {
			temp = "";
		}
		return temp;
	}

	// 设置设备串号
	public void setloginDeviceNumber(String loginDeviceNumber) {
		mDBManagerSettings.insertOnePreferences(S_LOGIN_DEVICE_NUMBER, loginDeviceNumber, false);
	}

	// 获取设备串号
	public String getloginDeviceNumber() {
		String temp = mDBManagerSettings.getOnePreferences(S_LOGIN_DEVICE_NUMBER, false);
		if (temp == null) {
			temp = "";
		}
		return temp;
	}

	// 设置自动同步
	public void setIsAutoSyn(boolean IsAutoSyn) {
		// Stored as "1" for true and "0" for false.
		mDBManagerSettings.insertOnePreferences(S_IS_AUTO_SYN, (IsAutoSyn ? "1" : "0"), false);
	}

	// 获取自动同步
	public boolean getIsAutoSyn() {
		String temp = mDBManagerSettings.getOnePreferences(S_IS_AUTO_SYN, false);
		// An unset value reads as true, so auto sync is on until it is turned off. Any stored
		// value other than "1" reads as false.
		return (TextUtils.isEmpty(temp) ? true : temp.equals("1"));
	}

	// 设置仅wifi联网同步
	public void setIsOnlySynWithWifi(boolean IsOnlySynWithWifi) {
		mDBManagerSettings.insertOnePreferences(S_IS_ONLY_SYN_WITH_WIFI, (IsOnlySynWithWifi ? "1" : "0"), false);
	}

	// 获取仅wifi联网同步
	public boolean getIsOnlySynWithWifi() {
		String temp = mDBManagerSettings.getOnePreferences(S_IS_ONLY_SYN_WITH_WIFI, false);
		// Also defaults to true when unset, so Wi-Fi-only sync is on until it is changed.
		return (TextUtils.isEmpty(temp) ? true : temp.equals("1"));
	}

	// 设置同步客户端版本
	public void setSynClientValue(String clientValue) {
		mDBManagerSettings.insertOnePreferences(S_SYN_CLIENT_VALUE, clientValue, false);
	}

	// 获取同步客户端版本
	public String getSynClientValue() {
		String temp = mDBManagerSettings.getOnePreferences(S_SYN_CLIENT_VALUE, false);
		if (temp == null) {
			// Only null gets the default client value; an empty stored string is returned as it
			// is.
			temp = "and;1.0.0;appchina";
		}
		return temp;
	}
	
	// 上次同步缓存的云计数
	public void setLastSynYunNum(String yunNum) {
		mDBManagerSettings.insertOnePreferences(S_LAST_SYN_YUN_NUM, yunNum, false);
	}

	// 获取上次同步缓存的云计数
	public String getLastSynYunNum(Context ctx) {
		String temp = mDBManagerSettings.getOnePreferences(S_LAST_SYN_YUN_NUM, false);
		// When the settings store has no value, this falls back to the lastSynYunNum entry of the
		// eCalendarSync SharedPreferences file, which yields "" if that entry is missing too.
		if (temp == null) {
			SharedPreferences settings = ctx.getSharedPreferences("eCalendarSync", Context.MODE_PRIVATE);
			temp = settings.getString("lastSynYunNum", "");
			if (TextUtils.isEmpty(temp)) {
				temp = "";
			}
		}
		
		return temp;
	}
	
	// 消息缓存列表
	public void setLastMessageCache(String messageListCache) {
		mDBManagerSettings.insertOnePreferences(S_LAST_MESSAGELIST_CACHE, messageListCache, false);
	}

	// 获取消息缓存列表
	public String getLastMessageCache(Context ctx) {
		String temp = mDBManagerSettings.getOnePreferences(S_LAST_MESSAGELIST_CACHE, false);
		// A missing message cache reads as an empty string.
		if (temp == null) {
			temp = "";
		}
		
		return temp;
	}
	
	// 已使用的缓存
	public void setUsedCache(String usedCache) {
		mDBManagerSettings.insertOnePreferences(S_USED_CACHE, usedCache, false);
	}

	// 获取已使用的缓存
	public String getUsedCache() {
		String temp = mDBManagerSettings.getOnePreferences(S_USED_CACHE, false);
		// A missing used-cache value reads as an empty string.
		if (temp == null) {
			temp = "";
		}
		
		return temp;
	}
}
