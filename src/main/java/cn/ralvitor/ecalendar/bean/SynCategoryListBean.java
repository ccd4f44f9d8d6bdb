/*
 * Groups a status, a description and two SynCategoryBean lists, addList and fullList, all starting
 * empty.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

public class SynCategoryListBean extends BaseBean {
	public String status="";
	public String desc="";
	public ArrayList<SynCategoryBean> addList=new ArrayList<SynCategoryBean>();
	public ArrayList<SynCategoryBean> fullList=new ArrayList<SynCategoryBean>();
}
