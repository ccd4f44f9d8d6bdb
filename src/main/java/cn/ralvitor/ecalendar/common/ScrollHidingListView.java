package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The app's list view, scrolling smoothly inside the screen's own scrolling layout.
 */
public class ScrollHidingListView extends ListView {

    public ScrollHidingListView(Context context) {
        super(context);
    }

    public ScrollHidingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
