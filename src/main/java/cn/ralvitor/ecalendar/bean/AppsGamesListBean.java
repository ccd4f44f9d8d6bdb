/*
 * Holds one page of AppsGamesBean entries with paging counters, serializes the page as JSON, and
 * splits the entries into banner and list groups by the suffix of their key. stringToBean parses
 * the format that beanToString writes, in which each entry is stored as a nested JSON string.
 * KEY_BANNER_APPS ends in SUFFIX_BANNER and KEY_LIST_APPS ends in SUFFIX_LIST, so entries with
 * those keys land in bannerList and listArray respectively.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsGamesListBean {
	public static final String PARAMS_APPID = "appid";
	public static final String PARAMS_PUBLISHER = "publisher";
	public static final String PARAMS_KEY = "key";
	public static final String PARAMS_PAGE = "page";
	public static final String PARAMS_DEXID = "dexid";
	public static final String DEXID_APPS = "7";
	public static final String APPSGAMES = "AppsGames";
	public static final String KEY_BANNER_APPS = "more_app_banner";// 应用广告
	public static final String KEY_LIST_APPS = "more_app_list";// 应用列表
	public static final String KEY_ONLY_URL = "single_ad";// 仅跳转url
	public static final String SUFFIX_BANNER = "banner";
	public static final String SUFFIX_LIST = "list";
	
	public ArrayList<AppsGamesBean> beansList = new ArrayList<AppsGamesBean>();
	public ArrayList<AppsGamesBean> bannerList = new ArrayList<AppsGamesBean>();
	public ArrayList<AppsGamesBean> listArray = new ArrayList<AppsGamesBean>();
	public int page = 1;
	public int totalPage = 1;

	public AppsGamesListBean(){}
	public AppsGamesListBean(ArrayList<AppsGamesBean> beansList){
		this.beansList = beansList;
	}

	public String beanToString() {
		JSONObject json = new JSONObject();
		try {
			json.put("page", page);
			json.put("totalPage", totalPage);
			JSONArray array = new JSONArray();
			for (AppsGamesBean bean : beansList) {
				// Each element is the bean's JSON text stored as a string, not as a nested object;
				// stringToBean reads it back with getString.
				array.put(bean.beanToString());
			}
			json.put("list", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Writes only the entries, without page or totalPage.
	 */
	public String beansListToJsonArray() {
		JSONArray array = new JSONArray();
		for (AppsGamesBean bean : beansList) {
			array.put(bean.beanToString());
		}
		return array.toString();
	}
	/** 获得bannerBeanList*/
	public ArrayList<AppsGamesBean> getBannerBeanList(){
		// bannerList is not cleared first, so the matches are added to whatever it already holds.
		for (AppsGamesBean bean : beansList) {
			if(bean.key.endsWith(SUFFIX_BANNER)) bannerList.add(bean);
		}
		return bannerList;
	}
	/** 获得ListBeanList*/
	public ArrayList<AppsGamesBean> getListBeanList(){
		for (AppsGamesBean bean : beansList) {
			// listArray is not cleared first, so the matches are added to whatever it already
			// holds.
			if(bean.key.endsWith(SUFFIX_LIST)) listArray.add(bean);
		}
		return listArray;
	}
	/**
	 * Returns null only for null or empty input; otherwise it returns this, even when parsing
	 * failed. Parsed entries are appended to beansList without clearing it. If page or totalPage
	 * is missing, the JSONException stops parsing before any entry is added.
	 */
	public AppsGamesListBean stringToBean(String str) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(str);
			page = json.getInt("page");
			totalPage = json.getInt("totalPage");
			// getString gives the JSON text of the list value whether it was stored as an array or
			// as a string, and the JSONArray constructor parses it again.
			JSONArray array = new JSONArray(json.getString("list"));
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					AppsGamesBean bean = new AppsGamesBean();
					bean.stringToBean(array.getString(i));
					beansList.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	
	/**
	 * A bean held in several lists is visited more than once. After the first visit its bmp is
	 * null, so the later calls do nothing.
	 */
	public void recycle() {
		for (AppsGamesBean bean  : beansList) {
			bean.recycle();
		}
		for (AppsGamesBean ba  : bannerList) {
			ba.recycle();
		}
		for (AppsGamesBean li  : listArray) {
			li.recycle();
		}
	}
}
