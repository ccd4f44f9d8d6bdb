package cn.ralvitor.ecalendar.update;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdatePreferences {
	private static UpdatePreferences instance;
	private String DB_NAME = "Update.db";
	private Context context;
	SharedPreferences settings;
	SharedPreferences.Editor editor;

	/**
	 * Private constructor of the singleton; use getInstance(Context) instead
	 * 
	 * @param context
	 */
	private UpdatePreferences(Context context) {
		this.context = context;
		this.settings = this.context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		this.editor = this.settings.edit();
	}

	/**
	 * Get singleton instance UpdatePreferences
	 * 
	 * @param context
	 * @return UpdatePreferences Singletoninstance
	 */
	public static UpdatePreferences getInstance(Context context) {
		if (null == instance)
			instance = new UpdatePreferences(context);
		return instance;
	}

	/**
	 * Set the last update time
	 * 
	 * @param time
	 */
	public void setUpdateTime(long time) {
		if (this.settings.contains("updateTime"))
			this.editor.remove("updateTime");
		this.editor.putLong("updateTime", time);
		this.editor.commit();
	}

	/**
	 * Access to the last update time (default is 0)
	 * 
	 * @return
	 */
	public long getUpdateTime() {
		return this.settings.getLong("updateTime", 0);
	}

	/**
	 * Set if you need to update
	 * 
	 * @param IsNeedCheckUpdate
	 */
	public void setIsNeedCheckUpdate(boolean IsNeedCheckUpdate) {
		if (this.settings.contains("IsNeedCheckUpdate"))
			this.editor.remove("IsNeedCheckUpdate");
		this.editor.putBoolean("IsNeedCheckUpdate", IsNeedCheckUpdate);
		this.editor.commit();
	}
	
	public String getIsNeedUpdateCode() {
		return this.settings.getString("IsNeedUpdateCode", "");
	}
	
	public void setIsNeedUpdateCode(String IsNeedUpdateCode) {
		if (this.settings.contains("IsNeedUpdateCode"))
			this.editor.remove("IsNeedUpdateCode");
		this.editor.putString("IsNeedUpdateCode", IsNeedUpdateCode);
		this.editor.commit();
	}

	/**
	 * Access to whether you need to update
	 * 
	 * @return
	 */
	public boolean getIsNeedCheckUpdate() {
		return this.settings.getBoolean("IsNeedCheckUpdate", false);
	}
	
	/**
	 * Remember the server version the user chose not to be reminded about
	 * @param versionCode
	 */
	public void setDoNotNoticeServerVersionCode(int versionCode){		
		this.editor.putInt("DoNotNoticeServerVersionCode", versionCode);
		this.editor.commit();
	}

	/**
	 * Server version the user chose not to be reminded about
	 * @return
	 */
	public int getDoNotNoticeServerVersionCode(){
		return this.settings.getInt("DoNotNoticeServerVersionCode", 0);
	}
}
