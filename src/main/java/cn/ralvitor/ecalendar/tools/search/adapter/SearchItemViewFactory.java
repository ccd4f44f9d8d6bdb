package cn.ralvitor.ecalendar.tools.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.EventBean;

public final class SearchItemViewFactory {
    private ItemBinder current;
    private NoteItemBinder noteBinder;
    private EventItemBinder eventBinder;
    private DateItemBinder dateBinder;
    private TimeItemBinder timeBinder;
    private TimeItemBinder highlightedTimeBinder;
    private TodoItemBinder todoBinder;
    private SimpleTodoItemBinder simpleTodoBinder;
    private TextItemBinder textBinder;

    public final View getView(Context context, int type, EventBean event, BaseAdapter adapter, View view) {
        // Binders are reused while views are recycled
        switch (type) {
            case 0:
                if (view == null || noteBinder == null) {
                    noteBinder = new NoteItemBinder();
                }
                current = noteBinder;
                break;
            case 1:
            case 8:
                if (view == null || eventBinder == null) {
                    eventBinder = new EventItemBinder();
                }
                current = eventBinder;
                break;
            case 3:
                if (view == null || dateBinder == null) {
                    dateBinder = new DateItemBinder();
                }
                current = dateBinder;
                break;
            case 4:
                if (view == null || timeBinder == null) {
                    timeBinder = new TimeItemBinder(false);
                }
                current = timeBinder;
                break;
            // Types 4 and 5 use the same class as separate instances, built with false and true so
            // their text colours differ.
            case 5:
                if (view == null || highlightedTimeBinder == null) {
                    highlightedTimeBinder = new TimeItemBinder(true);
                }
                current = highlightedTimeBinder;
                break;
            case 6:
                if (view == null || todoBinder == null) {
                    todoBinder = new TodoItemBinder();
                }
                current = todoBinder;
                break;
            case 7:
                if (view == null || simpleTodoBinder == null) {
                    simpleTodoBinder = new SimpleTodoItemBinder();
                }
                current = simpleTodoBinder;
                break;
            case 9:
                if (view == null || textBinder == null) {
                    textBinder = new TextItemBinder();
                }
                current = textBinder;
                break;
            // Any other type, such as 2, leaves current as the binder chosen on the previous call.
            default:
                break;
        }
        return current.getView(context, event, adapter, view);
    }
}
