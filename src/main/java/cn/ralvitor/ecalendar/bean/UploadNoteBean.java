package cn.ralvitor.ecalendar.bean;

/**
 * A picture of a note and its upload state.
 */
public class UploadNoteBean {
	public String imagePath = "";
	public String flag = "";
	public String neturl = "";
	public String size = "";
	public String mid = "";
}
