package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * TODO doc
 */
public class NoteRecord {
	public ArrayList<String> images = new ArrayList<String>();
	public ArrayList<String> recordings = new ArrayList<String>();
}
