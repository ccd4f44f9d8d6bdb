package cn.ralvitor.ecalendar.tools.task.verticalpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The reply page of TaskDetailVerticalPagerView.
 */
public class InnerButtomListView extends ExpandableListView {
    public TaskDetailVerticalPagerView pagerView;

    public InnerButtomListView(Context context) {
        super(context);
    }

    public InnerButtomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
