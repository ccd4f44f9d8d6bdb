// Stand-in for the AMap search SDK (com.amap.api.services, not served by any registry): a working
// place search against the place-search web service.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/**
 * Searches places by keyword and city: a GET of the place-search service (keywords, city, types,
 * offset = page size, page = page number from 1) answered in its JSON: {"status":"1","pois":[{"name",
 * "address","location":"lng,lat","adname","cityname"}]}. The service URL is the system property
 * amap.search.url, else http://restapi.amap.com/v3/place/text (mapped to the local stand-in
 * server by the hosts file). The listener is told on the main thread, with 1000 on success.
 */
public class PoiSearch {
    /** The code of a search that was answered. */
    public static final int CODE_SUCCESS = 1000;
    /** The code of a search that failed (no answer, or a bad one). */
    public static final int CODE_FAILED = 1806;

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Runs the search on its own thread and tells the listener on the main thread. */
    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code;
                try {
                    result = new PoiResult(query, search());
                    code = CODE_SUCCESS;
                } catch (Exception e) {
                    code = CODE_FAILED;
                }
                final PoiResult r = result;
                final int c = code;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onPoiSearched(r, c);
                        }
                    }
                });
            }
        }, "poi-search").start();
    }

    private ArrayList<PoiItem> search() throws Exception {
        String base = System.getProperty("amap.search.url", "http://restapi.amap.com/v3/place/text");
        String url = base + "?keywords=" + URLEncoder.encode(query.getQueryString(), "UTF-8") + "&types="
                + URLEncoder.encode(query.getCategory(), "UTF-8") + "&city=" + URLEncoder.encode(query.getCity(), "UTF-8")
                + "&offset=" + query.getPageSize() + "&page=" + Math.max(query.getPageNum(), 1);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(new String(bytes.toByteArray(), "UTF-8"));
            if (!"1".equals(json.optString("status"))) {
                throw new java.io.IOException("status " + json.optString("status"));
            }
            ArrayList<PoiItem> items = new ArrayList<PoiItem>();
            JSONArray pois = json.optJSONArray("pois");
            for (int i = 0; pois != null && i < pois.length(); i++) {
                JSONObject p = pois.getJSONObject(i);
                String[] lngLat = p.optString("location", "0,0").split(",");
                LatLonPoint point = new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]));
                items.add(new PoiItem(point, p.optString("name"), p.optString("address"), p.optString("adname"),
                        p.optString("cityname")));
            }
            return items;
        } finally {
            conn.disconnect();
        }
    }

    /** Told the outcome of a search. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What to search: a keyword, a category and a city ("" for anywhere), and the page. */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString == null ? "" : queryString;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        /** Page number; the callers ask for the first page as 0 or as 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }
}
