package cn.ralvitor.ecalendar.ui.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * The coming schedules (today and the next 29 days) grouped by their category: the user's
 * categories in their own order, then "uncategorized". Categories without schedules are left out.
 * A tap on a schedule opens its detail.
 */
public class CategoryAgendaActivity extends EFragmentActivity {
    static final int DAYS = 30;

    /** One coming schedule. */
    static final class Entry {
        int id;
        int catId;
        String title;
        String when;

        Entry(int id, int catId, String title, String when) {
            this.id = id;
            this.catId = catId;
            this.title = title;
            this.when = when;
        }
    }

    /** One category with its schedules. */
    static final class Section {
        final int catId;
        final String name;
        final ArrayList<Entry> entries = new ArrayList<Entry>();

        Section(int catId, String name) {
            this.catId = catId;
            this.name = name;
        }
    }

    final ArrayList<Section> sections = new ArrayList<Section>();
    SectionAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, CategoryAgendaActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_agenda);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ExpandableListView list = (ExpandableListView) findViewById(R.id.listView);
        adapter = new SectionAdapter();
        list.setAdapter(adapter);
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Entry entry = sections.get(groupPosition).entries.get(childPosition);
                Intent intent = new Intent(CategoryAgendaActivity.this, TaskDetailNewVisionActivity.class);
                intent.putExtra("dataId", entry.id);
                startActivity(intent);
                return true;
            }
        });
        new Thread() {
            @Override
            public void run() {
                final LinkedHashMap<Integer, String> names = loadCategoryNames();
                final ArrayList<Entry> entries = loadEntries();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        sections.clear();
                        sections.addAll(group(names, entries, getString(R.string.task_uncategorized)));
                        adapter.notifyDataSetChanged();
                        for (int i = 0; i < sections.size(); i++) {
                            list.expandGroup(i);
                        }
                        findViewById(R.id.tv_empty).setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }.start();
    }

    /** The categories' names by id, in the stored order. */
    LinkedHashMap<Integer, String> loadCategoryNames() {
        LinkedHashMap<Integer, String> names = new LinkedHashMap<Integer, String>();
        Cursor c = DBManager.open(this).getAllNoteBookGroup();
        if (c != null) {
            try {
                int idIndex = c.getColumnIndex(DBManager.EcalendarNoteBookGroup.KEY_id);
                int nameIndex = c.getColumnIndex(DBManager.EcalendarNoteBookGroup.KEY_labelName);
                while (c.moveToNext()) {
                    names.put(c.getInt(idIndex), c.getString(nameIndex));
                }
            } finally {
                c.close();
            }
        }
        return names;
    }

    /**
     * The schedules (line types 3 and 8) of today and the next days, each on its own day as the
     * month page finds them.
     */
    ArrayList<Entry> loadEntries() {
        ArrayList<Entry> entries = new ArrayList<Entry>();
        CalendarDataLoader loader = new CalendarDataLoader();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < DAYS; i++) {
            int y = day.get(Calendar.YEAR);
            int m = day.get(Calendar.MONTH) + 1;
            int d = day.get(Calendar.DAY_OF_MONTH);
            for (CalendarEvent e : loader.loadDayData(this, y, m, d)) {
                if (e.lineType == 3 || e.lineType == 8) {
                    String when = CalendarUtils.formatDate(this, false, false, true, y, m, d).trim()
                            + " " + CalendarUtils.twoDigits(e.hour) + ":" + CalendarUtils.twoDigits(e.minute);
                    entries.add(new Entry(e.id, e.catId, e.title, when));
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return entries;
    }

    /**
     * The entries under their categories, in the order of names; entries whose catId is not a
     * known category go under a last section named otherName. Empty sections are dropped; the
     * entries keep their order.
     */
    static ArrayList<Section> group(LinkedHashMap<Integer, String> names, ArrayList<Entry> entries, String otherName) {
        LinkedHashMap<Integer, Section> byId = new LinkedHashMap<Integer, Section>();
        for (java.util.Map.Entry<Integer, String> e : names.entrySet()) {
            byId.put(e.getKey(), new Section(e.getKey(), e.getValue()));
        }
        Section other = new Section(-1, otherName);
        for (Entry entry : entries) {
            Section s = byId.get(entry.catId);
            (s != null ? s : other).entries.add(entry);
        }
        ArrayList<Section> result = new ArrayList<Section>();
        for (Section s : byId.values()) {
            if (!s.entries.isEmpty()) {
                result.add(s);
            }
        }
        if (!other.entries.isEmpty()) {
            result.add(other);
        }
        return result;
    }

    final class SectionAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return sections.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return sections.get(groupPosition).entries.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return sections.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return sections.get(groupPosition).entries.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) getLayoutInflater().inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
            Section s = sections.get(groupPosition);
            view.setText(s.name + " (" + s.entries.size() + ")");
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            Entry e = sections.get(groupPosition).entries.get(childPosition);
            ((TextView) view.findViewById(android.R.id.text1)).setText(e.title);
            ((TextView) view.findViewById(android.R.id.text2)).setText(e.when);
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
