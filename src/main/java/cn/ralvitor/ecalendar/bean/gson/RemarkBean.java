package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

/**
 * The content of a remark on a shared event: its kind (1 text, 2 picture, 4 and 5 the same with
 * mentions), title, text or picture and the mentioned users.
 */
public class RemarkBean {
	public int contentType;
	public String title = "";
	public String text = "";
	/** Path of a picture that is not uploaded yet. */
	public String localImg = "";
	public ArrayList<ActionUser> toUsers = new ArrayList<ActionUser>();
}
