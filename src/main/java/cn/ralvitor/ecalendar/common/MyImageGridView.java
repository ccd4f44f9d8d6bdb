package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The app's grid view, scrolling smoothly inside the screen's own scrolling layout.
 */
public class MyImageGridView extends GridView {

    public MyImageGridView(Context context) {
        super(context);
    }

    public MyImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
