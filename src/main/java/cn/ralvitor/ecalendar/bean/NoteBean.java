package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;
import org.json.JSONArray;

/**
 * A note or note group as the note book screens list it.
 */
public class NoteBean extends EventBean {
	public String image = "";
	public int count;
	public long calendarId;
	public int state;
	public JSONArray members;
	public ArrayList<String> pictures = new ArrayList<String>();
	public ArrayList<String> voices = new ArrayList<String>();
	public ArrayList<String> attachments = new ArrayList<String>();
	public ArrayList<String> links = new ArrayList<String>();
}
