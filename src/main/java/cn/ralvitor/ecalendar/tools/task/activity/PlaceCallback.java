/*
 * Applies a place picked or removed in the location dialog to the activity's task and redraws the
 * place row. A pick stores the title and coordinates, shows the title or the hint, and loads a
 * static map image only when usable coordinates exist. Removal clears the title and coordinates
 * and hides the map. Both paths mark the task changed and, for a shared task outside the system
 * calendar that may be edited remotely, send the place field through saveChangedField.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.ui.base.dialog.LocationListener;

final class PlaceCallback implements LocationListener {
    PlaceCallback(TaskDetailAndEditActivity activity) {
        this.activity = activity;
    }

    final TaskDetailAndEditActivity activity;

    @Override
    public final void onLocationSelected(String placeTitle, double lat, double lng) {
        this.activity.task.place = placeTitle;
        // A latitude at or below -1000 marks a place without coordinates. Both fields then get a
        // value far below -1000, so the map check further down fails as well.
        if (lat > -1000) {
            this.activity.task.latitude = lat;
            this.activity.task.longitude = lng;
        } else {
            this.activity.task.latitude = -2.147483648E9;
            this.activity.task.longitude = -2.147483648E9;
        }
        this.activity.isChanged = true;

        // An empty title shows the hint and hides the map, whatever the coordinates.
        if (TextUtils.isEmpty(this.activity.task.place)) {
            this.activity.locationView.setText(R.string.task_place_hint);
            this.activity.mapImageView.setVisibility(View.GONE);
        } else {
            this.activity.locationView.setText(this.activity.task.place);
            if (this.activity.task.latitude > -1000) {
                this.activity.mapImageView.loadImage(ScheduleUtils.buildStaticMapUrl(this.activity.task.latitude, this.activity.task.longitude), R.drawable.bg_holder_map);
                this.activity.mapImageView.setVisibility(View.VISIBLE);
            } else {
                this.activity.mapImageView.setVisibility(View.GONE);
            }
        }

        if (!this.activity.isSystemCalendar && this.activity.task.isShared(this.activity.appContext) && ScheduleUtils.canModifyRemote(this.activity.appContext, this.activity.task)) {
            this.activity.saveChangedField("place", ScheduleUtils.getFieldJsonByType("place", this.activity.task));
        }

    }

    @Override
    public final void onLocationRemoved() {
        this.activity.isChanged = true;
        this.activity.task.place = "";
        // Removal sets the coordinates to 0 rather than to the below -1000 value used on pick, so
        // the two paths leave different stored values.
        this.activity.task.latitude = 0;
        this.activity.task.longitude = 0;
        this.activity.locationView.setText(R.string.task_place_hint);
        this.activity.mapImageView.setVisibility(View.GONE);
        if (!this.activity.isSystemCalendar && this.activity.task.isShared(this.activity.appContext) && ScheduleUtils.canModifyRemote(this.activity.appContext, this.activity.task)) {
            this.activity.saveChangedField("place", ScheduleUtils.getFieldJsonByType("place", this.activity.task));
        }

    }
}
