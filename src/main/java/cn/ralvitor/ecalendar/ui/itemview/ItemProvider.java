package cn.ralvitor.ecalendar.ui.itemview;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

/**
 * Makes or rebinds the row view of one kind of calendar item for ItemViewFactory.
 */
public abstract class ItemProvider {

	/**
	 * Returns the row for item, reusing contentView when it is a row of this provider.
	 */
	public abstract View getView(Activity activity, CalendarEvent item, BaseAdapter adapter, View contentView, boolean isDayEvent);
}
