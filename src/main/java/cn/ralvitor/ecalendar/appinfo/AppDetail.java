package cn.ralvitor.ecalendar.appinfo;

import org.json.JSONObject;

/**
 * Details of an offered app, read from its JSON data.
 */
public class AppDetail {
    public String title = "";
    public String description = "";
    public String icon = "";
    public String packageName = "";
    public String downloadUrl = "";

    public void setData(String json) {
        try {
            JSONObject o = new JSONObject(json);
            title = o.optString("title", "");
            description = o.optString("desc", "");
            icon = o.optString("icon", "");
            packageName = o.optString("package", "");
            downloadUrl = o.optString("url", "");
        } catch (Exception e) {
            // bad data leaves the details empty
        }
    }
}
