/*
 * Fetches one page of shared content for a calendar category from a remote service, turns each
 * JSON item into an EcalendarContentBean, and stores a row per item in the main database when the
 * category is joined or in a history cache table when it is not. Paging uses startTime as a
 * cursor. The first call, made with startTime 0, clears rows stored earlier, and each page then
 * moves startTime to the smallest lastupdate_time it saw, which the next call sends. reset()
 * rewinds the cursor, and getIsHasNextPage reports the size check from the last successful page.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarContentBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;
import cn.fenvilix.sdk.NetManagerApache;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamShareDataGetter {

	private Context ctx; 
	private String catId;
	/**
	 * Local category id, used both to delete old rows and to tag each stored row.
	 */
	private int catLocalId;
	/**
	 * Paging cursor: 0 means first page; otherwise the oldest lastupdate_time from the previous
	 * page.
	 */
	private long startTime;
	private boolean isHasNextPage;
	
	private boolean isSubscribeGroup = false;
	/**
	 * Chooses the store: main database with a transaction when true, history cache table
	 * otherwise.
	 */
	private boolean isHasJoin = false;
	private int type = 0;
	
	public TeamShareDataGetter(Context ctx ,String catId ,int catLocalId ,boolean isSubscribeGroup ,boolean isHasJoin ,int type){
		this.ctx = ctx;
		this.catId = catId;
		this.catLocalId = catLocalId;
		this.isSubscribeGroup = isSubscribeGroup;
		this.isHasJoin = isHasJoin;
		this.type = type;
		startTime = 0;
	}
	
	/**
	 * After this the next fetch counts as a first page again, so it clears the stored rows before
	 * writing.
	 */
	public void reset(){
		startTime = 0;
		isHasNextPage = false;
	}
	
	public boolean getIsHasNextPage(){
		return isHasNextPage;
	}
	
	/**
	 * 获取一页分组共享数据
	 * type 查询分类：1:便签，2:云事件，3:节日与闹钟，4:云待办，其他为全部类型
	 * @return	请求失败或状态不为1000时返回null
	 * @throws Exception
	 */
	public ArrayList<EcalendarContentBean> getOneTeamShareData() throws Exception{
		ArrayList<EcalendarContentBean> list = null;
		Hashtable<String, String> param = new Hashtable<String, String>();
		SynPreferences pre = SynPreferences.getInstance(ctx);
		param.put("app_key", "YOUR_APP_KEY");
		param.put("up", "ANDROID");
		param.put("device", pre.getloginDeviceNumber());
		JSONObject obj = new JSONObject();
		obj.put("catId", catId);
		// Left out on the first page, so the server starts from its newest items.
		if(startTime > 0){
			obj.put("startTime", startTime);
		}
		obj.put("isPubCat", isSubscribeGroup);
		JSONArray contentType = new JSONArray();
		// Maps type to the contentType filter; any value other than 1 to 4 sends no filter, so all
		// kinds are returned.
		switch (type) {
		case 1:
			contentType.put("NOTE");
			obj.put("contentType", contentType);
			break;
		case 2:
			contentType.put("EVENT");
			obj.put("contentType", contentType);
			break;
		case 3:
			contentType.put("FESTIVAL");
			contentType.put("ALERT");
			obj.put("contentType", contentType);
			break;
		case 4:
			contentType.put("TODO");
			obj.put("contentType", contentType);
			break;

		default:
			break;
		}
		param.put("data", obj.toString());
		
		String result = "";
		// Without a UID the public category list is read by GET; with one, the authenticated
		// endpoint is called by POST with uid and access token.
		if(TextUtils.isEmpty(pre.getUID())){
			param.put("method", "getcontentlist");
			result = NetManagerApache.getInstance(ctx).doGetAsString("http://api.calendar-sync.example/api/pubcategory", param);
		}else{
			param.put("method", "getlist");
			param.put("uid", pre.getUID());
			param.put("acctk", pre.getAcctk());
			result = NetManagerApache.getInstance(ctx).doPostAsString("https://api.calendar-sync.example/api/auth/co/content", param);
		}
		// An empty response or a status other than 1000 returns null and leaves startTime and
		// isHasNextPage unchanged; malformed JSON throws instead.
		if(!TextUtils.isEmpty(result)){
			obj = new JSONObject(result);
			if(obj.has("status") && obj.getInt("status") == 1000){
				list = new ArrayList<EcalendarContentBean>();
				JSONArray array = obj.getJSONArray("data");
				int length = array.length();
				// More than 15 items means another page exists, e.g. 16 items gives true and 15
				// gives false.
				if(length > 15){
					isHasNextPage = true;
				}else{
					isHasNextPage = false;
				}
				DBManager db = null;
				DBManagerHistoryCache db2 = null;
				if(isHasJoin){
					db = DBManager.open(ctx);
				}else{	//未关注分组
					db2 = DBManagerHistoryCache.open(ctx);
				}
				long tempStartTime = 0;
				if(isHasJoin){	//关注状态，先删除数据库分类二维数据
					// Opened before the try so the endTransaction in finally always pairs with it.
					db.beginTransaction();
				}else{	//未关注状态，先删除历史缓存数据db2数据库中所有数据
					if(startTime == 0){
						// Empties the whole unfollow table, not just this category, and only on
						// the first page; these writes run without a transaction.
						db2.deleteAllDataFromUnFollowTable();
					}
				}
				//逐条转换并写入数据库，已关注时使用事务
				try {
					// Checked before the loop because the loop overwrites startTime.
					if(isHasJoin && startTime == 0){
						db.deleteDataFromEcalendarTableDataByCatid(this.catLocalId);
					}
					for(int i=0; i<length; i++){
						obj = array.getJSONObject(i);
						if(obj.has("lastupdate_time")){
							tempStartTime = Long.valueOf(obj.getString("lastupdate_time"));
						}else{
							tempStartTime = startTime;
						}
						// Keeps the oldest timestamp, e.g. items at 500, 300, 400 on a first page
						// set startTime to 500, then 300, and it stays 300.
						if(tempStartTime < startTime || startTime == 0){
							startTime = tempStartTime;
						}
						list.add(convertToLighteBean(obj, db ,db2));
					}
					// If any item throws, this is skipped, so the deletion and every insert of the
					// page are rolled back together.
					if(isHasJoin){
						db.setTransactionSuccessful();
					}
				} finally{
					if(isHasJoin){
						db.endTransaction();
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * 将云同步数据库对象转换成EcalendarContentBean对象
	 * @param contentobj	云端sync数据库数据对象
	 * @param db	关注的分组调用点,		db不能为空
	 * @param db2	非关注的分组调用点，	db2不能为空
	 * @return
	 * @throws JSONException
	 */
	private EcalendarContentBean convertToLighteBean(JSONObject contentobj ,DBManager db ,DBManagerHistoryCache db2) throws JSONException {
		// Fills the bean from the item, writes a matching EcalendarTableDataBean to whichever
		// store is non-null, and stores the new row id in bean.id.
		EcalendarContentBean bean = new EcalendarContentBean();
		bean.type = 1;
		bean.sid = contentobj.has("id") ? contentobj.getString("id") : "";
		// Throws JSONException if "type" is missing; an unknown value leaves lineType at its
		// default.
		String lineType = contentobj.getString("type");
		if(lineType.equals("NOTE")){
			bean.lineType = 1;
		}else if(lineType.equals("FESTIVAL")){
			bean.lineType = 2;
		}else if(lineType.equals("EVENT")){
			bean.lineType = 3;
		}else if(lineType.equals("TODO")){
			bean.lineType = 4;
		}else if(lineType.equals("ALERT")){
			bean.lineType = 5;
		}
		
		bean.sub_catId = contentobj.has("sub_catid") ? contentobj.getInt("sub_catid") : -1;
			
		String content = contentobj.getString("content");
		String temp = "";
		String createrUid = "";
		String createrNick = "";
		String createrIcon = "";
		String lastUpdaterUid;
		// With empty content only sid, lineType and sub_catId are set, and nothing is written to
		// any store.
		if(!TextUtils.isEmpty(content)){
			 JSONObject cobj = new JSONObject(content);
				bean.title = (cobj.has("title")?cobj.getString("title"):"");
				bean.note = (cobj.has("note")?cobj.getString("note"):"");
				bean.isRing = (cobj.has("isRing")?cobj.getInt("isRing"):0);
				bean.isNormal = (cobj.has("isNormal")?cobj.getInt("isNormal"):1);
				// Missing date fields default to 1 January 2013, 01:01.
				bean.syear = (cobj.has("syear")?cobj.getInt("syear"):2013);
				bean.smonth = (cobj.has("smonth")?cobj.getInt("smonth"):1);
				bean.sdate = (cobj.has("sdate")?cobj.getInt("sdate"):1);
				bean.shour = (cobj.has("shour")?cobj.getInt("shour"):1);
				bean.sminute = (cobj.has("sminute")?cobj.getInt("sminute"):1);
				bean.data = (cobj.has("data")?cobj.getString("data"):"");
				bean.cycleWeek = (cobj.has("cycleWeek")?cobj.getInt("cycleWeek"):0);
				
				temp = contentobj.has("extend_json") ? contentobj.getString("extend_json") : "";
				if(!TextUtils.isEmpty(temp)){
					JSONObject obj = new JSONObject(temp);
					createrUid = obj.has("createrUid") ? obj.getString("createrUid") : "";
					createrNick= obj.has("createrName") ? obj.getString("createrName") : "";
					createrIcon = obj.has("createrIcon") ? obj.getString("createrIcon") : ""; 
					lastUpdaterUid = obj.has("lastUpdaterUid") ? obj.getString("lastUpdaterUid") : "";
					bean.userNick = obj.has("lastUpdaterName") ? obj.getString("lastUpdaterName") : "";
					bean.userIcon = obj.has("lastUpdaterIcon") ? obj.getString("lastUpdaterIcon") : "";
					// createrName is set only when the last updater differs; if neither uid is
					// present both are empty and it stays unset.
					if(!lastUpdaterUid.equals(createrUid)){
						//创建人和最后修改者不相同
						bean.createrName = obj.has("createrName") ? obj.getString("createrName") : "";
					}
				}
				// Parses the data payload before the per-type step; notes parse it again below.
				bean.jsonStringToBean(bean.data);
			// FESTIVAL (2) and unknown types take the default view type 1; ALERT (5) rewrites note
			// only for sub_catId 5001 or 5017.
			switch (bean.lineType) {
			case 1:
				bean.needShowViewType = 0;
				bean.jsonStringToBean(bean.data);
				bean.formatNoteTitleAndContent(true);
				break;
			case 3:
				bean.stringToBean_Task(bean.data);
				bean.note = bean.getTastDateAndTime(ctx);
				break;
			case 4:
				bean.jsonStringToBean4Todo(bean.data);
				bean.needShowViewType = 6;
				break;
			case 5:	//显示时间
				if(bean.sub_catId == 5001){
					bean.note = bean.getNoticeAlarmString(ctx);
					bean.note += " " + bean.getHourAndMinuteString(bean.shour, bean.sminute);
				}else if(bean.sub_catId == 5017){
					bean.note = bean.getNoticeMoreTimesOneDayString();
				}
				break;
			default:
				bean.needShowViewType = 1;
				break;
			}
				//*****添加到dbmanager数据库
				EcalendarTableDataBean etdb = new EcalendarTableDataBean();
				etdb.sid = bean.sid;
				etdb.flag = 5;
				etdb.isSyn = 1;
				// tx comes as a string and is parsed, so a non-numeric value throws
				// NumberFormatException.
				etdb.tx = contentobj.has("tx") ? Long.valueOf(contentobj.getString("tx")) : 0;
				etdb.lineType = bean.lineType;
				// Title and note are read again from the raw content, because the note and event
				// handling above may have rewritten the bean's fields.
				etdb.title = (cobj.has("title")?cobj.getString("title"):"");
				etdb.note = (cobj.has("note")?cobj.getString("note"):"");
				etdb.catId = catLocalId;
				etdb.isRing = bean.isRing;
				etdb.ring = (cobj.has("ring")?cobj.getString("ring"):"");
				etdb.isNormal = bean.isNormal;
				etdb.syear = bean.syear;
				etdb.smonth = bean.smonth;
				etdb.sdate = bean.sdate;
				etdb.shour = bean.shour;
				etdb.sminute = bean.sminute;
				
				etdb.nyear = (cobj.has("nyear")?cobj.getInt("nyear"):2013);
				etdb.nmonth = (cobj.has("nmonth")?cobj.getInt("nmonth"):1);
				etdb.ndate = (cobj.has("ndate")?cobj.getInt("ndate"):1);
				etdb.nhour = (cobj.has("nhour")?cobj.getInt("nhour"):1);
				etdb.nminute = (cobj.has("nminute")?cobj.getInt("nminute"):1);
				etdb.advance = (cobj.has("advance")?cobj.getInt("advance"):0);
				etdb.cycle = (cobj.has("cycle")?cobj.getInt("cycle"):0);
				etdb.cycleWeek = (cobj.has("cycleWeek")?cobj.getInt("cycleWeek"):0);
				etdb.data = bean.data;
				etdb.otherData = (cobj.has("otherData")?cobj.getString("otherData"):"");
				etdb.time = (cobj.has("time")?cobj.getLong("time"):0);
				etdb.sub_catId = bean.sub_catId;
				// Defaults to format version 25 when the item gives none.
				etdb.formatVersionCode = contentobj.has("format_versioncode") ? contentobj.getInt("format_versioncode") : 25;
				if(isHasJoin){	//已关注
					// db is non-null here because getOneTeamShareData opens it exactly when
					// isHasJoin is true; the returned row id is narrowed to int.
					bean.id = (int) db.insertOneDataToEcalendarTableData(etdb);
					db.insertOrUpdateOneDataToCreaterTable(etdb.sid, createrUid, createrNick, createrIcon);
				}else{  //未关注
					// db2 is the store opened when the category is not joined.
					bean.id = (int) db2.insertOneDataToUnFollowTable(etdb);
				}
		}
		return bean;
	}
}
