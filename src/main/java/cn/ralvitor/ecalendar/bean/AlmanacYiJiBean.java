package cn.ralvitor.ecalendar.bean;

/**
 * The suitable and unsuitable activities of a day in the almanac.
 */
public class AlmanacYiJiBean {
	public String yj_new = "";
	public String yj_old = "";
}
