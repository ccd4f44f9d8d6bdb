package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies attachments into the app's folders and fetches voice recordings.
 */
public class FileManager {
    /** Told when a recording has been fetched. */
    public interface RecordCallBack {
        void recordLoadFinished(String filename, String filePath);
    }

    /** Recordings being fetched now. */
    public static final List<String> downList = new ArrayList<String>();

    /** Copies the file into dir under the name; the new path. */
    public static String copyFile(String path, String name, String dir) throws IOException {
        new File(dir).mkdirs();
        File target = new File(dir, name);
        FileInputStream in = new FileInputStream(path);
        FileOutputStream out = new FileOutputStream(target);
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
        return target.getPath();
    }

    /**
     * The local path of a recording: at once when it is on the card, else null and it is fetched
     * into dir, the callback told when done.
     */
    public static String loadRecord(final String path, final String dir, final RecordCallBack callback) {
        if (path == null) {
            return null;
        }
        final String name = path.substring(path.lastIndexOf('/') + 1);
        if (!path.startsWith("http")) {
            return new File(path).exists() ? path : null;
        }
        File local = new File(dir, name);
        if (local.exists()) {
            return local.getPath();
        }
        synchronized (downList) {
            if (downList.contains(path)) {
                return null;
            }
            downList.add(path);
        }
        new Thread() {
            @Override
            public void run() {
                final String result = ImageDownloader.fetch(path, dir, name);
                synchronized (downList) {
                    downList.remove(path);
                }
                if (callback != null && result != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.recordLoadFinished(name, result);
                        }
                    });
                }
            }
        }.start();
        return null;
    }
}
