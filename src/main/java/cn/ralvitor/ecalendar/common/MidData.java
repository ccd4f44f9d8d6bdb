/*
 * Shared constants and process-wide state: storage paths built under the external storage root,
 * broadcast action strings that senders and receivers must match exactly, and mutable static
 * fields that screens read and write directly. Static fields are initialised when the class first
 * loads and return to their initial values whenever the process restarts, because nothing here
 * persists them.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Environment;

import cn.ralvitor.ecalendar.tools.systemcalendar.Event;

/**
 * 用于生命周期中的数据记录，存储可能需要用到的临时数据，程序生命周期结束后即消失的一类数据
 *
 */
public class MidData {
    public static final int DATA_VERCODE = 25;
    /**
     * Computed once at class initialisation by calling Environment, so this and every path derived
     * from it are evaluated at run time and are not compile-time constants; getPath returns no
     * trailing slash, which is why appDir begins with "/".
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getPath();
    /**
     * Ends with "/" so the fields below append names directly; for example, defaultbgPath becomes
     * the storage root followed by "/etouch/.eCalendar_International/defaultbg.jpg".
     */
    public static final String appDir = rootDir + "/etouch/.eCalendar_International/";
    public static final String defaultbgPath = appDir + "defaultbg.jpg";
    /**
     * Directory paths keep their trailing "/" so callers can append a file name without adding a
     * separator; the leading dot makes the folder hidden by the usual Unix naming convention.
     */
    public static final String notebookPicturePath = appDir + ".icon/";
    public static final String recordBasePath = appDir + ".record/";
    public static final String bgPath = appDir + "feng.jpg";
    public static final String widgetPicturePath = appDir + ".widget/";
    public static final String tempDir = appDir + ".temp/";
    public static final String skinDir = appDir + "skin/";
    public static final String themeDir = appDir + "theme/";
    public static final String exitPageDir = appDir + "exitpage/";
    public static final String delayDir = appDir + ".delay/";
    public static final String bannerDir = appDir + ".banner/";
    public static final String notebookAttachmentPath = appDir + ".attachment/";
    /**
     * Broadcast actions only match when the sender and the receiver use exactly the same string,
     * so changing a value here affects both sides at once.
     */
    public static final String action_finish_managerActivity = "im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY";
    public static final String action_delay_share = "im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.DELAY_SHARE";
    public static final String action_valVIP_success = "im.ecloud.ecalendar_VAL_VIP_SUCCESS";
    public static final String action_clearVIPInfo = "im.ecloud.ecalendar_CALEAR_VIP_INFO";
    public static final String action_userinfo_changed = "im.ecloud.ecalendar_CN_ETOUCH_USERINFO_CHANGED";
    public static final String action_user_changed = "im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED";

    /**
     * Because this is a literal and the actions built from it are concatenations of constants,
     * every derived action is a compile-time constant that gets inlined into the classes that use
     * it, so edits need those classes recompiled.
     */
    public static final String ActionFirsTittle = "im.ecloud.ecalendar_";
    public static final String AdMod_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    public static final String AdMod_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

    public static final String ACTION_SD_CHANGE = ActionFirsTittle + "CN_ETOUCH_ECALENDAR_WEATHERWIDGET_SDCARD_CHANGE";
    public static final String action_facebook_oauthSuccess = ActionFirsTittle + "FACEBOOK_OAUTHSUCCESS";
    public static final String action_google_oauthSuccess = ActionFirsTittle + "GOOGLE_OAUTHSUCCESS";
    public static final String action_twitter_oauthSuccess = ActionFirsTittle + "TWITTER_OAUTHSUCCESS";

    public static final String ACTION_FEEDSDATA_CHANGED = ActionFirsTittle + "ACTION_FEEDSDATA_CHANGED";

    public static final String CALL_WIDGET_UPDATE = ActionFirsTittle + "ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE";
    /**
     * Resolves to "im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA",
     * casing included.
     */
    public static final String ACTION_SYNSUCCESS_OR_ClearData = ActionFirsTittle
            + "ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA";
    public static final String ACTION_LOGOUT_REFRESH = ActionFirsTittle + "ACTION_SUISENT_LOGOUT_REFRESH";
    public static final String ACTION_NOTICE_REFRESH = ActionFirsTittle + "ACTION_NOTICE_REFRESH";
    public static final String ACTION_NOTICE_COUNTVIEW_GONE = ActionFirsTittle + "ACTION_SUISENT_NOTICE_COUNTVIEW_GONE";
    public static final String ACTION_NOTEBOOKWIDGET_DBCHANGED = ActionFirsTittle
            + "ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED";
    public static final String ACTION_ETOUCH_WIDGET_SCREEN_OFF = ActionFirsTittle + "ACTION_ETOUCH_WIDGET_SCREEN_OFF";
    public static final String update_weather = "im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE";
    public static final String widget_day_1_update_all = "im.ecloud.ecalendar_CC_ETOUCH_ECALENDAR_WIDGET_DAY_1_UPDATE_ALL";
    public static final String widgetMonth_update = "im.ecloud.ecalendar_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE";
    public static final String myWidget_update = "im.ecloud.ecalendar_CC_ETOUC_CALENDAR_WIDGET_UPDATE";
    public static final String viewHideNotification = "im.ecloud.ecalendar_CC_ETOUCH_ECALENDAR_viewHideNotification";
    public static final String otherWidgetBrocast = "im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FESTIVAL_TASK_HAS_CHANGED";
    public static final String autoLocationCityChanged = "im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED";

    public static final String ACTION_SYNSUCCESS = ActionFirsTittle + "ACTION_ECALENDAR_SYNSUCCESS";
    public static final String ACTION_CHANGE_UNIT = ActionFirsTittle + "weather_change_unit";
    public static final String ACTION_CHANGE_TIME_SET_24HOUR = ActionFirsTittle + "ACTION_ETOUCH_CHANGE_TIME_SET_24HOUR";
    public static final String ACTION_MSG_OUT = ActionFirsTittle + "ACTION_ECALENDAR_MSG_COUNT_DOWN";
    public static final String ACTION_MSG_IN = ActionFirsTittle + "ACTION_ECALENDAR_MSG_COUNT_UP";
  
    public static final String TimeFlyTENSEC = "im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.TimeFlyTENSEC";
    public final static String ACTION_FAST_ADD_SUCCESS = ActionFirsTittle + "ACTION_FAST_ADD_SUCCESS";
    
    /**
     * Starts null after each process start, so readers must handle the case where no Event has
     * been cached.
     */
    public static Event event_cache = null;
    
    public static boolean isRemindInterfaceShow = false;
    
    /**
     * Starts false on every launch; its value is held in memory only.
     */
    public static boolean isNeedUpgradeDBFromPre26 = false;
    
    /**
     * Both integers start at 0 on every launch and are shared by every caller in the process.
     */
    public static int curSelectedSubCatid = 0;
    
    public static int curTabPosition = 0;
    
    /**
     * Starts true each launch, so a false value lasts only for the current process.
     */
    public static boolean IS_SHOW_MAIN_AD = true;
    
}
