package cn.ralvitor.ecalendar.bean.gson;

/**
 * The answer to sending a remark: the id the server gave it.
 */
public class SendRemarkRespBean extends RespStatusResultBean {
	public Data data = new Data();

	public static class Data {
		public long remarkId;
		public long createTime;
	}
}
