// Stand-in for the AMap search SDK (com.amap.api.services, not served by any registry).
package com.amap.api.services.core;

/** One place found by a search. */
public class PoiItem {
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private final String adName;
    private final String cityName;

    public PoiItem(LatLonPoint point, String title, String snippet, String adName, String cityName) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
        this.adName = adName;
        this.cityName = cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    /** The place's name. */
    public String getTitle() {
        return title;
    }

    /** The place's address. */
    public String getSnippet() {
        return snippet;
    }

    /** The district. */
    public String getAdName() {
        return adName;
    }

    public String getCityName() {
        return cityName;
    }

    @Override
    public String toString() {
        return title;
    }
}
