package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.appinfo.AppListItem;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/** A tapped app of NewMoreSoftActivity's list opens the menu with its name. */
final class SoftItemClickListener implements AdapterView.OnItemClickListener {
    final NewMoreSoftActivity activity;

    SoftItemClickListener(NewMoreSoftActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        Object item = parent.getItemAtPosition(position);
        if (item instanceof AppListItem) {
            activity.nameText.setText(((AppListItem) item).title);
            activity.titleText.setText(((AppListItem) item).packageName);
            activity.menuLayout.setVisibility(View.VISIBLE);
        }
    }
}
