package cn.ralvitor.ecalendar.common;

import android.util.Base64;

/**
 * Encodes request data for the app's server (URL-safe Base64, no line breaks).
 */
public class DataEncoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
