package cn.ralvitor.ecalendar.bean;

/**
 * Extra details of a notice shown on its detail screen.
 */
public class TaskDataDetailInfoBean {
	public int friendCount;
}
