/*
 * Routes each timeline row to a per-type builder chosen by an integer type, and defines the Holder
 * that builders use to cache child views. Each builder is kept in its own field and is created
 * when missing or when convertView is null, so a fresh row gets a new builder while recycled rows
 * reuse the stored one. The chosen builder is remembered in item, and its generateItemView
 * produces the returned view.
 */
package cn.ralvitor.ecalendar.myday.adapteritem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.tools.todo.TodoListItemView;

import java.util.ArrayList;

public class MydayListItem {

	
	/**
	 * Holds references to the child views of every row layout; each builder fills only the fields
	 * its own layout has. The contact arrays have a fixed length of six, matching the six contact
	 * slots of the event row.
	 */
	public static class Holder {
		ImageView iv_timeline,iv_type;
		/** The done box of a todo row. */
		ImageView iv_todo;
		ViewGroup ll_bg;

		ArrayList<ImageViewCustom> imageViews = new ArrayList<ImageViewCustom>();
		ArrayList<TodoListItemView> todoListViews = new ArrayList<TodoListItemView>();

		ViewGroup ll_images1, ll_images2, ll_images3;
		LinearLayout ll_wait;
		ViewGroup ll_ringArea, ll_dateArea, ll_todolist;
		// 忆账本的地点，老黄历的所宜，所忌文字显示
		TextView tv_address, tv_content, tv_nongli_yi, tv_nongli_ji,
				tv_nongli_month, tv_contact, tv_voice, tv_voice_time,
				tv_attachment, tv_item_date, tv_item_nongli, tv_item_week,
				tv_item_monthYear, tv_time, tv_title,tv_creater;
		// 备忘录和通知的待办事项文字显示
		TextView tv_todo_content;
		// 天气和空气质量的文字显示
		TextView tv_temp, tv_tempLowAndHigh, tv_aqi;
		ImageView iv_weatherType;

		// 添加联系人布局
		LinearLayout[] contact = new LinearLayout[6];
		ImageViewCustom[] contact_img = new ImageViewCustom[6];
		TextView[] contact_name = new TextView[6];

		Button btn_late;

		ImageView iv_nongli_ad;
		
		/**
		 * These are the dividers that the event row shows or hides to match its title, address and
		 * first contact slot.
		 */
		TextView line0,line1,line2;
	}
	
	private MydayNoteBookItem noteBookItem;
	private MydayCommonItem commonItem;
	private MydayAddDataItem addDataItem;
	private MydayDateItem dateItem;
	private MydayTimeItem timeItem;
	private MydayTimeItem nowtimeItem;
	private MydayTodoItem todoView;
	private MydayEventItem eventItem;
	
	/**
	 * Keeps its value across calls, so a type with no matching case reuses whichever builder ran
	 * last.
	 */
	private MydayBaseListItem item;
	
	/**
	 * Types 4 and 5 both use MydayTimeItem, built with false and true, in separate fields. Type 7
	 * has no case.
	 */
	public View generateItemView(Context ctx, int type, EcalendarLightBean bean, BaseAdapter adapter, ImageLoader2 imageLoader, View convertView, boolean isLoadOnlyFromCache, int position) {
		switch (type) {
		case 0:
			if (convertView == null || noteBookItem == null) {
				noteBookItem = new MydayNoteBookItem();
			}
			item = noteBookItem;
			break;
		case 1:
			if (convertView == null || commonItem == null) {
				commonItem = new MydayCommonItem();
			}
			item = commonItem;
			break;
		case 2:
			if (convertView == null || addDataItem == null) {
				addDataItem = new MydayAddDataItem();
			}
			item = addDataItem;
			break;
		case 3:
			if (convertView == null || dateItem == null) {
				dateItem = new MydayDateItem();
			}
			item = dateItem;
			break;
		case 4:
			if (convertView == null || timeItem == null) {
				timeItem = new MydayTimeItem(false);
			}
			item = timeItem;
			break;
		case 5:
			if (convertView == null || nowtimeItem == null) {
				nowtimeItem = new MydayTimeItem(true);
			}
			item = nowtimeItem;
			break;
		case 6:
			if (convertView == null || todoView == null) {
				todoView = new MydayTodoItem();
			}
			item = todoView;
			break;
		case 8:
			if (convertView == null || eventItem == null) {
				eventItem = new MydayEventItem();
			}
			item = eventItem;
			break;
		}
		// On a first call whose type matches no case, item is still null at this point.
		return item.generateItemView(ctx, bean, adapter, imageLoader, convertView, isLoadOnlyFromCache, position);
	}
}
