/*
 * Keeps the user's shared note-book groups in step between the local database and a remote
 * category service over HTTP, and handles browsing, following and unfollowing public groups. A
 * pending local change carries a flag (5 add, 6 edit, 7 delete): doOneDataChanged builds its
 * payload with getOneDataToUploadJson, which may upload a local cover image first, then sends it
 * through doPostDataAndGetResult and, on status 1000, stores the server sid or removes the row.
 * synShareGroup pushes every pending group that way before pulling the full list and merging each
 * entry into the database, and refreshOneTeamShare does the same merge for one group.
 * getSubscribeGroup pages through public groups using orderNum and isSubscribeHasNextPage as
 * shared cursor state, which reset() clears before the first page.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;
import cn.ralvitor.ecalendar.manager.ImageUploader;
import cn.ralvitor.ecalendar.manager.NetCustomMultiPartEntity;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamShareGroupSyn
{
	/**
	 * Used to open the database managers, the preference stores and the network client.
	 */
	private Context ctx;
	/**
	 * Paging cursor for public groups: the largest "order" value seen so far. Zero means the next
	 * request is a first page.
	 */
	private int orderNum = 0;
	/**
	 * Set after each successful page: true when that page held 10 or more groups.
	 */
	private boolean isSubscribeHasNextPage = false;
	
	public TeamShareGroupSyn(Context ctx)
	{
		this.ctx = ctx;
	}
	
	/**
	 * 将本地分组的更改更新到服务器，并且把服务器返回的sid更新到本地表中。
	 * @param id 分组在数据库中的ID
	 * @return == -1表示发生异常，其他值表示操作成功的数据在数据库中的ID
	 * */
	public int doOneDataChanged(int id)
	{
		try
		{
			// When no row has this id, eb is null and the overload returns -1 without any network
			// call.
			EcalendarNoteBookGroupBean eb = getGroupBeanByLocalId(id);
			return doOneDataChanged(eb, null);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * 将本地分组的更改更新到服务器，并且把服务器返回的sid更新到本地表中。
	 * @param eb 需要同步的分组
	 * @return == -1表示发生异常，其他值表示操作成功的数据在数据库中的ID
	 * */
	public int doOneDataChanged(EcalendarNoteBookGroupBean eb, NetCustomMultiPartEntity.ProgressListener pl)
	{
		int localId = -1;
		if(null != eb)
		{
			try {
				// A group with no server sid was never uploaded. If it is marked deleted (7) it is
				// removed locally along with its notes and the server is skipped. Any other flag
				// becomes an add (5), because edits are sent by catId, which this group lacks.
				if(TextUtils.isEmpty(eb.sid))
				{
					if(eb.flag == 7)
					{
						DBManager dbmanager = DBManager.open(ctx);
						dbmanager.deleteDataFromEcalendarTableDataByCatid(eb.id);
						dbmanager.deleteOneNoteGroup(eb.id);
						return -1;
					}
					else
					{
						eb.flag = 5;
					}
				}
				// The image upload inside this call may replace eb.image, so the saved row below
				// gets the remote URL.
				JSONObject jsonObj = getOneDataToUploadJson(eb, pl);
				JSONObject jsonObjResult = null;
				jsonObjResult = doPostDataAndGetResult(eb.flag, jsonObj);
				// Only status 1000 counts as success. On any other reply or an empty one, nothing
				// local changes, but eb.id is still returned.
				if(null != jsonObjResult && jsonObjResult.has("status") && jsonObjResult.getInt("status") == 1000)
				{
					if(eb.flag == 5)
					{
						// For adds, the server-assigned id in data.catId becomes the sid, and it
						// is saved with the row below.
						eb.sid = jsonObjResult.getJSONObject("data").getString("catId");
					}
					eb.isSync = 1;
					if(eb.flag != 7)
					{
						DBManager dbmanager = DBManager.open(ctx);
						// An id of -1 means the bean has no local row yet, so it is inserted and
						// takes the new row id. Otherwise the existing row is updated.
						if(eb.id == -1)
						{
							eb.id = (int) dbmanager.insertOneNoteBookGroup(eb);
						}else
						{
							dbmanager.updateOneNoteBookGroup(eb);
						}
						// Runs after the sid is set, because the member sharing call addresses the
						// group by that sid.
						ShareDataToPeoples.shareToPeoples(ctx, eb.flag, 0, eb.sid, eb.peoples);
					}else
					{
						DBManager dbmanager = DBManager.open(ctx);
						dbmanager.deleteDataFromEcalendarTableDataByCatid(eb.id);
						dbmanager.deleteOneNoteGroup(eb.id);
					}
				}
				// For a delete this is the id of the row just removed.
				localId = eb.id;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return localId;
	}

	/**
	 * 对外接口：邀请人员加入某个分组
	 * @param groupSid 分组在服务器上的ID
	 * @param peoples 需要加入分组的人的信息
	 * */
	public int invatePeopleToShareGroup(String groupSid,JSONArray peoples)
	{
		return ShareDataToPeoples.shareToPeoples(ctx, 5, 0, groupSid, peoples);
	}
	
	/**
	 * Maps the flag to the request method. Flags other than 5, 6 and 7 send an empty method.
	 * Returns null on an empty reply and throws if the reply is not JSON.
	 */
	private JSONObject doPostDataAndGetResult(int flag,JSONObject jsonObj) throws Exception
	{
		Hashtable<String, String> table = new Hashtable<String, String>();
		String myflag = "";
		switch(flag)
		{
		case 5:myflag="add";break;
		case 6:myflag="edit";break;
		case 7:myflag="delete";break;
		}
		SynPreferences pre = SynPreferences.getInstance(ctx);
		table.put("method", myflag);
		table.put("app_key", "YOUR_APP_KEY");
		table.put("up", "ANDROID");
		table.put("device", pre.getloginDeviceNumber());
		table.put("uid", pre.getUID());
		table.put("acctk", pre.getAcctk());
		table.put("data", jsonObj.toString());
		String newDataResult = "";
		// Deletes are posted to the member endpoint, while adds and edits go to the category
		// endpoint.
		if(flag == 7)
		{
			newDataResult = NetManagerApache.getInstance(ctx) .doPostAsString("http://client.notes.example/api/auth/co/member", table);
		}else
		{
			newDataResult = NetManagerApache.getInstance(ctx) .doPostAsString("http://client.notes.example/api/auth/co/category", table);
		}
		UtilsManager.println(newDataResult);
		if(!TextUtils.isEmpty(newDataResult))
		{
			return new JSONObject(newDataResult);
		}
		return null;
	}
	
	private JSONObject getOneDataToUploadJson(EcalendarNoteBookGroupBean eb,NetCustomMultiPartEntity.ProgressListener pl) throws Exception
	{
		//上传图片
		if(!TextUtils.isEmpty(eb.image) && !eb.image.startsWith("http:")  && eb.flag != 7)
		{
			// An image not starting with "http:" is treated as a local file and uploaded. On
			// status "1000" (compared as a string here) the returned url replaces it. If the
			// upload fails, the local path is sent unchanged.
			ImageUploader imgupload = new ImageUploader(ctx);
			imgupload.setProgressListener(pl);
			JSONObject jsonObj = imgupload.doUploadOneImage(eb.image);
			if(jsonObj.has("status") && jsonObj.getString("status").equals("1000"))
			{
				eb.image = jsonObj.getString("url");
			}
		}
		
		JSONObject jsonObj = new JSONObject();
		if(eb.flag == 5)
		{
			StringBuffer sb = new StringBuffer();
			// The uuid is the sync prefix followed by either eight random lowercase letters, when
			// there is no local row, or the local id: id 42 gives prefix + "42".
			if(eb.id == -1)
			{
				Random random = new Random();
				for(int i=0;i<8;i++)
				{
					// nextInt(26) yields 0..25, and adding 'a' maps that to 'a'..'z'.
					char c = (char)(random.nextInt('z'-'a'+1)+'a');
					sb.append(c);
				}
			}else
			{
				sb.append(eb.id);
			}
			jsonObj.put("uuid", MyPreferences.getInstance(ctx).getSynUuidQianZhui() + sb);
			jsonObj.put("action", "A");
		}else
		{
			// Edits and deletes identify the group by catId. A delete carries no action field and
			// none of the fields below.
			jsonObj.put("catId", eb.sid);
			if(eb.flag == 6)
			{
				jsonObj.put("action", "E");//标识修改这条数据
			}else if(eb.flag == 7)
			{

			}
		}
		if(eb.flag != 7)
		{
			jsonObj.put("catName", eb.labelName);
			jsonObj.put("coverImageUrl", eb.image);
			jsonObj.put("isShow", eb.is_show);
			jsonObj.put("isNotice", eb.is_notice);
		}
		return jsonObj;
	}
	
	/**
	 * Reads columns 0..10 by position, so their order must match the query in
	 * getOneNoteBookGroupById. Returns null when no row is found.
	 */
	private EcalendarNoteBookGroupBean getGroupBeanByLocalId(int id) throws Exception
	{
		EcalendarNoteBookGroupBean eb = null;
		DBManager dbManager = DBManager.open(ctx);
		Cursor note = dbManager.getOneNoteBookGroupById(id);
		if(null != note && note.moveToFirst())
		{
			eb = new EcalendarNoteBookGroupBean();
			eb.id = note.getInt(0);
			eb.sid = note.getString(1);
			eb.flag = note.getInt(2);
			eb.isSync = note.getInt(3);
			eb.labelName = note.getString(4);
			eb.image = note.getString(5);
			eb.time = note.getLong(6);
			eb.type = note.getInt(7);
			String temp = note.getString(8);
			if(!TextUtils.isEmpty(temp))
			{
				// When the column is empty, peoples is left unset.
				eb.peoples = new JSONArray(temp);
			}
			eb.is_show = note.getInt(9);
			eb.is_notice = note.getInt(10);
		}
		// The cursor is closed whether or not a row was found.
		if(note != null)
		{
			note.close();
		}
		return eb;
	}
	
	/**
	 * 先上传本地需要同步的分组，再从服务器获取分组列表并更新到本地
	 * */
	public void synShareGroup() throws Exception
	{
		DBManager dbManager = DBManager.open(ctx);
		// The pending ids are collected and the cursor is closed before any upload starts.
		Cursor c = dbManager.getNeedSynShareGroup();
		ArrayList<Integer> list_needSyn = null;
		if(null != c && c.moveToFirst())
		{
			list_needSyn = new ArrayList<Integer>();
			do{
				list_needSyn.add(c.getInt(0));
			}while(c.moveToNext());
		}
		if(c != null)
		{
			c.close();
		}
		
		if(null != list_needSyn && list_needSyn.size() > 0)
		{
			for(int i = 0;i < list_needSyn.size(); i++)
			{
				// Each upload catches its own errors, so a failing group does not stop the others
				// or the list fetch below.
				doOneDataChanged(list_needSyn.get(i));
			}
		}
		
		Hashtable<String, String> table = new Hashtable<String, String>();
		SynPreferences pre = SynPreferences.getInstance(ctx);
		String uid = pre.getUID();
		table.put("method", "getlist");
		table.put("app_key", "YOUR_APP_KEY");
		table.put("up", "ANDROID");
		table.put("device", pre.getloginDeviceNumber());
		table.put("uid", uid);
		table.put("acctk", pre.getAcctk());
		// The full-list request carries no payload.
		table.put("data", "");
		String resultStr = NetManagerApache.getInstance(ctx).doGetAsString("http://client.notes.example/api/auth/co/category", table);
		if(!TextUtils.isEmpty(resultStr))
		{
			JSONObject resultJSObj = new JSONObject(resultStr);
			if(resultJSObj.has("status") && resultJSObj.getInt("status") == 1000)
			{
				JSONArray resultJS = resultJSObj.getJSONArray("data");
				ArrayList<EcalendarNoteBookGroupBean> list = new ArrayList<EcalendarNoteBookGroupBean>();
				for(int i=0,j=resultJS.length();i<j;i++)
				{
					JSONObject obj = resultJS.getJSONObject(i);
					EcalendarNoteBookGroupBean eb = new EcalendarNoteBookGroupBean();
					// Each server group becomes a bean marked as an add that is already synced,
					// ready for the merge below.
					eb.sid = obj.getString("catId");
					eb.flag = 5;
					eb.isSync = 1;
					eb.labelName = obj.getString("catName");
					eb.image = obj.getString("coverImageUrl");
					eb.rssCount = obj.has("rssCount") ? obj.getInt("rssCount") : 0;
					eb.authorCount = obj.has("authorCount") ? obj.getInt("authorCount") : 0;
					eb.time = obj.has("updateTime") ? obj.getLong("updateTime") : System.currentTimeMillis();
					String myRole = obj.has("myRole") ? obj.getString("myRole") : "";
					// Role "follower" gives type 2. Any other role, or a missing one, gives type
					// 1.
					if(myRole.equals("follower"))
					{
						eb.type = 2;
					}else
					{
						eb.type = 1;
					}

					// "members" is required: getJSONArray throws if it is absent, and that aborts
					// the whole sync.
					JSONArray peopleJSArr = obj.getJSONArray("members");
					int pj = peopleJSArr.length();
					if(pj > 0)
					{
						eb.peoples = new JSONArray();
						for(int m = 0; m < pj; m++){
							JSONObject peoObj = peopleJSArr.getJSONObject(m);
							JSONObject myObj = new JSONObject();
							String theUid = peoObj.getString("uid");
							// Follower members are left out of peoples. If every member is a
							// follower, peoples is an empty array, while zero members leaves it
							// unset.
							if(!peoObj.getString("role").equals("follower"))
							{
								myObj.put("uid", theUid);
								myObj.put("name", peoObj.getString("name"));
								myObj.put("icon", peoObj.has("avatar") ? peoObj.getString("avatar") : "");
								myObj.put("phone", peoObj.getString("phone"));
								myObj.put("email", peoObj.getString("email"));
								eb.peoples.put(myObj);
							}
						}
					}
					// Both settings default to 1 when the server omits them.
					eb.is_show = obj.has("isShow") ? obj.getInt("isShow") : 1;
					eb.is_notice = obj.has("isNotice") ? obj.getInt("isNotice") : 1;
					eb.data = eb.dataToString();
					list.add(eb);
				}
				if(null != list && list.size() > 0)
				{
					for(int i=0,j=list.size(); i<j; i++)
					{
						// Each server group is merged into the local table one at a time.
						dbManager.updateOneShareGroupBySynResult(list.get(i));
					}
				}
			}
		}
	}
	
	/**
	 * Fetches one group by sid with method "get" and merges it using the same mapping as
	 * synShareGroup, except that rssCount, authorCount and data are not filled in here.
	 */
	public void refreshOneTeamShare(String sid) throws Exception
	{
		Hashtable<String, String> table = new Hashtable<String, String>();
		SynPreferences pre = SynPreferences.getInstance(ctx);
		String uid = pre.getUID();
		table.put("method", "get");
		table.put("app_key", "YOUR_APP_KEY");
		table.put("up", "ANDROID");
		table.put("device", pre.getloginDeviceNumber());
		table.put("uid", uid);
		table.put("acctk", pre.getAcctk());
		// The payload is a JSON object holding only catId.
		table.put("data", "{\"catId\":\""+sid+"\"}");
		String resultStr = NetManagerApache.getInstance(ctx).doGetAsString("http://client.notes.example/api/auth/co/category", table);
		if(!TextUtils.isEmpty(resultStr))
		{
			JSONObject resultJSObj = new JSONObject(resultStr);
			if(resultJSObj.has("status") && resultJSObj.getInt("status") == 1000)
			{
				JSONObject obj = resultJSObj.getJSONObject("data");
				EcalendarNoteBookGroupBean eb = new EcalendarNoteBookGroupBean();
				eb.sid = obj.getString("catId");
				eb.flag = 5;
				eb.isSync = 1;
				eb.labelName = obj.getString("catName");
				eb.image = obj.getString("coverImageUrl");
				eb.time = obj.has("updateTime") ? obj.getLong("updateTime") : System.currentTimeMillis();
				String myRole = obj.has("myRole") ? obj.getString("myRole") : "";
				if(myRole.equals("follower"))
				{
					eb.type = 2;
				}else
				{
					eb.type = 1;
				}

				JSONArray peopleJSArr = obj.getJSONArray("members");
				int pj = peopleJSArr.length();
				if(pj > 0)
				{
					eb.peoples = new JSONArray();
					for(int m = 0; m < pj; m++){
						JSONObject peoObj = peopleJSArr.getJSONObject(m);
						JSONObject myObj = new JSONObject();
						String theUid = peoObj.getString("uid");
						if(!peoObj.getString("role").equals("follower"))
						{
							myObj.put("uid", theUid);
							myObj.put("name", peoObj.getString("name"));
							myObj.put("icon", peoObj.has("avatar") ? peoObj.getString("avatar") : "");
							myObj.put("phone", peoObj.getString("phone"));
							myObj.put("email", peoObj.getString("email"));
							eb.peoples.put(myObj);
						}
					}
				}
				eb.is_show = obj.has("isShow") ? obj.getInt("isShow") : 1;
				eb.is_notice = obj.has("isNotice") ? obj.getInt("isNotice") : 1;
				
				DBManager dbManager = DBManager.open(ctx);
				dbManager.updateOneShareGroupBySynResult(eb);
			}
		}
	}
	
	/**
	 * Call before loading the first public page, so that the next request starts over and clears
	 * the cache.
	 */
	public void reset()
	{
		orderNum = 0;
		isSubscribeHasNextPage = false;
	}
	public boolean getIsSubscribeHasNextPage()
	{
		return isSubscribeHasNextPage;
	}
	/**
	 * Without a uid, the public endpoint is used and no credentials are sent. With a uid, the
	 * authenticated category endpoint is used. Either way a page is cached, returned, and advances
	 * orderNum.
	 */
	public ArrayList<EcalendarNoteBookGroupBean> getSubscribeGroup() throws Exception
	{
		ArrayList<EcalendarNoteBookGroupBean> list = new ArrayList<EcalendarNoteBookGroupBean>();
		Hashtable<String, String> table = new Hashtable<String, String>();
		SynPreferences pre = SynPreferences.getInstance(ctx);
		String uid = pre.getUID();
		table.put("method", "getpublist");
		table.put("app_key", "YOUR_APP_KEY");
		table.put("up", "ANDROID");
		table.put("device", pre.getloginDeviceNumber());
		// The first page sends no payload. Later pages send the largest order seen so far: after a
		// page whose orders were 3, 7 and 5, the next request sends orderNum "7".
		table.put("data", (orderNum == 0) ? "" : ("{\"orderNum\":\"" + orderNum  + "\"}"));
		String resultStr = "";
		if(TextUtils.isEmpty(uid))
		{
			resultStr = NetManagerApache.getInstance(ctx).doGetAsString("http://client.notes.example/api/pubcategory", table);
		}else
		{
			table.put("uid", uid);
			table.put("acctk", pre.getAcctk());
			resultStr = NetManagerApache.getInstance(ctx).doGetAsString("http://client.notes.example/api/auth/co/category", table);
		}
		
		if(!TextUtils.isEmpty(resultStr))
		{
			JSONObject resultJSObj = new JSONObject(resultStr);
			if(resultJSObj.has("status") && resultJSObj.getInt("status") == 1000)
			{
				DBManagerHistoryCache dbManager = DBManagerHistoryCache.open(ctx);
				// The first page empties the cache table, so the table holds only the current
				// browse.
				if(orderNum == 0)
				{
					dbManager.deleteAllDataFromUnFollowGroup();
				}
				JSONArray resultJS = resultJSObj.getJSONArray("data");
				for(int i=0,j=resultJS.length();i<j;i++)
				{
					JSONObject obj = resultJS.getJSONObject(i);
					int orderNum_temp = obj.has("order") ? obj.getInt("order") : 0;
					// orderNum only grows, so a group without "order" (read as 0) never moves the
					// cursor back.
					if(orderNum_temp > orderNum)
					{
						orderNum = orderNum_temp;
					}
					EcalendarNoteBookGroupBean eb = new EcalendarNoteBookGroupBean();
					eb.sid = obj.getString("catId");
					eb.flag = 5;
					eb.isSync = 1;
					eb.labelName = obj.getString("catName");
					eb.image = obj.getString("coverImageUrl");
					eb.rssCount = obj.has("rssCount") ? obj.getInt("rssCount") : 0;
					eb.authorCount = obj.has("authorCount") ? obj.getInt("authorCount") : 0;
					eb.time = obj.has("updateTime") ? obj.getLong("updateTime") : System.currentTimeMillis();
					String myRole = obj.has("myRole") ? obj.getString("myRole") : "";
					// Any non-empty role marks the group as followed. Every public group is given
					// type 2.
					if(!TextUtils.isEmpty(myRole))
					{
						eb.isFollowed = true;
					}
					eb.type = 2;

					JSONArray peopleJSArr = obj.getJSONArray("members");
					int pj = peopleJSArr.length();
					if(pj > 0)
					{
						eb.peoples = new JSONArray();
						for(int m = 0; m < pj; m++){
							JSONObject peoObj = peopleJSArr.getJSONObject(m);
							JSONObject myObj = new JSONObject();
							String theUid = peoObj.getString("uid");
							if(!peoObj.getString("role").equals("follower"))
							{
								myObj.put("uid", theUid);
								myObj.put("name", peoObj.getString("name"));
								myObj.put("icon", peoObj.has("avatar") ? peoObj.getString("avatar") : "");
								myObj.put("phone", peoObj.getString("phone"));
								myObj.put("email", peoObj.getString("email"));
								eb.peoples.put(myObj);
							}
						}
					}
					eb.is_show = obj.has("isShow") ? obj.getInt("isShow") : 1;
					eb.is_notice = obj.has("isNotice") ? obj.getInt("isNotice") : 1;
					
					// The bean's id is the cache table row id, not a row id in the main group
					// table.
					eb.id = (int) dbManager.insertOneDataToUnFollowGroup(eb);
					list.add(eb);
				}
				// A page of at least 10 groups counts as full, so another page may follow.
				if(list.size() >= 10)
				{
					isSubscribeHasNextPage = true;
				}else
				{
					isSubscribeHasNextPage = false;
				}
			}
		}
		return list;
	}
	/**
	 * 调用订阅接口，返回服务器返回的状态（该状态可以用来提示用户），失败不改变数据库中的记录
	 * @return 服务器返回的状态，没有结果或解析失败时返回1001
	 * */
	public int followOneSubscribeGroup(String groupSid, boolean isShow, boolean isNotice)
	{
		Hashtable<String, String> table = new Hashtable<String, String>();
		SynPreferences pre = SynPreferences.getInstance(ctx);
		table.put("method", "follow");
		table.put("app_key", "YOUR_APP_KEY");
		table.put("up", "ANDROID");
		table.put("device", pre.getloginDeviceNumber());
		table.put("uid", pre.getUID());
		table.put("acctk", pre.getAcctk());
		// isShow is sent as a number, while isNotice is sent as a quoted string.
		table.put("data", "{\"catId\":\"" + groupSid + "\",\"isShow\":" + (isShow ? 1 : 0) + ",\"isNotice\":\"" + (isNotice ? 1 : 0) + "\"}");
		String resultStr;
		try {
			// No local record is changed here, whatever the reply.
			resultStr = NetManagerApache.getInstance(ctx).doPostAsString("http://client.notes.example/api/auth/co/member", table);
		} catch (Exception e) {
			// a failed request reads as an empty reply: 1001 below
			resultStr = null;
		}
		try
		{
			if(!TextUtils.isEmpty(resultStr))
			{
				JSONObject obj = new JSONObject(resultStr);
				if(obj.has("status"))
				{
					return obj.getInt("status");
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		// Returned when there is no reply, the reply cannot be parsed, or it has no status.
		return 1001;
	}
	/**
	 * Posts "delete" to the member endpoint. On status 1000 it removes the local group found by
	 * sid, together with its notes.
	 */
	public int unfollowOneSubscribeGroup(String groupSid)
	{
		Hashtable<String, String> table = new Hashtable<String, String>();
		SynPreferences pre = SynPreferences.getInstance(ctx);
		table.put("method", "delete");
		table.put("app_key", "YOUR_APP_KEY");
		table.put("up", "ANDROID");
		table.put("device", pre.getloginDeviceNumber());
		table.put("uid", pre.getUID());
		table.put("acctk", pre.getAcctk());
		table.put("data", "{\"catId\":\"" + groupSid + "\"}");
		String resultStr;
		try {
			resultStr = NetManagerApache.getInstance(ctx).doPostAsString("http://client.notes.example/api/auth/co/member", table);
		} catch (Exception e) {
			// a failed request reads as an empty reply: 1001 below
			resultStr = null;
		}
		try
		{
			if(!TextUtils.isEmpty(resultStr))
			{
				JSONObject obj = new JSONObject(resultStr);
				if(obj.has("status"))
				{
					int status = obj.getInt("status");
					if(status == 1000)
					{
						DBManager dbManager = DBManager.open(ctx);
						int id = dbManager.getoneNoteBookGroupIddbySid(groupSid);
						// getoneNoteBookGroupIddbySid gives -1 when no local row has this sid, so
						// there is nothing to delete.
						if(id != -1)
						{
							dbManager.deleteDataFromEcalendarTableDataByCatid(id);
							dbManager.deleteOneNoteGroup(id);
						}
					}
					// The server's status is returned whether or not it is 1000.
					return status;
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return 1001;
	}
}
