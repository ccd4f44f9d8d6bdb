package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * The life messages of the user.
 */
public class LifeMessageListBean {
	public ArrayList<LifeMessageBean> list = new ArrayList<LifeMessageBean>();
}
