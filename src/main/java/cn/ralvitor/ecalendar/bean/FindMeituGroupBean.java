/*
 * Extends FindGroupBean with one string field, small, which starts empty.
 */
package cn.ralvitor.ecalendar.bean;

public class FindMeituGroupBean extends FindGroupBean{
	public String small = "";
}
