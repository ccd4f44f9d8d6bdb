package cn.ralvitor.ecalendar.mainmyday.dayinhis;

import android.view.View;

/** The back button closes the screen. */
final class BackClickListener implements View.OnClickListener {
    final TodayInHisActivity activity;

    BackClickListener(TodayInHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
