package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads files into a folder, one thread each.
 */
public class FileDownloader {
    /** Addresses being downloaded now. */
    public static final List<String> downloadingUrls = new ArrayList<String>();

    /**
     * Starts the download unless it runs already; returns the file name it will have, or null when
     * the address is being downloaded.
     */
    public static String download(final String url, final String dir, final DownloadCallback callback) {
        synchronized (downloadingUrls) {
            if (downloadingUrls.contains(url)) {
                return null;
            }
            downloadingUrls.add(url);
        }
        final String name = url.substring(url.lastIndexOf('/') + 1);
        new Thread() {
            @Override
            public void run() {
                final String path = ImageDownloader.fetch(url, dir, name);
                synchronized (downloadingUrls) {
                    downloadingUrls.remove(url);
                }
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloaded(url, path);
                        }
                    });
                }
            }
        }.start();
        return name;
    }
}
