/*
 * Holds one invitee's reply status and copies it to and from a JSONObject whose five keys match
 * the field names. jsonObjToBean reads with getString and getInt and no defaults, so a missing key
 * stops the copy there: earlier fields take the new values and later ones keep their old ones. A
 * null object changes nothing.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteStatusBean {
	
    public String phone = "";
    public String email = "";
    public String nickname = "";
    /**
     * Has no initializer, so it is 0 until set or read.
     */
    public int resp ;
    public String uid = "";
    
    public JSONObject beanToJSONObject(){
    	JSONObject jo = new JSONObject();
    	try {
    		jo.put("phone", phone);
    		jo.put("email", email);
    		jo.put("nickname", nickname);
    		jo.put("resp", resp);
    		jo.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return jo;
    }
    
    public void jsonObjToBean(JSONObject jo){
    	if(jo != null){
    		try {
    			phone = jo.getString("phone");
        		email = jo.getString("email");
        		nickname =jo.getString("nickname");
        		resp = jo.getInt("resp");
        		uid = jo.getString("uid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    }
    
}
