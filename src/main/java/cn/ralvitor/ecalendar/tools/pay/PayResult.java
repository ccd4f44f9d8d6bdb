/*
 * Holds one purchase's state, time, product id and token, and converts them to and from an
 * EcalendarLib-encrypted JSON string.
 */
package cn.ralvitor.ecalendar.tools.pay;

import android.content.Context;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;

import org.json.JSONObject;

public class PayResult {
	public int state;
	public long purTime;
	public String proId = "";
	public String purToken = "";// googleToken
	private Context ctx;
	
	public PayResult(Context ctx){
		this.ctx = ctx;
	}

	/**
	 * A null proId or purToken is left out of the JSON; any failure returns an empty string.
	 */
	public String BeanToSecretString() {
		String secretInfo = "";
		JSONObject remindJsonObject = new JSONObject();
		try {
			remindJsonObject.put("state", state);
			remindJsonObject.put("purTime", purTime);
			if(proId != null) remindJsonObject.put("proId", proId);
			if(purToken != null) remindJsonObject.put("purToken", purToken);
			EcalendarLib encode = new EcalendarLib(ctx);
			secretInfo = encode.doEncrypt(remindJsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return secretInfo;
	}

	/**
	 * Null or empty input leaves every field untouched. Missing keys reset fields to 0 or an empty
	 * string. If decryption or parsing throws, fields assigned before the error keep their new
	 * values.
	 */
	public void SecretStringToBean(String secretInfo) {
		if(secretInfo != null && !(secretInfo!=null&& secretInfo.equals("")) ){
			try {
				EcalendarLib encode = new EcalendarLib(ctx);
				String jsonStr = encode.doSecrypt(secretInfo, false);
				JSONObject jsonObject = new JSONObject(jsonStr);
				state = jsonObject.has("state") ? jsonObject.getInt("state") : 0;
				purTime = jsonObject.has("purTime") ? jsonObject.getLong("purTime") : 0;
				proId = jsonObject.has("proId") ? jsonObject.getString("proId") : "";
				purToken = jsonObject.has("purToken") ? jsonObject.getString("purToken") : "";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
