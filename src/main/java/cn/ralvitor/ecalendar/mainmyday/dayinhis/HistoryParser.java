package cn.ralvitor.ecalendar.mainmyday.dayinhis;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the cached "today in history" list of a date:
 * {"status":1000,"data":[{"id","title","time","url","img"}]}. events stays null until a list is read.
 */
public class HistoryParser {
    public ArrayList<HistoryEvent> events;

    /** The cache key of a date's list. */
    public String getCacheKey(String date) {
        return "TodayInHistory_" + date;
    }

    public void parse(String json) {
        try {
            JSONArray data = new JSONObject(json).optJSONArray("data");
            if (data == null) {
                return;
            }
            events = new ArrayList<HistoryEvent>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                HistoryEvent event = new HistoryEvent();
                event.id = item.optString("id", "");
                event.title = item.optString("title", "");
                event.time = item.optLong("time", 0);
                event.url = item.optString("url", "");
                event.image = item.optString("img", "");
                events.add(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
