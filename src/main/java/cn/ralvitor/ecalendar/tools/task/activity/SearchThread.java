package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.appinfo.AddressItem;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

/**
 * Searches places by keyword in a city for TaskPlaceSelectActivity, 15 a page; the page found
 * (empty when none) goes to its handler as message 1.
 */
final class SearchThread extends Thread {
    final TaskPlaceSelectActivity activity;
    final int page;
    final String keyword;
    final String cityCode;

    SearchThread(TaskPlaceSelectActivity activity, int page, String keyword, String cityCode) {
        this.activity = activity;
        this.page = page;
        this.keyword = keyword;
        this.cityCode = cityCode;
    }

    @Override
    public final void run() {
        activity.isLoadingMore = true;
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", cityCode);
        query.setPageSize(15);
        query.setPageNum(page);
        PoiSearch search = new PoiSearch(activity, query);
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                ArrayList list = new ArrayList();
                if (rCode == PoiSearch.CODE_SUCCESS && result != null && result.getPois() != null) {
                    list.addAll(toAddressItems(result.getPois()));
                    activity.pageIndex = page;
                }
                activity.uiHandler.obtainMessage(1, list).sendToTarget();
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        search.searchPOIAsyn();
    }

    /** Places of the map search as the picker's address items. */
    static ArrayList<AddressItem> toAddressItems(ArrayList<PoiItem> pois) {
        ArrayList<AddressItem> list = new ArrayList<AddressItem>();
        for (PoiItem poi : pois) {
            AddressItem item = new AddressItem();
            item.name = poi.getTitle();
            item.address = poi.getSnippet();
            if (poi.getLatLonPoint() != null) {
                item.lat = poi.getLatLonPoint().getLatitude();
                item.lng = poi.getLatLonPoint().getLongitude();
            }
            list.add(item);
        }
        return list;
    }
}
