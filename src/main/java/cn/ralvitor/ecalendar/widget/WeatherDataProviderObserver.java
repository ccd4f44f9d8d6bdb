/*
 * Refreshes the list view lv_widget_myday of every widget instance of one component whenever the
 * observed content changes, which makes the framework call onDataSetChanged on their list
 * factories; callbacks run on the handler passed to the constructor.
 */
package cn.ralvitor.ecalendar.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.database.ContentObserver;
import android.os.Handler;

import im.ecloud.ecalendar.R;

class WeatherDataProviderObserver extends ContentObserver {

	private AppWidgetManager mAppWidgetManager;
	private ComponentName mComponentName;

	WeatherDataProviderObserver(AppWidgetManager mgr,
			ComponentName catryaWidget, Handler loadingHandler) {
		super(loadingHandler);
		mAppWidgetManager = mgr;
		mComponentName = catryaWidget;

	}

	@Override
	public void onChange(boolean selfChange) {

		mAppWidgetManager.notifyAppWidgetViewDataChanged(
				mAppWidgetManager.getAppWidgetIds(mComponentName),
				R.id.lv_widget_myday);

	}

}
