package cn.ralvitor.ecalendar.manager;

/**
 * Told where the device is (a place name, its address, latitude, longitude and city), or that
 * it could not be found.
 */
public interface LocationCallback {
    void onLocated(String location, String address, String lat, String lon, String city);

    void onLocateFailed();
}
