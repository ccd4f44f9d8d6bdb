package cn.ralvitor.ecalendar.ui.base.views.stickylist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows are grouped under headers; a tapped row can be expanded.
 */
public class StickyListHeadersListView extends ListView {
    private int expandedPosition = -1;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Gets the list ready to show. */
    public void init() {
        setDividerHeight(0);
    }

    /** Expands the row at the position, collapsing the one expanded before; again collapses it. */
    public void expandItem(int position) {
        expandedPosition = expandedPosition == position ? -1 : position;
        if (getAdapter() instanceof android.widget.BaseAdapter) {
            ((android.widget.BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    /** Rows added as headers above the items. */
    public int getHeaderCount() {
        return getHeaderViewsCount();
    }
}
