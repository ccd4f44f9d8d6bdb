package cn.ralvitor.ecalendar.group;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The show/hide switch of a group row: message 1234 with the switch and the row position.
 */
final class GroupItemClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final int position;

    GroupItemClickListener(GroupListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.activity.handler.obtainMessage(1234, position, 0, v).sendToTarget();
    }
}
