package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

import cn.ralvitor.ecalendar.common.ApplicationManager;

/**
 * Weather icons by code, decoded once. Size 1 gives the large icon, 0 the small one.
 */
public class ImageCache {
    private static ImageCache instance;
    private final HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    /** The icon of a weather code, or null when there is none. */
    public Bitmap getBitmap(String code, int size) {
        String key = code + "_" + size;
        if (!map.containsKey(key)) {
            int res = ApplicationManager.appContext.getResources().getIdentifier(
                    (size == 1 ? "weather_big_" : "weather_") + code, "drawable",
                    ApplicationManager.appContext.getPackageName());
            map.put(key, res == 0 ? null : BitmapFactory.decodeResource(ApplicationManager.appContext.getResources(), res));
        }
        return map.get(key);
    }
}
