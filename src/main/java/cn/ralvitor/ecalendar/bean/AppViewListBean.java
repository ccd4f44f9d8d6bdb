/*
 * Groups FindAppDataBean entries under one ad_type value, which defaults to 0.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

public class AppViewListBean {
	public int ad_type = 0;
	public ArrayList<FindAppDataBean> findAppDataBeansList = new ArrayList<FindAppDataBean>();
}
