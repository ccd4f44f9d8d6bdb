/*
 * Holds one page of FindAppDataBean results, its page number and the total page count; list starts
 * null.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

public class GetFindAppDataBean {
	public ArrayList<FindAppDataBean> list;
	public int page;
	public int totalPage;
}
