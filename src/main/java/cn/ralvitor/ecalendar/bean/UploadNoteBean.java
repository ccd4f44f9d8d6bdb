package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class UploadNoteBean {
	public String imagePath = "";
	public String flag = "";
	public String neturl = "";
	public String size = "";
	public String mid = "";
}
