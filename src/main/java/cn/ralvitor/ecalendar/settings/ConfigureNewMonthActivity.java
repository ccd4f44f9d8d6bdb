/*
 * Configuration screen for the new-month widget, built like the day widget screen but using widget
 * type 4, the widget_newmonth layout and its own update broadcast. A tap on one of three rows
 * stores a style index. The widget id from the launching intent is then applied and returned in
 * the result, and the activity finishes in the same click.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.common.SettingsManager;

import im.ecloud.ecalendar.R;

public class ConfigureNewMonthActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private SettingsManager mSm;
	/**
	 * Remains INVALID_APPWIDGET_ID if the launching intent has no extras or omits the id.
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private LinearLayout option1Layout, option2Layout, option3Layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.configure_activity);
		mContext = this;
		mSm = SettingsManager.getInstance(mContext);
		option1Layout = (LinearLayout)findViewById(R.id.linearLayout1);
		option2Layout = (LinearLayout)findViewById(R.id.linearLayout2);
		option3Layout = (LinearLayout)findViewById(R.id.linearLayout3);
		option1Layout.setOnClickListener(this);
		option2Layout.setOnClickListener(this);
		option3Layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// second argument is the new-month widget type
		if (v == option1Layout) {
			// The style index follows row order, 0 to 2; only the widget type argument differs
			// from the day widget screen.
			mSm.setWidgetStyle(0, 4);
		} else if (v == option2Layout) {
			mSm.setWidgetStyle(1, 4);
		} else if(v == option3Layout) {
			mSm.setWidgetStyle(2, 4);
		}

		// The extras are read on every click; any click, even one that matched no row, goes on to
		// update, report and finish.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
		// The bare widget_newmonth layout is pushed to the id before the result is set; the update
		// broadcast below carries no widget id.
		RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.widget_newmonth);
		appWidgetManager.updateAppWidget(appWidgetId, views);

		Intent i = new Intent();
		i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		Intent widgetUpdaterActivity = new Intent("ACTION_SUISENT_ECALENDAR_INTERNATIONAL_NEWMONTHWIDGET_UPDATE");
		sendBroadcast(widgetUpdaterActivity);
		// Setting RESULT_OK with the widget id tells the host the configuration succeeded so that
		// it keeps the widget.
		setResult(RESULT_OK, i);
		finish();
	}
}
