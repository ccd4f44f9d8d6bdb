/*
 * Holds a page of MapMessageBean records, the page number and a next-page flag, and is cached
 * under the key "message". beanToString and stringToBean convert only list to and from a JSON
 * array string; page and isHaveNextPage are not stored.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapMessageListBean extends BaseBean {

    public List<MapMessageBean> list = new ArrayList<MapMessageBean>();

    public int page = 1;
    public boolean isHaveNextPage = false;

    @Override
    public String getCacheKey() {
        return "message";
    }

    public String beanToString() {
        JSONArray ja = new JSONArray();
        for (MapMessageBean bean : list) {
            ja.put(bean.beanToJSONObject());
        }
        return ja.toString();
    }

    /**
     * Appends to list without clearing it, so calling this twice on one instance duplicates
     * entries. An element that is not an object stops the loop with the earlier entries kept. A
     * record with missing keys is still added, partly filled, because jsonObjToBean handles its
     * own exceptions.
     */
    public BaseBean stringToBean(String JSONArrayStr) {
        try {
            org.json.JSONArray ja = new org.json.JSONArray(JSONArrayStr);
            for (int i = 0; i < ja.length(); i++) {
                MapMessageBean bean = new MapMessageBean();
                JSONObject jo = ja.getJSONObject(i);
                bean.jsonObjToBean(jo);
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
