package cn.ralvitor.ecalendar.model;

import java.util.ArrayList;

/**
 * TODO doc
 */
public class SearchHistory {
	public ArrayList<String> items = new ArrayList<String>();

	public void toJsonString() {
		// TODO
	}
}
