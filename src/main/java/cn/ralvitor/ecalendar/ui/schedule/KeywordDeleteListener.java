package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The delete icon of a keyword row removes that row.
 */
final class KeywordDeleteListener implements View.OnClickListener {
    final KeywordInputAdapter adapter;
    final int position;

    KeywordDeleteListener(KeywordInputAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (adapter.listener != null) {
            adapter.listener.onKeywordDelete(position);
        }
    }
}
