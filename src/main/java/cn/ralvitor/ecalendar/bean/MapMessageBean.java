/*
 * Holds one message record and copies it to and from a JSONObject whose keys match the field
 * names. status also serves as the read marker: values below 8 count as unread, and
 * setReadedMessage sets it to 8 so that later getIsUnReadedMessage calls return false.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class MapMessageBean {
    public String message = "";
    public String ref_key = "";
    public String message_key = "";
    public String resp = "";
    public long create_time;
    public int status;
    public int msg_type;
    public String uid = "";
    public String extra_info = "";
    public String title = "";
    public String from_avatar = "";
    public String from_nick = "";

    public String cat_name = "";
    public String cover = "";
    public String summary = "";
    public String contentid = "";
    public String content_type = "";

    /**
     * For example, status 0 or 7 gives true, while 8 or higher gives false.
     */
    public boolean getIsUnReadedMessage() {
        return status < 8;
    }

    public void setReadedMessage() {
        status = 8;
    }

    /**
     * create_time and extra_info are not written, so a round trip through jsonObjToBean leaves
     * them unchanged. A string field set to null is dropped by put, and reading it back with
     * getString then fails.
     */
    public JSONObject beanToJSONObject() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("msg_type", msg_type);
            jo.put("message", message);
            jo.put("uid", uid);
            jo.put("status", status);
            jo.put("ref_key", ref_key);
            jo.put("cat_name", cat_name);
            jo.put("cover", cover);
            jo.put("contentid", contentid);
            jo.put("content_type", content_type);
            jo.put("summary", summary);
            jo.put("message_key", message_key);
            jo.put("resp", resp);
            jo.put("title", title);
            jo.put("from_avatar", from_avatar);
            jo.put("from_nick", from_nick);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Reads in the same order that beanToJSONObject writes, with no defaults. The first missing or
     * mistyped key throws and is logged; that field and all later ones stay unchanged, while the
     * earlier ones already hold new values. A null jo leaves the bean as it is.
     */
    public void jsonObjToBean(JSONObject jo) {
        if (jo != null) {
            try {
                msg_type = jo.getInt("msg_type");
                message = jo.getString("message");
                uid = jo.getString("uid");
                status = jo.getInt("status");
                ref_key = jo.getString("ref_key");
                cat_name = jo.getString("cat_name");
                cover = jo.getString("cover");
                contentid = jo.getString("contentid");
                content_type = jo.getString("content_type");
                summary = jo.getString("summary");
                message_key = jo.getString("message_key");
                resp = jo.getString("resp");
                title = jo.getString("title");
                from_avatar = jo.getString("from_avatar");
                from_nick = jo.getString("from_nick");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
