package cn.ralvitor.ecalendar.location;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The country the device is in: from the mobile network, else from the locale.
 */
public class LocationManager {
    private static LocationManager instance;
    private final Context context;

    private LocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager(context);
        }
        return instance;
    }

    private String countryCode() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? null : tm.getNetworkCountryIso();
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return code == null ? "" : code.toUpperCase(Locale.US);
    }

    public boolean isCountryAvailable() {
        return countryCode().length() > 0;
    }

    /** The country's name in the user's language. */
    public String getCountryName() {
        return new Locale("", countryCode()).getDisplayCountry();
    }
}
