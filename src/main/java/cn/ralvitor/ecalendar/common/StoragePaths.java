package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

/**
 * Folders the app writes to, the screen size, share links and shared limits.
 * {@link #init(Context)} fills in the screen size; the application calls it at start.
 */
public class StoragePaths {
    /** The app's folder on the SD card, with a trailing slash. */
    public static String basePath = Environment.getExternalStorageDirectory().getPath() + "/ECalendar/";
    public static String baseDir = basePath;
    public static String cacheDir = basePath + "cache/";
    public static String imageCachePath = basePath + "imagecache/";
    public static String imageDir = basePath + "images/";
    public static String imagePath = basePath + "images/";

    public static int screenWidth = 480;
    public static int screenHeight = 800;
    public static int sdkVersion = Build.VERSION.SDK_INT;

    public static int themeColor = 0xff2f9bf2;
    public static int textColor = 0xff333333;

    public static final long ANIMATION_DURATION = 300;
    public static final long ANIM_DURATION = 300;

    public static final String appDownloadUrl = "https://www.ecalendar.example/download";
    public static final String shareImageUrl = "https://www.ecalendar.example/images/share.png";
    public static final String INVITE_URL = "https://www.ecalendar.example/invite";
    public static final String INVITE_IMAGE_URL = "https://www.ecalendar.example/images/invite.png";
    public static final String SHARE_URL = "https://www.ecalendar.example/share";
    public static final String SHARE_ICON_URL = "https://www.ecalendar.example/images/icon.png";
    public static final String SHARE_LINK = "https://www.ecalendar.example/share";
    public static final String TASK_SHARE_URL = "https://www.ecalendar.example/task";
    public static final String SHARE_IMAGE_PATH = imagePath + "share/";
    public static final String privacyUrl = "https://www.ecalendar.example/privacy";
    public static final String privacyTitle = "Privacy Policy";

    /** Longest task text put in a share. */
    public static final int SHARE_TEXT_MAX = 60;
    public static final int SHARE_TEXT_MAX_LENGTH = 60;
    /** Invitation messages one screen may send. */
    public static final int SMS_SEND_LIMIT = 3;
    public static final int VOICE_CODE_SEND_LIMIT = 3;
    /** Seconds before a verification code may be asked for again. */
    public static final long VERIFY_CODE_COUNTDOWN = 60 * 1000L;

    /** The system-calendar event a screen opens, handed over by the screen that starts it. */
    public static Object systemEvent;
    public static Object selectedSystemEvent;

    /** Reads the screen size. */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        AppConstants.screenWidth = screenWidth;
        AppConstants.screenHeight = screenHeight;
    }
}
