package cn.ralvitor.ecalendar.bean.gson;


/**
 * One remark on a shared event as the server sends it and the remark list shows it.
 */
public class RemarkFullBean {
	public RemarkBean content = new RemarkBean();
	public String avatar = "";
	public long createTime;
	public String phone = "";
	public long uid;
	public String uniToken = "";
	public int type;
	public long remarkId;
	public String nick = "";
	public boolean originImage;
	public String areaCode = "";
	public long activeId;

	/** The tag of the remark's row in the list: the sender and the id given when it was written. */
	public String getUniTag() {
		return uid + "_" + remarkId;
	}
}
