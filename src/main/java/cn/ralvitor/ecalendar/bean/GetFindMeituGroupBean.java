/*
 * Holds one page of FindMeituGroupBean results, its page number and the total page count; list
 * starts null.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

public class GetFindMeituGroupBean {
	public ArrayList<FindMeituGroupBean> list;
	public int page;
	public int totalPage;
}
