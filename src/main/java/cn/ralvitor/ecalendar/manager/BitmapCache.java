package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Bitmaps kept in memory by key.
 */
public class BitmapCache {
    private final HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();

    public void put(String key, Bitmap bitmap) {
        map.put(key, bitmap);
    }

    public Bitmap get(String key) {
        return map.get(key);
    }
}
