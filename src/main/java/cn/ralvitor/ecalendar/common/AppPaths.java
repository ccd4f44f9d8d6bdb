package cn.ralvitor.ecalendar.common;

/**
 * Folders of downloads, photos, skins and the ad data, under {@link StoragePaths#basePath}.
 */
public class AppPaths {
    public static final String ROOT_DIR = "/ECalendar/";
    public static final String ROOT_PATH = StoragePaths.basePath;
    public static final String basePath = StoragePaths.basePath;
    public static final String cacheDir = StoragePaths.cacheDir;
    public static final String PHOTO_DIR = StoragePaths.imageDir;
    public static final String SHARE_IMAGE_PATH = StoragePaths.SHARE_IMAGE_PATH;
    public static final String downloadDir = basePath + "download/";
    public static final String skinPath = basePath + "skin/";
    public static final String peacockDir = basePath + "peacock/";
    /** Key of the exit page ads. */
    public static final String exitPageKey = "exit_page";
}
