/*
 * Describes one media attachment of a note and stores it as a JSON string whose keys match the
 * field names. jsonStringToBean falls back to an empty string, or to 1 for type, for each missing
 * key, so a partial object still resets every field.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteBookMediaBean {
    public String path = "";
    /**
     * Unlike the other fields, size has no initializer and stays null until set. beanToJsonString
     * then leaves it out, and jsonStringToBean reads it back as an empty string.
     */
    public String size;
    public String mideaId = "";
    public int type = 1;
    public String action = "";
    public String name = "";

    public String beanToJsonString() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("path", path);
            jo.put("size", size);
            jo.put("mideaId", mideaId);
            jo.put("type", type);
            jo.put("action", action);
            jo.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Null or empty input leaves the bean unchanged. A type value that is not a number throws and
     * is logged, which leaves action and name with their old values.
     */
    public void jsonStringToBean(String jsonString) {
        if (jsonString != null && !jsonString.equals("")) {
            try {
                JSONObject jo = new JSONObject(jsonString);
                path = jo.has("path") ? jo.getString("path") : "";
                size = jo.has("size") ? jo.getString("size") : "";
                mideaId = jo.has("mideaId") ? jo.getString("mideaId") : "";
                type = jo.has("type") ? jo.getInt("type") : 1;
                action = jo.has("action") ? jo.getString("action") : "";
                name = jo.has("name") ? jo.getString("name") : "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
