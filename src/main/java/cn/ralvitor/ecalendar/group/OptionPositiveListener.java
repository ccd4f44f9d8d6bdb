package cn.ralvitor.ecalendar.group;

import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.sync.TeamShareGroupSyn;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Confirms leaving the long-pressed group: unfollows it on the server and reloads the group
 * lists once the server agrees (status 1000).
 */
final class OptionPositiveListener implements View.OnClickListener {
    final GroupMainActivity activity;
    final EcalendarNoteBookGroupBean bean;
    final int type;

    OptionPositiveListener(GroupMainActivity activity, EcalendarNoteBookGroupBean bean, int type) {
        this.activity = activity;
        this.bean = bean;
        this.type = type;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.dialog.dismiss();
        new Thread() {
            @Override
            public void run() {
                if (new TeamShareGroupSyn(activity).unfollowOneSubscribeGroup(bean.sid) == 1000) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.loadData(true);
                        }
                    });
                }
            }
        }.start();
    }
}
