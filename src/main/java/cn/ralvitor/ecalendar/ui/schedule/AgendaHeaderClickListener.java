/*
 * Click listener for the agenda list's header row; it keeps the fragment that created it and
 * passes each click to the instrumentation agent.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 头部点击事件
 */
final class AgendaHeaderClickListener implements View.OnClickListener {
    final AgendaFragment fragment;

    AgendaHeaderClickListener(AgendaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        AgendaPresenter presenter = fragment.presenter;
    }
}
