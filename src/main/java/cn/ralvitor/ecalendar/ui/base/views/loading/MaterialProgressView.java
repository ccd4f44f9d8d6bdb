package cn.ralvitor.ecalendar.ui.base.views.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinning progress mark; start shows it spinning, stop hides it.
 */
public class MaterialProgressView extends ProgressBar {

    public MaterialProgressView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public MaterialProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(GONE);
    }
}
