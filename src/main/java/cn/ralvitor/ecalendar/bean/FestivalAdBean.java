package cn.ralvitor.ecalendar.bean;

/**
 * A festival promotion as the server sends it.
 */
public class FestivalAdBean {
	public String id = "";
	public String status = "";
	public String imgUrl = "";
	public String imgClickUrl = "";
	public String keyword = "";
	public String textClickUrl = "";
}
