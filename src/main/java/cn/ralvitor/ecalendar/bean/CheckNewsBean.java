/*
 * Plain holder for one news-check record; id and category_id start at -1, while the counters and
 * timestamp start at 0.
 */
package cn.ralvitor.ecalendar.bean;

public class CheckNewsBean {
	// id:新接口ID
	// svc_key:新闻服务key
	// badge:新闻数量
	// update_time:本地更新时间戳
	// category_id:频道ID
	// unread:频道未读数量
	// total:频道总数量
	public int id = -1;
	public String svc_key = "";
	public int badge = 0;
	public long update_time = 0;
	public long category_id = -1;
	public int unread = 0;
	public int total = 0;

	public CheckNewsBean() {

	}
}
