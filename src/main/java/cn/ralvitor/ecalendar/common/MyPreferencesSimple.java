/*
 * Typed wrapper over the app's main SharedPreferences file, holding flags, counters, widget state,
 * ad and message content and mail account settings under fixed or composed string keys. Every
 * getter reads straight from the SharedPreferences object with a hard-coded default, so an absent
 * key yields that default rather than null. Setters stage values in the one Editor made in the
 * constructor and flush it in the same call, most with commit and two with apply, so calls need no
 * particular order.
 */
package cn.ralvitor.ecalendar.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;

public class MyPreferencesSimple {
	private String DB_NAME = "ECalendarPreferences";
	SharedPreferences settings;
	SharedPreferences.Editor editor;

	public MyPreferencesSimple(Context context) {
		// Mode 4 is Context.MODE_MULTI_PROCESS, available from Honeycomb on, so the file is
		// reloaded after another process changes it; older releases use 0, MODE_PRIVATE.
		settings = context.getSharedPreferences(DB_NAME, Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 4 : 0);
		// This Editor lives as long as the wrapper and is shared by every setter, so anything put
		// but not yet flushed would go out with the next commit or apply.
		editor = settings.edit();
	}

	public static MyPreferencesSimple getInstance(Context context) {
		// Each call builds a fresh wrapper over the application context rather than returning a
		// cached one; every instance reads and writes the same named file.
		return new MyPreferencesSimple(context.getApplicationContext());
	}

	public void setIsNeedShowSystemCalendar(boolean isNeed) {
		editor.putBoolean("IsNeedShowSystemCalendar", isNeed);
		editor.commit();
	}
	
	public String getServerDefaultBg() {
		return settings.getString("ServerDefaultBg", "");
	}
	
	public void setServerDefaultBg(String ServerDefaultBg) {
		editor.putString("ServerDefaultBg", ServerDefaultBg);
		editor.commit();
	}

	public boolean getIsNeedShowSystemCalendar() {
		// Defaults to true, so the system calendar shows until false has been stored.
		return settings.getBoolean("IsNeedShowSystemCalendar", true);
	}
	
	public boolean getIsShowAddDataDialog() {
		return settings.getBoolean("IsShowAddDataDialog", true);
	}
	
	public void setIsShowAddDataDialog(boolean isShow) {
		editor.putBoolean("IsShowAddDataDialog", isShow);
		editor.commit();
	}
	
	public void setIsFirstStart(boolean isFirst) {
		editor.putBoolean("IsFirstStart4.2.0", isFirst);
		editor.commit();
	}
	
	public boolean getIsFirstStart() {
		return settings.getBoolean("IsFirstStart4.2.0", true);
	}
	
	public boolean getIsSlideFirstStart() {
		return settings.getBoolean("IsFirstSlideStart", true);
	}
	
	public void setIsSlideFirstStart(boolean isFirst) {
		editor.putBoolean("IsFirstSlideStart", isFirst);
		editor.commit();
	}
	
	
	public boolean getIsShowPopupAD(){
		return settings.getBoolean("IsShowPopupAD", true);
	}
	
	public void setIsShowPopupAD(boolean isFirst){
		editor.putBoolean("IsShowPopupAD", isFirst);
		editor.commit();
	}
	
	public void setNoticeSurfaceTimeMills(long timeMills) {
		editor.putLong("NoticeSurfaceTimeMills", timeMills);
		editor.commit();
	}
	
	public long getNoticeSurfaceTimeMills() {
		return settings.getLong("NoticeSurfaceTimeMills",0);
	}
	
	public void setWidgetMyDay4x4(int year, int month, int date) {
		editor.putInt("WidgetMyDayYear4x4", year);
		editor.putInt("WidgetMyDayMonth4x4", month);
		editor.putInt("WidgetMyDayDate4x4", date);
		// Year, month and date go out in one commit, so a reader after this call sees all three
		// together.
		editor.commit();
	}

	public int getWidgetMyDayYear4x4() {
		// When no date was ever stored, these three getters return fixed default numbers rather
		// than the current date, so an unset date cannot be told apart from that stored date by
		// value.
		return settings.getInt("WidgetMyDayYear4x4", 2011);
	}

	public int getWidgetMyDayMonth4x4() {
		return settings.getInt("WidgetMyDayMonth4x4", 3);
	}

	public int getWidgetMyDayDate4x4() {
		return settings.getInt("WidgetMyDayDate4x4", 22);
	}
	
	public void setWidgetMyDayNow4x4(int date) {
		editor.putInt("WidgetMyDayNow4x4", date);
		editor.commit();
	}
	
	public void setNowTimeWidgetMonth4x4(int year, int month) {
		editor.putInt("NowYearWidgetMonth4x4", year);
		editor.putInt("NowMonthWidgetMonth4x4", month);
		editor.commit();
	}

	public int getNowYearWidgetMonth4x4() {
		// Zero for both year and month means nothing has been stored yet.
		return settings.getInt("NowYearWidgetMonth4x4", 0);
	}

	public int getNowMonthWidgetMonth4x4() {
		return settings.getInt("NowMonthWidgetMonth4x4", 0);
	}

	public boolean getIsWidgetDialogShow(){
		return settings.getBoolean("IsWidgetDialogShow", true);
	}
	
	public void setIsWidgetDialogShow(boolean isShow){
		editor.putBoolean("IsWidgetDialogShow", isShow);
		editor.commit();
	}
	
	public int getWidgetMyDayId() {
		return settings.getInt("WidgetMyDay4x4ID", 1);
	}

	public void setWidgetMyDayId(int id) {
		editor.putInt("WidgetMyDay4x4ID", id);
		editor.commit();
	}
	
	/**
	 * The widget ID string itself is the key, so these entries share one key space with every
	 * other key in the file; an ID equal to another key's name would overwrite that setting.
	 */
	public String getWidgetIdAndBg(String widgetID) {
		return settings.getString(widgetID, "");
	}

	public void setWidgetIdAndBg(String widgetID,String data) {
		editor.putString(widgetID, data);
		editor.commit();
	}
	
	public void deleteWidgetIdAndBg(String widgetId) {
		editor.remove(widgetId);
		editor.commit();
	}

	public String getAlarmSetDate() {
		return settings.getString("alarmSetDate", "");
	}

	public void setAlarmSetDate(String date) {
		editor.putString("alarmSetDate", date);
		editor.commit();
	}
	
	public void setCategoryChoiseDate(boolean isShow) {
		// The boolean is stored as int 1 or 0 and read back as an int, and the getter returns 1
		// when unset.
		editor.putInt("categoryChoiseDate", isShow ? 1 : 0);
		editor.commit();
	}
	
	public int getCategoryChoiseDate() {
		return settings.getInt("categoryChoiseDate", 1);
	}
	
	public int getWidgetMyDayNow() {
		return settings.getInt("WidgetMyDayNow4x4Time", 1);
	}

	public void setWidgetMyDayNow(int date) {
		editor.putInt("WidgetMyDayNow4x4Time", date);
		editor.commit();
	}
	
	public void setFirstPageMenuBotton(int position, String name) {
		// The key is the prefix plus the position, so position 2 is stored under
		// "FirstPageMenuBotton_2".
		editor.putString("FirstPageMenuBotton_" + position, name);
		editor.commit();
	}
	
	public String getFirstPageMenuBotton(int position) {
		return settings.getString("FirstPageMenuBotton_" + position, "");
	}
	
	public void setSpecialFestivalIsRing(String name, boolean isRing) {
		// The festival name is the raw key, as with the widget background entries, so it must not
		// match any other key here; names never stored read as true.
		editor.putBoolean(name, isRing);
		editor.commit();
	}
	
	public boolean getSpecialFestivalIsRing(String name) {
		return settings.getBoolean(name, true);
	}
	
	public void setWidgetDaoshuriId(int widgetId, int daoshuriId) {
		// Widget 7 maps to key "daoshuri7", while its sid string lives separately under
		// "daoshurisid7".
		editor.putInt("daoshuri" + widgetId, daoshuriId);
		editor.commit();
	}
	
	public int getWidgetDaoshuriId(int widgetId) {
		// -11 comes back when the widget has no stored id.
		return settings.getInt("daoshuri" + widgetId, -11);
	}
	
	public void setWidgetDaoshuriSid(int widgetId, String daoshuriSid) {
		editor.putString("daoshurisid" + widgetId, daoshuriSid);
		editor.commit();
	}
	
	public String getWidgetDaoshuriSid(int widgetId) {
		return settings.getString("daoshurisid" + widgetId, "");
	}
	
	public void deleteWidgetDaoshuriId(int widgetId) {
		// Only the int id entry is removed; the "daoshurisid" string for the same widget stays in
		// the file.
		editor.remove("daoshuri" + widgetId);
		editor.commit();
	}
	
	public void setIsFirstStartWeatherFromNotification(boolean isFirst) {
		editor.putBoolean("isFirstStartWeatherFromNotification", isFirst);
		editor.commit();
	}
	
	public boolean getIsFirstStartWeatherFromNotification() {
		return settings.getBoolean("isFirstStartWeatherFromNotification", true);
	}
	
	public void setIsShowGrade(boolean isShow){
		editor.putBoolean("isShowGrade", isShow);
		editor.commit();
	}
	
	public boolean getIsShowGrade(){
		return settings.getBoolean("isShowGrade", true);
	}
	
	public void setStartCount(int count) {
		editor.putInt("startCount", count);
		editor.commit();
	}
	
	public int getStartCount() {
		// Reads 0 until a count has been stored.
		return settings.getInt("startCount", 0);
	}
	
	public int getCurVersionCode() {
		return settings.getInt("curVersionCode", 0);
	}
	
	public void setCurVersionCode(int code) {
		editor.putInt("curVersionCode", code);
		editor.commit();
	}
	
	public long getLastNoticeUserNeedSaveDataTime() {
		return settings.getLong("lastNoticeUserNeedSaveDataTime", 0);
	}
	
	public void setLastNoticeUserNeedSaveDataTime(long lastNoticeUserNeedSaveDataTime) {
		editor.putLong("lastNoticeUserNeedSaveDataTime", lastNoticeUserNeedSaveDataTime);
		editor.commit();
	}
	
	public String getFirstPageToastAdAction() {
		return settings.getString("firstPageToastAdAction", "");
	}
	
	public void setFirstPageToastAdAction(String action) {
		editor.putString("firstPageToastAdAction", action);
		editor.commit();
	}
	
	public boolean getIsRenRenImportBir(){
		return settings.getBoolean("IsRenRenImport", false);
	}
	
	public void setIsRenRenImportBir(boolean action){
		editor.putBoolean("IsRenRenImport", action);
		editor.commit();
	}
	
	
	public boolean getIsContactImportBir(){
		return settings.getBoolean("IsContactImport", false);
	}
	
	public void setIsContactImportBir(boolean action){
		editor.putBoolean("IsContactImport", action);
		editor.commit();
	}
	
	public void setSystemFestivalUpdateTime(int type,long updateTime){
		// One timestamp is kept per type, so type 3 uses key "systemFestivalUpdateTime3"; types
		// never stored read 0.
		editor.putLong("systemFestivalUpdateTime"+type, updateTime);
		editor.commit();
	}
	
	public long getSystemFestivalUpdateTime(int type){
		return settings.getLong("systemFestivalUpdateTime"+type, 0);
	}
	
	public void setMailUser(String user){
		editor.putString("mail_user", user);
		editor.commit();
	}
	
	public String getMailUser(){
		return settings.getString("mail_user","");
	}
	
	
	public void setMailPassword(String password){
		// The password goes through EcalendarLib.doEncrypt with flag true before it is stored, and
		// getMailPassword reverses it with doSecrypt using the same flag, so the two flags must
		// stay matched.
		editor.putString("mail_password", EcalendarLib.getInstance().doEncrypt(password, true));
		editor.commit();
	}
	
	public String getMailPassword(){
		return EcalendarLib.getInstance().doSecrypt(settings.getString("mail_password",""), true);
	}
	
	public void setMailAccountType(String account_type){
		editor.putString("mail_account_type", account_type);
		editor.commit();
	}
	
	public String getMailAccountType(){
		return settings.getString("mail_account_type","");
	}
	
	
public void setMailServer(String account_server){
		editor.putString("mail_account_server", account_server);
		editor.commit();
	}
	
	public String getMailServer(){
		return settings.getString("mail_account_server","");
	}
	
	
	public void setIsActivityMeasured(boolean measure){
		editor.putBoolean("IsActivityMeasured", measure);
		editor.commit();
	}
	
	public boolean getIsActivityMeasured(){
		return settings.getBoolean("IsActivityMeasured", false);
	}
	
	/**
	 * Width and height are committed together; a 0 from either getter means no size has been
	 * stored, and getIsActivityMeasured tracks that state as a separate flag.
	 */
	public void setActivityWidthHeight(int width,int height){
		editor.putInt("ActivityWidth", width);
		editor.putInt("ActivityHeight", height);
		editor.commit();
	}
	
	public int getActivityWidth(){
		return settings.getInt("ActivityWidth", 0);
	}
	
	public int getActivityHeight(){
		return settings.getInt("ActivityHeight", 0);
	}
	
	public void setFirstPageAd(String adContent){
		editor.putString("FirstPageAd", adContent);
		editor.commit();
	}
	
	public String getFirstPageAd(){
		return settings.getString("FirstPageAd","");
	}
	
	public void setNoticeAd(String dateKey,String adContent){
		// Each date key gets its own entry under "noticeAd_" plus the key, and nothing in this
		// class removes those entries.
		editor.putString("noticeAd_"+dateKey, adContent);
		editor.commit();
	}
	
	public String getNoticeAd(String dateKey){
		return settings.getString("noticeAd_"+dateKey,"");
	}
	
	public void setIsFirstStart4GuideAct(boolean isFirst) {
		editor.putBoolean("IsFirstStart4GuideAct", isFirst);
		editor.commit();
	}
	
	public boolean getIsFirstStart4GuideAct() {
		return settings.getBoolean("IsFirstStart4GuideAct", true);
	}
	
	public void setLastMsgType(int type) {
		editor.putInt("LastMsgType", type);
		editor.commit();
	}
	
	public int getLastMsgType() {
		// 22 is returned when no message type has been stored.
		return settings.getInt("LastMsgType", 22);
	}
	
	public void setLastMsgRefKey(String key) {
		editor.putString("LastMsgRefKey", key);
		editor.commit();
	}
	
	public String getLastMsgRefKey() {
		return settings.getString("LastMsgRefKey", "");
	}
	
	public void setMsgNotifycationNeedJumpType(int type) {
		editor.putInt("MsgNotifycationNeedJumpType", type);
		editor.commit();
	}
	
	public int getMsgNotifycationNeedJumpType() {
		return settings.getInt("MsgNotifycationNeedJumpType", 0);
	}
	
	public void setHoroscope(String bootHoroscope){
		editor.putString("bootHoroscope", bootHoroscope);
		editor.commit();
	}
	
	public String getHoroscope(){
		return settings.getString("bootHoroscope", "");
	}
	
	public void setFloatViewX(int floatviewX){
		editor.putInt("floatviewX", floatviewX);
		editor.commit();
	}
	
	public int getFloatViewX(){
		return settings.getInt("floatviewX", 0);
	}
	
	public void setFloatViewY(int floatviewY){
		editor.putInt("floatviewY", floatviewY);
		editor.commit();
	}
	
	public int getFloatViewY(){
		return settings.getInt("floatviewY", 0);
	}
	
	/**
	 * apply writes to disk asynchronously and exists only from Gingerbread on, so older releases
	 * use the blocking commit; the annotation lets the apply call build against the lower minimum.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setLastCheckHolidaysTime(long time){
        editor.putLong("lastCheckHolidaysTime", time);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
            editor.apply();
        }else{
            editor.commit();
        }
    }
    
    public long getLastCheckHolidaysTime(){
        return settings.getLong("lastCheckHolidaysTime", 0);
    }
    
    public void setIsServerVipStatusComfirm(boolean isComfirm){
    	// Stored under the short key "s_v", with the same apply-or-commit choice as
    	// setLastCheckHolidaysTime, and reads false until set.
    	editor.putBoolean("s_v", isComfirm);
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
    		editor.apply();
    	} else {
    		editor.commit();
    	}
    }
    
    public boolean getIsServerVipStatusComfirm() {
    	return settings.getBoolean("s_v", false);
    }
    
    public void setWeekOfYearShow(boolean isShow){
		editor.putBoolean("week_of_year", isShow);
		editor.commit();
	}
	
	public boolean getWeekOfYearShow(){
		// Week numbers show by default until false is stored.
		return settings.getBoolean("week_of_year", true);
	}
}
