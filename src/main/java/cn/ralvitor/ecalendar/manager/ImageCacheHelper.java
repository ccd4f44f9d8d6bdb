package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.ecalendar.common.StoragePaths;

/**
 * Local copies of files named by address.
 */
public class ImageCacheHelper {

    /**
     * The local copy of the file when there is one; else null, and the file is fetched and the
     * callback told its path on the UI thread.
     */
    public static String getCachedPath(final String url, final ImportCallback callback) {
        if (url == null) {
            return null;
        }
        if (!url.startsWith("http")) {
            return new java.io.File(url).exists() ? url : null;
        }
        final java.io.File file = new java.io.File(StoragePaths.cacheDir, ImageDownloader.fileName(url));
        if (file.exists()) {
            return file.getPath();
        }
        new Thread() {
            @Override
            public void run() {
                final String path = ImageDownloader.fetch(url, StoragePaths.cacheDir, file.getName());
                if (path != null && callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImported(path);
                        }
                    });
                }
            }
        }.start();
        return null;
    }
}
