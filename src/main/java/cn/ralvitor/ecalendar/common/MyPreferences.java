/*
 * Provides one shared object that reads and writes app settings through DBManagerSettings, with
 * each setting held under its own integer key and stored as a string. Setters turn values into
 * text: most booleans become "1" or "0", one becomes "true" or "false", and numbers become decimal
 * strings. Getters turn the text back, and most of them substitute a default when the store yields
 * null or empty. A few getters create a value on the first read and write it back, so later reads
 * return that same value. Widget background settings map a widget type to one of eleven keys, and
 * three methods share key 77 as an unread-message counter.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.DBManagerSettings;

import im.ecloud.ecalendar.R;

import java.util.Random;

/**
 * Every accessor goes through mDBManagerSettings, so the object is usable only after the private
 * constructor has set that field.
 */
public class MyPreferences {
    /**
     * Holds the application context passed in by getInstance; the telephony lookups in getUserImei
     * and getUserImsi are its only use in this class.
     */
    private Context ctx;
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static MyPreferences instance;

    /**
     * Private, so getInstance is the only way to get an instance and the settings manager is
     * fetched once.
     */
    private MyPreferences(Context context) {
        this.ctx = context;
        mDBManagerSettings = DBManagerSettings.getInstance(context);
    }

    /**
     * The first call decides which context is kept, and later calls ignore their argument. Passing
     * getApplicationContext means the singleton keeps the application context rather than the
     * caller's Activity or Service.
     */
    public static MyPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new MyPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * This initializer is written after the constructor, but Java runs field initializers before
     * the constructor body, so the assignment in the constructor is not overwritten with null.
     */
    private DBManagerSettings mDBManagerSettings = null;

    /**
     * Returns the value stored under key 12. Only when that is empty does it ask TelephonyManager
     * for the device id, and only when that is also empty does it build a random value. Whichever
     * value is found is written back to key 12, so later calls return it without another lookup.
     */
    public String getUserImei() {
        String temp = mDBManagerSettings.getOnePreferences(12, false);
        if (TextUtils.isEmpty(temp)) {
            TelephonyManager telephoneManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            temp = telephoneManager.getDeviceId();
            if (TextUtils.isEmpty(temp)) {
                // The fallback is "01" followed by 13 random decimal digits, so it always has 15
                // characters.
                Random rand = new Random();
                temp = "01";
                for (int i = 0; i < 13; i++) {
                    temp += rand.nextInt(10);
                }
            }
            // Writing back here makes a randomly built value stable across calls and restarts, not
            // regenerated each time.
            mDBManagerSettings.insertOnePreferences(12, temp, false);
        }
        return temp;
    }

    /**
     * Follows the same steps as getUserImei, using key 13 and the subscriber id instead.
     */
    public String getUserImsi() {
        String temp = mDBManagerSettings.getOnePreferences(13, false);
        if (TextUtils.isEmpty(temp)) {
            TelephonyManager telephoneManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            temp = telephoneManager.getSubscriberId();
            if (TextUtils.isEmpty(temp)) {
                Random rand = new Random();
                // The fallback is "46001" plus 10 random digits, which also gives 15 characters.
                temp = "46001";
                for (int i = 0; i < 10; i++) {
                    temp += rand.nextInt(10);
                }
            }
            mDBManagerSettings.insertOnePreferences(13, temp, false);
        }
        return temp;
    }

    public void setBgPicPath(String path) {
        mDBManagerSettings.insertOnePreferences(14, path, false);
    }

    /**
     * Only null is replaced with "", so callers can call String methods on the result; an empty
     * stored path comes back as empty.
     */
    public String getBgPicPath() {
        String temp = mDBManagerSettings.getOnePreferences(14, false);
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    public void setRingPath(String path) {
        mDBManagerSettings.insertOnePreferences(15, path, false);
    }

    public String getRingPath() {
        String temp = mDBManagerSettings.getOnePreferences(15, false);
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    public void setRingTitle(String title) {
        mDBManagerSettings.insertOnePreferences(16, title, false);
    }

    public String getRingTitle() {
        String temp = mDBManagerSettings.getOnePreferences(16, false);
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    /**
     * The JSON text is stored as given; nothing here parses or checks it.
     */
    public void setBirthday(String jsonString) {
        mDBManagerSettings.insertOnePreferences(17, jsonString, false);
    }

    public String getBirthday() {
        String temp = mDBManagerSettings.getOnePreferences(17, false);
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    /**
     * Writes two separate keys, the name to 18 and then the key to 19, and getCityName and
     * getCityKey read them on their own.
     */
    public void setCity(String cityName, String cityKey) {
        mDBManagerSettings.insertOnePreferences(18, cityName, false);
        mDBManagerSettings.insertOnePreferences(19, cityKey, false);
    }

    public String getCityName() {
        String temp = mDBManagerSettings.getOnePreferences(18, false);
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    public String getCityKey() {
        String temp = mDBManagerSettings.getOnePreferences(19, false);
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    public void setWeatherCycle(long cycle) {
        mDBManagerSettings.insertOnePreferences(20, "" + cycle, false);
    }

    /**
     * When key 20 is empty, the default is 6 * 60 * 60 * 1000 = 21,600,000 ms, which is six hours.
     * The l suffix makes the product a long. Any other stored text goes to Long.valueOf, so
     * non-numeric text raises NumberFormatException to the caller.
     */
    public long getWeatherCycle() {
        long result;
        String temp = mDBManagerSettings.getOnePreferences(20, false);
        if (TextUtils.isEmpty(temp))
            result = 6 * 60 * 60 * 1000l;
        else
            result = Long.valueOf(temp);

        return result;
    }

    public void setNeedzhidingFestivalId(int id) {
        mDBManagerSettings.insertOnePreferences(21, "" + id, false);
    }

    /**
     * Returns 0 when key 21 is null or empty.
     */
    public int getNeedzhidingFestivalId() {
        int result = 0;
        String temp = mDBManagerSettings.getOnePreferences(21, false);
        if (!TextUtils.isEmpty(temp)) {
            result = Integer.valueOf(temp);
        }
        return result;
    }

    public void setWidgetThemeDir(String dirPath) {
        mDBManagerSettings.insertOnePreferences(22, dirPath, false);
    }

    public String getWidgetThemeDir() {
        String temp = mDBManagerSettings.getOnePreferences(22, false);
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    public void setNoteBookPsw(String psw) {
        mDBManagerSettings.insertOnePreferences(23, psw, false);
    }

    public String getNoteBookPsw() {
        String temp = mDBManagerSettings.getOnePreferences(23, false);
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    public void setGetNoteBookPswEmail(String email) {
        mDBManagerSettings.insertOnePreferences(24, email, false);
    }

    public String getGetNoteBookPswEmail() {
        String temp = mDBManagerSettings.getOnePreferences(24, false);
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    /**
     * The three parts go to keys 25, 26 and 27, and each one has its own getter and default.
     */
    public void setWeatherWidgetTimeClickAction(String appName, String appPackage, String appActivityName) {
        mDBManagerSettings.insertOnePreferences(25, appName, false);
        mDBManagerSettings.insertOnePreferences(26, appPackage, false);
        mDBManagerSettings.insertOnePreferences(27, appActivityName, false);
    }

    /**
     * The fallback applies only to null; an empty stored name is returned empty. When the static
     * ApplicationManager.ctx is set, the fallback is a string resource, otherwise it is the
     * literal "Not Set".
     */
    public String getWeatherWidgetTimeClickActionAppName() {
        String temp = mDBManagerSettings.getOnePreferences(25, false);
        if (temp == null) {
            if (ApplicationManager.ctx != null) {
                temp = ApplicationManager.ctx.getString(R.string.widget_shortcuts);
            } else {
                temp = "Not Set";
            }
        }
        return temp;
    }

    /**
     * Falls back to the literal "default" when key 26 is null.
     */
    public String getWeatherWidgetTimeClickActionAppPackage() {
        String temp = mDBManagerSettings.getOnePreferences(26, false);
        if (temp == null) {
            temp = "default";
        }
        return temp;
    }

    public String getWeatherWidgetTimeClickActionAppActivityName() {
        String temp = mDBManagerSettings.getOnePreferences(27, false);
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    /**
     * Widget types 1 to 4 read keys 28 to 31, and types 5 to 11 read keys 57, 58, 61, 62, 67, 68
     * and 69. For example, type 6 reads key 58: a stored "4" returns 4, and a stored "x" returns
     * 1. A type outside 1 to 11 leaves result as "", so the method returns 1.
     */
    public int getWidgetBgPosition(int widgetType) {
        String result = "";
        switch (widgetType) {
        case 1:
            result = mDBManagerSettings.getOnePreferences(28, false);
            break;
        case 2:
            result = mDBManagerSettings.getOnePreferences(29, false);
            break;
        case 3:
            result = mDBManagerSettings.getOnePreferences(30, false);
            break;
        case 4:
            result = mDBManagerSettings.getOnePreferences(31, false);
            break;
        case 5:
            result = mDBManagerSettings.getOnePreferences(57, false);
            break;
        case 6:
            result = mDBManagerSettings.getOnePreferences(58, false);
            break;
        case 7:
            result = mDBManagerSettings.getOnePreferences(61, false);
            break;
        case 8:
            result = mDBManagerSettings.getOnePreferences(62, false);
            break;
        case 9:
            result = mDBManagerSettings.getOnePreferences(67, false);
            break;
        case 10:
            result = mDBManagerSettings.getOnePreferences(68, false);
            break;
        case 11:
            result = mDBManagerSettings.getOnePreferences(69, false);
            break;
        }

        int realPostion = 1;

        // TextUtils.isEmpty is also true for null, so a missing value returns 1 here.
        if (TextUtils.isEmpty(result)) {
            return 1;
        } else {
            // Text that fails to parse falls back to 1, the same value as a missing setting.
            try {
                realPostion = Integer.valueOf(result);
            } catch (Exception e) {
                realPostion = 1;
            }
        }

        return realPostion;
    }

    /**
     * Uses the same type-to-key table as getWidgetBgPosition but returns the raw text, so a change
     * to one switch needs the same change in the other. A type outside 1 to 11 returns "".
     */
    public String getWidgetBg(int widgetType) {
        String result = "";
        switch (widgetType) {
        case 1:
            result = mDBManagerSettings.getOnePreferences(28, false);
            break;
        case 2:
            result = mDBManagerSettings.getOnePreferences(29, false);
            break;
        case 3:
            result = mDBManagerSettings.getOnePreferences(30, false);
            break;
        case 4:
            result = mDBManagerSettings.getOnePreferences(31, false);
            break;
        case 5:
            result = mDBManagerSettings.getOnePreferences(57, false);
            break;
        case 6:
            result = mDBManagerSettings.getOnePreferences(58, false);
            break;
        case 7:
            result = mDBManagerSettings.getOnePreferences(61, false);
            break;
        case 8:
            result = mDBManagerSettings.getOnePreferences(62, false);
            break;
        case 9:
            result = mDBManagerSettings.getOnePreferences(67, false);
            break;
        case 10:
            result = mDBManagerSettings.getOnePreferences(68, false);
            break;
        case 11:
            result = mDBManagerSettings.getOnePreferences(69, false);
            break;
        }
        return result;
    }

    public void setIsWidgetUse24Hours(boolean isUse24Hours) {
        // Booleans are stored as "1" or "0", and the matching getters compare with "1".
        mDBManagerSettings.insertOnePreferences(32, isUse24Hours ? "1" : "0", false);
    }

    /**
     * Any stored text other than "1" reads as false, and a missing value also gives false.
     */
    public boolean getIsWidgetUse24Hours() {
        boolean result = false;
        String temp = mDBManagerSettings.getOnePreferences(32, false);
        if (!TextUtils.isEmpty(temp)) {
            result = temp.equals("1");
        }
        return result;
    }

    public void setIsUseAutoLocation(boolean isUseAutoLocation) {
        mDBManagerSettings.insertOnePreferences(33, isUseAutoLocation ? "1" : "0", false);
    }

    /**
     * Returns false when key 33 is null or empty.
     */
    public boolean getIsUseAutoLocation() {
        boolean result = false;
        String temp = mDBManagerSettings.getOnePreferences(33, false);
        if (!TextUtils.isEmpty(temp)) {
            result = temp.equals("1");
        }
        return result;
    }

    public void setIsUseLockScreen(boolean isUseLockScreen) {
        mDBManagerSettings.insertOnePreferences(79, isUseLockScreen ? "1" : "0", false);
    }

    /**
     * Reads key 79, which is stored with the same "1"/"0" encoding as the other flags.
     */
    public boolean getIsUseLockScreen() {
        boolean result = false;
        String temp = mDBManagerSettings.getOnePreferences(79, false);
        if (!TextUtils.isEmpty(temp)) {
            result = temp.equals("1");
        }
        return result;
    }

    public void setWeekFirstDay(int firstDay) {
        mDBManagerSettings.insertOnePreferences(34, "" + firstDay, false);
    }

    /**
     * Returns 0 when key 34 is empty; other text goes to Integer.valueOf without a catch.
     */
    public int getWeekFirstDay() {
        int temp = 0;
        String str = mDBManagerSettings.getOnePreferences(34, false);
        if (!TextUtils.isEmpty(str))
            temp = Integer.valueOf(str);
        return temp;
    }

    public void setIsCheckRecoveryWhenStart(boolean bo) {
        mDBManagerSettings.insertOnePreferences(35, bo ? "1" : "0", false);
    }

    /**
     * Returns false when key 35 is empty.
     */
    public boolean getIsCheckRecoveryWhenStart() {
        boolean result = false;
        String temp = mDBManagerSettings.getOnePreferences(35, false);
        if (!TextUtils.isEmpty(temp)) {
            result = temp.equals("1");
        }
        return result;
    }

    public void setIsAutoBackup(boolean isAutoBackup) {
        return;
    }

    public boolean getIsAutoBackup() {
        boolean result = false;
        return result;
    }

    public void setIsTableDataNeedBackUp(boolean isNeed) {
        return;
    }

    public boolean getIsTableDataNeedBackUp() {
        boolean result = false;
        return result;
    }

    public void setIsNoteGroupNeedBackUp(boolean isNeed) {
        return;
    }

    public boolean getIsNoteGroupNeedBackUp() {
        boolean result = false;
        return result;
    }

    public void setMcData(String jsonString) {
        mDBManagerSettings.insertOnePreferences(36, jsonString, false);
    }

    /**
     * Returns the stored JSON text, or "" when key 36 is null.
     */
    public String getMcData() {
        String temp = mDBManagerSettings.getOnePreferences(36, false);
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    // weather
    public void setWeatherStatusBar(boolean statusBarVisible) {
        mDBManagerSettings.insertOnePreferences(37, statusBarVisible ? "1" : "0", false);
    }

    /**
     * Returns false when the status bar weather flag was never set.
     */
    public boolean getWeatherStatusBar() {
        boolean result = false;
        String temp = mDBManagerSettings.getOnePreferences(37, false);
        if (!TextUtils.isEmpty(temp)) {
            result = temp.equals("1");
        }
        return result;
    }

    public void setStatusBarWeatherColor(int type) {
        mDBManagerSettings.insertOnePreferences(38, type + "", false);
    }

    /**
     * A default of -1 lets callers tell "never set" apart from any stored type 0 or above.
     */
    public int getStatusBarWeatherColor() {
        int result = -1;
        String temp = mDBManagerSettings.getOnePreferences(38, false);
        if (!TextUtils.isEmpty(temp)) {
            result = Integer.valueOf(temp);
        }
        return result;
    }

    public void setSystemFestivalIsRing(boolean isSystemFestivalRing) {
        mDBManagerSettings.insertOnePreferences(41, isSystemFestivalRing ? "1" : "0", false);
    }

    /**
     * Defaults to true when unset, so ringing is on until someone turns it off;
     * getMeFestivalIsRing and getScheduleIsRing follow the same rule.
     */
    public boolean getSystemFestivalIsRing() {
        boolean result = true;
        String temp = mDBManagerSettings.getOnePreferences(41, false);
        if (!TextUtils.isEmpty(temp)) {
            result = temp.equals("1");
        }
        return result;
    }

    public void setMeFestivalIsRing(boolean isMeFestivalRing) {
        mDBManagerSettings.insertOnePreferences(42, isMeFestivalRing ? "1" : "0", false);
    }

    public boolean getMeFestivalIsRing() {
        boolean result = true;
        String temp = mDBManagerSettings.getOnePreferences(42, false);
        if (!TextUtils.isEmpty(temp)) {
            result = temp.equals("1");
        }
        return result;
    }

    public void setScheduleIsRing(boolean isScheduleRing) {
        mDBManagerSettings.insertOnePreferences(43, isScheduleRing ? "1" : "0", false);
    }

    public boolean getScheduleIsRing() {
        boolean result = true;
        String temp = mDBManagerSettings.getOnePreferences(43, false);
        if (!TextUtils.isEmpty(temp)) {
            result = temp.equals("1");
        }
        return result;

    }

    public void setLastRefreshWeatherFromNetTime(long lastRefreshNotificationTime) {
        mDBManagerSettings.insertOnePreferences(44, "" + lastRefreshNotificationTime, false);
    }

    /**
     * An unset time reads as 0.
     */
    public long getLastRefreshWeatherFromNetTime() {
        String temp = mDBManagerSettings.getOnePreferences(44, false);
        return TextUtils.isEmpty(temp) ? 0 : Long.valueOf(temp);

    }

    public void setSDCardState(boolean isMount) {
        mDBManagerSettings.insertOnePreferences(45, isMount ? "1" : "0", false);
    }

    /**
     * Also defaults to true when key 45 is empty.
     */
    public boolean getSDCardState() {
        boolean result = true;
        String temp = mDBManagerSettings.getOnePreferences(45, false);
        if (!TextUtils.isEmpty(temp)) {
            result = temp.equals("1");
        }
        return result;
    }

    public void setUsedSkin(String usedSkinTitle) {
        mDBManagerSettings.insertOnePreferences(46, usedSkinTitle, false);
    }

    /**
     * Starts from "" and replaces it only when the stored value is not null.
     */
    public String getusedSkin() {
        String result = "";
        String temp = mDBManagerSettings.getOnePreferences(46, false);
        if (null != temp) {
            result = temp;
        }
        return result;
    }

    public void setMonthWidgetCurrentMonth(int month) {
        mDBManagerSettings.insertOnePreferences(47, "" + month, false);
    }

    /**
     * Returns 0 when key 47 is empty; getMonthWidgetCurrentYear does the same for key 48.
     */
    public int getMonthWidgetCurrentMonth() {
        int result = 0;
        String temp = mDBManagerSettings.getOnePreferences(47, false);
        if (!TextUtils.isEmpty(temp)) {
            result = Integer.valueOf(temp);
        }
        return result;
    }

    public void setMonthWidgetCurrentYear(int Year) {
        mDBManagerSettings.insertOnePreferences(48, "" + Year, false);
    }

    public int getMonthWidgetCurrentYear() {
        int result = 0;
        String temp = mDBManagerSettings.getOnePreferences(48, false);
        if (!TextUtils.isEmpty(temp)) {
            result = Integer.valueOf(temp);
        }
        return result;
    }

    public void setSearchCity(String jsonString) {
        mDBManagerSettings.insertOnePreferences(49, jsonString, false);
    }

    /**
     * Returns the stored value as it is, with no null replacement, unlike most string getters
     * here.
     */
    public String getSearchCity() {
        String temp = mDBManagerSettings.getOnePreferences(49, false);
        return temp;
    }

    public void setLastSynSystemCalendarTime(long time) {
        mDBManagerSettings.insertOnePreferences(51, "" + time, false);
    }

    /**
     * Returns 0 when key 51 is empty.
     */
    public long getLastSynSystemCalendarTime() {
        String temp = mDBManagerSettings.getOnePreferences(51, false);
        return TextUtils.isEmpty(temp) ? 0 : Long.valueOf(temp);
    }

    public void setAdPublicParameters(String params) {
        mDBManagerSettings.insertOnePreferences(52, params, false);
    }

    public String getAdPublicParameters() {
        String temp = mDBManagerSettings.getOnePreferences(52, false);
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    public void setUserLocation(String locationStr) {
        mDBManagerSettings.insertOnePreferences(53, locationStr, false);
    }

    /**
     * Returns "0,0" instead of "" when nothing is stored.
     */
    public String getUserLocation() {
        String temp = mDBManagerSettings.getOnePreferences(53, false);
        if (temp == null) {
            temp = "0,0";
        }
        return temp;
    }

    public void setDefaultBootInterface(int params) {
        mDBManagerSettings.insertOnePreferences(54, "" + params, false);
    }

    /**
     * Returns 0 when key 54 is empty.
     */
    public int getDefaultBootInterface() {
        int result = 0;
        String temp = mDBManagerSettings.getOnePreferences(54, false);
        if (!TextUtils.isEmpty(temp)) {
            result = Integer.valueOf(temp);
        }
        return result;
    }

    public void setNowYearMonthDateInMyService(int nowYear, int nowMonth, int nowDate) {
        // Packs the three numbers into one decimal integer as year * 10000 + month * 100 + day.
        // For example, month 7 and day 4 add 704, so the year sits in the digits above the last
        // four. The numbers are stored as given, without a range check.
        mDBManagerSettings.insertOnePreferences(56, String.valueOf(nowYear * 10000 + nowMonth * 100 + nowDate), false);
    }

    /**
     * Any text that does not parse is swallowed and 0 is returned. A stored value unpacks as now /
     * 10000 for the year, (now / 100) % 100 for the month and now % 100 for the day.
     */
    public int getNowYearMonthDateInMyService() {
        int now = 0;
        String temp = mDBManagerSettings.getOnePreferences(56, false);
        if (!TextUtils.isEmpty(temp)) {
            try {
                now = Integer.valueOf(temp);
            } catch (Exception e) {
            }
        }

        return now;
    }

    public void setIsNotificationShowDayWheather(boolean isNotificationShowDayWheather) {
        // Unlike the other flags, this value goes through string concatenation and is stored as
        // "true" or "false".
        mDBManagerSettings.insertOnePreferences(55, "" + isNotificationShowDayWheather, false);
    }

    public boolean getIsNotificationShowDayWheather() {
        boolean result = false;
        String temp = mDBManagerSettings.getOnePreferences(55, false);
        if (!TextUtils.isEmpty(temp)) {
            // Boolean.valueOf returns true only for "true", ignoring case, so a stored "1" would
            // read as false.
            result = Boolean.valueOf(temp);
        }
        return result;
    }

    // weather
    public void setWeatherWarnStatusBar(boolean statusBarVisible) {
        mDBManagerSettings.insertOnePreferences(60, statusBarVisible ? "1" : "0", false);
    }

    /**
     * Defaults to true when key 60 is empty.
     */
    public boolean getWeatherWarnStatusBar() {
        boolean result = true;
        String temp = mDBManagerSettings.getOnePreferences(60, false);
        if (!TextUtils.isEmpty(temp)) {
            result = temp.equals("1");
        }
        return result;
    }

    public void setSystemFestivalType(int type) {
        mDBManagerSettings.insertOnePreferences(70, type + "", false);
    }

    /**
     * Returns 0 for null; an empty or non-numeric value makes parseInt throw, and the catch also
     * leaves 0.
     */
    public int getSystemFestivalType() {
        int result = 0;
        String temp = mDBManagerSettings.getOnePreferences(70, false);
        if (temp != null) {
            try {
                result = Integer.parseInt(temp);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Returns the value under key 72. On the first call it creates one and stores it, so every
     * later call returns the same 15 letters.
     */
    public String getSynUuidQianZhui() {
        String result = mDBManagerSettings.getOnePreferences(72, false);

        if (TextUtils.isEmpty(result)) {
            StringBuffer sb = new StringBuffer();
            Random r = new Random();
            for (int temp = 0; temp < 15; temp++) {
                // 97 is 'a' in ASCII, so nextInt(26) + 97 gives a lowercase letter from 'a' to
                // 'z'.
                char charTemp = (char) (r.nextInt(26) + 97);
                sb.append(charTemp);
            }
            mDBManagerSettings.insertOnePreferences(72, sb.toString(), false);
            result = sb.toString();
        }
        return result;
    }

    public void setMqRegisterReturnInfo(String info) {
        mDBManagerSettings.insertOnePreferences(73, info, false);
    }

    /**
     * Returns "" when key 73 is null.
     */
    public String getMqRegisterReturnInfo() {
        String result = mDBManagerSettings.getOnePreferences(73, false);
        if (result == null) {
            result = "";
        }
        return result;
    }

    public void setLastUploadContactsInfoTime(long time) {
        mDBManagerSettings.insertOnePreferences(75, "" + time, false);
    }

    /**
     * Returns 0 when key 75 is null or when its text does not parse as a long.
     */
    public long getLastUploadContactsInfoTime() {
        long result = 0;
        String temp = mDBManagerSettings.getOnePreferences(75, false);
        if (temp != null) {
            try {
                result = Long.parseLong(temp);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public void setZhwnlUserOfContacts(String json) {
        mDBManagerSettings.insertOnePreferences(76, json, false);
    }

    /**
     * Returns the stored JSON as it is, with no null replacement.
     */
    public String getZhwnlUserOfContacts() {
        String temp = mDBManagerSettings.getOnePreferences(76, false);
        return temp;
    }

    public void setNoReadMsgNumBeforClick(int noReadMsgNum) {
        mDBManagerSettings.insertOnePreferences(77, noReadMsgNum + "", false);
    }

    /**
     * Returns 0 when key 77 is empty.
     */
    public int getNoReadMsgNumBeforClick() {
        int result = 0;
        String temp = mDBManagerSettings.getOnePreferences(77, false);
        if (!TextUtils.isEmpty(temp)) {
            result = Integer.valueOf(temp);
        }
        return result;
    }

    /**
     * Reads, increments and writes key 77. An empty value becomes 1; a stored "4" becomes 5, which
     * is written and returned.
     */
    public int setNoReadMsgNumUpBeforClick() {
        int noReadMsgNum = 0;
        String temp = mDBManagerSettings.getOnePreferences(77, false);
        if (TextUtils.isEmpty(temp)) {
            noReadMsgNum = 1;
            setNoReadMsgNumBeforClick(noReadMsgNum);
        } else {
            noReadMsgNum = Integer.valueOf(temp) + 1;
            setNoReadMsgNumBeforClick(noReadMsgNum);
        }
        return noReadMsgNum;
    }

    /**
     * An empty value returns 0 and writes nothing. A stored "3" writes 2 and returns 2. A stored
     * "0" writes 0 but returns -1, because the clamp applies only to the value that is written.
     */
    public int setNoReadMsgNumDownBeforClick() {
        int resultNum = 0;
        String temp = mDBManagerSettings.getOnePreferences(77, false);
        if (!TextUtils.isEmpty(temp)) {
            int noReadMsgNum = Integer.valueOf(temp);
            resultNum = noReadMsgNum - 1;
            if (resultNum > 0) {
                setNoReadMsgNumBeforClick(resultNum);
            } else {
                setNoReadMsgNumBeforClick(0);
            }
        }
        return resultNum;
    }

    public void setTemperatureUnitsType(int unitType) {
        mDBManagerSettings.insertOnePreferences(66, unitType + "", false);
    }

    /**
     * Returns 1 when key 66 is empty.
     */
    public int getTemperatureUnitsType() {
        int result = 1;
        String temp = mDBManagerSettings.getOnePreferences(66, false);
        if (!TextUtils.isEmpty(temp)) {
            result = Integer.valueOf(temp);
        }
        return result;
    }

    public void setSelectedCountryVersions(String versions) {
        mDBManagerSettings.insertOnePreferences(64, versions, false);
    }

    /**
     * Returns "" when key 64 is null.
     */
    public String getSelectedCountryVersions() {
        String temp = mDBManagerSettings.getOnePreferences(64, false);
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    public void setShownCountryVersions(String versions) {
        mDBManagerSettings.insertOnePreferences(65, versions, false);
    }

    /**
     * Removes key 65 through DelOnePreferences instead of writing an empty string.
     */
    public void cleanShownCountryVersions() {
        mDBManagerSettings.DelOnePreferences(65);
    }

    public String getShownCountryVersions() {
        String temp = mDBManagerSettings.getOnePreferences(65, false);
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    public void setUserSecretInfo(String info) {
        mDBManagerSettings.insertOnePreferences(63, info, false);
    }

    /**
     * Returns "" when key 63 is null.
     */
    public String getUserSecretInfo() {
        String temp = mDBManagerSettings.getOnePreferences(63, false);
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    public void setOffLineUserSecretInfo(String info) {
        // This pair is the only one here that passes true as the second argument, so the setter
        // and the getter must keep passing the same flag.
        mDBManagerSettings.insertOnePreferences(83, info, true);
    }

    public String getOffLineUserSecretInfo() {
        String temp = mDBManagerSettings.getOnePreferences(83, true);
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    public void setDefaultBgInfoFromNet(String info) {
        mDBManagerSettings.insertOnePreferences(81, info, false);
    }

    /**
     * Returns the stored text as it is, with no null replacement.
     */
    public String getDefaultBgInfoFromNet() {
        String temp = mDBManagerSettings.getOnePreferences(81, false);
        return temp;
    }

    public void setGroupListMode(boolean isGridMode) {
        mDBManagerSettings.insertOnePreferences(82, isGridMode ? "1" : "0", false);
    }

    /**
     * Returns false, meaning not grid mode, when key 82 is empty or holds anything other than "1".
     */
    public boolean getGroupListMode() {
        boolean result = false;
        String temp = mDBManagerSettings.getOnePreferences(82, false);
        if (!TextUtils.isEmpty(temp)) {
            result = temp.equals("1");
        }
        return result;
    }

}
