package cn.ralvitor.ecalendar.manager.store;

/**
 * A country of the area code list: ISO code, name, phone code and pinyin.
 */
public class AreaCodeInfo {
	public String iso = "";
	public String name = "";
	public int phoneCode;
	public String py = "";
}
