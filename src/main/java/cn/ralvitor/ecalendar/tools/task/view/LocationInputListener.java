package cn.ralvitor.ecalendar.tools.task.view;

import cn.ralvitor.ecalendar.ui.base.dialog.LocationListener;

/**
 * Stores the place picked for the task of a TaskDetailView; a place without coordinates keeps
 * only its text.
 */
final class LocationInputListener implements LocationListener {
    final TaskDetailView view;

    LocationInputListener(TaskDetailView view) {
        this.view = view;
    }

    @Override
    public final void onLocationSelected(String address, double latitude, double longitude) {
        view.setPlace(address);
        if (latitude > -1000.0) {
            view.task.latitude = latitude;
            view.task.longitude = longitude;
            view.refreshLocation();
        }
    }

    @Override
    public final void onLocationRemoved() {
        view.setPlace("");
    }
}
