/*
 * Parses a register response, taking status from the top level and uid and acctk from the nested
 * data string.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SynRegisterResultBean extends BaseBean {
	public String status;
	public String uid;
	public String acctk;
	public SynRegisterResultBean stringToBean(String data){

		JSONObject json;
		try {
			json = new JSONObject(data);
			this.status = json.optString("status");
			String ret=json.optString("data");
			// If data is missing, optString gives empty text and this parse throws. The catch then
			// leaves status set but uid and acctk unchanged.
			json=new JSONObject(ret);
			this.uid=json.optString("uid");
			this.acctk=json.optString("acctk");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
