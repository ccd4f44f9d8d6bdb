package cn.ralvitor.ecalendar.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvitor.ecalendar.common.ApplicationManager;

/**
 * The app version the data was last prepared for (name and code), so that an upgrade runs once
 * per new version. Kept in the "version" preferences.
 */
public class VersionPreferences {
	private static VersionPreferences instance;
	private final SharedPreferences prefs;
	private String versionName;
	private String versionCode;

	private VersionPreferences(Context context) {
		prefs = context.getSharedPreferences("version", Context.MODE_PRIVATE);
		versionName = prefs.getString("versionName", "");
		versionCode = prefs.getString("versionCode", "0");
	}

	/** Needs ApplicationManager.appContext, set when the application starts. */
	public static synchronized VersionPreferences getInstance() {
		if (instance == null) {
			instance = new VersionPreferences(ApplicationManager.appContext);
		}
		return instance;
	}

	/** The stored version code, 0 before the first start. */
	public int getVersionCode() {
		try {
			return Integer.parseInt(versionCode);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setVersion(String name, String code) {
		versionName = name;
		versionCode = code;
	}

	public void save() {
		prefs.edit().putString("versionName", versionName).putString("versionCode", versionCode).commit();
	}
}
