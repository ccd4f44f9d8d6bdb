package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class TaskDataDetailInfoBean {
	public int friendCount;
}
