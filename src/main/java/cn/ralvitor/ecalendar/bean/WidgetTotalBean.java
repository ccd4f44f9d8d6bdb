package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * The widgets the server offers.
 */
public class WidgetTotalBean {
	public int total;
	public int page;
	public String desc;
	public int status;
	public ArrayList<WidgetDetailBean> list = new ArrayList<WidgetDetailBean>();

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
