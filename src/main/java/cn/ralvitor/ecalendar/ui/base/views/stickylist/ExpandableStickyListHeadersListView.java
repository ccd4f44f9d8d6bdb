package cn.ralvitor.ecalendar.ui.base.views.stickylist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A sticky-header list whose sections can be collapsed.
 */
public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {

    public ExpandableStickyListHeadersListView(Context context) {
        super(context);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told when a row is tapped. */
    public void setListener(android.widget.AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }
}
