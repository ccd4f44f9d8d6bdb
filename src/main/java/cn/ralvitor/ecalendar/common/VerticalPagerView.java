package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A vertically scrolling page; a pull-to-refresh parent asks whether it is at its top.
 */
public class VerticalPagerView extends ScrollView {

    public VerticalPagerView(Context context) {
        super(context);
    }

    public VerticalPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAtTop() {
        return getScrollY() <= 0;
    }
}
