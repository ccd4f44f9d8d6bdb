package cn.ralvitor.ecalendar.bean;

/**
 * One widget the server offers.
 */
public class WidgetDetailBean {
	public String pkg;
	public String dls;
	public String icon;
	public String times;
	public String author;
	public String desc;
	public String title;

	public void setTitle(String p0) {
		this.title = p0;
	}

	public void setDesc(String p0) {
		this.desc = p0;
	}

	public void setAuthor(String p0) {
		this.author = p0;
	}

	public void setTimes(String p0) {
		this.times = p0;
	}

	public void setIcon(String p0) {
		this.icon = p0;
	}

	public void setDls(String p0) {
		this.dls = p0;
	}

	public void setPkg(String p0) {
		this.pkg = p0;
	}
}
