package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class ChannelBean {
	public String channel;
	public String download_url;
	public String icon_url;
	public String title;

	public void beanToString() {
		// TODO
	}

	public void stringToBean(String p0) {
		// TODO
	}

	public void setTitle(String p0) {
		this.title = p0;
	}

	public void setIcon_url(String p0) {
		this.icon_url = p0;
	}

	public void setDownload_url(String p0) {
		this.download_url = p0;
	}

	public void setChannel(String p0) {
		this.channel = p0;
	}
}
