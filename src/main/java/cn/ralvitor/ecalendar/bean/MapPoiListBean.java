package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * TODO doc
 */
public class MapPoiListBean {
	public ArrayList<String> list = new ArrayList<String>();

	public void getUsedCacheKey() {
		// TODO
	}

	public void beanToString() {
		// TODO
	}
}
