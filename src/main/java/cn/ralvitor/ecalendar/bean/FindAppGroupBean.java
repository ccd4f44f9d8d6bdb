/*
 * Extends the FindGroupBean group fields with an icon string that starts empty.
 */
package cn.ralvitor.ecalendar.bean;

public class FindAppGroupBean extends FindGroupBean{
	public String icon = "";
}
