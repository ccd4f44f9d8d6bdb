package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The recent addresses of TaskAddressActivity; tapping one puts it in the address field.
 */
final class AddressAdapter extends BaseAdapter {
    final TaskAddressActivity activity;

    AddressAdapter(TaskAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.address.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.address.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return activity.address.get(position).id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        final String text = activity.address.get(position).address;
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                activity.edit_address.setText(text);
                activity.edit_address.setSelection(text.length());
            }
        });
        return view;
    }
}
