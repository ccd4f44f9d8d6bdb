package cn.ralvitor.ecalendar.manager;

import android.content.Context;

/**
 * Size and fade-in of the images a view shows through {@link ImageLoader2}.
 */
public class ImageManager {
    private static ImageManager instance;
    final Context context;
    int width;
    int height;
    boolean fadeIn;

    public ImageManager(Context context) {
        this.context = context;
    }

    public static synchronized ImageManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setImageFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }
}
