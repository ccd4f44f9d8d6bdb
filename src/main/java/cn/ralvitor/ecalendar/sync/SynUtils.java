/*
 * Builds the upload payloads for a sync pass from the local database. Pending notebook categories
 * become JSON action objects tagged A, E or D. Pending data rows are sorted into four groups:
 * plain JSON items, rows whose attachments must be uploaded first, rows in team-share categories,
 * and events whose people must be invited. Anything flagged 7 (deleted) that never reached the
 * server, shown by an empty sid, is deleted locally and not sent. Each add uses a uuid made of the
 * stored prefix plus the local row id, and local category ids are mapped to server ids through
 * getCategorySid.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageUploader;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

public class SynUtils extends Observable {
	
	private static SynUtils instance;
	private Context ctx=null;
	
	private SynUtils(Context ctx) {
		this.ctx=ctx;
		// Field initializers run before this body, so this value replaces the empty default, and
		// it is read only once for the life of the singleton.
		uuid_qianzhui=MyPreferences.getInstance(this.ctx).getSynUuidQianZhui();
	}

	/**
	 * The first Context passed is kept; later calls return the same instance whatever context they
	 * give.
	 */
	public static SynUtils getInstance(Context ctx) {
		if (null == instance) {
			instance = new SynUtils(ctx);
		}
		return instance;
	}
	//生成笔记本分类数据json
	private String uuid_qianzhui="";
	/**
	 * Local category images are uploaded before the payload is built, so the server receives the
	 * returned URL instead of a device path. For example, a flag 6 category with sid "" has never
	 * reached the server, so it goes out as action A with uuid prefix+id rather than E.
	 */
	public JSONArray getDataJsonArrayCategory(){
		
		ImageUploader imgupload=null;
		
		DBManager dbmanager=DBManager.open(ctx);
		Cursor cur=dbmanager.getAllNotSynNoteBookGroup();
		ArrayList<EcalendarNoteBookGroupBean> groupList=new ArrayList<EcalendarNoteBookGroupBean>();
		// Columns are read by position, so these indexes must match the column order of
		// getAllNotSynNoteBookGroup.
		if(cur!=null&&cur.moveToFirst()){
			do{
				EcalendarNoteBookGroupBean item=new EcalendarNoteBookGroupBean();
				item.id=cur.getInt(0);
				item.sid=cur.getString(1);
				item.flag=cur.getInt(2);
				item.isSync=cur.getInt(3);
				
				item.labelName=cur.getString(4);
				item.image=cur.getString(5);
				item.time=cur.getLong(6);
				
				item.is_show=cur.getInt(9);
				item.is_notice=cur.getInt(10);
				groupList.add(item);
			}while(cur.moveToNext());
		}
		if(cur!=null){
			cur.close();
		}
		
		
		JSONObject item=null;
		JSONArray items=new JSONArray();
		for(EcalendarNoteBookGroupBean bean:groupList){
			try{
				//查看是否有图片需要上传，上传后要主动刷新image路径
				if(!bean.image.equals("") && !bean.image.startsWith("http:") && bean.flag!=7){
					if(imgupload==null){
						imgupload=new ImageUploader(ctx);
					}
					JSONObject result=imgupload.doUploadOneImage(bean.image);
					if(result.has("status") && result.getString("status").equals("1000")){
						bean.image=result.getString("url");
						// The new URL is saved at once, so a later pass skips this upload even if
						// the sync itself fails.
						dbmanager.updateOneNoteBookGroup(bean);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			try{
				//flag==5表示移动端创建的，等待添加到服务器
				//flag==6表示移动端修改，等待修改到服务器
				//flag==7表示移动端删除，等待删除到服务器
				if(bean.flag==5){
					
					item=new JSONObject();
					item.put("action", "A");
					item.put("catname", bean.labelName);
					item.put("ctype", "NOTE");
					item.put("catimage", bean.image);
					item.put("uuid", uuid_qianzhui+bean.id);
					item.put("isShow", bean.is_show);
					item.put("isNotice", bean.is_notice);
				
					items.put(item);
				}else if(bean.flag==6){
					
					item=new JSONObject();
					// An edited category with no server id has never been added, so it is sent as
					// an add.
					if("".equals(bean.sid)){
						item.put("action", "A");
						item.put("uuid", uuid_qianzhui+bean.id);
					}else{
						item.put("action", "E");
						item.put("catid", bean.sid);
					}
					item.put("catname", bean.labelName);
					item.put("ctype", "NOTE");
					item.put("catimage", bean.image);
					item.put("isShow", bean.is_show);
					item.put("isNotice", bean.is_notice);
				
					items.put(item);
				}else if(bean.flag==7){
					
					//如果sid为空，表示此分类没有同步到服务器，只需要删除本地数据库中的数据就可以
					if(!"".equals(bean.sid)){
					
						item=new JSONObject();
						item.put("action", "D");
						item.put("ctype", "NOTE");
						item.put("catid", bean.sid);
						item.put("isShow", bean.is_show);
						item.put("isNotice", bean.is_notice);
						
						items.put(item);
					}else{
						// Nothing is sent here; an unsynced deleted category only needs its local
						// row removed.
						dbmanager.deleteOneNoteGroup(bean.id);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		groupList.clear();
		
		return items;
	}
	
	/**
	 * The table is used as a set of group ids; the stored values are always 0 and only containsKey
	 * is used.
	 */
	private Hashtable<Integer,Integer> getAllTeamShareGroup(){
		Hashtable<Integer,Integer> table=new Hashtable<Integer,Integer>();
		
		DBManager dbmanager=DBManager.open(ctx);
		Cursor cur=dbmanager.getAllTeamShareGroup();
		if(cur!=null&&cur.moveToFirst()){
			do{
				table.put(cur.getInt(0), 0);
			}while(cur.moveToNext());
		}
		if(cur!=null){
			cur.close();
		}
		
		return table;
	}
	/**
	 * 获取所有需要同步的数据
	 * MyNeedSynData:小件数据，
	 * 				1.创建日程
	 * 				2.修改日程
	 * 				3.删除日程
	 * 				4.没有删除大件
	 * 				5.有文件但是创建了分享日程
	 */
	public int[] getDataJsonArrayString(ArrayList<JSONObject> MyNeedSynData,ArrayList<EcalendarTableDataBean> needUploadFileData,Hashtable<String, JSONArray> needInviteEvent,ArrayList<Integer> teamShareDataList){
		// Every pending row goes into at most one of the caller's collections, and the media
		// totals across all rows are returned as {pictures, audio}. Rows with local files go into
		// needUploadFileData instead of MyNeedSynData, because files are uploaded before the row's
		// data.
		int piccountAll=0;
		int audiocountAll=0;
		Hashtable<Integer,Integer> teamSharegroup=getAllTeamShareGroup();//查看是否是团队分享数据，如果是不同步
		
		DBManager dbmanager=DBManager.open(ctx);
		Cursor cur=dbmanager.getAllNeedSynDataFromEcalendarTableData(-1);
		if(cur!=null){
			if(cur.moveToFirst()){
				do{
					int id=cur.getInt(0);
					String sid=cur.getString(1);
					int flag=cur.getInt(2);
					int linetype=cur.getInt(5);
//					flag==5表示移动端创建的，等待添加到服务器
//					flag==6表示移动端修改，等待修改到服务器
//					flag==7表示移动端删除，等待删除到服务器
					if(flag==7 && sid.equals("")){//删除的数据，并且没有同步到服务器，那么直接在本地删除即可

						dbmanager.deleteOneDataFromEcalendarTableData(id);
					}else{
						//查看此数据是否属于团队分享分组，如果是团队分组
						int catid=cur.getInt(8);
						// Rows in team-share categories are recorded only by id and never turned
						// into upload JSON here.
						if(catid>0 && teamSharegroup.containsKey(catid)){
							teamShareDataList.add(id);
						}else{
							//如果数据没有删除，那么要查看是否有附件需要上传
							//如果有本地上传并且创建了分享日程那么还需要上传通知给后台邀请相关人
							boolean isHasLocalMedia=false;
							// Only notes (1) and events (3) are checked for local media. Other
							// line types always go straight to JSON.
							if(linetype==1 || linetype==3){
								
								//此方法内部做了各种检查，这是一个工具方法
								int[] medianum=checkIsHasLocalMedias(cur.getString(25));
								// For example, medianum {2,1} marks the row as having media and
								// adds 2 to piccountAll and 1 to audiocountAll.
								if((medianum[0]+medianum[1])>0){
									isHasLocalMedia=true;
									piccountAll+=medianum[0];
									audiocountAll+=medianum[1];
								}
								if(linetype==3){
									//此方法内部做了各种检查，这是一个工具方法
									JSONArray inviteItem=checkIsEventNeedShare(cur.getString(25));
									if(inviteItem!=null){
										// The map key is the server sid, or the local id as text
										// when the row is unsynced; for example, id 42 gives "42".
										sid=TextUtils.isEmpty(sid)?(id+""):sid;
										needInviteEvent.put(sid, inviteItem);
									}
								}
							}
							// isHasLocalMedia can be true only for line types 1 and 3, so these
							// three branches cover every row.
							if(!isHasLocalMedia){
								JSONObject item=getOneDataToUploadJson(cur);
								if(item!=null){
									MyNeedSynData.add(item);
								}
							}else if(linetype==1){
								EcalendarTableNoteBook bean=new EcalendarTableNoteBook();
								bean.id=cur.getInt(0);
								bean.sid=cur.getString(1);
								bean.flag=cur.getInt(2);
								bean.isSyn=cur.getInt(3);
								bean.tx=cur.getLong(4);
								bean.lineType=cur.getInt(5);
								bean.title=cur.getString(6);
								bean.note=cur.getString(7);
								bean.data=cur.getString(25);
								bean.otherData=cur.getString(26);
								bean.time=cur.getLong(27);
								
								bean.jsonStringToBean(bean.data);
								
								needUploadFileData.add(bean);
							}else if(linetype==3){
								EcalendarTableTaskAndMeetingBean bean=new EcalendarTableTaskAndMeetingBean();
								bean.id=cur.getInt(0);
								bean.sid=cur.getString(1);
								bean.flag=cur.getInt(2);
								bean.isSyn=cur.getInt(3);
								bean.tx=cur.getLong(4);
								bean.lineType=cur.getInt(5);
								bean.title=cur.getString(6);
								bean.note=cur.getString(7);
								bean.data=cur.getString(25);
								bean.otherData=cur.getString(26);
								bean.time=cur.getLong(27);
								
								bean.stirngToBeanData(bean.data);
								
								needUploadFileData.add(bean);
							}
						}
					}
				}while(cur.moveToNext());
			}
			cur.close();
		}
		
		
		return new int[]{piccountAll,audiocountAll};
	}
	//获取一条数据
	public JSONObject getOneDataJson(int id){
		// Returns null when the row is missing or was an unsynced delete, which is removed locally
		// here.
		JSONObject ret=null;
		
		DBManager dbmanager=DBManager.open(ctx);
		Cursor cur=dbmanager.getOneDataFromEcalendarTableData(id);
		if(cur!=null){
			if(cur.moveToFirst()){
				String sid=cur.getString(1);
				int flag=cur.getInt(2);
//						flag==5表示移动端创建的，等待添加到服务器
//						flag==6表示移动端修改，等待修改到服务器
//						flag==7表示移动端删除，等待删除到服务器
				if(flag==7 && sid.equals("")){//删除的数据，并且没有同步到服务器，那么直接在本地删除即可

					dbmanager.deleteOneDataFromEcalendarTableData(id);
					cur.close();
				}else{
					ret=getOneDataToUploadJson(cur);
					cur.close();
				}
			}else{
				cur.close();
			}
		}
		
		return ret;
	}
	/**
	 * 按照规定的json风格返回值
	 */
	private JSONObject getOneDataToUploadJson(Cursor cur){

		// Exceptions are caught, so a partly filled item can still be returned.
		JSONObject item=new JSONObject();
		JSONObject dataInfo=new JSONObject();
		try{
			int id=cur.getInt(0);
			String sid=cur.getString(1);
			int flag=cur.getInt(2);
			long tx=cur.getLong(4);
			// flag==5表示移动端创建的，等待添加到服务器
			// flag==6表示移动端修改，等待修改到服务器
			// flag==7表示移动端删除，等待删除到服务器
			String op="A";
			// Flag 6 becomes E only when the server already has the row; otherwise flags 5, 6 and
			// any other value are sent as A. For example, flag 6 with sid "" gives A.
			if(flag==6 && !sid.equals("")){
				op="E";
			}
			else if(flag==7){
				op="D";
			}
			item.put("action", op);
			// A negative category id sends ""; otherwise the server sid is looked up, and it is ""
			// when no group matches.
			item.put("catid", cur.getInt(8)<0?"":getCategorySid(cur.getInt(8)));
			item.put("sub_catid", cur.getInt(28));
			//根据id创建上传uuid
			if(op.equals("A")){
				item.put("uuid", uuid_qianzhui+id);
			}else{//不是A情况要传业务主键和事务时间戳
				item.put("contentId", sid);
				item.put("tx", tx);
			}
			//1:笔记 2;节日纪念日 3；会议计划(old:事件) 4：任务(old:待办事宜) 5；闹铃
			int linetype=cur.getInt(5);
			// Tasks (line type 8) go up as events; their sub_catid tells them apart. Other line
			// types outside 1 to 5 leave contentType out.
			switch (linetype) {
			case 1:
				item.put("contentType", "NOTE");
				break;
			case 2:
				item.put("contentType", "FESTIVAL");
				break;
			case 3:
			case 8:
				item.put("contentType", "EVENT");
				break;
			case 4:
				item.put("contentType", "TODO");
				break;
			case 5:
				item.put("contentType", "ALERT");
				break;
			default:
				break;
			}
			// Deletes carry no content object.
			if(!op.equals("D")){
				dataInfo.put("title", cur.getString(6));
				dataInfo.put("note", cur.getString(7));
				dataInfo.put("catId", cur.getInt(8));//我们数据库的分类id
				dataInfo.put("isRing", cur.getInt(9));
				dataInfo.put("ring",cur.getString(10));
				dataInfo.put("isNormal", cur.getInt(11));
				dataInfo.put("syear",cur.getInt(12));
				dataInfo.put("smonth",cur.getInt(13));
				dataInfo.put("sdate",cur.getInt(14));
				dataInfo.put("shour",cur.getInt(15));
				dataInfo.put("sminute",cur.getInt(16));
				dataInfo.put("nyear",cur.getInt(17));
				dataInfo.put("nmonth", cur.getInt(18));
				dataInfo.put("ndate",cur.getInt(19));
				dataInfo.put("nhour",cur.getInt(20));
				dataInfo.put("nminute",cur.getInt(21));
				dataInfo.put("advance",cur.getLong(22));
				dataInfo.put("cycle", cur.getInt(23));
				dataInfo.put("cycleWeek",cur.getInt(24));
				dataInfo.put("data", cur.getString(25));
				dataInfo.put("otherData",cur.getString(26));
				dataInfo.put("time",cur.getLong(27));
				dataInfo.put("sub_catid", cur.getInt(28));
				dataInfo.put("format_versioncode", cur.getLong(29));
				item.put("content", dataInfo);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return item;
	}

	
	/**
	 * jsonStr 的json格式
{
"image":"/mnt/sdcard/eCalendar/f7952bb7bf42ec9e13ec2a2864329006.jpg",
"cover":"/mnt/sdcard/eCalendar/b6ed27ae1ca0b7a3e04e6eb485e9cb0d.png",
"medias":[{"path":"/storage/emulated/0/eCalendar/b0ea113c6399c6a604a4334a6ad1984e.png"}],
"head":{"num":1359531627825,"tag":8},
"body":{
	"mediastat":[0,1,2,2],
	"medias":[{"audioTime":20000}]
}
}
	 * 检测多媒体文件资源，因为上传顺序是先上传图片和录音，然后再上传整体数据，所以这里要做个检测，判断是否全部都是网络资源了，也就是图片和录音是否需要再次上传
	 */
	//检测是否带有绝对路径的文件，如果有则需要上传，这是一个工具方法
	//return int[]{number_pic,number_audio}
	public static int[] checkIsHasLocalMedias(String jsonStr){
		// ret[0] counts pictures and ret[1] counts audio; unparsable JSON returns {0,0}. For
		// example, one local type 1 media entry, one http media entry, and a local image and cover
		// give {3,0}.
		int[] ret=new int[2];
		try{
			
			//json内容转换异常
			JSONObject json=new JSONObject(jsonStr);
			if(json.has("medias")){
				JSONArray mArray=json.getJSONArray("medias");
				int mediaCount=mArray.length();
				for(int i=0;i<mediaCount;i++){
					JSONObject mObj=mArray.getJSONObject(i);
					String path=mObj.has("path")?mObj.getString("path"):"";
					String act=mObj.has("action")?mObj.getString("action"):"";
					if(TextUtils.isEmpty(path) || path.startsWith("http:") || act.equals("D")){
						continue;//图片或者录音为空    图片声音经过编辑后又恢复，那么就是网络地址，这里就忽略上传  图片或者录音是要删除的那么忽略上传
					}
					// An entry without a type counts as audio.
					int type=mObj.has("type")?mObj.getInt("type"):2;//当上传的是小文件类型时http链接会没有该项因此如果没有type就按小文件计算
					if(type==1){//image
						ret[0]++;
					}else{
						ret[1]++;
					}
				}
				
			}
			if(json.has("image")){
				String path=json.getString("image");
				if(!TextUtils.isEmpty(path) && !path.startsWith("http:")){
					ret[0]++;
				}
			}
			if(json.has("cover")){
				String path=json.getString("cover");
				if(!TextUtils.isEmpty(path) && !path.startsWith("http:")){
					ret[0]++;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	//检查是否是创建了分享日程
	public static JSONArray checkIsEventNeedShare(String jsonStr){
		
		// Returns null unless isSmsNotice is true, there is no non-empty refer.ref_data_id, and
		// peoples is non-empty.
		JSONArray array=null;
		try{
			//json内容转换异常
			JSONObject json=new JSONObject(jsonStr);
			//如果是没有通知或者是引用数据也不需要邀请其他人
			try{
				// If reading isSmsNotice throws, the inner catch lets the refer and peoples checks
				// run anyway.
				boolean isSmsNotice=json.has("isSmsNotice")?json.getBoolean("isSmsNotice"):false;
				if(!isSmsNotice){
					return array;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			if(json.has("refer")){
				JSONObject referJson=json.getJSONObject("refer");
				if(referJson.has("ref_data_id") && !TextUtils.isEmpty(referJson.getString("ref_data_id"))){
					return array;
				}
			}
			if(json.has("peoples")){
				array=json.getJSONArray("peoples");
				if(array.length()<=0){
					array=null;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return array;
	}
	
	/**
	 * Returns column 1 of the matching group, or "" when no row is found.
	 */
	private String getCategorySid(int columnId){
		String ret="";
		DBManager dbmanager=DBManager.open(ctx);
		Cursor cur=dbmanager.getoneNoteBookGroupSidbyId(columnId);
		if(cur!=null&&cur.moveToFirst()){
			ret=cur.getString(1);
		}
		if(cur!=null){
			cur.close();
		}
		return ret;
	}
}
