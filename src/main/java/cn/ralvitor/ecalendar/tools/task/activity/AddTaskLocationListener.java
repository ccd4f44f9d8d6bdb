/*
 * Stores a location chosen in a picker into the AddTaskActivity's task and shows it in the address
 * label. Removing the location clears the place and the coordinates.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.ui.base.dialog.LocationListener;

final class AddTaskLocationListener implements LocationListener {

    private final AddTaskActivity activity;

    AddTaskLocationListener(final AddTaskActivity addTaskActivity) {
        this.activity = addTaskActivity;
    }

    @Override
    public final void onLocationSelected(final String address, double latitude, final double longitude) {
        // Any latitude at or below -1000 counts as no fix. Both coordinates are then stored as
        // Integer.MIN_VALUE.
        if (latitude > -1000.0) {
            activity.task.latitude = latitude;
            activity.task.longitude = longitude;
        } else {
            // no valid coordinates
            activity.task.latitude = Integer.MIN_VALUE;
            activity.task.longitude = Integer.MIN_VALUE;
        }
        activity.task.place = address;
        // A null or empty address shows the set_location prompt in the label instead of a blank.
        if (TextUtils.isEmpty(activity.task.place)) {
            activity.addressText.setText(R.string.set_location);
        } else {
            activity.addressText.setText(activity.task.place);
        }
        // The add view is swapped for the contact and remind
        // rows.
        activity.optionsLayout.setVisibility(View.GONE);
        activity.contactRow.setVisibility(View.VISIBLE);
        activity.remindRow.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLocationRemoved() {
        // Removal stores 0.0 coordinates, not the Integer.MIN_VALUE that onLocationSelected uses
        // when there is no fix. It also leaves the visibility of the options, contact and remind
        // rows as it was.
        activity.task.place = "";
        activity.task.latitude = 0.0;
        activity.task.longitude = 0.0;
        activity.addressText.setText(R.string.set_location);
    }
}
