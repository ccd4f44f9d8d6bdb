package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * TODO doc
 */
public class AdListBean {
	public boolean hasLocalFenmian;
	public ArrayList<String> adList = new ArrayList<String>();
}
