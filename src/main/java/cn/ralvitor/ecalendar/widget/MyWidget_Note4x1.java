/*
 * Drives a 4x1 home-screen note widget. updateWidget rebuilds the views of every placed instance
 * of this provider and pushes them. It picks a background image from a per-widget setting in
 * MyPreferencesSimple, seeding that setting from a global default the first time, and binds six
 * buttons to activity launches. onUpdate and the STARTDIALOG broadcast both call it; a deletion
 * broadcast drops that widget's setting, and STARTDIALOG may also open WidgetDialog.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.FastAddContentActivity;
import cn.ralvitor.ecalendar.MainTabActivity;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;

import com.umeng.analytics.MobclickAgent;

import im.ecloud.ecalendar.R;

public class MyWidget_Note4x1 extends AppWidgetProvider {

	private RemoteViews remain_romoteView = null;

	/**
	 * Custom broadcast action that refreshes the widgets and may open the widget dialog.
	 */
	public final static String STARTDIALOG = "im.ecloud.ecalendar_ACTION_ETOUCH_WIDGETNOTE4X1_STARTDIALOG";
	/**
	 * Fetched on demand by each entry point while still null.
	 */
	MyPreferencesSimple pre;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		// Refreshes every instance of this provider, not only the ids passed in.
		updateWidget(context);

		if (null == pre) {
			pre = MyPreferencesSimple.getInstance(context);
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	Context ctxContext;
	AppWidgetManager manager;
	void updateWidget(Context context){
		if (null == pre) {
			pre = MyPreferencesSimple.getInstance(context);
		}
		AppWidgetManager mgr = AppWidgetManager.getInstance(context); 
		ComponentName cn = new ComponentName(context,MyWidget_Note4x1.class); 
		int[] ids = mgr.getAppWidgetIds(cn);
		for (int i = 0; i < ids.length; i++) {

			remain_romoteView = new RemoteViews(context.getPackageName(), R.layout.widget_note_4x1); //Bind widget layout files

			// Stored value: first char is the background position, the rest the alpha (0-255)
			String bgSetting = pre.getWidgetIdAndBg("widget" + ids[i]);
			if (!TextUtils.isEmpty(bgSetting)) {
				// Example: "0128" splits into position "0" and alpha text "128"; 128*100/255 is 50
				// in integer math, so alpha becomes a 0-100 percentage.
				String bgPosition = bgSetting.substring(0, 1);
				String temp = "";
				if (bgSetting.length() > 1) {
					temp = bgSetting.substring(1, bgSetting.length());
				}
				// Kept when the alpha text is empty or not a number: a one-character setting such
				// as "1" parses "" and throws, leaving 30, which selects image 3.
				int alpha = 30;
				try {
					alpha = Integer.valueOf(temp) * 100 / 255;
				} catch (Exception e) {
				}

				if (bgPosition.equals("0")) {
					// 0 gives the transparent image, 1-14 image 1, 15-24 image 2, and so on up to
					// 85-94 image 9; 95 and above, and negatives, fall through to image 10.
					if (alpha == 0) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_0);
					} else if (alpha > 0 && alpha < 15) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_w_1);
					} else if (14 < alpha && alpha < 25) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_w_2);
					} else if (24 < alpha && alpha < 35) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_w_3);
					} else if (34 < alpha && alpha < 45) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_w_4);
					} else if (44 < alpha && alpha < 55) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_w_5);
					} else if (54 < alpha && alpha < 65) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_w_6);
					} else if (64 < alpha && alpha < 75) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_w_7);
					} else if (74 < alpha && alpha < 85) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_w_8);
					} else if (84 < alpha && alpha < 95) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_w_9);
					} else {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_w_10);
					}
				} else if (bgPosition.equals("1")) {
					if (alpha == 0) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_0);
					} else if (alpha > 0 && alpha < 15) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_b_1);
					} else if (14 < alpha && alpha < 25) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_b_2);
					} else if (24 < alpha && alpha < 35) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_b_3);
					} else if (34 < alpha && alpha < 45) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_b_4);
					} else if (44 < alpha && alpha < 55) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_b_5);
					} else if (54 < alpha && alpha < 65) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_b_6);
					} else if (64 < alpha && alpha < 75) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_b_7);
					} else if (74 < alpha && alpha < 85) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_b_8);
					} else if (84 < alpha && alpha < 95) {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_b_9);
					} else {
						remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_b_10);
					}
				}
			} else {
				// No stored setting yet, so this widget's setting is seeded from the global
				// background position.
				int bgPosition = MyPreferences.getInstance(context).getWidgetBgPosition(6);
				int alpha = 75;
				if(bgPosition == 0){
					remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_w_3);
				}else if(bgPosition == 1){
					remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_b_3);
				}else{
					remain_romoteView.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_0);
					alpha = 0;
				}
				// Stores position then alpha, e.g. 0 and 75 as "075"; read back, 75*100/255 is 29,
				// bucket 25-34, so later passes pick w_3 as here; position 2 is stored as "20",
				// which later matches neither branch above.
				pre.setWidgetIdAndBg("widget" + ids[i], bgPosition+""+alpha);
			}

			Intent recordIntent = new Intent(context, FastAddContentActivity.class);
			recordIntent.putExtra("isRecordVoice", true);
			recordIntent.putExtra("sub_catid", 0);
			// Each button intent gets an action made unique by the current time; all use request
			// code 0, and PendingIntent matching ignores extras, so without distinct actions the
			// buttons could share one PendingIntent and its extras.
			recordIntent.setAction("widgte_weather_" + System.currentTimeMillis());
			PendingIntent recordPendingIntent = PendingIntent.getActivity(context, 0, recordIntent, 0);
			remain_romoteView.setOnClickPendingIntent(R.id.bt_widgenote4x1_record, recordPendingIntent);

			Intent textIntent = new Intent(context, FastAddContentActivity.class);
			textIntent.setAction("widgte_weathr" + System.currentTimeMillis());
			textIntent.putExtra("sub_catid", 0);
			PendingIntent textPendingIntent = PendingIntent.getActivity(context, 0, textIntent, 0);
			remain_romoteView.setOnClickPendingIntent(R.id.bt_widgenote4x1_text, textPendingIntent);

			Intent actionIntent = new Intent(context, FastAddContentActivity.class);
			actionIntent.putExtra("sub_catid", 1000);
			actionIntent.setAction("widgt_weather" + System.currentTimeMillis());
			actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent actionPendingIntent = PendingIntent.getActivity(context, 0, actionIntent, 0);
			remain_romoteView.setOnClickPendingIntent(R.id.bt_widgenote4x1_action, actionPendingIntent);

			Intent noticeIntent = new Intent(context, FastAddContentActivity.class);
			noticeIntent.putExtra("sub_catid", 5014);
			noticeIntent.setAction("widgte_wether" + System.currentTimeMillis());
			noticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent noticePendingIntent = PendingIntent.getActivity(context, 0, noticeIntent, 0);
			remain_romoteView.setOnClickPendingIntent(R.id.bt_widgenote4x1_notice, noticePendingIntent);

			// The camera button goes to DealImageActivity with its own extras instead of
			// FastAddContentActivity.
			Intent cameraIntent = new Intent(context, DealImageActivity.class);
			cameraIntent.putExtra("actionType", 1);
			cameraIntent.putExtra("isFromFastAdd", true);
			cameraIntent.putExtra("isWidgetAdd", true);
			cameraIntent.putExtra("sub_catId", 1000);
			cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent cameraPendingIntent = PendingIntent.getActivity(context, 0, cameraIntent, 0);
			remain_romoteView.setOnClickPendingIntent(R.id.bt_widgenote4x1_cam, cameraPendingIntent);

			// Its component differs from every other button's, so this intent stays distinct
			// without a unique action.
			Intent moreIntent = new Intent(context, MainTabActivity.class);
			moreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent morePendingIntent = PendingIntent.getActivity(context, 0, moreIntent, 0);
			remain_romoteView.setOnClickPendingIntent(R.id.bt_widgenote4x1_more, morePendingIntent);

			
			// Failures are caught per id, so one widget that cannot be updated does not stop the
			// rest.
			try {
				mgr.updateAppWidget(ids[i], remain_romoteView);	
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class turns standard widget broadcasts into onUpdate and related callbacks; the
		// branches below handle deletion cleanup and the custom action.
		super.onReceive(context, intent);
		ctxContext = context;
		String action = intent.getAction();

		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			// The deleted id comes in the appWidgetId extra; its string form is parsed to build
			// the "widget"+id key that is removed.
			int appWidgetId = Integer.valueOf(intent.getExtras().get("appWidgetId").toString());
			if (null == pre) {
				pre = MyPreferencesSimple.getInstance(context);
			}
			pre.deleteWidgetIdAndBg("widget" + appWidgetId);

		} else if (action.equals(STARTDIALOG)) {
			// Refreshes all instances first; the dialog opens only when the stored preference
			// allows it.
			updateWidget(context);
			if (null == pre) {
				pre = MyPreferencesSimple.getInstance(context);
			}
			if (pre.getIsWidgetDialogShow()) {
				Intent dialogIntent = new Intent(context,WidgetDialog.class);
				dialogIntent.setAction("widgetdialog" + System.currentTimeMillis());
				// A receiver context is not an Activity, so starting the dialog needs a new task.
				dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(dialogIntent);
			}
			
			
			// The analytics event is logged on every STARTDIALOG broadcast, whether or not the
			// dialog opened.
			MobclickAgent.onEvent(context, "ss_widget", "quic_note"); 
		} 
	}
}
