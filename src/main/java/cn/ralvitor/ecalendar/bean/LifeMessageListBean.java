package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * TODO doc
 */
public class LifeMessageListBean {
	public ArrayList<String> list = new ArrayList<String>();
}
