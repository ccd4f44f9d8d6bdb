package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.ui.base.dialog.LocationListener;

final class AddTaskLocationListener implements LocationListener {

    private final AddTaskActivity activity;

    AddTaskLocationListener(final AddTaskActivity addTaskActivity) {
        this.activity = addTaskActivity;
    }

    @Override
    public final void onLocationSelected(final String s, double b, final double c) {
        // Any latitude at or below -1000 counts as no fix. Both coordinates are then stored as
        // -2147483648, Integer.MIN_VALUE as a double.
        if (b > -1000.0) {
            activity.locationBean.latitude = b;
            activity.locationBean.longitude = c;
        } else {
            // no valid coordinates
            activity.locationBean.latitude = -2.147483648E9;
            activity.locationBean.longitude = -2.147483648E9;
        }
        activity.locationBean.address = s;
        // An empty or null address shows the placeholder string instead.
        if (TextUtils.isEmpty(activity.locationBean.address)) {
            activity.locationText.setText(R.string.set_location);
        } else {
            activity.locationText.setText(activity.locationBean.address);
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so the add view is swapped for the location row
        // and its divider.
        activity.addLocationView.setVisibility(8);
        activity.locationLayout.setVisibility(0);
        activity.locationLine.setVisibility(0);
    }

    @Override
    public final void onLocationCleared() {
        // Clearing stores 0.0 coordinates, not the no-fix value used above, and leaves view
        // visibility as it is.
        activity.locationBean.address = "";
        activity.locationBean.latitude = 0.0;
        activity.locationBean.longitude = 0.0;
        activity.locationText.setText(R.string.set_location);
    }
}
