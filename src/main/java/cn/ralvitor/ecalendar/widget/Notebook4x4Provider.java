/*
 * Runs a 4x4 home-screen notebook widget that lists notes for one year and month. Broadcasts
 * arrive in onReceive, which either redraws at the current month or steps the month kept in
 * AppSettings by one. Every redraw goes through updateWidget, which saves that year and month and
 * then rebuilds each instance's RemoteViews. Each instance's background comes from a settings
 * string keyed "widget" plus its id, which is removed when the widget is deleted. List rows come
 * from Notebook4x4Service, which gets the year, month and id on its adapter intent; row taps
 * return here as ACTION_CLICK_ITEM and open the note detail screen.
 */
package cn.ralvitor.ecalendar.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;
import cn.ralvitor.ecalendar.tools.search.SearchAllDataActivity;

import java.util.Calendar;

public class Notebook4x4Provider extends AppWidgetProvider {
	/**
	 * updateWidget attaches NEXT, LAST and CLICK_ITEM to the widget's PendingIntents so they come
	 * back to this provider, and onReceive dispatches on them; ACTION_DIALOG is only handled here.
	 */
	public static String ACTION_NEXT = "im.ecloud.ecalendar_com.example.android.notebooklistwidget.CLICK.NEXT";
	public static String ACTION_LAST = "im.ecloud.ecalendar_com.example.android.notebooklistwidget.CLICK.LAST";
	public static String ACTION_CLICK_ITEM = "im.ecloud.ecalendar_com.example.android.notebooklistwidget.CLICKITEM";
	public static String ACTION_DIALOG = "im.ecloud.ecalendar_com.example.android.notebooklistwidget.DIALOG";
	/**
	 * These fields are filled lazily from their singletons, which is why each path checks for null
	 * before use.
	 */
	private SettingsManager dataManager;
	private RemoteViews views;
	private AppSettings settings;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Calendar calendar = Calendar.getInstance();
		// updateWidget already loops over every instance of this provider, so each call here
		// redraws them all; with two ids in the array, each instance is rebuilt twice, always at
		// the current month.
		for (int i = 0; i < appWidgetIds.length; i++) {
			Calendar calendar1 = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so March reads as 2 and is passed as 3; updateWidget
			// and settings work with months 1 to 12.
			updateWidget(context, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH) + 1);
		}
		if(settings == null){
			settings = AppSettings.getInstance(context);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	@Override
	public void onReceive(final Context context, Intent intent) {
		String intentName = intent.getAction();
		if (intentName.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			Bundle extras = intent.getExtras();
			// The id is read as a plain object and parsed from its string form, so the extras must
			// contain EXTRA_APPWIDGET_ID.
			int mAppWidgetId = Integer.valueOf(extras.get(AppWidgetManager.EXTRA_APPWIDGET_ID)
					.toString());
			if(settings == null){
				settings = AppSettings.getInstance(context);
			}
			// Drops the style string for the deleted instance, so the entry does not stay in
			// settings.
			settings.remove("widget" + mAppWidgetId);
		} else {
			AppWidgetManager man = AppWidgetManager.getInstance(context);
			ComponentName componentName = new ComponentName(context,Notebook4x4Provider.class);
			if (intentName.equals(Intent.ACTION_USER_PRESENT)) {
				// 解锁
				int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context,
						Notebook4x4Provider.class));
				// Unlocking redraws only when at least one instance exists; it resets any month
				// reached with next or last back to the current one.
				if (appWidgetIds.length <= 0) 
					return;
				Calendar calendar1 = Calendar.getInstance();
				updateWidget(context, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH) + 1);
				if(settings == null){
					settings = AppSettings.getInstance(context);
				}
			} else if (intentName.equals(ACTION_NEXT)) {
				if(settings == null){
					settings = AppSettings.getInstance(context);
				}
				int year = settings.getYear();
				int month = settings.getMonth();
				Calendar now = Calendar.getInstance();
				// The stored month is 1-based, so subtracting one turns it back into Calendar's
				// zero-based month. Day 10 keeps the month change from clamping or rolling past a
				// month end. Example: stored month 12 gives set(y, 11, 10), adding one month gives
				// month 0 of y+1, and updateWidget receives (y+1, 1).
				now.set(year, month - 1, 10);
				now.add(Calendar.MONTH, 1);
				updateWidget(context, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
			} else if (intentName.equals(ACTION_LAST)) {
				if(settings == null){
					settings = AppSettings.getInstance(context);
				}
				int year = settings.getYear();
				int month = settings.getMonth();
				Calendar now = Calendar.getInstance();
				// Mirrors ACTION_NEXT: stored month 1 gives set(y, 0, 10), subtracting one gives
				// month 11 of y-1, and updateWidget receives (y-1, 12).
				now.set(year, month - 1, 10);
				now.add(Calendar.MONTH, -1);
				updateWidget(context, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
			} else if (intentName.equals("im.ecloud.ecalendar_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE")
					|| intentName.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FESTIVAL_TASK_HAS_CHANGED")
					|| intentName.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")
					|| intentName.equals(Intent.ACTION_DATE_CHANGED)
					|| intentName.equals("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_TimeChanged")
					|| intentName.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED")
					|| intentName.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
					|| intentName.equals("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE")
					|| intentName.equals(Intent.ACTION_TIME_CHANGED)
					|| intentName.equals("im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")
					|| intentName.equals("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED")) {
				// Each of the listed data, weather, date, time and phone-state broadcasts redraws
				// at the current month and drops any navigation.
				Calendar calendar1 = Calendar.getInstance();
				updateWidget(context, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH) + 1);
			} else if(intentName.equals(ACTION_DIALOG)){
				Calendar calendar1 = Calendar.getInstance();
				updateWidget(context, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH) + 1);
				if(settings == null){
					settings = AppSettings.getInstance(context);
				}
				if (settings.isDialogEnabled()) {
					Intent dialogIntent = new Intent(context,WidgetDialog.class);
					// A timestamped action makes each dialog intent distinct.
					// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
					// receiver context, not from an activity.
					dialogIntent.setAction("widgetdialog" + System.currentTimeMillis());
					dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(dialogIntent);
				}
			} else  if(intentName.equals(ACTION_CLICK_ITEM)){
				Intent i = new Intent(context, NoteBookDetailActivity.class);
				// dataId and catId are expected on the fill-in intent each row merges into the
				// click template; if missing they default to -1. They are forwarded under the
				// names noteId and catid.
				i.putExtra("noteId", intent.getIntExtra("dataId", -1));
				i.putExtra("catid", intent.getIntExtra("catId", -1));
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}

		}
		// Runs after the custom handling for every action; AppWidgetProvider's own onReceive is
		// what routes the standard widget broadcasts to onUpdate and the other callbacks.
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

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private synchronized void updateWidget(Context context, int year, int month) {
		if(settings == null){
			settings = AppSettings.getInstance(context);
		}
		// Saving before building is what lets ACTION_NEXT and ACTION_LAST step from the month now
		// on screen. Callers pass month in the range 1 to 12.
		settings.setYearMonth(year, month);
		if(dataManager == null){
			// Uses the application-wide context held by ApplicationManager instead of the
			// receiver's context.
			dataManager = SettingsManager.getInstance(ApplicationManager.appContext);
		}
		// A fresh RemoteViews for each widget id, so no setting carries over from an earlier widget.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
				Notebook4x4Provider.class));
		for (int i = 0; i < appWidgetIds.length; i++) {
			views = new RemoteViews(context.getPackageName(), R.layout.ecalendar_notebookwidget_night4x4_layout);
			String alphaString = settings.getString("widget" + appWidgetIds[i]);
			int alhpavalue = 0;
			// first character selects the style, the rest is the alpha value (0-255)
			if(!TextUtils.isEmpty(alphaString)){
				// a1 is the first character. b2 is the rest and stays empty for a one-character
				// string.
				String a1=alphaString.substring(0,1);  
				String b2="";
				if(alphaString.length() > 1){
				     b2 = alphaString.substring(1,alphaString.length());  
				   }
				try {
					// Integer division turns 0–255 into a percentage. "0255" gives 255*100/255 =
					// 100. The default "125" gives 25*100/255 = 9. An empty b2 fails to parse, so
					// the value falls back to 30.
					alhpavalue = Integer.valueOf(b2) * 100 / 255;
				} catch (Exception e) {
					alhpavalue = 30;
				}
				
				// The bands are 0, 1–14, then ten-wide steps. In each band the title gets the
				// image the body used one band lower. Values outside the listed bands, negative
				// ones included, reach the final else. A first character other than 0 or 1 sets no
				// image, so the layout's defaults remain.
				if(a1.equals("0")){
				//更换样式 
				if (alhpavalue == 0) {
					views.setImageViewResource(R.id.go_home_bt, R.drawable.cccc3x3cccc);
					views.setImageViewResource(R.id.title_linear, R.drawable.notebook_widget_title_clear);
				} else if(alhpavalue > 0&&alhpavalue < 15){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.aa000_4x4bbb_bg);
					views.setImageViewResource(R.id.title_linear, R.drawable.cccc3x3cccc);
				}else if(14<alhpavalue&&alhpavalue <25){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.a11_4x4bbb_bg);
					views.setImageViewResource(R.id.title_linear, R.drawable.aa000_4x4bbb_bg);
				}else if(24<alhpavalue&&alhpavalue <35){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.a111_4x4bbb_bg);
					views.setImageViewResource(R.id.title_linear, R.drawable.a11_4x4bbb_bg);
				}else if(34<alhpavalue&&alhpavalue <45){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.a1111_4x4bbb_bg);
					views.setImageViewResource(R.id.title_linear, R.drawable.a111_4x4bbb_bg);
				}else if(44<alhpavalue&&alhpavalue <55){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.a22_4x4bbb_bg);
					views.setImageViewResource(R.id.title_linear, R.drawable.a1111_4x4bbb_bg);
				}else if(54<alhpavalue&&alhpavalue <65){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.a222_4x4bbb_bg);
					views.setImageViewResource(R.id.title_linear, R.drawable.a22_4x4bbb_bg);
				}else if(64<alhpavalue&&alhpavalue <75){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.a2222_4x4bbb_bg);
					views.setImageViewResource(R.id.title_linear, R.drawable.a222_4x4bbb_bg);
				}else if(74<alhpavalue&&alhpavalue <85){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.Adark4xtranap0_item_bg);
					views.setImageViewResource(R.id.title_linear, R.drawable.a2222_4x4bbb_bg);
				}else if(84<alhpavalue&&alhpavalue <95){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.notebook_widget_bg_opaque);
					views.setImageViewResource(R.id.title_linear, R.drawable.Adark4xtranap0_item_bg);
				}else{
					views.setImageViewResource(R.id.go_home_bt, R.drawable.notebook_widget_bg_opaque);
					views.setImageViewResource(R.id.title_linear, R.drawable.Adark4xtranap0_item_bg);
				}
				}else if(a1.equals("1")){
				if (alhpavalue == 0) {
					views.setImageViewResource(R.id.go_home_bt, R.drawable.A40_fen_4x4babyba_buy);
					views.setImageViewResource(R.id.title_linear, R.drawable.notebook_widget_title_clear);
				} else if(alhpavalue > 0&&alhpavalue < 15){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.A40_fen_4x4abybaby);
					views.setImageViewResource(R.id.title_linear, R.drawable.A40_fen_4x4babyba_buy);
				}else if(14<alhpavalue&&alhpavalue <25){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.A40_fen_4x4baybbaby);
					views.setImageViewResource(R.id.title_linear, R.drawable.A40_fen_4x4abybaby);
				}else if(24<alhpavalue&&alhpavalue <35){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.A40_fen_4x4bybaab);
					views.setImageViewResource(R.id.title_linear, R.drawable.A40_fen_4x4baybbaby);
				}else if(34<alhpavalue&&alhpavalue <45){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.A40_fen_4x4ybaabbba);
					views.setImageViewResource(R.id.title_linear, R.drawable.A40_fen_4x4bybaab);
				}else if(44<alhpavalue&&alhpavalue <55){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.A40_fen_4x4baabba);
					views.setImageViewResource(R.id.title_linear, R.drawable.A40_fen_4x4ybaabbba);
				}else if(54<alhpavalue&&alhpavalue <65){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.A40_fen_4x4abbaabb);
					views.setImageViewResource(R.id.title_linear, R.drawable.A40_fen_4x4baabba);
				}else if(64<alhpavalue&&alhpavalue <75){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.A40_fen_4x4bbaabbaa);
					views.setImageViewResource(R.id.title_linear, R.drawable.A40_fen_4x4abbaabb);
				}else if(74<alhpavalue&&alhpavalue <85){
					views.setImageViewResource(R.id.go_home_bt, R.drawable.A40_fen_4x4babyba_buy_fen);
					views.setImageViewResource(R.id.title_linear, R.drawable.A40_fen_4x4bbaabbaa);
				}else{
					views.setImageViewResource(R.id.go_home_bt, R.drawable.notebook_widget_pink_bg_opaque);
					views.setImageViewResource(R.id.title_linear, R.drawable.A40_fen_4x4babyba_buy_fen);
				}
				}
			}else{
				// With no stored string, the body gets a default image and "125" is saved, so
				// later builds parse it as style 1 at 9%. The title image is not set on this path.
				views.setImageViewResource(R.id.go_home_bt, R.drawable.A40_fen_4x4babyba_buy);
				settings.putString("widget" + appWidgetIds[i], "125");
			}
			// Shows the year, a dot, then the month as formatted by CalendarUtils.
			views.setTextViewText(R.id.now_month, year+ "." + CalendarUtils.formatMonth(month));
			Intent serviceIntent=new Intent(context, Notebook4x4Service.class);
			serviceIntent.putExtra("year", year);
			serviceIntent.putExtra("month", month);			
				// Extras do not count when intents are compared, so the intent's own URI is set as
				// its data to keep adapter intents for different months apart. The URI is taken
				// before the widget id is added, so it encodes only year and month.
				serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
			serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			views.setRemoteAdapter(R.id.note_list, serviceIntent);
			// The layout's empty_view is shown in place of the list whenever the adapter returns
			// no rows.
			views.setEmptyView(R.id.note_list, R.id.empty_view);

			Intent clickIntent = new Intent(context,Notebook4x4Provider.class);
			clickIntent.setAction(ACTION_CLICK_ITEM);
			clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			// Here the URI is taken after the widget id is added, so each instance gets its own
			// broadcast even with request code 0. FLAG_UPDATE_CURRENT refreshes the extras of an
			// existing match.
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
			clickIntent.putExtra(TimeMasterActivity.fromClassName, getClass()
					.getName());
			PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Acts as the template that each row's fill-in intent completes, producing the
			// ACTION_CLICK_ITEM broadcast handled in onReceive.
			views.setPendingIntentTemplate(R.id.note_list, clickPendingIntent);

			Intent addIntent = new Intent(context,
					AddRichNoteActivity.class);
			addIntent.putExtra(TimeMasterActivity.fromClassName, getClass()
					.getName());
			addIntent.setAction("notebook widget fast add");
			// Same intent and request code 0 for every instance, so all of them share one
			// PendingIntent.
			PendingIntent addPendingIntent = PendingIntent.getActivity(context, 0, addIntent, 0);
			views.setOnClickPendingIntent(R.id.add_ico, addPendingIntent);

			Intent searchIntent = new Intent(context, SearchAllDataActivity.class);
			searchIntent.putExtra(TimeMasterActivity.fromClassName, getClass()
					.getName());
			searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The timestamped action makes a new PendingIntent on each rebuild instead of reusing
			// an earlier one.
			searchIntent.setAction("notebook_search" + System.currentTimeMillis());
			PendingIntent searchPendingIntent = PendingIntent.getActivity(context, 0, searchIntent, 0);
			views.setOnClickPendingIntent(R.id.search_ico, searchPendingIntent);
			// 上一个图标
			Intent btLastIntent = new Intent(ACTION_LAST);
			// Setting the class sends the broadcast only to this provider. The intent carries no
			// month or id, so every instance steps from the one month saved in settings.
			btLastIntent.setClass(context, Notebook4x4Provider.class);
			PendingIntent pendBtLastIntent = PendingIntent.getBroadcast(
					context, 0, btLastIntent, 0);
			views.setOnClickPendingIntent(R.id.last_ico, pendBtLastIntent);

			// 下一个图标
			Intent btnextIntent = new Intent(ACTION_NEXT);
			btnextIntent.setClass(context, Notebook4x4Provider.class);
			PendingIntent pendBtnextIntent = PendingIntent.getBroadcast(
					context, 0, btnextIntent, 0);
			views.setOnClickPendingIntent(R.id.next_ico, pendBtnextIntent);
			try {
				// Notifying after the update makes the list service reload rows for the new year
				// and month. A failure is printed and the loop moves on to the next id.
				appWidgetManager.updateAppWidget(appWidgetIds[i], views);
				appWidgetManager.notifyAppWidgetViewDataChanged(
						appWidgetIds[i], R.id.note_list);
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
