/*
 * Routes row building by view type. Each type number maps to one SearchCatBaseListItem subclass
 * instance, kept in a field and reused, and generateItemView hands the bean, adapter and recycled
 * view to it. Types 4 and 5 both use SearchCatTimeItem, built with false and true respectively.
 * Holder is the shared set of view references that every builder fills for its own layout and
 * stores as the view's tag, so one class serves all row layouts.
 */
package cn.ralvitor.ecalendar.tools.search.adapteritem;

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

public class SearchCatListItem {
    /**
     * Holds the builder chosen by the most recent call; the final delegation always goes through
     * it.
     */
    private SearchCatBaseListItem item;
    private SearchCatNoteBookItem noteBookItem;
    private SearchCatCommonItem commonItem;
    private SearchCatDateItem dateItem;
    private SearchEventItem eventItem;
    private SearchCatTodoNotDoneItem todoNotDoneItem;
    private SearchCatTodoItem todoItem;
    private SearchCatTimeItem timeItem;
    private SearchCatTimeItem nowtimeItem;

    public View generateItemView(Context ctx, int type, EcalendarLightBean bean, BaseAdapter adapter,
            ImageLoader2 cacheImageLoader2, View convertView, boolean isLoadOnlyFromCache) {
        switch (type) {
            case 0:
                // A builder is created when it is missing, and again whenever no view is recycled,
                // so a freshly inflated row also gets a fresh builder. A recycled row reuses the
                // existing builder, which reloads its holder from the view's tag.
                if(convertView==null || noteBookItem == null) {
                    noteBookItem = new SearchCatNoteBookItem();
                }
                item = noteBookItem;
                break;
            case 1:
                if(convertView==null || commonItem == null) {
                    commonItem = new SearchCatCommonItem();
                }
                item = commonItem;
                break;
            case 3: 
                if(convertView==null || dateItem == null) {
                    dateItem = new SearchCatDateItem();
                }
                item = dateItem;
                break;
            case 4:
                if(convertView==null || timeItem == null) {
                    timeItem = new SearchCatTimeItem(false);
                }
                item = timeItem;
                break;
            case 5:
                if(convertView==null || nowtimeItem == null) {
                    nowtimeItem = new SearchCatTimeItem(true);
                }
                item = nowtimeItem;
                break;
            case 7:
                if(convertView==null || todoNotDoneItem == null) {
                    todoNotDoneItem = new SearchCatTodoNotDoneItem();
                }
                item = todoNotDoneItem;
                break;
            case 6:
                if(convertView==null || todoItem == null) {
                    todoItem = new SearchCatTodoItem();
                }
                item = todoItem;
                break;
            case 8:
                if(convertView==null || eventItem == null) {
                    eventItem = new SearchEventItem();
                }
                item = eventItem;
                break;
        }
        // The bean, adapter and cache flag pass through unchanged, so the chosen builder alone
        // decides the layout and binding.
        return item.generateItemView(ctx, bean, adapter, cacheImageLoader2, convertView, isLoadOnlyFromCache);
    }

    /**
     * Fields are package-private, and most stay null for a given layout. Each builder fills only
     * the fields its layout has. For example, the date row sets the four tv_item fields, and the
     * common row sets the title, time, icon, ring area, three buttons and author text.
     */
    public static class Holder {
        TextView tv_title, tv_time, sys_task_author, tv_item_date, tv_item_week, tv_item_monthYear,
        tv_item_nongli, line0;
        Button btn_backviewJump, btn_backviewZhiding, btn_backviewShare, btn_late;
        TextView tv_todo_content, tv_aqi, tv_temp, tv_tempLowAndHigh, tv_nongli_ji, tv_nongli_month,
        tv_nongli_yi, line1, line2;
        ImageView iv_weatherType, iv_nongli_ad, iv_todo, iv_important, iv_timeline;
        LinearLayout ll_wait, ll_todolist, ll_dateArea, layout_wait;
        ImageViewCustom iv_type;
        LinearLayout ll_ringArea, ll_images1, ll_images2, ll_images3;
        /**
         * These lists and the arrays of six contact slots are allocated with every Holder,
         * whatever layout it serves.
         */
        ArrayList<ImageViewCustom> imageViews = new ArrayList<ImageViewCustom>();
        ArrayList<TodoListItemView> todoListViews = new ArrayList<TodoListItemView>();
        LinearLayout contactLayout;
        ViewGroup ll_bg;
        LinearLayout[] contact = new LinearLayout[6];
        ImageViewCustom[] contact_img = new ImageViewCustom[6];
        TextView[] contact_name = new TextView[6];
        TextView tv_content, tv_creater, tv_attachment, tv_voice, tv_address, tv_voice_time;
        ImageView iv_bg;
    }
}
