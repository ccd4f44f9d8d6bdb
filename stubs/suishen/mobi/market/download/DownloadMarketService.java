// Stand-in for the maker's market download library (suishen.mobi.market.download, not served by
// any registry): a working downloader.
package suishen.mobi.market.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file by URL into the app's download folder (external files "Download", else
 * files/download), on its own thread. While a download runs its URL is in DownloadCenter.tasks; a
 * URL already under way is not started again. The service stops when no download is left.
 */
public class DownloadMarketService extends Service {
    private static final String TAG = "DownloadMarketService";

    /** Starts the service downloading url to a file named fileName. */
    public static void DownloadTheFile(Context context, String fileName, boolean silent, String packageName,
            String url, String extra) {
        Intent intent = new Intent(context, DownloadMarketService.class);
        intent.putExtra("fileName", fileName);
        intent.putExtra("silent", silent);
        intent.putExtra("packageName", packageName);
        intent.putExtra("url", url);
        intent.putExtra("extra", extra);
        context.startService(intent);
    }

    /** The folder downloads go to. */
    public static File getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null || url.length() == 0 || DownloadCenter.tasks.contains(url)) {
            stopIfIdle(startId);
            return START_NOT_STICKY;
        }
        String name = intent.getStringExtra("fileName");
        if (name == null || name.length() == 0) {
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        final File target = new File(getDownloadDir(this), name);
        DownloadCenter.tasks.add(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, target);
                } catch (Exception e) {
                    Log.e(TAG, "download failed: " + url, e);
                } finally {
                    DownloadCenter.tasks.remove(url);
                    stopIfIdle(startId);
                }
            }
        }, "market-download").start();
        return START_NOT_STICKY;
    }

    private void stopIfIdle(int startId) {
        if (DownloadCenter.tasks.isEmpty()) {
            stopSelf(startId);
        }
    }

    /** Fetches url into target through a .part file, so a broken download leaves no target. */
    static void download(String url, File target) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        try {
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + status);
            }
            File part = new File(target.getPath() + ".part");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            target.delete();
            if (!part.renameTo(target)) {
                throw new java.io.IOException("cannot write " + target);
            }
        } finally {
            conn.disconnect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
