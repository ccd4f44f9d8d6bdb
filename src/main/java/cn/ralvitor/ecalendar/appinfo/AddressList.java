package cn.ralvitor.ecalendar.appinfo;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * A list of places, kept in the cache as JSON under one key.
 */
public class AddressList {
    public ArrayList items = new ArrayList();

    /** The cache key of the place history. */
    public String getCacheKey() {
        return "address_history";
    }

    /** The places as a JSON array text. */
    public String toCacheString() {
        JSONArray array = new JSONArray();
        for (Object o : items) {
            try {
                array.put(((AddressItem) o).toJson());
            } catch (org.json.JSONException e) {
                // a place that cannot be written is left out
            }
        }
        return array.toString();
    }
}
