package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Finds where the device is from the last known position of the network or GPS provider, and
 * names it through the geocoder when one is available.
 */
public class LocationService {
    private static LocationService instance;
    private final Context context;

    private LocationService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationService getInstance(Context context) {
        if (instance == null) {
            instance = new LocationService(context);
        }
        return instance;
    }

    /** Looks the position up off the UI thread and tells the callback on the UI thread. */
    public void requestLocation(final LocationCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                Location location = null;
                try {
                    LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                        Location l = lm.getLastKnownLocation(provider);
                        if (l != null && (location == null || l.getTime() > location.getTime())) {
                            location = l;
                        }
                    }
                } catch (SecurityException e) {
                    location = null;
                } catch (Exception e) {
                    location = null;
                }
                if (location == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLocateFailed();
                        }
                    });
                    return;
                }
                String name = "";
                String address = "";
                String city = "";
                try {
                    if (Geocoder.isPresent()) {
                        List<Address> list = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (list != null && !list.isEmpty()) {
                            Address a = list.get(0);
                            city = a.getLocality() == null ? "" : a.getLocality();
                            address = a.getAddressLine(0) == null ? "" : a.getAddressLine(0);
                            name = a.getFeatureName() == null ? address : a.getFeatureName();
                        }
                    }
                } catch (Exception e) {
                    // the place stays unnamed
                }
                final String fName = name;
                final String fAddress = address;
                final String fCity = city;
                final String lat = String.valueOf(location.getLatitude());
                final String lon = String.valueOf(location.getLongitude());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLocated(fName, fAddress, lat, lon, fCity);
                    }
                });
            }
        }.start();
    }
}
