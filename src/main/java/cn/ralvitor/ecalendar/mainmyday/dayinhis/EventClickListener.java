package cn.ralvitor.ecalendar.mainmyday.dayinhis;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.WebViewActivity;

/** An event row tapped (its HistoryEvent in the tag): its page opens in the web screen. */
final class EventClickListener implements View.OnClickListener {
    final TodayInHisActivity activity;

    EventClickListener(TodayInHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        HistoryEvent event = (HistoryEvent) v.getTag();
        if (event == null || TextUtils.isEmpty(event.url)) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webUrl", event.url);
        intent.putExtra("webTitle", event.title);
        activity.startActivity(intent);
    }
}
