/*
 * Handler tied to the looper of the thread that built its TaskItemProvider; on message 1 it
 * refreshes the list and re-arms the alarm for the provider's item.
 */
package cn.ralvitor.ecalendar.ui.itemview;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.global.config.GlobalConfig;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;

final class ItemRefreshHandler extends Handler {
	
	final TaskItemProvider owner;
	
	ItemRefreshHandler(TaskItemProvider owner) {
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// owner.item, owner.adapter and owner.activity hold whatever the provider bound last
			// in getView. Category 2 items with subCategory below 998 are re-armed under the
			// negated id with the fixed values 2 and 999; all others use their own id, category
			// and subCategory.
			owner.adapter.notifyDataSetChanged();
			//重新设置闹钟
			if (owner.item.category == 2 && owner.item.subCategory < 998) {
				CalendarAlarmManager.getInstance(owner.activity).resetAlarm(0 - owner.item.id, 6, 2, 999, GlobalConfig.defaultFlag);
			}else {
				CalendarAlarmManager.getInstance(owner.activity).resetAlarm(owner.item.id, 6, owner.item.category, owner.item.subCategory, GlobalConfig.defaultFlag);
			}
			break;

		default:
			break;
		}
	}
}
