package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;
import cn.ralvitor.ecalendar.manager.DBManager;

/**
 * Lists the calendars an item can go into: the given calendars (system calendars have id 0 and
 * their row id in _id) or, without them, the app's own categories. A shared category (type 1)
 * counts as public. Picking one tells the listener and closes the list.
 */
public class CategorySelectOrCreateDialog extends Dialog {
    /** Told the chosen calendar: its row id, category id (0 for a system calendar), name, publicness. */
    public interface ItemClickListener {
        void itemClick(long _id, int id, String name, boolean isOpen);
    }

    private final Activity activity;
    private final ItemClickListener listener;
    private final int currentCatId;
    private final ListView listView;
    private final ArrayList<CalendarBean> items = new ArrayList<CalendarBean>();

    public CategorySelectOrCreateDialog(Activity activity, Fragment fragment, ItemClickListener listener,
                                        boolean isEdit, int currentCatId) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.currentCatId = currentCatId;
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        listView = new ListView(activity);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CalendarBean bean = items.get(position);
                dismiss();
                if (CategorySelectOrCreateDialog.this.listener != null) {
                    CategorySelectOrCreateDialog.this.listener.itemClick(bean._id, bean.id,
                            bean.displayName.length() > 0 ? bean.displayName : bean.labelName, bean.type == 1);
                }
            }
        });
        setContentView(listView);
    }

    /** Shows these calendars, or the app's categories when null. */
    public void loadData(ArrayList<CalendarBean> calendars) {
        items.clear();
        if (calendars != null) {
            items.addAll(calendars);
        } else {
            DBManager db = DBManager.open(activity);
            Cursor c = db.getAllNoteBookGroup();
            if (c != null) {
                while (c.moveToNext()) {
                    CalendarBean bean = new CalendarBean();
                    bean.id = c.getInt(c.getColumnIndex("id"));
                    bean._id = bean.id;
                    bean.labelName = c.getString(c.getColumnIndex("labelName"));
                    bean.type = c.getInt(c.getColumnIndex("type"));
                    bean.selected = bean.id == currentCatId;
                    items.add(bean);
                }
                c.close();
            }
        }
        ArrayList<String> names = new ArrayList<String>();
        for (CalendarBean b : items) {
            names.add(b.displayName.length() > 0 ? b.displayName : b.labelName);
        }
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
    }

    /** Whether the category is public (shared). */
    public static boolean getCategoryIsOpenById(Context context, int catId) {
        Cursor c = DBManager.open(context).getOneNoteBookGroupById(catId);
        boolean open = false;
        if (c != null) {
            if (c.moveToFirst()) {
                open = c.getInt(c.getColumnIndex("type")) == 1;
            }
            c.close();
        }
        return open;
    }
}
