package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class RemarkFullBean {
	public RemarkBean content;
	public String avatar = "";
	public long createTime;
	public String phone = "";
	public String uid = "";
	public String uniToken = "";
	public int type;
	public int remarkId;
	public String nick = "";
	public String originImage = "";
	public String areaCode = "";
	public Random activeId;

	public void getUniTag() {
		// TODO
	}
}
