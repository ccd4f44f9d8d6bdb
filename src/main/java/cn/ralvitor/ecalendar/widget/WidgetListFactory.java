/*
 * Supplies the rows of a collection widget that lists to-do events. onDataSetChanged reloads the
 * items list from EventDbHelper and skips excluded categories. It parses each row's data into tag
 * progress and flags, sorts the list, and adds a placeholder entry when nothing remains. getCount
 * and getViewAt then read that list. getViewAt builds a full row with three click fill-in intents
 * for viewType 0, or an empty-state layout for viewType 1.
 */
package cn.ralvitor.ecalendar.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.ralvitor.ecalendar.bean.EventDetail;
import cn.ralvitor.ecalendar.bean.EventTag;
import cn.ralvitor.ecalendar.bean.WidgetEntry;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import im.ecloud.ecalendar.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) final class WidgetListFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context;
    /**
     * Only onDataSetChanged fills this list. After any load it holds at least one entry, because
     * an empty result gets a placeholder with viewType 1.
     */
    private ArrayList<WidgetEntry> items = new ArrayList<WidgetEntry>();
    /**
     * Reassigned on every getViewAt call, so it only holds the most recently built row.
     */
    RemoteViews views;

    public WidgetListFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) public RemoteViews getViewAt(int position) {
        // A position past the end returns null. For example, with 3 items, position 3 returns
        // null. Negative positions are not checked here.
        if (position > items.size() - 1) {
            return null;
        }
        WidgetEntry ti = items.get(position);
        // The item layout is created first even for viewType 1, which replaces it below.
        views = new RemoteViews(context.getPackageName(), cn.ralvitor.ecalendar.R.layout.widget_list_item);
        switch (ti.viewType) {
            case 0:
                // A flag of 0 picks the first icon, and any other value picks the alternative.
                if (ti.typeFlag == 0) {
                    views.setImageViewResource(cn.ralvitor.ecalendar.R.id.img_item_type, cn.ralvitor.ecalendar.R.drawable.jnl);
                } else {
                    views.setImageViewResource(cn.ralvitor.ecalendar.R.id.img_item_type, cn.ralvitor.ecalendar.R.drawable.jnl_type);
                }
                if (ti.stateFlag == 0) {
                    views.setImageViewResource(cn.ralvitor.ecalendar.R.id.img_item_state, cn.ralvitor.ecalendar.R.drawable.evd_no);
                } else {
                    views.setImageViewResource(cn.ralvitor.ecalendar.R.id.img_item_state, cn.ralvitor.ecalendar.R.drawable.evd_yes);
                }
                views.setTextViewText(cn.ralvitor.ecalendar.R.id.tv_item_title, ti.title);
                // When showDate is 0 the date line is hidden. Otherwise it shows the formatted
                // date, a space, and the time.
                if (ti.showDate == 0) {
                    views.setViewVisibility(cn.ralvitor.ecalendar.R.id.tv_item_date, View.GONE);
                } else {
                    views.setViewVisibility(cn.ralvitor.ecalendar.R.id.tv_item_date, View.VISIBLE);
                    views.setTextViewText(cn.ralvitor.ecalendar.R.id.tv_item_date,
                            CalendarUtils.formatDate(ti.year, ti.month, ti.day, context) + " " + CalendarUtils.formatTime(ti.hour, ti.minute));
                }
                // onDataSetChanged sets tagProgress to "" when the event has no tags, which hides
                // the tag view.
                if (ti.tagProgress.equals("")) {
                    views.setViewVisibility(cn.ralvitor.ecalendar.R.id.img_item_tag, View.GONE);
                } else {
                    views.setViewVisibility(cn.ralvitor.ecalendar.R.id.img_item_tag, View.VISIBLE);
                    views.setTextViewText(cn.ralvitor.ecalendar.R.id.img_item_tag, ti.tagProgress);
                }
                // "type" tells the click handler which part of the item was tapped
                Intent titleLayoutIntent = new Intent();
                Bundle e = new Bundle();
                e.putInt("type", 0);
                e.putString("data", ti.data);
                e.putInt("dataId", ti.id);
                titleLayoutIntent.putExtras(e);
                // Type 0 is bound to the type icon and carries the event data and id.
                views.setOnClickFillInIntent(cn.ralvitor.ecalendar.R.id.img_item_type, titleLayoutIntent);

                Intent stateLayoutIntent = new Intent();
                Bundle state_bunle = new Bundle();
                state_bunle.putInt("type", 1);
                state_bunle.putInt("dataId", ti.id);
                state_bunle.putInt("catid", ti.catId);
                stateLayoutIntent.putExtras(state_bunle);
                // Type 1 is bound to the state layout and carries the category id instead of the
                // data.
                views.setOnClickFillInIntent(R.id.widget_item_state_layout, stateLayoutIntent);

                Intent dateLayoutIntent = new Intent();
                Bundle d = new Bundle();
                d.putInt("type", 2);
                d.putString("data", ti.data);
                d.putInt("dataId", ti.id);
                dateLayoutIntent.putExtras(d);
                // Type 2 carries the same data and id as type 0 but is bound to the state image.
                views.setOnClickFillInIntent(cn.ralvitor.ecalendar.R.id.img_item_state, dateLayoutIntent);
                break;
            case 1:
                //EMPTY_VIEW_TYPE
                views = new RemoteViews(context.getPackageName(), cn.ralvitor.ecalendar.R.layout.widget_list_item_empty);
                break;
            // Any other viewType returns the plain item layout with nothing filled in.
            default:
                break;
        }
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // The two types match viewType 0, a normal row, and viewType 1, the empty placeholder.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        // The helper is initialised with the application context before any query runs.
        EventDbHelper.init(context.getApplicationContext());
        // Only membership of a key is tested, so rows whose category id is a key in this array are
        // skipped.
        SparseIntArray holiday_ids = EventDbHelper.getExcludedCatIds();
        Cursor cur = EventDbHelper.queryTodos();
        if (cur != null) {
            if (cur.moveToFirst()) {
                // The list is cleared in each branch (first row found, no rows, or null cursor),
                // so no path keeps rows from the previous load.
                items.clear();
                do {
                    // Columns are read by position: 0 id, 6 title, 8 category, 9 show-date flag,
                    // 12 to 16 year, month, day, hour and minute, 25 data, and 27 time in millis.
                    int cat_id = cur.getInt(8);
                    if (holiday_ids.indexOfKey(cat_id) < 0) {
                        EventDetail mEventDetail = new EventDetail();
                        mEventDetail.data = cur.getString(25);
                        // The type flag, state flag and tags copied below come from this parse of
                        // the data string.
                        mEventDetail.parseData(mEventDetail.data);

                        WidgetEntry mEntry = new WidgetEntry();
                        mEntry.id = cur.getInt(0);
                        mEntry.title = cur.getString(6);
                        mEntry.typeFlag = mEventDetail.typeFlag;
                        mEntry.stateFlag = mEventDetail.stateFlag;
                        mEntry.catId = cat_id;
                        mEntry.showDate = cur.getInt(9);
                        mEntry.year = cur.getInt(12);
                        mEntry.month = cur.getInt(13);
                        mEntry.day = cur.getInt(14);
                        mEntry.hour = cur.getInt(15);
                        mEntry.minute = cur.getInt(16);
                        mEntry.timeMillis = cur.getLong(27);
                        mEntry.data = mEventDetail.data;
                        //标签
                        if (mEventDetail.tags.size() > 0) {
                            // Counts the tags whose finished value is above zero. For example, 5
                            // tags with 2 finished give "2/5".
                            int finish = 0;
                            for (EventTag et : mEventDetail.tags) {
                                if (et.finished > 0) {
                                    finish++;
                                }
                            }
                            mEntry.tagProgress = finish + "/" + mEventDetail.tags.size();
                        } else {
                            mEntry.tagProgress = "";
                        }
                        items.add(mEntry);
                    }
                } while (cur.moveToNext());
            } else {
                items.clear();
            }
            // The cursor is closed only after every row has been read.
            cur.close();
        } else {
            items.clear();
        }
        if (items.size() > 0) {
            // The sort order is whatever WidgetEntryComparator defines. It is skipped for an empty
            // list.
            WidgetEntryComparator mWidgetEntrysComparator = new WidgetEntryComparator(this);
            Collections.sort(items, mWidgetEntrysComparator);
        }
        if (items.size() == 0) {
            // This placeholder only sets viewType, so getViewAt shows the empty layout instead of
            // an empty list.
            WidgetEntry entry = new WidgetEntry();
            entry.viewType = 1;
            items.add(entry);
        }

    }
}
