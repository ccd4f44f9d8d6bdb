package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The app's expandable list view, scrolling smoothly inside the screen's own scrolling layout.
 */
public class SmoothExpandableListView extends ExpandableListView {

    public SmoothExpandableListView(Context context) {
        super(context);
    }

    public SmoothExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
