package cn.ralvitor.ecalendar.mainmyday;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;

import java.util.ArrayList;

/** LifeManageActivity's results: start (loading shown), success / refresh (the list), failure. */
final class LifeHandler extends Handler {
    final LifeManageActivity activity;

    LifeHandler(LifeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        LifeManageActivity a = activity;
        if (msg.what == a.msgStart) {
            a.loadingView.setVisibility(View.VISIBLE);
            return;
        }
        a.loadingView.setVisibility(View.GONE);
        if (msg.what == a.msgFailure) {
            Toast.makeText(a, R.string.checknet, Toast.LENGTH_SHORT).show();
            return;
        }
        if (msg.what == a.msgSuccess) {
            a.changed = true;
        }
        a.items.clear();
        a.items.addAll((ArrayList) msg.obj);
        if (a.adapter == null) {
            a.adapter = new LifeManageAdapter(a);
            a.listView.setAdapter(a.adapter);
        } else {
            a.adapter.notifyDataSetChanged();
        }
    }
}
