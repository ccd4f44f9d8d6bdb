package cn.ralvitor.ecalendar.common;

import java.io.File;

/**
 * Prepares the app's folders on the SD card at start.
 */
public class StartupHelper {

    public StartupHelper() {
        new File(StoragePaths.cacheDir).mkdirs();
        new File(StoragePaths.imageCachePath).mkdirs();
        new File(StoragePaths.imageDir).mkdirs();
    }
}
