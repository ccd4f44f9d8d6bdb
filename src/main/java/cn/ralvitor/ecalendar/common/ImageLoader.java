package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.manager.CalendarDataManager;
import cn.ralvitor.ecalendar.manager.ImageCache;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;

/**
 * Weather icons for the views; listeners hear when icons change.
 */
public class ImageLoader {
    /** Told when a weather icon was set. */
    public interface WeatherIconListener {
        void onIconLoaded(String code);
    }

    private static ImageLoader instance;
    private final ArrayList<WeatherIconListener> listeners = new ArrayList<WeatherIconListener>();

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void registerListener(Context context, WeatherIconListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(WeatherIconListener listener) {
        listeners.remove(listener);
    }

    /** The icon of the code at the size (see {@link ImageCache}); null when there is none. */
    public Bitmap getBitmap(String code, int size, BitmapLoadCallback callback) {
        return ImageCache.getInstance().getBitmap(code, size);
    }

    /** Shows the icon of the weather code in the view. */
    public void loadWeatherIcon(CalendarDataManager dataManager, ImageViewCustom view, String code) {
        Bitmap icon = ImageCache.getInstance().getBitmap(code, 0);
        if (icon != null) {
            view.setImageBitmap(icon);
        }
        for (WeatherIconListener l : new ArrayList<WeatherIconListener>(listeners)) {
            l.onIconLoaded(code);
        }
    }
}
