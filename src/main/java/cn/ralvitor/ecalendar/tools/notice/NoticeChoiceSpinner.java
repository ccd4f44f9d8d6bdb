/*
 * A Spinner that stays unconfigured until setup receives the hosting Activity, its choice strings
 * and a callback. setup sizes the drop-down, attaches a selection listener and background, and
 * builds the adapter; setmTitleBarText forwards a title to that adapter.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.Spinner;

import cn.ralvitor.ecalendar.R;

public class NoticeChoiceSpinner extends Spinner {
    private Activity activity;
    private String[] mData;
    private Spinner spinner;
    private ChoiceSpinnerAdapter adapter;

    public NoticeChoiceSpinner(Context context) {
        super(context);
    }

    public NoticeChoiceSpinner(Context context, int mode) {
        super(context, mode);
    }

    public NoticeChoiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeChoiceSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoticeChoiceSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
        super(context, attrs, defStyle, mode);
    }

    /**
     * Package-private, so classes in this package holding this spinner can read them; setup sets
     * both.
     */
    boolean initialized = false;
    SpinnerCallback callback;

    public void setup(Activity activity, String[] values, SpinnerCallback callback) {
        initialized = true;
        this.activity = activity;
        this.callback = callback;
        spinner = this;
        this.mData = values;

        DisplayMetrics metric = this.activity.getResources().getDisplayMetrics();
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        if (Build.VERSION.SDK_INT >= 16) {
            // width*1/2 is evaluated left to right, so a 1080 px screen gives 540; the call is
            // skipped below API 16, where setDropDownWidth does not exist.
            spinner.setDropDownWidth(width*1/2);
        }

        spinner.setOnItemSelectedListener(new ChoiceItemSelectedListener(this));

        spinner.setEnabled(true);
        spinner.setBackgroundResource(R.drawable.choice_spinner_bg);

        // Only the first setup builds the adapter; a later setup replaces mData and the callback
        // but keeps the adapter made from the first values.
        if (adapter == null) {
            adapter = new ChoiceSpinnerAdapter(this, this.activity, mData);
            spinner.setAdapter(adapter);
        }
    }

    /**
     * Does nothing until setup has created the adapter.
     */
    public void setmTitleBarText (String str)
    {
        if (adapter != null) {
            adapter.setTitleBarText(str);
        }
    }
}
