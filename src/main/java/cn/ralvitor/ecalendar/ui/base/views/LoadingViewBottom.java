package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "loading more" row at the foot of a list: a small spinner and a text.
 */
public class LoadingViewBottom extends LinearLayout {
    /** The row itself, whose background callers may change. */
    public LinearLayout bottomLayout;

    public LoadingViewBottom(Context context) {
        this(context, null);
    }

    public LoadingViewBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        bottomLayout = new LinearLayout(context);
        bottomLayout.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        bottomLayout.setPadding(pad, pad, pad, pad);
        bottomLayout.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText("…");
        text.setPadding(pad, 0, 0, 0);
        bottomLayout.addView(text);
        addView(bottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the row ready for the next page. */
    public void setup() {
        setVisibility(VISIBLE);
    }

    /** Sets the row's background drawable. */
    public void setBackground(int resId) {
        bottomLayout.setBackgroundResource(resId);
    }
}
