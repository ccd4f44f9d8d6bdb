package cn.ralvitor.ecalendar.ui.base.dialog;

/**
 * Told what the user picked in a {@link LocationPickerDialog}: a place (with its coordinates, or
 * Integer.MIN_VALUE for both when it has none) or the removal of the place.
 */
public interface LocationListener {
    void onLocationSelected(String address, double latitude, double longitude);

    void onLocationRemoved();
}
