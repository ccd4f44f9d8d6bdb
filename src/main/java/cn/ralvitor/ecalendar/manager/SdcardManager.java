package cn.ralvitor.ecalendar.manager;

import cn.fenvilix.sdk.NetManagerApache;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.ralvitor.ecalendar.bean.NetManagerBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

import org.apache.http.client.HttpClient;

public class SdcardManager {
    /**
     * True only when the external storage state equals MEDIA_MOUNTED; read-only and other states
     * count as unavailable.
     */
    public static boolean isSDCardAvailable() {
        String flag = Environment.MEDIA_MOUNTED;
        String temp = Environment.getExternalStorageState();
        return temp.equals(flag);
    }

    /**
     * Returns silently on a null or empty URL. When storage is not mounted, it still creates the
     * directory but downloads nothing and throws nothing. Network and I/O errors propagate to the
     * caller.
     */
    public static void DownloadOneFileToTheDir(Context ctx, String netUrl, String saveDir) throws Exception {
        if (netUrl == null || (netUrl != null && netUrl.equals(""))) {
            return;
        }
        String temp = netUrl;

        if (temp.contains("?")) {
            temp = temp.substring(0, temp.indexOf("?"));
        }
        // The decoded, query-free string is used only to name the file; the request below uses the
        // original netUrl with its query.
        temp = URLDecoder.decode(temp, "utf-8");
        String name = temp.substring(temp.lastIndexOf("/") + 1);

        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(saveDir + name);

        if (isSDCardAvailable()) {
            NetManagerBean nb = NetManagerApache.getInstance(ctx).doGetAsInputStream(netUrl, null);
            InputStream in = nb.inputStream;
            HttpClient httpClient = nb.httpClient;

            BufferedInputStream reader = new BufferedInputStream(in, 1024);
            BufferedOutputStream out = null;
            // The nested finally blocks close the output first, then the buffered and raw inputs,
            // and always shut down the HttpClient connection manager, even if one of the closes
            // throws.
            try {
                try {
                    out = new BufferedOutputStream(new FileOutputStream(file), 1024);
                    int len;
                    byte[] buf = new byte[512];
                    while ((len = reader.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } finally {
                    if (httpClient != null) {
                        httpClient.getConnectionManager().shutdown();
                    }
                }
            }
        }
    }

    /**
     * Synchronized, so concurrent callers cannot write the same cache file at once. Returns null
     * for a null or empty URL.
     */
    public synchronized static Bitmap loadImage(String netUrl, String fileParent) {
        if (netUrl == null || (netUrl != null && netUrl.equals(""))) {
            return null;
        }

        Bitmap bmp = null;
        if (netUrl.contains("?")) {
            netUrl = netUrl.substring(0, netUrl.indexOf("?"));
        }
        // Unlike the download method, netUrl itself is replaced here, so the request goes to the
        // decoded URL without its query string.
        netUrl = URLDecoder.decode(netUrl);
        String name = netUrl.substring(netUrl.lastIndexOf("/") + 1);

        File dir = new File(fileParent);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(fileParent + name);
        // A zero-length file counts as a cache miss, so an empty leftover file is fetched again.
        if (file.exists() && file.length() != 0) {
            bmp = BitmapFactory.decodeFile(fileParent + name);
            return bmp;
        }

        InputStream is = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(netUrl);

            URLConnection conn = url.openConnection();
            conn.connect();
            is = conn.getInputStream();
            bmp = BitmapFactory.decodeStream(is);

            // The decoded bitmap is returned even when storage is unmounted; it is just not
            // cached.
            if (isSDCardAvailable()) {
                out = new FileOutputStream(file);

                Bitmap.CompressFormat type;
                // Any URL not ending in ".png" (case-insensitive) is re-encoded as JPEG at quality
                // 100.
                if (netUrl.toLowerCase().endsWith(".png")) {
                    type = Bitmap.CompressFormat.PNG;
                } else {
                    type = Bitmap.CompressFormat.JPEG;
                }

                if (bmp.compress(type, 100, out)) {
                    out.flush();
                }
            }

        } catch (Exception e) {
            // On any failure the cache file is deleted, so a partly written file is not read back
            // later. The method may still return a bitmap that was decoded before the failure.
            if (file != null) {
                file.delete();
            }
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }
}
