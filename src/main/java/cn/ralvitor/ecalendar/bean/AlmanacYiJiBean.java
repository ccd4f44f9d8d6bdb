package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class AlmanacYiJiBean {
	public String yj_new = "";
	public String yj_old = "";
}
