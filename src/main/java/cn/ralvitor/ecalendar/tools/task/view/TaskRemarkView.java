package cn.ralvitor.ecalendar.tools.task.view;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A task's remark, read only: its text (HTML) with links that can be followed.
 */
public class TaskRemarkView extends LinearLayout {
    private final TextView contentText;

    public TaskRemarkView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        contentText = new TextView(activity);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContent(String htmlContent, String jsonString) {
        contentText.setText(TextUtils.isEmpty(htmlContent) ? "" : Html.fromHtml(htmlContent));
    }
}
