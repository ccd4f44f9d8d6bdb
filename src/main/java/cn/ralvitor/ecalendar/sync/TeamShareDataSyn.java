package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageUploader;
import cn.ralvitor.ecalendar.manager.NetCustomMultiPartEntity;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.util.Hashtable;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TeamShareDataSyn {
	private Context ctx;
	int totalTask=0;//总任务数（包括多媒体文件和提交内容）
	float oneStepNum=100;//每完成一项后的总进度增加量
	/**
	 * This is computed once at construction from totalTask 0, so it stays 0 until an upload method
	 * recomputes it.
	 */
	float max=totalTask*oneStepNum;//总进度
	int nowComplete=0;//已完成的项数
	public TeamShareDataSyn(Context ctx){
		this.ctx=ctx;
	}
	/**
	 * 供外部使用，根据数据的本地id在数据库中查询是哪条数据，然后进行操作
	 * */
	public int doOneDataChanged(int localId){
		// Loads the row by local id and delegates with no progress listener; a missing row gives a
		// null bean, which the delegate turns into -1, and any exception also gives -1.
		int serverId=-1;
		try{
			EcalendarTableDataBean etb=getTableDataBeanByLocalId(localId);
			serverId=doOneDataChanged(etb, null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return serverId;
	}
	/**
	 * 根据传过来的内容进行同步，成功时返回本地id，失败时返回-1
	 * 服务器返回status为1000时表示成功，新增时data中的id为服务器id
	 * */
	public synchronized int doOneDataChanged(EcalendarTableDataBean etb_src,NetCustomMultiPartEntity.ProgressListener listener){
		int serverId=-1;
		try{
			if(etb_src!=null){
				EcalendarTableDataBean etb=etb_src;
				if(TextUtils.isEmpty(etb.sid)){
					// A record that never reached the server needs no delete request, so the row
					// is removed locally and -1 is returned.
					if(etb_src.flag==7){//如果服务器id是空的，即未同步过，在本地删除时，就在本地删除即可
						DBManager dbManager = DBManager.open(ctx);
						dbManager.deleteOneDataFromEcalendarTableData(etb_src.id);
						return serverId;
					}else{//这种情况有可能是已经同步过新加的数据，也有可能是从未同步过数据，此处均走新加流程
						// Forcing flag 5 sends an edit of a record without sid as an add, so the
						// server issues a sid for it.
						etb.flag=5;
					}
				}
				// An already synced record returns its local id without any network call.
				if(etb.isSyn==1){//已经同步过了，此处不用再同步
					return etb.id;
				}
				JSONObject jsonObjToUpLoad=getOneDataToUploadJson(etb,listener);
				// Null means a media upload failed; nothing is posted and -1 is returned.
				if(jsonObjToUpLoad == null){
					return serverId;
				}
				JSONObject result=doPostDataAndGetResult(etb.flag,jsonObjToUpLoad);
				if(result!=null){
					// Any other status, or a null reply, leaves the local row untouched and
					// returns -1.
					if(result.has("status")&&result.getInt("status")==1000){//成功时，status=1000
						if(etb.flag == 5){//新增情况下，会返回服务器sid
							JSONObject jsonObj=result.getJSONObject("data");
							// Only adds read data.id; it is stored as sid, while the method's
							// return value stays the local id.
							etb.sid=jsonObj.getString("id");
						}
						//同步过了
						etb.isSyn=1;
						if(etb.flag!=7){
							DBManager dbManager = DBManager.open(ctx);
							// id -1 marks a bean with no local row, so it is inserted and the new
							// row id, cast from long to int, becomes etb.id and the return value.
							if(etb.id==-1){
								etb.id=(int) dbManager.insertOneDataToEcalendarTableData(etb);
							}else{
								dbManager.updateOneDataToEcalendarTableData(etb);
							}
						}else{//如果是删除的数据，直接删掉本地的
							DBManager dbManager = DBManager.open(ctx);
							// After a successful delete the local row is removed, and the returned
							// id refers to a row that no longer exists.
							dbManager.deleteOneDataFromEcalendarTableData(etb.id);
						}
						serverId=etb.id;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			serverId=-1;
		}
		return serverId;
	}
	private JSONObject doPostDataAndGetResult(int flag, JSONObject jsonObjToUpLoad) throws Exception {
		// Form fields for the sync endpoint. A flag outside 5 to 7 leaves method as an empty
		// string, and the request is still sent.
		Hashtable<String, String> hashtable=new Hashtable<String, String>();
		String method="";
		switch (flag) {
		case 5:
			method="add";
			break;
		case 6:
			method="edit";
			break;
		case 7:
			method="delete";
			break;
		default:
			break;
		}
		SynPreferences synPref = SynPreferences.getInstance(ctx);
		hashtable.put("method", method);
		hashtable.put("app_key", "YOUR_APP_KEY");
		hashtable.put("up", "ANDROID");
		hashtable.put("device", synPref.getloginDeviceNumber());
		hashtable.put("uid", synPref.getUID());
		hashtable.put("acctk", synPref.getAcctk());
		// Delete requests omit the client field.
		if(flag!=7)
			hashtable.put("client", synPref.getSynClientValue());
		hashtable.put("data", jsonObjToUpLoad.toString());
		String resultString = NetManagerApache.getInstance(ctx).doPostAsString("https://sync.example/api/auth/co/content", hashtable);
		UtilsManager.println(resultString);
		JSONObject jsonObj=null;
		// An empty or null reply yields null; malformed JSON throws, which the caller's catch
		// turns into -1.
		if(!TextUtils.isEmpty(resultString))
			jsonObj=new JSONObject(resultString);
		return jsonObj;
	}
	/***
	 * 生成要上传的json数据，如果含有本地多媒体文件，先上传多媒体文件
	 * */
	private JSONObject getOneDataToUploadJson(EcalendarTableDataBean etb,NetCustomMultiPartEntity.ProgressListener listener){
		JSONObject jsonObjToUpLoad=null;
		try{
			//判断，如果是有多媒体文件，那么，将会进行上传多媒体文件流程，上传后修改data的内容以和服务器内容一致;
			if(!TextUtils.isEmpty(etb.data) && etb.flag != 7){
				int[] counts = SynUtils.checkIsHasLocalMedias(etb.data);
				// Uploading starts only when the first two counts returned by SynUtils sum above
				// zero.
				if(counts[0] + counts[1] > 0){
					ImageUploader imageUploader= new ImageUploader(ctx);
					// Only lineType 1 and 3 are parsed and uploaded here; other types with local
					// media go on to JSON building with data unchanged.
					if(etb.lineType==1){//如果是笔记
						EcalendarTableNoteBook etnb=new EcalendarTableNoteBook();
						etnb.title=etb.title;
						etnb.note=etb.note;
						etnb.jsonStringToBean(etb.data);

						boolean isSuccess = uploadOneNoteMedias(imageUploader,etnb,listener);
						// Any failed media upload returns null, so the record is not posted while
						// still holding local paths.
						if(!isSuccess){
							return jsonObjToUpLoad;
						}
						// Copying the rewritten fields back means both the posted content and the
						// later database save carry server URLs.
						etb.title=etnb.title;
						etb.note=etnb.note;
						etb.data=etnb.data;
					}else if(etb.lineType==3 ){//如果是日程
						EcalendarTableTaskAndMeetingBean etnb=new EcalendarTableTaskAndMeetingBean();
						etnb.title=etb.title;
						etnb.note=etb.note;
						etnb.stirngToBeanData(etb.data);

						boolean isSuccess = uploadOneEventMedias(imageUploader, etnb,listener);
						if(!isSuccess){
							return jsonObjToUpLoad;
						}
						etb.title=etnb.title;
						etb.note=etnb.note;
						etb.data=etnb.data;
					}
				}
			}
			// The full record fields go into content, which is attached only for add and edit.
			JSONObject jsonObj_content=new JSONObject();
			jsonObj_content.put("title", etb.title);
			jsonObj_content.put("note", etb.note);
			jsonObj_content.put("catId", etb.catId);
			jsonObj_content.put("isRing", etb.isRing);
			jsonObj_content.put("ring", etb.ring);
			jsonObj_content.put("isNormal", etb.isNormal);
			jsonObj_content.put("syear", etb.syear);
			jsonObj_content.put("smonth", etb.smonth);
			jsonObj_content.put("sdate", etb.sdate);
			jsonObj_content.put("shour", etb.shour);
			jsonObj_content.put("sminute", etb.sminute);
			jsonObj_content.put("nyear", etb.nyear);
			jsonObj_content.put("nmonth", etb.nmonth);
			jsonObj_content.put("ndate", etb.ndate);
			jsonObj_content.put("nhour", etb.nhour);
			jsonObj_content.put("nminute", etb.nminute);
			jsonObj_content.put("advance", etb.advance);
			jsonObj_content.put("cycle", etb.cycle);
			jsonObj_content.put("cycleWeek", etb.cycleWeek);
			jsonObj_content.put("data", etb.data);
			jsonObj_content.put("otherData", etb.otherData);
			jsonObj_content.put("time", etb.time);
			jsonObj_content.put("sub_catid", etb.sub_catId);
			jsonObj_content.put("format_versioncode", etb.formatVersionCode);
			jsonObjToUpLoad =new JSONObject();
			// Local category ids above 0 are mapped to that category's server sid; 0 or less, or a
			// category with no row, sends an empty string.
			jsonObjToUpLoad.put("catId", etb.catId>0?getCategorySidByLocaId(etb.catId):"");
			//如果是添加数据，那么就需要生成一个uuid，如果是已有数据，那么就会有服务器id
			if(etb.flag!=5){
				jsonObjToUpLoad.put("contentId", etb.sid);
			}else{
				// Example: an add for local row 42 sends the preference prefix followed by "42"; a
				// bean with id -1 gets the prefix plus 8 random lowercase letters, each 'a' plus 0
				// to 25.
				StringBuffer sb = new StringBuffer();
				if(etb.id==-1){
					Random random=	new Random();
					for(int i=0;i<8;i++){
						char s = (char)((int)'a'+random.nextInt(26));
						sb.append(s);
					}
				}else{
					sb.append(etb.id);
				}
				jsonObjToUpLoad.put("uuid",MyPreferences.getInstance(ctx).getSynUuidQianZhui()+sb);
			}
			// A lineType outside 1 to 5 leaves contentType unset.
			switch (etb.lineType) {
			case 1:
				jsonObjToUpLoad.put("contentType", "NOTE");
				break;
			case 2:
				jsonObjToUpLoad.put("contentType", "FESTIVAL");
				break;
			case 3:
				jsonObjToUpLoad.put("contentType", "EVENT");
				break;
			case 4:
				jsonObjToUpLoad.put("contentType", "TODO");
				break;
			case 5:
				jsonObjToUpLoad.put("contentType", "ALERT");
				break;
			default:
				break;
			}
			// Delete requests carry only catId, contentId and contentType.
			if(etb.flag!=7){//如果不是删除
				if(etb.flag==5){
					jsonObjToUpLoad.put("action", "A");
				}else{
					jsonObjToUpLoad.put("action", "E");
				}
				jsonObjToUpLoad.put("content", jsonObj_content);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return jsonObjToUpLoad;
	}
	boolean uploadOneNoteMedias(ImageUploader imageUploader,
			EcalendarTableNoteBook etnb,NetCustomMultiPartEntity.ProgressListener listener){
		boolean isSuccess=true;
		// One step per list item plus one extra. Example: 2 pictures, 1 voice and 0 attachments
		// give totalTask 4 and max 400, and each finished item reports nowComplete*100, that is
		// 100, 200, then 300.
		totalTask=((etnb.picList!=null?etnb.picList.size():0)+1+(etnb.voiceList!=null?etnb.voiceList.size():0)+(etnb.attachmentList!=null?etnb.attachmentList.size():0));
		oneStepNum=100;
		max=totalTask*oneStepNum;
		nowComplete=0;
		NetCustomMultiPartEntity.ProgressListener tempListener =new NetCustomMultiPartEntity.ProgressListener() {
			@Override
			public void transferred(long num, long total) {
				if(listener!=null)
					listener.transferred((int)(nowComplete*oneStepNum+((float)num/total)*oneStepNum), (int)max);
			}
		};
		if(etnb.picList!=null){
			for(NoteBookMediaBean nbmb:etnb.picList){
				// Empty paths are skipped and paths starting with http count as already uploaded;
				// both still advance progress.
				if(!nbmb.path.equals("")){
					if(!nbmb.path.startsWith("http")){
						try{
							JSONObject uploadResult =  imageUploader.doUploadOneImage(nbmb.path);
							// Success requires the status string "1000"; any other reply or an
							// exception marks failure, but the loop goes on, so the remaining
							// items are still uploaded.
							if(uploadResult.has("status")&&uploadResult.getString("status").equals(1000+"")){
								String neturl=uploadResult.getString("url");
								String mid=uploadResult.getString("media_id");
								etnb.title=repleaceLocalPath(etnb.title,"file://"+nbmb.path, neturl+"!w320.jpg", mid, 2);
								nbmb.mideaId=mid;
								nbmb.path=neturl;
							}else{
								isSuccess =false;
							}
						}catch(Exception e){
							e.printStackTrace();
							isSuccess =false;
						}
					}//else　以http开头的已是上传过的图，就不再上传
				}
				nowComplete++;
				if(listener!=null)
					listener.transferred((int)(nowComplete*oneStepNum), (int)max);
			}
		}
		//音频
		for(NoteBookMediaBean nbmb:etnb.voiceList){
			if(!nbmb.path.equals("")){
				if(!nbmb.path.startsWith("http")){
					try{
						JSONObject uploadResult = imageUploader.doUploadOneVoice(nbmb.path);
						if(uploadResult.has("status")&&uploadResult.getString("status").equals(1000+"")){
							String neturl=uploadResult.getString("url");
							String mid=uploadResult.getString("media_id");
							// Voice entries rewrite source tags (type 1) without any URL suffix.
							etnb.title=repleaceLocalPath(etnb.title,"file://"+nbmb.path, neturl, mid,1);
							nbmb.mideaId=mid;
							nbmb.path=neturl;
						}else{
							isSuccess=false;
						}
					}catch(Exception e){
						e.printStackTrace();
						isSuccess=false;
					}
				}
			}
			nowComplete++;
			if(listener!=null)
				listener.transferred((int)(nowComplete*oneStepNum), (int)max);
		}
		//附件（attachment）
		for(NoteBookMediaBean nbmb:etnb.attachmentList){
			if(!nbmb.path.equals("")){
				if(!nbmb.path.startsWith("http")){
					try{
						JSONObject uploadResult = imageUploader.doUploadOneFile(nbmb.path);
						if(uploadResult.has("status")&&uploadResult.getString("status").equals(1000+"")){
							String neturl=uploadResult.getString("url");
							String mid=uploadResult.getString("media_id");
							// Attachment entries rewrite file tags (type 3).
							etnb.title=repleaceLocalPath(etnb.title,"file://"+nbmb.path, neturl, mid,3);
							nbmb.mideaId=mid;
							nbmb.path=neturl;
						}else{
							isSuccess=false;
						}
					}catch(Exception e){
						e.printStackTrace();
						isSuccess=false;
					}
				}
			}
			nowComplete++;
			if(listener!=null)
				listener.transferred((int)(nowComplete*oneStepNum), (int)max);
		}
		// The lists, now holding server URLs and media ids, are serialized back into data even
		// when some uploads failed; the caller drops the result when false is returned.
		etnb.data= etnb.beanToJsonString();
		return isSuccess;
	}
	/**上传日程中的封面和多媒体文件，返回是否全部成功
	 * */
	boolean uploadOneEventMedias(ImageUploader imageUploader,
			EcalendarTableTaskAndMeetingBean etnb,NetCustomMultiPartEntity.ProgressListener listener){
		// The extra step here belongs to the cover, and it is advanced even when there is no
		// cover.
		totalTask=((etnb.voiceList!=null?etnb.voiceList.size():0)+1+(etnb.picList!=null?etnb.picList.size():0)+(etnb.attachmentList!=null?etnb.attachmentList.size():0));
		oneStepNum=100;
		max=totalTask*oneStepNum;
		nowComplete=0;
		// Maps byte progress within the current item onto the overall range: with nowComplete 1
		// and 50 of 200 bytes sent, it reports 100 + 25 = 125 out of max.
		NetCustomMultiPartEntity.ProgressListener tempListener =new NetCustomMultiPartEntity.ProgressListener() {
			@Override
			public void transferred(long num, long total) {
				if(listener!=null)
					listener.transferred((int)(nowComplete*oneStepNum+((float)num/total)*oneStepNum), (int)max);
			}
		};
		boolean isSuccess=true;
		// The cover is replaced by its URL only: no media id is kept and no markup is rewritten.
		if(!TextUtils.isEmpty(etnb.cover)){
			if(!etnb.cover.startsWith("http")){
				try{
					JSONObject uploadResult =  imageUploader.doUploadOneImage(etnb.cover);
					imageUploader.setProgressListener(tempListener);
					if(uploadResult.has("status")&&uploadResult.getString("status").equals(1000+"")){
						String neturl=uploadResult.getString("url");
						etnb.cover=neturl;
					}else{
						isSuccess =false;
					}
				}catch(Exception e){
					e.printStackTrace();
					isSuccess =false;
				}
			}
		}
		nowComplete++;
		if(listener!=null)
			listener.transferred((int)(nowComplete*oneStepNum), (int)max);
		if(etnb.picList!=null){
			for(NoteBookMediaBean nbmb:etnb.picList){
				if(!nbmb.path.equals("")){
					if(!nbmb.path.startsWith("http")){
						try{
							JSONObject uploadResult =  imageUploader.doUploadOneImage(nbmb.path);
							if(uploadResult.has("status")&&uploadResult.getString("status").equals(1000+"")){
								String neturl=uploadResult.getString("url");
								String mid=uploadResult.getString("media_id");
								// Event markup lives in note, unlike notes, whose markup is
								// rewritten in title.
								etnb.note=repleaceLocalPath(etnb.note,"file://"+nbmb.path, neturl+"!w320.jpg", mid, 2);
								nbmb.mideaId=mid;
								nbmb.path=neturl;
							}else{
								isSuccess =false;
							}
						}catch(Exception e){
							e.printStackTrace();
							isSuccess =false;
						}
					}//else　以http开头的已是上传过的图，就不再上传
				}
				nowComplete++;
				if(listener!=null)
					listener.transferred((int)(nowComplete*oneStepNum), (int)max);
			}
		}
		//音频
		for(NoteBookMediaBean nbmb:etnb.voiceList){
			if(!nbmb.path.equals("")){
				if(!nbmb.path.startsWith("http")){
					try{
						JSONObject uploadResult = imageUploader.doUploadOneVoice(nbmb.path);
						if(uploadResult.has("status")&&uploadResult.getString("status").equals(1000+"")){
							String neturl=uploadResult.getString("url");
							String mid=uploadResult.getString("media_id");
							etnb.note=repleaceLocalPath(etnb.note,"file://"+nbmb.path, neturl, mid,1);
							nbmb.mideaId=mid;
							nbmb.path=neturl;
						}else{
							isSuccess =false;
						}
					}catch(Exception e){
						e.printStackTrace();
						isSuccess =false;
					}
				}
			}
			nowComplete++;
			if(listener!=null)
				listener.transferred((int)(nowComplete*oneStepNum), (int)max);
		}
		//附件（attachment）
		for(NoteBookMediaBean nbmb:etnb.attachmentList){
			if(!nbmb.path.equals("")){
				if(!nbmb.path.startsWith("http")){
					try{
						JSONObject uploadResult = imageUploader.doUploadOneFile(nbmb.path);
						if(uploadResult.has("status")&&uploadResult.getString("status").equals(1000+"")){
							String neturl=uploadResult.getString("url");
							String mid=uploadResult.getString("media_id");
							etnb.note=repleaceLocalPath(etnb.note,"file://"+nbmb.path, neturl, mid,3);
							nbmb.mideaId=mid;
							nbmb.path=neturl;
						}else{
							isSuccess =false;
						}
					}catch(Exception e){
						e.printStackTrace();
						isSuccess =false;
					}
				}
			}
			nowComplete++;
			if(listener!=null)
				listener.transferred((int)(nowComplete*oneStepNum), (int)max);
		}
		// Events serialize through beanDataToString rather than the note bean's beanToJsonString.
		etnb.data= etnb.beanDataToString();
		return isSuccess;
	}
	private String getCategorySidByLocaId(int id) {
		String sid="";
		DBManager dbManager=DBManager.open(ctx);
		// Column 1 of the cursor is read as the category's sid; no row leaves it an empty string.
		Cursor mCursor=dbManager.getoneNoteBookGroupSidbyId(id);
		if(mCursor!=null){
			if(mCursor.moveToFirst()){
				sid=mCursor.getString(1);
			}
		}
		if(mCursor!=null){mCursor.close();mCursor=null;}
		return sid;
	}
	public String repleaceLocalPath(String oldString,String oldPath,String newPath,String newMediaId,int type){
		//本地路径按字面匹配，替换内容中的特殊字符不作为分组引用
		String quotedOldPath=Pattern.quote(String.valueOf(oldPath));
		if(type==1){//音频
			String newSource="<source src=\""+newPath+"\" media_id=\""+newMediaId+"\" type=\"video/mp3\"/>";
			// The lazy .*? stops at the first '>', so each whole opening source tag for that path
			// is replaced, including any other attributes it had.
			oldString=oldString.replaceAll("<source\\ssrc=\""+quotedOldPath+"\".*?>", Matcher.quoteReplacement(newSource));
		}else if(type==2){
			String newImg="<img src=\""+newPath+"\" media_id=\""+newMediaId+"\"/>";
			oldString=oldString.replaceAll("<img\\ssrc=\""+quotedOldPath+"\".*?>", Matcher.quoteReplacement(newImg));
		}else if(type==3){
			String newFile="< file src=\""+newPath+"\" media_id=\""+newMediaId+"\"/>";
			oldString=oldString.replaceAll("<file\\ssrc=\""+quotedOldPath+"\".*?>", Matcher.quoteReplacement(newFile));
		}
		return oldString;
	}
	/**
	 * 通过本地id获取表的相关数据
	 * @return EcalendarTableDataBean
	 * */
	private EcalendarTableDataBean getTableDataBeanByLocalId(int localId){
		EcalendarTableDataBean etb =null;
		DBManager dbManager=DBManager.open(ctx);
		// Returns null when no row matches; the cursor is closed on both paths.
		Cursor mCursor=dbManager.getOneDataFromEcalendarTableData(localId);
		if(mCursor!=null){
			if(mCursor.moveToFirst()){
				etb=new EcalendarTableDataBean();
				// Column indices 0 to 29 must follow the column order of the cursor from
				// getOneDataFromEcalendarTableData; a reordered query would silently fill the
				// wrong fields.
				etb.id=mCursor.getInt(0);
				etb.sid=mCursor.getString(1);
				etb.flag=mCursor.getInt(2);
				etb.isSyn=mCursor.getInt(3);
				etb.tx=mCursor.getLong(4);
				etb.lineType=mCursor.getInt(5);
				etb.title=mCursor.getString(6);
				etb.note=mCursor.getString(7);
				etb.catId=mCursor.getInt(8);
				etb.isRing=mCursor.getInt(9);
				etb.ring=mCursor.getString(10);
				etb.isNormal=mCursor.getInt(11);
				etb.syear=mCursor.getInt(12);
				etb.smonth=mCursor.getInt(13);
				etb.sdate=mCursor.getInt(14);
				etb.shour=mCursor.getInt(15);
				etb.sminute=mCursor.getInt(16);
				etb.nyear=mCursor.getInt(17);
				etb.nmonth=mCursor.getInt(18);
				etb.ndate=mCursor.getInt(19);
				etb.nhour=mCursor.getInt(20);
				etb.nminute=mCursor.getInt(21);
				etb.advance=mCursor.getInt(22);
				etb.cycle=mCursor.getInt(23);
				etb.cycleWeek=mCursor.getInt(24);
				etb.data=mCursor.getString(25);
				etb.otherData=mCursor.getString(26);
				etb.time=mCursor.getInt(27);
				etb.sub_catId=mCursor.getInt(28);
				etb.formatVersionCode=mCursor.getInt(29);
			}
		}
		if(mCursor!=null){mCursor.close();mCursor=null;}
		return etb;
	}
}
