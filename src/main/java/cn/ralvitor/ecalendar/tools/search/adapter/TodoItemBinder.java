package cn.ralvitor.ecalendar.tools.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.bean.TodoBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.DataChangeNotifier;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.DatabaseManager;
import cn.ralvitor.ecalendar.sync.SynService;
import im.ecloud.ecalendar.R;

public final class TodoItemBinder extends ItemBinder {
    /**
     * Set on every getView and read by toggleTodoState; because binders are reused, it holds the
     * Context of the last bind.
     */
    Context context;

    // Reloads the todo from the database, flips its done state and saves and syncs it
    static void toggleTodoState(TodoItemBinder binder, View view, BaseAdapter adapter, TodoBean todo) {
        Context context = binder.context;
        int id = todo.id;
        TodoBean stored;
        // An id of -1 skips the lookup and leaves no stored copy to save.
        if (id != -1) {
            DatabaseManager.getInstance(context);
            // Columns are looked up by name, so their order in the query result does not matter.
            Cursor cursor = DatabaseManager.queryTodo(id);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("id");
                int columnIndex1 = cursor.getColumnIndex("sid");
                int columnIndex2 = cursor.getColumnIndex("flag");
                int columnIndex3 = cursor.getColumnIndex("isSyn");
                int columnIndex4 = cursor.getColumnIndex("isRing");
                int columnIndex5 = cursor.getColumnIndex("title");
                int columnIndex6 = cursor.getColumnIndex("catId");
                int columnIndex7 = cursor.getColumnIndex("data");
                int columnIndex8 = cursor.getColumnIndex("time");
                int columnIndex9 = cursor.getColumnIndex("syear");
                int columnIndex10 = cursor.getColumnIndex("smonth");
                int columnIndex11 = cursor.getColumnIndex("sdate");
                int columnIndex12 = cursor.getColumnIndex("shour");
                int columnIndex13 = cursor.getColumnIndex("sminute");
                int columnIndex14 = cursor.getColumnIndex("nyear");
                int columnIndex15 = cursor.getColumnIndex("nmonth");
                int columnIndex16 = cursor.getColumnIndex("ndate");
                int columnIndex17 = cursor.getColumnIndex("nhour");
                int columnIndex18 = cursor.getColumnIndex("nminute");
                int columnIndex19 = cursor.getColumnIndex("isNormal");
                int columnIndex20 = cursor.getColumnIndex("lineType");
                stored = new TodoBean();
                stored.id = cursor.getInt(columnIndex);
                stored.sid = cursor.getString(columnIndex1);
                stored.flag = cursor.getInt(columnIndex2);
                stored.isSyn = cursor.getInt(columnIndex3);
                stored.isRing = cursor.getInt(columnIndex4);
                stored.title = cursor.getString(columnIndex5);
                stored.catId = cursor.getInt(columnIndex6);
                stored.data = cursor.getString(columnIndex7);
                stored.time = cursor.getLong(columnIndex8);
                stored.sYear = cursor.getInt(columnIndex9);
                stored.sMonth = cursor.getInt(columnIndex10);
                stored.sDate = cursor.getInt(columnIndex11);
                stored.sHour = cursor.getInt(columnIndex12);
                stored.sMinute = cursor.getInt(columnIndex13);
                stored.nYear = cursor.getInt(columnIndex14);
                stored.nMonth = cursor.getInt(columnIndex15);
                stored.nDate = cursor.getInt(columnIndex16);
                stored.nHour = cursor.getInt(columnIndex17);
                stored.nMinute = cursor.getInt(columnIndex18);
                stored.isNormal = cursor.getInt(columnIndex19);
                stored.lineType = cursor.getInt(columnIndex20);
                stored.parseData(stored.data);
                cursor.close();
            } else {
                // A null cursor or one with no row leaves stored null, so nothing is written back
                // later.
                if (cursor != null) {
                    cursor.close();
                }
                stored = null;
            }
        } else {
            stored = null;
        }
        if (todo.categoryValue == -1) {
            todo.categoryValue = TodoBean.queryCategoryValue(binder.context, todo.catId);
        }
        // Any non-zero value becomes 0 and 0 becomes 1; for example, isDone 1 turns to 0 and the
        // unchecked box is drawn. The stored copy takes the same value so both agree, and view is
        // cast to ImageView, so the caller must pass the check image itself.
        todo.isDone = todo.isDone == 0 ? 1 : 0;
        if (stored != null) {
            stored.isDone = todo.isDone;
        }
        ((ImageView) view).setImageResource(todo.isDone == 0 ? R.drawable.check_box_unchecked : R.drawable.check_box_checked);
        Context syncContext = binder.context;
        if (stored != null) {
            DatabaseManager.getInstance(syncContext);
            // isSyn is cleared and data is rebuilt from the updated bean before updateTodo runs,
            // and the flag is set to 6 for both the save and the change notice.
            stored.isSyn = 0;
            stored.data = stored.buildData();
            stored.flag = 6;
            // Logs the value returned by updateTodo under the SearchTodo tag.
            MLog.d("SearchTodo", "\u66f4\u65b0\u5f85\u529e\uff1a" + DatabaseManager.updateTodo(stored));
            DataChangeNotifier.getInstance(syncContext).notifyChanged(stored.id, stored.flag, stored.lineType, stored.subCatId);
            SynService.startSync(syncContext, stored.id, false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final View getView(Context context, EventBean event, BaseAdapter adapter, View view) {
        this.context = context;
        if (view == null) {
            holder = new ViewHolder();
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.notebook_todo_list_item, null);
            holder.headerLayout = (LinearLayout) view.findViewById(R.id.todo_header_layout);
            // The header starts hidden at inflation; each bind then sets it from showHeader.
            holder.headerLayout.setVisibility(View.GONE);
            holder.contentText = (TextView) view.findViewById(R.id.item_content_text);
            holder.checkImage = (ImageView) view.findViewById(R.id.todo_check_image);
            holder.timeText = (TextView) view.findViewById(R.id.item_time_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.contentText.setText(event.title);
        TodoBean todo = (TodoBean) event;
        event.getTimeText();
        // The time line is the date plus either the all-day label or the event's time text.
        if (event.isAllDay()) {
            holder.timeText.setText(CalendarUtils.formatDate(event.sYear, event.sMonth, event.sDate, event.isNormal) + " " + context.getResources().getString(R.string.search_all_day));
        } else {
            holder.timeText.setText(CalendarUtils.formatDate(event.sYear, event.sMonth, event.sDate, event.isNormal) + " " + event.getTimeText());
        }
        if (todo.isDone == 0) {
            holder.checkImage.setImageResource(R.drawable.check_box_unchecked);
        } else {
            holder.checkImage.setImageResource(R.drawable.check_box_checked);
        }
        holder.checkImage.setTag(Integer.valueOf(event.id));
        holder.checkImage.setOnClickListener(new TodoCheckListener(this, adapter, todo));
        if (event.showHeader) {
            holder.headerLayout.setVisibility(View.VISIBLE);
        } else {
            holder.headerLayout.setVisibility(View.GONE);
        }
        return view;
    }
}
