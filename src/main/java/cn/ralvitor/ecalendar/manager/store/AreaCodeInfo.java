package cn.ralvitor.ecalendar.manager.store;


/**
 * TODO doc
 */
public class AreaCodeInfo {
	public String iso = "";
	public String name = "";
	public int phoneCode;
	public String py = "";
}
