package cn.ralvitor.ecalendar.tools.task.activity;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.appinfo.AddressItem;
import cn.ralvitor.ecalendar.manager.AppDatabase;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the place history (from the cache) and the places of the chosen city for
 * TaskPlaceSelectActivity, then asks its handler to show them (message 2).
 */
final class NearbyFetchThread extends Thread {
    final TaskPlaceSelectActivity activity;

    NearbyFetchThread(TaskPlaceSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Cursor c = AppDatabase.getInstance(activity).queryByKey(activity.historyList.getCacheKey());
        if (c != null) {
            if (c.moveToFirst()) {
                String json = c.getString(2);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONArray array = new JSONArray(json);
                        for (int i = 0; i < array.length(); i++) {
                            AddressItem item = new AddressItem();
                            item.parseJson(array.getJSONObject(i));
                            activity.historyList.items.add(item);
                            activity.addressHistoryMap.put(item.name, item.address);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            c.close();
        }
        PoiSearch.Query query = new PoiSearch.Query("", "", activity.cityCode);
        query.setPageSize(15 * 4);
        PoiSearch search = new PoiSearch(activity, query);
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if (rCode == PoiSearch.CODE_SUCCESS && result != null && result.getPois() != null) {
                    activity.nearbyList.items.addAll(SearchThread.toAddressItems(result.getPois()));
                }
                activity.pageIndex = 1;
                activity.uiHandler.sendEmptyMessage(2);
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        search.searchPOIAsyn();
    }
}
