package cn.ralvitor.ecalendar.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.GroupBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Rows of FollowGroupActivity: one followed group each, with a button that asks to stop
 * following it.
 */
final class FollowGroupAdapter extends BaseAdapter {
    final FollowGroupActivity activity;

    FollowGroupAdapter(FollowGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.adapter_group_follow, null);
        }
        final GroupBean group = (GroupBean) activity.items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(group.name);
        Button button = (Button) convertView.findViewById(R.id.btn_follow);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                activity.showCancelDialog(group);
            }
        });
        return convertView;
    }
}
