package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import cn.ralvitor.ecalendar.common.MLog;

/**
 * Downloads images into a folder and decodes them, scaled down to a width when asked. Addresses
 * that are local paths are read as they are.
 */
public class ImageDownloader {
    /** Told on the UI thread when an image asked for with a callback has loaded. */
    public interface ImageCallBack {
        void ImageLoadFinished(Bitmap image, String imageUrl);
    }

    private static final HashMap<String, Bitmap> memory = new HashMap<String, Bitmap>();
    private final String dir;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Downloads into the image cache folder. */
    public ImageDownloader() {
        this(cn.ralvitor.ecalendar.common.StoragePaths.imageCachePath);
    }

    public ImageDownloader(String dir) {
        this.dir = dir.endsWith("/") ? dir : dir + "/";
    }

    /** The bitmap if it is cached; else null, and the callback gets it once it has loaded. */
    public Bitmap loadImage(final String url, final ImageCallBack callback) {
        synchronized (memory) {
            if (memory.containsKey(url)) {
                return memory.get(url);
            }
        }
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(fetch(url, dir, fileName(url)), 0);
                if (bitmap != null) {
                    synchronized (memory) {
                        memory.put(url, bitmap);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.ImageLoadFinished(bitmap, url);
                        }
                    }
                });
            }
        }.start();
        return null;
    }

    /** Downloads the image under the given file name; its path, or null when it failed. */
    public String downloadTheImageToName(String url, String name) {
        return fetch(url, dir, name);
    }

    /** The user's avatar, downloaded under the user id. */
    public Bitmap loadImage4userIcon(String url, String uid) {
        return decode(fetch(url, dir, "icon_" + uid), 0);
    }

    /** The image of a path or address, scaled down to about width pixels wide. */
    public Bitmap loadImageBySyncWidth(String path, int width) {
        return decode(fetch(path, dir, fileName(path)), width);
    }

    static String fileName(String url) {
        return Integer.toHexString(url == null ? 0 : url.hashCode()) + ".img";
    }

    /**
     * The local path of an image: the address itself when it is a file, else the file it was
     * downloaded to in dir (downloaded once). Null when it cannot be had.
     */
    static String fetch(String url, String dir, String name) {
        if (url == null || url.length() == 0) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return new File(url).exists() ? url : null;
        }
        File file = new File(dir, name);
        if (file.exists() && file.length() > 0) {
            return file.getPath();
        }
        HttpURLConnection conn = null;
        try {
            new File(dir).mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            File tmp = new File(dir, name + ".tmp");
            OutputStream out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return tmp.renameTo(file) ? file.getPath() : null;
        } catch (Exception e) {
            MLog.e("image download", url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Decodes the file, sampled down so it is not much wider than width (0 = full size). */
    static Bitmap decode(String path, int width) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (width > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int sample = 1;
            while (opts.outWidth / (sample * 2) >= width) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(path, opts);
    }
}
