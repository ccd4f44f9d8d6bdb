/*
 * Applies the location picker's result to the event being edited. A pick stores the address and
 * coordinates, a removal clears them, and both set changed and refresh the location label.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.ui.base.dialog.LocationListener;

final class LocationPickListener implements LocationListener {
    final SystemDetailNewVisionActivity activity;

    LocationPickListener(SystemDetailNewVisionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLocationSelected(String address, double latitude,
                                         double longitude) {
        this.activity.changed = true;
        this.activity.eventData.location = address;
        // A latitude at or below -1000 counts as no coordinates; both are then set to
        // Integer.MIN_VALUE.
        if (latitude > -1000.0D) {
            this.activity.eventData.latitude = latitude;
            this.activity.eventData.longitude = longitude;
        } else {
            this.activity.eventData.latitude = Integer.MIN_VALUE;
            this.activity.eventData.longitude = Integer.MIN_VALUE;
        }

        this.activity.locationText.setText(this.activity.eventData.location);
    }

    @Override
    public final void onLocationRemoved() {
        this.activity.changed = true;
        this.activity.eventData.location = "";
        // Removal writes an empty address and 0.0 for both coordinates, so the label ends up
        // empty.
        this.activity.eventData.latitude = 0.0D;
        this.activity.eventData.longitude = 0.0D;
        this.activity.locationText.setText(this.activity.eventData.location);
    }
}
