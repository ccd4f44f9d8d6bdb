/*
 * Shows the current day of the month as a 1x1 app widget. onReceive reacts to widget updates, date
 * changes, phone state changes, user present, and two app-specific broadcasts. For each of these
 * it stores today's day in a field, and updateWidget writes that day, zero-padded, into every
 * instance, with a click that opens the splash screen. onUpdate is empty, so all redrawing goes
 * through onReceive.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.SplashActivity;
import cn.ralvitor.ecalendar.TimeMasterActivity;

import java.util.Calendar;

public class myWidget1x1 extends AppWidgetProvider {
	
	private RemoteViews views = null;
	private int day;
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName thisWidget = null;
		 String action = intent.getAction();  
		 if (action.equals("android.appwidget.action.APPWIDGET_DELETED")){
		 } 
		 AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);  
		 thisWidget = new ComponentName(context, myWidget1x1.class);  
		 if(action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)||action.equals(Intent.ACTION_DATE_CHANGED)||action.equals("android.intent.action.PHONE_STATE")
				 ||action.equals("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGET_SCREEN_ON")||action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_TimeChanged")
				 ||action.equals(Intent.ACTION_USER_PRESENT)){
			 Calendar c = Calendar.getInstance();
		     // The day must be stored before updateWidget runs, because updateWidget reads this
		     // field rather than the calendar.
		     day = c.get(Calendar.DAY_OF_MONTH);
		     updateWidget(context);		  
		 }
		 // The base class still dispatches to the lifecycle callbacks, and those add nothing here.
		 super.onReceive(context, intent);
	}
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);		
	}
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}
	
	private  void updateWidget(Context context){
		// One RemoteViews is shared by all instances. Its text and click are set again on each
		// pass through the loop.
		views = new RemoteViews(context.getPackageName(), R.layout.widget_day);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,myWidget1x1.class));
		final int N = appWidgetIds.length;
		for(int i=0;i<N;i++){
			// Single digits are padded: day 7 shows as "07", and day 12 as "12".
			views.setTextViewText(R.id.day_view, day>9?String.valueOf(day):"0"+String.valueOf(day));
			
			Intent intent = new Intent(context,SplashActivity.class);
			intent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// With request code 0 and no flags, every instance gets an equal PendingIntent for the
			// same intent.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			views.setOnClickPendingIntent(R.id.time_view,pendingIntent);
			try
			{
				// A failed update is logged, and the loop moves on to the next widget id.
				appWidgetManager.updateAppWidget(appWidgetIds[i], views);
			}catch(NullPointerException e)
			{
				e.printStackTrace();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}  			
    }
}
