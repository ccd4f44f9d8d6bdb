package cn.ralvitor.ecalendar.tools.search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.bean.NoteBean;
import cn.ralvitor.ecalendar.bean.TodoBean;
import cn.ralvitor.ecalendar.manager.CalendarDataManager;

import java.util.ArrayList;

/**
 * Lists search results (and unsynced records): each row is drawn by the binder of its type - a
 * date header (viewType 9), a note, a todo or an event.
 */
public class SearchResultAdapter extends BaseAdapter {
    private final ArrayList list;
    private final Activity activity;
    private final ListView listView;
    private final CalendarDataManager dataManager;
    private final SearchItemViewFactory factory = new SearchItemViewFactory();

    public SearchResultAdapter(ArrayList list, Activity activity, ListView listView, CalendarDataManager dataManager) {
        this.list = list;
        this.activity = activity;
        this.listView = listView;
        this.dataManager = dataManager;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        CalendarEvent event = (CalendarEvent) list.get(position);
        if (event.viewType == 9) {
            return 9;
        }
        if (event instanceof NoteBean) {
            return 0;
        }
        if (event instanceof TodoBean) {
            return 6;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return factory.getView(activity, getItemViewType(position), (EventBean) list.get(position), this, convertView);
    }
}
