package cn.ralvitor.ecalendar.ui.itemview;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

/**
 * Picks the row provider by type: 0 is a note, 1 and 8 are tasks, 3 is text. Any other type keeps
 * whichever provider the previous call chose, and that is null on the first call.
 */
public final class ItemViewFactory {
	
	private ItemProvider activeProvider;
	/**
	 * 笔记ItemProvider
	 */
	private NoteItemProvider noteProvider;
	/**
	 * 任务ItemProvider
	 */
	private TaskItemProvider taskProvider;
	/**
	 * 文本ItemProvider
	 */
	private TextItemProvider textProvider;
	
	/**
	 * 返回一个控件
	 * @param activity
	 * @param type 控件类型
	 * @param item 数据
	 * @param adapter 适配器
	 * @param contentView 控件对象
	 * @param isDayEvent 
	 * @return View 控件
	 * */
	public final View getView(Activity activity, int type, CalendarEvent item, BaseAdapter adapter, View contentView, boolean isDayEvent) {
		switch (type) {
		//笔记
		case 0:
			// A new provider is made whenever no recycled view is passed, so a provider object is
			// reused only while recycled views are being rebound.
			if (contentView == null || noteProvider == null) {
				noteProvider = new NoteItemProvider();
			}
			 activeProvider = noteProvider;
			break;
		//任务
		case 1:
		case 8:
			if (contentView == null || taskProvider == null) {
				taskProvider = new TaskItemProvider();
			}
			activeProvider = taskProvider;
			break;
		//文本
		case 3:
			
			if (contentView == null || textProvider == null) {
				textProvider = new TextItemProvider();;
			}
			activeProvider = textProvider;
			break;
		default:
			break;
		}
		return activeProvider.getView(activity, item, adapter, contentView, isDayEvent);
	}
	
}
