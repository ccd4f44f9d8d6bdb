package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;

/**
 * Loads avatars and thumbnails into a folder and decodes them.
 */
public class AvatarLoader {
    private final String dir;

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
