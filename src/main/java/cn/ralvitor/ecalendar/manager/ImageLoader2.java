package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.ralvitor.ecalendar.common.StoragePaths;

/**
 * Shows images from addresses or files in image views: the default image first, the loaded one
 * when it is there. Loaded images are kept in memory and on the SD card.
 */
public class ImageLoader2 {
    private static ImageLoader2 instance;
    private final HashMap<String, Bitmap> memory = new HashMap<String, Bitmap>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader2 getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    public void displayImage(ImageViewCustom view, String url, int defaultRes, long width) {
        displayImage(view, url, defaultRes, width, false);
    }

    /**
     * Shows the image at url, scaled to width pixels (-1 full size); round makes it a circle.
     */
    public void displayImage(final ImageViewCustom view, final String url, int defaultRes, final long width,
                             boolean round) {
        if (round) {
            view.setCircleShape();
        }
        view.setTag(url);
        final String key = url + "@" + Math.max(0, width);
        Bitmap cached;
        synchronized (memory) {
            cached = memory.get(key);
        }
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (defaultRes > 0) {
            view.setImageResource(defaultRes);
        }
        if (url == null || url.length() == 0) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageDownloader.decode(ImageDownloader.fetch(url, StoragePaths.imageCachePath,
                        ImageDownloader.fileName(url)), (int) Math.max(0, width));
                if (bitmap == null) {
                    return;
                }
                synchronized (memory) {
                    memory.put(key, bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been reused for another address meanwhile.
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public void displayImage(ImageViewCustom view, String url, int defaultRes, int width) {
        displayImage(view, url, defaultRes, (long) width, false);
    }

    public void displayImage(ImageViewCustom view, String url, int defaultRes, int width, boolean round) {
        displayImage(view, url, defaultRes, (long) width, round);
    }

    /** Shows the photo of a phone contact, or the default image. */
    public void displayContactImage(ImageViewCustom view, int defaultRes, long contactId) {
        view.setImageResource(defaultRes);
        android.net.Uri uri = android.content.ContentUris.withAppendedId(
                android.provider.ContactsContract.Contacts.CONTENT_URI, contactId);
        try {
            java.io.InputStream in = android.provider.ContactsContract.Contacts.openContactPhotoInputStream(
                    view.getContext().getContentResolver(), uri);
            if (in != null) {
                view.setImageBitmap(android.graphics.BitmapFactory.decodeStream(in));
                in.close();
            }
        } catch (Exception e) {
            // keeps the default image
        }
    }
}
