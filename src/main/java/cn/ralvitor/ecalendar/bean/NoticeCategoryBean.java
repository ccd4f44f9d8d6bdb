/*
 * Pairs a drawable id with a title; the no-argument constructor keeps -1 and the default title.
 */
package cn.ralvitor.ecalendar.bean;

public class NoticeCategoryBean {
	public int drawable  = -1;
	public String title = "未知";

	public NoticeCategoryBean(){
		
	}
	
	public NoticeCategoryBean(int drawable,String title) {
		this.drawable = drawable;
		this.title = title;
	}
}
