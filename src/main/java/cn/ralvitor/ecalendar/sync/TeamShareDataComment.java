/*
 * Posts comments on a team-shared item and fetches its comment list, signing each request with the
 * device number, uid and access token from SynPreferences. Both methods convert the server's
 * comment records into the same flat shape: time formatted as MM-dd HH:mm, comment text, nick,
 * icon, commentid and an optional reply object. Each returns null on any exception or unexpected
 * response. startTime is a cursor shared across getCommentList calls: it is set on the first call,
 * lowered to the oldest timestamp seen, and cleared by reset.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.DBManager;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @des 团队分享的评论
 * 
 */
public class TeamShareDataComment {

	private Context ctx=null;
	/**
	 * 0 means unset; otherwise it holds the oldest comment timestamp seen since the last reset, in
	 * milliseconds.
	 */
	private long startTime=0;
	public TeamShareDataComment(Context ctx) {
		super();
		this.ctx = ctx;
	}
	/**
	 * After this, the next getCommentList call starts again from the current time.
	 */
	public void reset(){
		startTime=0;
	}
	/**
	 * The content creator's uid comes from column 2 of the local row with this sid, or "" if there
	 * is none. Only a status of 1000 yields a comment object; any other response gives null.
	 */
	public JSONObject pulishOneComment(String dataSid,String groupSid,String comment,String replyCommentId){
		try {
			String UGC_CreatorId="";
			DBManager dbmanager=DBManager.open(ctx);
			Cursor tempCur=dbmanager.getOneDataCreaterBySid(dataSid);
			if(tempCur!=null&&tempCur.moveToFirst()){
				UGC_CreatorId=tempCur.getString(2);
			}
			if(tempCur!=null){
				tempCur.close();
			}
			
			JSONObject oneComment=new JSONObject();
            oneComment.put("contentId", dataSid);
            oneComment.put("catId", groupSid);
            oneComment.put("content_creater_uid", UGC_CreatorId);
        	JSONObject comments = new JSONObject();
            comments.put("comment_data", comment);
            oneComment.put("comment", comments);
            oneComment.put("reply_to_comment_id", replyCommentId);
            
            SynPreferences pre=SynPreferences.getInstance(ctx);
            String url="https://client.calendar-sync.example/api/auth/co/comment";
            Hashtable<String,String> param=new Hashtable<String,String>();
            param.put("method", "add");
            param.put("app_key", "YOUR_APP_KEY");
            param.put("up", "ANDROID");
            param.put("device", pre.getloginDeviceNumber());
            param.put("uid", pre.getUID());
            param.put("acctk", pre.getAcctk());
            param.put("data", oneComment.toString());
            // An empty result skips parsing and falls through to return null.
            String result=NetManagerApache.getInstance(ctx).doPostAsString(url, param);
            UtilsManager.println(result);
            //处理返回的数据
            if(!TextUtils.isEmpty(result)){
                JSONObject resultJson=new JSONObject(result);
                if(resultJson.has("status") && resultJson.getInt("status")==1000){
                    //这是新发布的评论
                    JSONObject data = resultJson.getJSONObject("data");
                    JSONObject fetchComment=new JSONObject();
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                    // A missing server timestamp falls back to the device clock.
                    long time=data.has("timestamp")?data.getLong("timestamp"):System.currentTimeMillis();
                    fetchComment.put("time", sdf.format(new Date(time)));
                    JSONObject commentInfo = data.getJSONObject("comments");
                    fetchComment.put("comment", commentInfo.getString("comment_data"));
                    
                    fetchComment.put("nick", data.has("creatorNick")?data.getString("creatorNick"):"");
                    fetchComment.put("icon", data.has("creatorIcon")?data.getString("creatorIcon"):"");
                    
                    //评论id 使用object接收
                    fetchComment.put("commentid", data.get("commentId"));
                    //如果有回复某评论则补充信息
                    if(data.has("replytocommentsuid")){
                        // The reply object is added only when replytocommentsuid is present, and
                        // each missing field defaults to "" or the current time.
                        JSONObject replyTo=new JSONObject();
                        replyTo.put("icon", data.has("replyToCommentsIcon")?data.getString("replyToCommentsIcon"):"");
                        replyTo.put("comment", data.has("replytocommentssummary")?data.getString("replytocommentssummary"):"");
                        replyTo.put("nick", data.has("replyToCommentsNick")?data.getString("replyToCommentsNick"):"");
                        time=data.has("replytocommentstimestamp")?data.getLong("replytocommentstimestamp"):System.currentTimeMillis();
                        replyTo.put("time", sdf.format(new Date(time)));
                        fetchComment.put("reply",replyTo);
                    }
                    
                    return fetchComment;
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * With needTimeStamp, the current startTime is sent with the request. Without it, no timestamp
	 * is sent, but startTime still updates from the results.
	 */
	public ArrayList<JSONObject> getCommentList(String dataSid,String groupSid,boolean needTimeStamp){
		
		try {
			// The first call after construction or reset starts the cursor at the current time.
			if(startTime==0){
				startTime=System.currentTimeMillis();
			}
			SynPreferences pre=SynPreferences.getInstance(ctx);
			
			String url="https://client.calendar-sync.example/api/auth/co/comment";
            Hashtable<String,String> param=new Hashtable<String,String>();
            param.put("method", "getlist");
            param.put("app_key", "YOUR_APP_KEY");
            param.put("up", "ANDROID");
            param.put("device", pre.getloginDeviceNumber());
            param.put("uid", pre.getUID());
            param.put("acctk", pre.getAcctk());
            JSONObject oneComment=new JSONObject();
            oneComment.put("contentId", dataSid);
            oneComment.put("catId", groupSid);
            //刷新不需要附带时间戳
            if(needTimeStamp){
                oneComment.put("timestamp", startTime);
            }
            param.put("data", oneComment.toString());
            String result=NetManagerApache.getInstance(ctx).doGetAsString(url, param);
            //处理返回的json数据
            if(!TextUtils.isEmpty(result)){
            	JSONObject resultJson=new JSONObject(result);
            	// A response without "data" returns null, while an empty array returns an empty
            	// list.
            	if(resultJson.has("data")){
                    JSONArray comments = resultJson.getJSONArray("data");
                    int commentCount=comments.length();
                    JSONObject comment=null;
                    JSONObject commentInfo=null;
                    
                    ArrayList<JSONObject> tempData=new ArrayList<JSONObject>();
                    long time=0;//时间戳
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                    for(int i=0;i<commentCount;i++){
                        comment = comments.getJSONObject(i);
                        JSONObject fetchComment=new JSONObject();
                        time=comment.has("timestamp")?comment.getLong("timestamp"):System.currentTimeMillis();
                        // startTime keeps the smallest timestamp seen. For example, with startTime
                        // 1000 and comments at 950 and 900 it becomes 900, and the next call with
                        // needTimeStamp sends 900.
                        if(time<startTime){
                            startTime=time;
                        }
                        fetchComment.put("time", sdf.format(new Date(time)));
                        commentInfo = comment.getJSONObject("comments");
                        fetchComment.put("comment", commentInfo.getString("comment_data"));
                        
                        // Unlike the post path, creatorNick is required here: if it is missing,
                        // the exception makes the whole call return null.
                        fetchComment.put("nick", comment.getString("creatorNick"));
                        fetchComment.put("icon", comment.has("creatorIcon")?comment.getString("creatorIcon"):"");
                        //评论id 使用object接收
                        fetchComment.put("commentid", comment.get("commentId"));
                        //如果有回复某评论则补充信息
                        if(comment.has("replytocommentsuid")){
                        	JSONObject replyTo=new JSONObject();
                            replyTo.put("icon", comment.has("replyToCommentsIcon")?comment.getString("replyToCommentsIcon"):"");
                            replyTo.put("comment", comment.has("replytocommentssummary")?comment.getString("replytocommentssummary"):"");
                            replyTo.put("nick", comment.has("replyToCommentsNick")?comment.getString("replyToCommentsNick"):"");
                            // time is reused for the reply only after the startTime check, so
                            // reply timestamps never move the cursor.
                            time=comment.has("replytocommentstimestamp")?comment.getLong("replytocommentstimestamp"):System.currentTimeMillis();
                            replyTo.put("time", sdf.format(new Date(time)));
                            fetchComment.put("reply",replyTo);
                        }
                        
                        tempData.add(fetchComment);
                    }
            	
                    return tempData;
            	}
                
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached on an exception, an empty result, or a response without "data".
		return null;
	}
}
