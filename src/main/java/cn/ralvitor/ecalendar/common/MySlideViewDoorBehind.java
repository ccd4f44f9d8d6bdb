package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layer under the page: holds the side menu that the page slides away from.
 */
public class MySlideViewDoorBehind extends FrameLayout {

    public MySlideViewDoorBehind(Context context) {
        super(context);
    }

    public void addOneView(View view) {
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
