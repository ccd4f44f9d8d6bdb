/*
 * Holds one page of FindMeituDataBean results, its page number and the total page count; list
 * starts null.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

public class GetFindMeituDataBean {
	public ArrayList<FindMeituDataBean> list;
	public int page;
	public int totalPage;
}
