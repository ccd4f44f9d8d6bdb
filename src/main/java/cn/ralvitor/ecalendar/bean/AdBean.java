/*
 * Holds one ad entry: numeric ids, image and click URLs, a title and an optional decoded Bitmap.
 * Rycle frees the bitmap, and beanToString writes the text and id fields as a JSON string.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBean {
    public int id = -1;
    public int patid = -1;
    public String imageUrl = "";
    public String clickUrl = "";
    public String title = "";
    public String defultImageUrl = "";

    public Bitmap bmp = null;

    /**
     * Recycles bmp only while it is non-null and not yet recycled, and only then drops the
     * reference; a bitmap that is already recycled stays referenced.
     */
    public void Rycle() {
        if (bmp != null) {
            if (!bmp.isRecycled()) {
                bmp.recycle();
                bmp = null;
            }
        }
    }

    /**
     * defultImageUrl and bmp are not written, so they cannot be restored from this string.
     */
    public String beanToString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("patid", patid);
            json.put("imageUrl", imageUrl);
            json.put("clickUrl", clickUrl);
            json.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
