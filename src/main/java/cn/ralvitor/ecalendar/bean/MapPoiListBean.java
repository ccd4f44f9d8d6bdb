package cn.ralvitor.ecalendar.bean;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The places of a map search, and the list of places the user picked before (the search
 * history, kept in the cache under getUsedCacheKey as a JSON array).
 */
public class MapPoiListBean extends BaseBean {
	public ArrayList<MapPoiBean> list = new ArrayList<MapPoiBean>();

	/** The cache key of the picked-places history. */
	public String getUsedCacheKey() {
		return "MapPoiUsedList";
	}

	@Override
	public String getCacheKey() {
		return getUsedCacheKey();
	}

	/** The places as a JSON array text; each element is read back by MapPoiBean.jsonObjToBean. */
	@Override
	public String beanToString() {
		JSONArray array = new JSONArray();
		for (MapPoiBean bean : list) {
			array.put(bean.beanToJsonObj());
		}
		return array.toString();
	}
}
