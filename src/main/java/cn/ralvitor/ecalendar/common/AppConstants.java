package cn.ralvitor.ecalendar.common;

/**
 * Theme colours, the background image and the screen size shared by the screens.
 */
public class AppConstants {
    public static int themeColor = 0xff2f9bf2;
    public static int themeColorLight = 0x552f9bf2;
    /** Background colour of screens without a skin. */
    public static int bgColor = 0xfff2f2f2;
    /** The custom background image of the skin. */
    public static String bgImagePath = StoragePaths.basePath + "skin/bg.jpg";
    public static final String IMAGE_DIR = StoragePaths.imageDir;
    public static int screenWidth = StoragePaths.screenWidth;
    public static int screenHeight = StoragePaths.screenHeight;
    /** Whether screens show over the lock screen (the alarm screens set this). */
    public static boolean showWhenLocked = false;
}
