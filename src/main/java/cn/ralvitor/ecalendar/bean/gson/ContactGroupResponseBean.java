package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

/**
 * The answer to the contact groups request.
 */
public class ContactGroupResponseBean extends RespStatusResultBean {
	public Data data = new Data();

	public static class Data {
		public ArrayList<ContactGroupBean> groups = new ArrayList<ContactGroupBean>();
	}
}
