/*
 * Drives a home-screen widget that shows how many days remain until, or have passed since, one
 * stored notice. Broadcasts arrive in onReceive, and onUpdate handles the framework's update
 * callback. System and app-wide change events, and onUpdate, fan out into one
 * ACTION_DAOSHURI_UPDATE broadcast per placed widget id. Each of those broadcasts looks up the
 * notice id or sid saved for that widget and calls updateWidget. A background thread loads the row
 * into the shared bean and computes the day gap against the solar or lunar date set by
 * getTodayInfo. It then posts message 0 or 1 to a Handler, which picks the background, draws the
 * digits and pushes the view for the widgetId field.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoticeBean;
import cn.ralvitor.ecalendar.common.CnNongLiUtils;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.common.Weather;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.service.DaoshuriWidgetService;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;

import com.umeng.analytics.MobclickAgent;

import im.ecloud.ecalendar.R;

import java.util.Date;

/**
 * 倒数日窗小部件
 */
public class MyWidget_daoshuri extends AppWidgetProvider {

	/**
	 * Replaced by a fresh layout on every updateWidget call; the Handler fills it in and pushes it
	 * later.
	 */
	private RemoteViews daoshuri_romoteView=null;
	/**
	 * Set on each onReceive and read later by the Handler and the loader thread for resources,
	 * preferences and the database.
	 */
	private Context ctx;

	//今天公历日期
	int now_normalYear=0;
	int now_normalMonth=0;
	int now_normalDate=0;
	
	//当前农历日期
	int now_chinaYear=0;
	int now_chinaMonth=0;
	int now_chinaDate=0;
	/**
	 * True when today's lunar month is a leap month, taken from index 6 of the conversion result;
	 * only the lunar branch of the gap calculation uses it.
	 */
	private boolean isNowMonthLeapMonth=false;
	/**
	 * Written by the loader thread and read by the Handler when message 0 arrives, so it must hold
	 * the notice of the widget whose message is being handled.
	 */
	private EcalendarTableNoticeBean bean;
	
	/**
	 * Id of the widget being refreshed or clicked; the Handler reads it when the message arrives,
	 * not when the load starts.
	 */
	private int widgetId=-1;
	private int selectedDaoshuriId=-1;
	/**
	 * When non-empty, the sid takes precedence over the numeric id for both the database lookup
	 * and the detail screen.
	 */
	private String selectedDaoshuriSid="";
	private Handler handler;
	
	/**
	 * Sent once per widget by the fan-out below and by onUpdate; each copy carries the widget id
	 * under AppWidgetManager.EXTRA_APPWIDGET_ID, whose key is "appWidgetId".
	 */
	public static final String ACTION_DAOSHURI_UPDATE="im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.DAOSHURI.UPDATE";
	public static final String ACTION_DAOSHURI_SEEDETAIL="im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.DAOSHURI.SEEDETAIL";
	public static final String ACTION_DAOSHURI_DIALOG="im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.DAOSHURI.DIALOG";
	MyPreferencesSimple preSimple;
	AppWidgetManager manager;
	ComponentName thisWidget;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class turns the standard widget broadcasts into calls such as onUpdate before
		// the custom actions are examined.
		super.onReceive(context, intent);
		this.ctx=context;
		// Recomputed on every broadcast so the gap is measured from the current date, including
		// after a date change.
		getTodayInfo();
		
		String action=intent.getAction();
		if(action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)){
			// A removed widget's background entry, stored under "widget" plus its id, is deleted
			// so that stale settings do not accumulate.
			Object o=intent.getExtras().get(AppWidgetManager.EXTRA_APPWIDGET_ID);
			int tempId=Integer.valueOf(o.toString());
			if(preSimple==null){
				preSimple=MyPreferencesSimple.getInstance(ctx);
			}
			preSimple.deleteWidgetIdAndBg("widget"+tempId);
		}
		
		AppWidgetManager manager=AppWidgetManager.getInstance(ctx);
        ComponentName thisWidget = new ComponentName(ctx, MyWidget_daoshuri.class);
        int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);
        
		// None of the branches below run unless at least one widget of this provider is currently
		// placed.
		if(appWidgetIds.length>0){
			if(action.equals(ACTION_DAOSHURI_UPDATE)){//更新小部件
				// Reads the id put under EXTRA_APPWIDGET_ID by the fan-out; -11 is only the
				// default when the extra is absent.
				widgetId=intent.getIntExtra("appWidgetId", -11);
				if(preSimple==null)
					preSimple=MyPreferencesSimple.getInstance(context);
				selectedDaoshuriId=preSimple.getWidgetDaoshuriId(widgetId);
				selectedDaoshuriSid=preSimple.getWidgetDaoshuriSid(widgetId);
				updateWidget(context, selectedDaoshuriId, selectedDaoshuriSid);
			}else if(action.equals(ACTION_DAOSHURI_DIALOG)){//显示dialog
				if(preSimple==null)
					preSimple=MyPreferencesSimple.getInstance(context);
				if (preSimple.getIsWidgetDialogShow()) {
					Intent dialogIntent =new Intent(context, WidgetDialog.class);
					dialogIntent.setAction("widgetdialog"+System.currentTimeMillis());
					dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(dialogIntent);
				}
				
				// The analytics event is counted on every dialog broadcast, whether or not the
				// preference lets the dialog open.
				MobclickAgent.onEvent(context, "ss_widget", "count_down");
			}else if(action.equals(ACTION_DAOSHURI_SEEDETAIL)) {//查看详细内容
				widgetId=intent.getIntExtra("appWidgetId",-1);
				if(preSimple==null)
					preSimple=MyPreferencesSimple.getInstance(context);
				selectedDaoshuriId=preSimple.getWidgetDaoshuriId(widgetId);
				selectedDaoshuriSid=preSimple.getWidgetDaoshuriSid(widgetId);
				
				// With the stored id equal to -11 and no sid, the click redraws the widget instead
				// of opening a detail screen.
				if(selectedDaoshuriId==-11 && TextUtils.isEmpty(selectedDaoshuriSid)){
					updateWidget(context,selectedDaoshuriId,selectedDaoshuriSid);
				}else{
					if(!TextUtils.isEmpty(selectedDaoshuriSid)){
						// The detail activity takes a local "dataId", so a notice known by sid is
						// first resolved to its row id.
						selectedDaoshuriId=DBManager.open(ctx).getDataIdFromEcalendarTableDataBySid(selectedDaoshuriSid);
					}
					Intent in=new Intent(ctx,NoticeDetailActivity.class);
					in.putExtra("dataId",selectedDaoshuriId);
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(in);
				}
			}else if(action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_UpdateOneNotice")
					||action.equals("android.intent.action.DATE_CHANGED")
					||action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_TimeChanged")
					||action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_DelOneNotice")
					||action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")
					||action.equals("im.ecloud.ecalendar_CC_ETOUC_CALENDAR_WIDGET_UPDATE")
					||action.equals("android.intent.action.PHONE_STATE")
					||action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE")
					||action.equals(Intent.ACTION_USER_PRESENT)
					) {
				if(appWidgetIds!=null){
					if(appWidgetIds.length > 0) {
					      int N = appWidgetIds.length;
					        
					        // Perform this loop procedure for each App Widget that belongs to this provider
					        for (int i=0; i<N; i++) {
					            int appWidgetId = appWidgetIds[i];
					            widgetId=appWidgetId;
					             
					            // Rather than drawing directly, each widget gets its own update
					            // broadcast, so every widget goes through the
					            // ACTION_DAOSHURI_UPDATE branch and its own preference lookup.
					            Intent intentTemp=new Intent(ACTION_DAOSHURI_UPDATE);
								intentTemp.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
								context.sendBroadcast(intentTemp);
					        }
					  }
				}
			}
		}
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		 // Same per-widget fan-out as onReceive uses for change events; the actual drawing happens
		 // when those broadcasts come back to onReceive.
		 final int N = appWidgetIds.length;
		 for (int i=0; i<N; i++) {
	            int appWidgetId = appWidgetIds[i];
	            widgetId=appWidgetId;
	            
	             Intent intent=new Intent(ACTION_DAOSHURI_UPDATE);
		         intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		         context.sendBroadcast(intent);
	        }
	}
	
	/**
	 * Returns before anything is drawn; the view is pushed later by the Handler once the loader
	 * thread posts its message. The Handler is created lazily on the first call, on the thread
	 * that makes that call.
	 */
	public void updateWidget(Context context,int id, String sid){
		if(handler==null)
			initHanler();
		// The home screen applies each update to the view it shows, so a view an earlier update
		// hid stays hidden until an update shows it again.
		daoshuri_romoteView=new RemoteViews(context.getPackageName(), R.layout.widget_daoshuri);
		getDataFromDB(id, sid, context);
	}
	
	/**
	 * 得到今天的日期
	 */
	private void getTodayInfo(){
		// Date.getYear counts from 1900 and getMonth is zero-based, hence the +1900 and +1; for
		// example, a getYear of 124 with a getMonth of 0 gives year 2024, month 1.
		Date d=new Date();
		now_normalYear=d.getYear()+1900;
	    now_normalMonth=d.getMonth()+1;
	    now_normalDate=d.getDate();
	    
	    CnNongLiManager cm=new CnNongLiManager();
		// The code reads indexes 0–2 of the result as the lunar year, month and day, and treats
		// index 6 equal to 1 as the leap-month flag.
		long[] dn=cm.calGongliToNongli(now_normalYear, now_normalMonth, now_normalDate);
		now_chinaYear=(int)dn[0];
		now_chinaMonth=(int)dn[1];
		now_chinaDate=(int)dn[2];
		isNowMonthLeapMonth=dn[6]==1L;
	}
	
	/**
	 * 从数据库查询数据
	 */
	private void getDataFromDB(final int id, final String sid, final Context ctx){
			// The query and the date arithmetic run on a new thread; the view is only touched
			// through the Handler messages posted at the end.
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					DBManager db=DBManager.open(ctx);
					Cursor cur = null;
					// An empty sid selects lookup by local id; otherwise the sid alone is used and
					// the id argument is ignored.
					if(TextUtils.isEmpty(sid)){
						cur=db.getOneDataFromEcalendarTableData(id);
					}else{
						cur=db.getOneDataFromEcalendarTableDataBySidData(sid);
					}
					
					if(cur!=null && cur.moveToFirst()){
						// Each row overwrites bean, so if several rows come back, only the last
						// one is kept.
						do{
							bean=new EcalendarTableNoticeBean();
							bean.id=cur.getInt(0);
							bean.sid=cur.getString(1);
							bean.flag=cur.getInt(2);
							bean.isSyn=cur.getInt(3);
							bean.tx=cur.getLong(4);
							bean.lineType=cur.getInt(5);
							bean.title=cur.getString(6);
							bean.note=cur.getString(7);
							bean.catId=cur.getInt(8);
							bean.isRing=cur.getInt(9);
							bean.ring=cur.getString(10);
							bean.isNormal=cur.getInt(11);
							bean.syear=cur.getInt(12);
							bean.smonth=cur.getInt(13);
							bean.sdate=cur.getInt(14);
							bean.shour=cur.getInt(15);
							bean.sminute=cur.getInt(16);
							bean.nyear=cur.getInt(17);
							bean.nmonth=cur.getInt(18);
							bean.ndate=cur.getInt(19);
							bean.nhour=cur.getInt(20);
							bean.nminute=cur.getInt(21);
							bean.advance=cur.getLong(22);
							bean.cycle=cur.getInt(23);
							bean.cycleWeek=cur.getInt(24);
							bean.data=cur.getString(25);
							bean.otherData=cur.getString(26);
							bean.time=cur.getLong(27);
							bean.sub_catId=cur.getInt(28);
							
							// Moving the category into sub_catId lets the Handler's title switch
							// and the name lookup below rely on sub_catId alone.
							if(bean.sub_catId==0){//没有子分类时用分类代替
								bean.sub_catId=bean.catId;
								bean.catId=0;
							}
							
							// An empty title falls back to the category name, except for
							// sub-category 1004, whose title the Handler later suffixes with the
							// anniversary label.
							if(bean.title.length()<1 && bean.sub_catId!=1004)
							  bean.title=UtilsManager.getNoticeCatName(bean.sub_catId);
						}while(cur.moveToNext());
					}
					if(cur!=null)
					 cur.close();
					
					// No matching row, or a row whose flag is 7, is shown as a missing notice
					// through message 1.
					if(bean==null || bean.flag==7){//记事 是否存在
						handler.sendEmptyMessage(1);
						return;
					}
					
					//计算几天后或之前
					int tempYear=bean.syear;
					CnNongLiUtils utils =new CnNongLiUtils(); 
					if(bean.isNormal==1){//公历 
						if(tempYear==0){
							bean.syear=now_normalYear;//没有年份时默认今年
							UtilsManager.println("bean.syear="+bean.syear);
						}
						// The first argument selects the solar calendar. In the result, index 0 is
						// the day gap (negative once the date has passed), and indexes 1–3 are the
						// next occurrence's year, month and day.
						int[] result=utils.jianGeDays(true, now_normalYear, now_normalMonth, now_normalDate, 
								false, bean.syear, bean.smonth, bean.sdate, bean.cycle,bean.cycleWeek);
						UtilsManager.println("bean.syear="+bean.syear +"todayye="+now_normalYear);
						bean.jiangeDays=result[0];
						bean.nextYear=result[1];
						bean.nextMonth=result[2];
						bean.nextDate=result[3];
						bean.nextHour=bean.shour;
						bean.nextMinute=bean.sminute;
					}else{//农历
						if(tempYear==0){
							bean.syear=now_chinaYear;
						}
						// For lunar dates, today's leap-month flag is passed in, and index 4 of
						// the result marks whether the next occurrence falls in a leap month.
						int[] result=utils.jianGeDays(false, now_chinaYear, now_chinaMonth, now_chinaDate, isNowMonthLeapMonth, bean.syear,
								bean.smonth, bean.sdate, bean.cycle,bean.cycleWeek);
						bean.jiangeDays=result[0];
						bean.nextYear=result[1];
						bean.nextMonth=result[2];
						bean.nextDate=result[3];
						bean.isNextLeapMonth=result[4]==1;
						bean.nextHour=bean.shour;
						bean.nextMinute=bean.sminute;
					}
					// Posted only after bean is fully filled, so the Handler never draws a
					// half-built notice.
					handler.sendEmptyMessage(0);
				}
			}).start();
	}

	/**
	 * The Handler first sets the background and then, based on the message, either the countdown
	 * or the missing-notice view. The background setting is a string whose first character selects
	 * white "0" or black "1" and whose remainder is an alpha of 0–255.
	 */
	private void initHanler(){
		handler=new Handler(){
	        	@Override
	        	public void handleMessage(Message msg) {
	        		super.handleMessage(msg);
	        		if(preSimple==null)
	        			preSimple=MyPreferencesSimple.getInstance(ctx);
	        		String bgSetting=preSimple.getWidgetIdAndBg("widget"+widgetId);
	        		if(!TextUtils.isEmpty(bgSetting)){
	        			String bgPosition=bgSetting.substring(0, 1);
	        			String temp="";
	        			if(bgSetting.length()>1){
	        				temp=bgSetting.substring(1, bgSetting.length());
	        			}
	        			int alpha=30;
	        			// If the remainder is empty or not a number, alpha stays 30 without
	        			// rescaling, which lands in the 25–34 band.
	        			try{alpha=Integer.valueOf(temp);
	        				// The alpha is rescaled from 0–255 to 0–100. For example, a setting of
	        				// "1128" gives position "1" and 128*100/255 = 50, which falls in 45–54
	        				// and selects widget_b_5.
	        				alpha=(alpha*100)/255;//搞成0-100
	        			}catch (Exception e) {}
        				
	        			//设置背景
	        			if(bgPosition.equals("0")){//白
	        				// The bands are 0, then 1–14, then steps of ten (15–24 up to 85–94),
	        				// and everything else uses image 10; a position other than "0" or "1"
	        				// sets no background image.
	        				if(alpha==0){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_0);
		    				}else if(alpha>0&&alpha<15){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_1);
		    				}else if(14<alpha&&alpha<25){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_2);
		    				}else if(24<alpha&&alpha<35){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_3);
		    				}else if(34<alpha&&alpha<45){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_4);
		    				}else if(44<alpha&&alpha<55){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_5);
		    				}else if(54<alpha&&alpha<65){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_6);
		    				}else if(64<alpha&&alpha<75){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_7);
		    				}else if(74<alpha&&alpha<85){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_8);
		    				}else if(84<alpha&&alpha<95){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_9);
		    				}else{
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_10);
		    				}
	        			}else if(bgPosition.equals("1")){//黑
	        				if(alpha==0){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_0);
		    				}else if(alpha>0&&alpha<15){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_1);
		    				}else if(14<alpha&&alpha<25){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_2);
		    				}else if(24<alpha&&alpha<35){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_3);
		    				}else if(34<alpha&&alpha<45){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_4);
		    				}else if(44<alpha&&alpha<55){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_5);
		    				}else if(54<alpha&&alpha<65){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_6);
		    				}else if(64<alpha&&alpha<75){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_7);
		    				}else if(74<alpha&&alpha<85){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_8);
		    				}else if(84<alpha&&alpha<95){
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_9);
		    				}else{
		    					daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_10);
		    				}
	        			}
	        		}else{
	        			// With no per-widget setting, the global position under key 7 decides, and
	        			// the result is saved so later updates take the branch above. A saved
	        			// "075" is later read as alpha 75*100/255 = 29, which gives widget_w_3,
	        			// the same image chosen here.
	        			int bgPosition=MyPreferences.getInstance(ctx).getWidgetBgPosition(7);
	        			int alpha=75;
	        			if(bgPosition==0){//白
	        				daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_3);
	        			}else if(bgPosition==1){//黑
	        				daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_3);
	        			}else{//透明
	        				alpha=0;
	        				daoshuri_romoteView.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_0);
	        			}
	        			preSimple.setWidgetIdAndBg("widget"+widgetId, bgPosition+""+alpha);
	        		}
	        		
	        		switch (msg.what) {
	        		case 0://正常情况
	        			daoshuri_romoteView.setViewVisibility(R.id.tv_daoshuri_alreadyDel, View.GONE);
	        			daoshuri_romoteView.setViewVisibility(R.id.ll_daoshuri_main, View.VISIBLE);
	        			
	        			// Birthdays (1003) and anniversaries (1004) get a localized suffix after
	        			// the title; other sub-categories show the title alone.
	        			switch (bean.sub_catId) {
	    				case 1003://生日
	    					daoshuri_romoteView.setTextViewText(R.id.tv_widgetdaoshuri_title, bean.title+ctx.getString(R.string.debirthday));
	    					break;
	    				case 1004://纪念日
	    					daoshuri_romoteView.setTextViewText(R.id.tv_widgetdaoshuri_title, bean.title+" "+ctx.getString(R.string.festival_jinianri));
	    					break;
						default:
							daoshuri_romoteView.setTextViewText(R.id.tv_widgetdaoshuri_title, bean.title);
							break;
						}
	        			
	        			if(bean.jiangeDays<0){
	        				daoshuri_romoteView.setTextViewText(R.id.tv_daoshuri_andhave, ctx.getString(R.string.alreadypass));
	        				
	        				// The day count is split into hundreds a, tens b and units c. For
	        				// example, 305 gives 3, 0, 5 and shows three digit images; 42 hides
	        				// the hundreds image; 7 shows only the units image; 1234 gives a = 12,
	        				// so it is shown as plain text.
	        				int day=-bean.jiangeDays;
        					int a=day/100;
        					int b=(day-a*100)/10;
        					int c=day-a*100-b*10;
        					
        					if(a>9){
        						daoshuri_romoteView.setViewVisibility(R.id.ll_widgetdaoshuri_leftdays, View.GONE);
        						daoshuri_romoteView.setViewVisibility(R.id.tv_widgetdaoshuri_days, View.VISIBLE);
        						daoshuri_romoteView.setTextViewText(R.id.tv_widgetdaoshuri_days, day+"");
        					}else{
        						daoshuri_romoteView.setViewVisibility(R.id.ll_widgetdaoshuri_leftdays, View.VISIBLE);
        						daoshuri_romoteView.setViewVisibility(R.id.tv_widgetdaoshuri_days, View.GONE);
        						// Both leading digit images are set visible first so that the
        						// branches below only need to hide the ones they do not use.
        						daoshuri_romoteView.setViewVisibility(R.id.imageView1, View.VISIBLE);
        						daoshuri_romoteView.setViewVisibility(R.id.imageView2, View.VISIBLE);
        						if(a>0){
        							daoshuri_romoteView.setImageViewResource(R.id.imageView1, Weather.numPic[a]);
            						daoshuri_romoteView.setImageViewResource(R.id.imageView2, Weather.numPic[b]);
            						daoshuri_romoteView.setImageViewResource(R.id.imageView3, Weather.numPic[c]);
        						}else if(b>0&&a==0){
        							daoshuri_romoteView.setViewVisibility(R.id.imageView1, View.GONE);
        							daoshuri_romoteView.setImageViewResource(R.id.imageView2, Weather.numPic[b]);
            						daoshuri_romoteView.setImageViewResource(R.id.imageView3, Weather.numPic[c]);
        						}else{
        							daoshuri_romoteView.setViewVisibility(R.id.imageView1, View.GONE);
        							daoshuri_romoteView.setViewVisibility(R.id.imageView2, View.GONE);
        							daoshuri_romoteView.setImageViewResource(R.id.imageView3, Weather.numPic[c]);
        						}
        					}
	        			}else{
	        				daoshuri_romoteView.setTextViewText(R.id.tv_daoshuri_andhave, ctx.getString(R.string.andhave));
	        				
	        				int day=bean.jiangeDays;
        					int a=day/100;
        					int b=(day-a*100)/10;
        					int c=day-a*100-b*10;
        					
        					// These settings run before the a > 9 check; when that check passes,
        					// its later visibility calls win, because RemoteViews applies its
        					// actions in order.
        					daoshuri_romoteView.setViewVisibility(R.id.ll_widgetdaoshuri_leftdays, View.VISIBLE);
							daoshuri_romoteView.setViewVisibility(R.id.tv_widgetdaoshuri_days, View.GONE);
        					daoshuri_romoteView.setViewVisibility(R.id.imageView1, View.VISIBLE);
        					daoshuri_romoteView.setViewVisibility(R.id.imageView2, View.VISIBLE);
        					if(a>9){
        						daoshuri_romoteView.setViewVisibility(R.id.ll_widgetdaoshuri_leftdays, View.GONE);
        						daoshuri_romoteView.setViewVisibility(R.id.tv_widgetdaoshuri_days, View.VISIBLE);
        						daoshuri_romoteView.setTextViewText(R.id.tv_widgetdaoshuri_days, day+"");
        					}else if(a>0){//百位以上有个数字就显示百位的
        						daoshuri_romoteView.setImageViewResource(R.id.imageView1, Weather.numPic[a]);
        						daoshuri_romoteView.setImageViewResource(R.id.imageView2, Weather.numPic[b]);
        						daoshuri_romoteView.setImageViewResource(R.id.imageView3, Weather.numPic[c]);
        					}else if(b>0&&a==0){
        						daoshuri_romoteView.setViewVisibility(R.id.imageView1, View.GONE);
        						daoshuri_romoteView.setImageViewResource(R.id.imageView2, Weather.numPic[b]);
        						daoshuri_romoteView.setImageViewResource(R.id.imageView3, Weather.numPic[c]);
        					}else{
        						daoshuri_romoteView.setViewVisibility(R.id.imageView1, View.GONE);
        						daoshuri_romoteView.setViewVisibility(R.id.imageView2, View.GONE);
        						daoshuri_romoteView.setImageViewResource(R.id.imageView3, Weather.numPic[c]);
        					}
	        			}
	        			
	        			//点击主体事件
		        		Intent onClick_seeDetail=new Intent(ctx,DaoshuriWidgetService.class);
		        		// PendingIntent matching ignores extras, so a per-widget action keeps each
		        		// widget's click intent distinct. Without it, all widgets would share the
		        		// first intent's appWidgetId, given the 0 flags.
		        		onClick_seeDetail.setAction("daoshuri"+widgetId);
		        		onClick_seeDetail.putExtra("appWidgetId", widgetId);
		        		PendingIntent pending_seeDetail=PendingIntent.getService(ctx, 0, onClick_seeDetail, 0);
		    			daoshuri_romoteView.setOnClickPendingIntent(R.id.ll_daoshuri_main, pending_seeDetail);
		    			AppWidgetManager manager=AppWidgetManager.getInstance(ctx);
						// The whole view is pushed for the current widgetId, replacing the click
						// target as well as the text and images.
						manager.updateAppWidget(widgetId, daoshuri_romoteView);
						
	        			break;
	        		case 1://记事不存在
	        			// The missing-notice branch swaps the main area for the deleted text and
	        			// sets no click intent of its own.
	        			daoshuri_romoteView.setViewVisibility(R.id.tv_daoshuri_alreadyDel, View.VISIBLE);
	        			daoshuri_romoteView.setViewVisibility(R.id.ll_daoshuri_main, View.GONE);
	        			
	        			AppWidgetManager manager1=AppWidgetManager.getInstance(ctx);
	        			manager1.updateAppWidget(widgetId, daoshuri_romoteView);
	        			
	        			break;
	        		default:
	        			break;
	        		}
	        			
	        	}
	        };
	}
}
