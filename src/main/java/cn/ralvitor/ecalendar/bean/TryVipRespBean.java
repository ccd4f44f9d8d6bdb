/*
 * Holds a trial membership response; is_free defaults to 1, the other numbers to 0 and the text
 * fields to empty.
 */
package cn.ralvitor.ecalendar.bean;

public class TryVipRespBean extends BaseBean {
	public int status;
	public String desc = "";
	public long timeLeft = 0;
	public long expireTime = 0;
	public int is_free = 1;
	public String hasEverBought = "";
}
