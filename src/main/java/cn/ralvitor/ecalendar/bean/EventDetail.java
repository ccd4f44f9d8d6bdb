package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * TODO doc
 */
public class EventDetail {
	public int isDone;
	public String data = "";
	public int isMarked;
	public String typeFlag = "";
	public String stateFlag = "";
	public ArrayList<String> tags = new ArrayList<String>();

	public void parseData(String p0) {
		// TODO
	}

	public void buildData() {
		// TODO
	}
}
