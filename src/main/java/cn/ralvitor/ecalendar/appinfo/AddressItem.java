package cn.ralvitor.ecalendar.appinfo;

import org.json.JSONObject;

/**
 * A place: its name, address and coordinates.
 */
public class AddressItem {
    public String name = "";
    public String address = "";
    public double lat;
    public double lng;

    /** Reads name, address, lat and lng of the object. */
    public void parseJson(JSONObject json) {
        name = json.optString("name", "");
        address = json.optString("address", "");
        lat = json.optDouble("lat", 0);
        lng = json.optDouble("lng", 0);
    }

    JSONObject toJson() throws org.json.JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("address", address);
        json.put("lat", lat);
        json.put("lng", lng);
        return json;
    }
}
