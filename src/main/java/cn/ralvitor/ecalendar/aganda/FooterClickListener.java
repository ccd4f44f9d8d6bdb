package cn.ralvitor.ecalendar.aganda;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The footer loads the month before the one shown last, starting a new page count.
 */
final class FooterClickListener implements View.OnClickListener {
    final RecordPastActivity activity;

    FooterClickListener(RecordPastActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.itemCount = 1;
        activity.pageCount = 1;
        activity.loadPreviousMonth(activity.displayYear, activity.displayMonth);
    }
}
