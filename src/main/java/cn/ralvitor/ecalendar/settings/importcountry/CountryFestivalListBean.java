/*
 * Holds the festivals parsed from one country's feed along with the feed's version. key is set by
 * ImportCountryUtil after download and becomes each festival's sub category id.
 */
package cn.ralvitor.ecalendar.settings.importcountry;

import cn.ralvitor.ecalendar.bean.BaseBean;

import java.util.ArrayList;

public class CountryFestivalListBean extends BaseBean {

	public ArrayList<CountryFestivalBean> resultList = new ArrayList<CountryFestivalBean>();
	public String key;
	public String version;
	
	@Override
	public String beanToString() {
		return null;
	}

	@Override
	public BaseBean stringToBean(String dataStringFromCacheDatabase) {
		return null;
	}

}
