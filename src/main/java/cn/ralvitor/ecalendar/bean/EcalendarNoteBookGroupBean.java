/*
 * Holds one notebook group and converts it to and from a flat JSON string. rssCount and
 * authorCount travel only inside the nested "data" string, which beanToString builds with
 * dataToString and stringToBean parses back with stringToData. isCategroyChange, isWaiting, hasNew
 * and isFollowed are not written out, so they do not survive a round trip.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class EcalendarNoteBookGroupBean {
    public int id = -1;
    public String sid = "";
    public int flag = 5;
    public int isSync = 0;
    public String labelName = "";
    public String image = "";
    public int rssCount = 0;
    public int authorCount = 0;
    public int noteCount = 0;
    public int picId = -1;
    public int is_show = 1;
    public int is_notice = 1;
    public int type;
    public long time;
    public String data = "";
    public JSONArray peoples;
    public boolean isCategroyChange;
    public boolean isWaiting = false;
    public int hasNew = 0;//是否是有新笔记
    public boolean isFollowed = false;
    public EcalendarNoteBookGroupBean() {
        super();
    }
    /**
     * Builds the inner JSON holding just the two counts; beanToString stores the result as a
     * string value.
     */
    public String dataToString(){
        JSONObject jsb = new JSONObject();
        try {
            jsb.put("rssCount", rssCount);
            jsb.put("authorCount", authorCount);
        }catch(Exception e){
            e.printStackTrace();
        }
        return jsb.toString();
    }
    /**
     * Null input is skipped. Any key missing from parsed text resets that count to 0, while an
     * empty or unparsable string throws inside and is caught, leaving both counts unchanged.
     */
    public void stringToData(String json){
        try{
            if(json != null){
                JSONObject jsb = new JSONObject(json);
                rssCount = jsb.has("rssCount") ? jsb.getInt("rssCount") : 0;
                authorCount = jsb.has("authorCount") ? jsb.getInt("authorCount") : 0;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public String beanToString() {

        JSONObject jsb = new JSONObject();

        try {
            jsb.put("id", id);
            jsb.put("sid", sid);
            jsb.put("flag", flag);
            jsb.put("isSync", isSync);
            jsb.put("labelName", labelName);
            jsb.put("image", image);
            jsb.put("noteCount", noteCount);
            jsb.put("picId",picId);
            jsb.put("time",time);
            jsb.put("type", type);
            jsb.put("is_show",is_show);
            jsb.put("is_notice",is_notice);
            // Overwrites the data field with freshly built text, so any other content it held is
            // dropped before it is written out.
            data = dataToString();
            jsb.put("data", data);
            // peoples is left out when null; stringToBean turns an absent key back into null.
            if(peoples != null){
                jsb.put("peoples",peoples);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsb.toString();
    }

    public void stringToBean(String string) {
        // Null or empty input leaves the bean unchanged. A failure partway through keeps the
        // fields already assigned above it.
        if(!TextUtils.isEmpty(string)){
            try {
                JSONObject jsb = new JSONObject(string);
                // Missing keys fall back to the same defaults as the field initializers.
                id = jsb.has("id")?jsb.getInt("id"):-1;
                sid = jsb.has("sid")?jsb.getString("sid"):"";
                flag = jsb.has("flag")?jsb.getInt("flag"):5;
                isSync = jsb.has("isSync")?jsb.getInt("isSync"):0;
                labelName = jsb.has("labelName")?jsb.getString("labelName"):"";
                image = jsb.has("image")?jsb.getString("image"):"";
                noteCount = jsb.has("noteCount")?jsb.getInt("noteCount"):0;
                picId = jsb.has("picId")?jsb.getInt("picId"):-1;
                time = jsb.has("time") ? jsb.getLong("time") : 0;
                type = jsb.has("type") ? jsb.getInt("type") : 0;
                peoples = jsb.has("peoples") ? jsb.getJSONArray("peoples") : null;
                is_show = jsb.has("is_show")?jsb.getInt("is_show"):1;
                is_notice = jsb.has("is_notice")?jsb.getInt("is_notice"):1;
                data = jsb.has("data") ? jsb.getString("data") : "";
                // When "data" is absent it becomes "", which stringToData fails to parse, so the
                // counts keep their earlier values.
                stringToData(data);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
