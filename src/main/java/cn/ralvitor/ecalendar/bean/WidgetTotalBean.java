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

	public void setStatus(int p0) {
		this.status = p0;
	}

	public void setDesc(String p0) {
		this.desc = p0;
	}

	public void setPage(int p0) {
		this.page = p0;
	}

	public void setTotal(int p0) {
		this.total = p0;
	}
}
