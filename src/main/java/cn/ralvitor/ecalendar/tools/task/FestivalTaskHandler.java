package cn.ralvitor.ecalendar.tools.task;

import android.app.Activity;
import android.content.Intent;

import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;

/**
 * Opens a festival or birthday record in the reminder detail screen.
 */
public class FestivalTaskHandler {
    private final Activity activity;

    public FestivalTaskHandler(Activity activity) {
        this.activity = activity;
    }

    public void open(int id) {
        Intent intent = new Intent(activity, NoticeDetailActivity.class);
        intent.putExtra("dataId", id);
        activity.startActivity(intent);
    }
}
