/*
 * Binds a date-only row. It inflates view_item_record_date for each new row, caches its TextView
 * in a TextViewHolder tag, and on every call writes the item's display date.
 */
package cn.ralvitor.ecalendar.ui.itemview;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public final class TextItemProvider extends ItemProvider {
	
	private TextViewHolder holder;
	
	@Override
	public final View getView(Activity activity, CalendarEvent item, BaseAdapter adapter, View contentView, boolean isDayEvent) {
		if (contentView == null) {
			holder = new TextViewHolder();
			contentView = activity.getLayoutInflater().inflate(R.layout.view_item_record_date, null);
			holder.textView = (TextView) contentView.findViewById(R.id.tv_text);
			contentView.setTag(holder);
		}else {
			holder = (TextViewHolder) contentView.getTag();
		}
		// formatDate receives the flags false, true and false, plus displayYear, displayMonth and
		// displayDay; no other field of the item is read.
		holder.textView.setText(CalendarUtils.formatDate(activity, false, true, false, item.displayYear, item.displayMonth, item.displayDay));
		return contentView;
	}
	
	
}
