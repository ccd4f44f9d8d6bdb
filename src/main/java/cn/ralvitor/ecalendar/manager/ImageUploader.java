package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.ralvitor.ecalendar.sync.SyncManager;

/**
 * Uploads images, voice recordings and other files to the app's server as multipart posts and
 * returns the server's JSON answer ({"status": "1000", "url": ...} on success).
 */
public class ImageUploader {
    static final String UPLOAD_URL = "https://api.sync.example/api/upload";
    private final Context context;
    private NetCustomMultiPartEntity.ProgressListener listener;

    public ImageUploader(Context context) {
        this.context = context;
    }

    public void setProgressListener(NetCustomMultiPartEntity.ProgressListener listener) {
        this.listener = listener;
    }

    public JSONObject doUploadOneImage(String path) {
        return upload(path, "image");
    }

    public JSONObject doUploadOneVoice(String path) {
        return upload(path, "voice");
    }

    public JSONObject doUploadOneFile(String path) {
        return upload(path, "file");
    }

    /** Posts the file; an object with status "-1" when it failed. */
    JSONObject upload(String path, String type) {
        String boundary = "----ecalendar" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            File file = new File(path);
            conn = (HttpURLConnection) new URL(UPLOAD_URL + "?type=" + type + "&uid="
                    + SyncManager.getInstance(context).getUid()).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            long sent = 0;
            long total = file.length();
            int n;
            try {
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (listener != null) {
                        listener.transferred(sent, total);
                    }
                }
            } finally {
                in.close();
            }
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.close();
            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            InputStream rin = conn.getInputStream();
            while ((n = rin.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            rin.close();
            return new JSONObject(bos.toString("UTF-8"));
        } catch (Exception e) {
            JSONObject failed = new JSONObject();
            try {
                failed.put("status", "-1");
            } catch (Exception ignored) {
                // cannot happen for a plain key
            }
            return failed;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
