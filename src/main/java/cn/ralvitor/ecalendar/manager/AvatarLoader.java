package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;

/**
 * Loads avatars and thumbnails into a folder and decodes them.
 */
public class AvatarLoader {
    private final String dir;

    private static AvatarLoader instance;

    public static synchronized AvatarLoader getInstance(android.content.Context context) {
        if (instance == null) {
            instance = new AvatarLoader();
        }
        return instance;
    }

    /** Shows the signed-in user's avatar in the view, loaded off the UI thread. */
    public void loadAvatar(android.content.Context context, final android.widget.ImageView view) {
        final String url = cn.ralvitor.ecalendar.sync.account.AccountPrefs.getInstance(context).getAvatarUrl();
        if (url == null || url.length() == 0) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url, "avatar_" + Integer.toHexString(url.hashCode()));
                if (bitmap != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }.start();
    }

    /** Loads into the image cache folder. */
    public AvatarLoader() {
        this(cn.ralvitor.ecalendar.common.StoragePaths.imageCachePath);
    }

    public AvatarLoader(String dir) {
        this.dir = dir;
    }

    /** The image of the address, saved under the given name. */
    public Bitmap loadBitmap(String url, String name) {
        return ImageDownloader.decode(ImageDownloader.fetch(url, dir, name), 0);
    }

    /** The image of a path or address, scaled down to about width pixels wide. */
    public Bitmap loadBitmap(String url, int width) {
        return ImageDownloader.decode(ImageDownloader.fetch(url, dir, ImageDownloader.fileName(url)), width);
    }
}
