/*
 * Festival entry read from a country's XML feed, adding a plain name to the inherited calendar row
 * fields.
 */
package cn.ralvitor.ecalendar.settings.importcountry;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

public class CountryFestivalBean extends EcalendarTableDataBean {
	public String name;
}
