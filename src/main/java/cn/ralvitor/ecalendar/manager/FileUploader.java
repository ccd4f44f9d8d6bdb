package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import org.json.JSONObject;

/**
 * Uploads the user's avatar (type 0) or cover (type 1).
 */
public class FileUploader {
    private final ImageUploader uploader;

    public FileUploader(Context context) {
        uploader = new ImageUploader(context);
    }

    public JSONObject upload(String path, int type) {
        return uploader.upload(path, type == 0 ? "avatar" : "cover");
    }
}
