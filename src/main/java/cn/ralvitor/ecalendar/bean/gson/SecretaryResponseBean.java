package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

/**
 * The answer to the secretary messages request: one page of messages.
 */
public class SecretaryResponseBean extends RespStatusResultBean {
	public Data data = new Data();

	public static class Data {
		public ArrayList<SecretaryBean> list = new ArrayList<SecretaryBean>();
		public boolean hasNext;
	}
}
