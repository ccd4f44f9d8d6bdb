package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class FestivalAdBean {
	public String id = "";
	public String status = "";
	public String imgUrl = "";
	public String imgClickUrl = "";
	public String keyword = "";
	public String textClickUrl = "";
}
