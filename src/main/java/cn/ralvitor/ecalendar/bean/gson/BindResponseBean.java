package cn.ralvitor.ecalendar.bean.gson;

/**
 * The answer to a bind request, with the nickname of the bound account.
 */
public class BindResponseBean extends RespStatusResultBean {
	public Data data = new Data();

	public static class Data {
		public String nickName = "";
	}
}
