/*
 * Sends an invitation request for one shared item to the server and, if the server accepts it,
 * texts each returned invitation link by SMS. shareToPeoples keeps only the given contacts that
 * have no uid and copies just their phone and email. It maps the method and lineType codes to
 * request strings and sends a GET request with the credentials read from SynPreferences. On status
 * 1000 with a non-empty data array, it resolves a sender name, looks up the item's title in the
 * local database and sends one message for each entry that has both a phone and a url.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.database.Cursor;
import android.telephony.SmsManager;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.DBManager;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.preferences.GooglePreferences;
import cn.ralvitor.ecalendar.sync.preferences.TwitterPreference;
import cn.ralvitor.ecalendar.tools.facebook.FacebookPreferences;

import im.ecloud.ecalendar.R;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareDataToPeoples {
	
	/**
	 * Returns 1000 at once when peoples is null or empty; otherwise it returns the server's status
	 * field, or 1002 when the response is empty, lacks a status or a step throws. For example,
	 * three contacts of which one has a uid send an invite_target array of two objects.
	 */
	public static int shareToPeoples(Context ctx,int method,int lineType,String sid,JSONArray peoples)
	{
		int status = 1002;
		if(peoples == null || peoples.length()<1)
			return 1000;
		
		JSONArray array = new JSONArray();
		try {
			int length = peoples.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = peoples.getJSONObject(i);
				// Contacts with a non-empty uid are skipped. Every other contact becomes an object
				// holding only its non-empty phone and email, so a contact with neither still adds
				// an empty object.
				if (!obj.has("uid") || TextUtils.isEmpty(obj.getString("uid"))) {
					JSONObject theObj = new JSONObject();
					if (obj.has("phone") && !TextUtils.isEmpty(obj.getString("phone")))
						theObj.put("phone",obj.get("phone"));
					if (obj.has("email") && !TextUtils.isEmpty(obj.getString("email")))
						theObj.put("email",obj.get("email"));
					array.put(theObj);
				}
			}
			
			SynPreferences pre = SynPreferences.getInstance(ctx);
			Hashtable<String, String> table = new Hashtable<String, String>();
			
			// Method codes other than 5, 6 and 7 fall back to ADD.
			String theMethod = "ADD";
			switch(method)
			{
				case 5:
					theMethod = "ADD";
					break;
				case 6:
					theMethod = "EDIT";
					break;
				case 7:
					theMethod = "DELETE";
					break;
			}
			
			// A lineType outside 0 to 6 leaves invite_type empty.
			String theInviteType = "";
			switch(lineType)
			{
				case 0:
					theInviteType = "COOPERATION";
					break;
				case 1:
					theInviteType = "NOTE";
					break;
				case 2:
					theInviteType = "FESTIVAL";
					break;
				case 3:
					theInviteType = "EVENT";
					break;
				case 4:
					theInviteType = "TODO";
					break;
				case 5:
					theInviteType = "ALERT";
					break;
				case 6:
					theInviteType = "HEALTHY";
					break;
			}
			
			table.put("method", theMethod);
			table.put("app_key", "YOUR_APP_KEY");
			table.put("uid", pre.getUID());
			table.put("acctk", pre.getAcctk());
			table.put("up", "ANDROID");
			table.put("device", pre.getloginDeviceNumber());
			table.put("invite_type", theInviteType);
			table.put("data_id", sid);
			// The filtered contacts travel as one serialized JSON array string.
			table.put("invite_target", array.toString());
			
			// The table entries are passed as the query parameters; an empty result leaves status
			// at 1002.
			String result = NetManagerApache.getInstance(ctx).doGetAsString("https://client.calendar.example/api/auth/invite_request?", table);
			UtilsManager.println("邀请联系人结果:"+result);
			if(!TextUtils.isEmpty(result)){
				
				JSONObject resultObj = new JSONObject(result);
				if(resultObj.has("status"))
				{
					// Any status other than 1000 is returned as it is, and no SMS is sent.
					status = Integer.valueOf(resultObj.getInt("status"));
					if(status == 1000){
						JSONArray arrayObj = resultObj.getJSONArray("data");
						int count = arrayObj.length();
						
						if(count>0){
							String username = SuishenAccountPreferences.getInstance(ctx).getUserNick();
							// With no stored nick, the SynPreferences name is used, and the values
							// 1005, 1006 and 1007 are replaced by the user name from the Facebook,
							// Google or Twitter preference store.
							if(TextUtils.isEmpty(username))
							{
								username = pre.getName();
								if(username.equals("1005"))
								{
									FacebookPreferences preference = FacebookPreferences.getInstance(ctx);
									username = preference.getFacebookUsername();
								}
								else if(username.equals("1006"))
								{
									GooglePreferences preference = GooglePreferences.getInstance(ctx);
									username = preference.getGoogleUserName();
								}
								else if(username.equals("1007"))
								{
									TwitterPreference preference = TwitterPreference.getInstance(ctx);
									username = preference.getTwitterUsername();
								}
							}
							
							//获取标题
							String title = "";
							// Only lineType 3 and 0 look up a title: column 6 of the calendar row
							// or column 4 of the notebook group row matching sid. Other types send
							// an empty title.
							if(lineType == 3)
							{
								DBManager db = DBManager.open(ctx);
								Cursor cur = db.getOneDataFromEcalendarTableDataBySidData(sid);
								if(cur!=null && cur.moveToFirst())
									title = cur.getString(6);
								
								if(cur!=null)
									cur.close();
							}
							else if(lineType == 0){
								DBManager db = DBManager.open(ctx);
								Cursor cur = db.getOneNoteBookGroupBySid(sid);
								if(cur!=null && cur.moveToFirst())
									title = cur.getString(4);
								
								if(cur!=null)
									cur.close();
							}
							
							SmsManager smsManager = SmsManager.getDefault();
							// Each entry is handled in its own try, so a failure for one recipient
							// neither stops the others nor changes the returned status. Entries
							// missing phone or url are skipped.
							for(int j=0;j<count;j++){
								try{
									JSONObject pro = arrayObj.getJSONObject(j);
									
									if(pro.has("phone") && pro.has("url")){
										// inviteContent receives, in order, the sender name,
										// "event" for lineType 3 or "share group" otherwise, the
										// title and the link.
										String content = String.format(ctx.getResources().getString(R.string.inviteContent), 
												username,(lineType == 3?"event":"share group"),title,pro.getString("url"));
										UtilsManager.println(pro.getString("phone")+"  "+content);
										// divideMessage splits long text into SMS-sized parts,
										// which are sent as one multipart message with no sent or
										// delivery intents.
										smsManager.sendMultipartTextMessage(pro.getString("phone"), null, smsManager.divideMessage(content), null, null);
									}
								}catch(Exception e){e.printStackTrace();}
							}
							
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			UtilsManager.println("邀请联系人异常");
			// An exception here, such as a malformed JSON response, replaces any status already
			// read from the server with 1002.
			status = 1002;
		}
		
		return status;
	}
}
