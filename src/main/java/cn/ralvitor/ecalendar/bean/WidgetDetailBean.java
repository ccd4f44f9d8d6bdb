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

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setDls(String dls) {
		this.dls = dls;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}
}
