/*
 * Maps an air-quality index to one of the six labels in the R.array.aqi_level resource, which is
 * read again on each call. Values above 500 match no band and return an empty string.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;

public final class AqiUtils {

    public static String getAqiLevel(int aqiNum) {
        String aqiStr = "";
        String[] aqiLevel = ApplicationManager.instance.getResources().getStringArray(R.array.aqi_level);
        // Values up to 50, negatives included, take the first label. For example, 120 falls in the
        // third band and returns aqiLevel[2].
        if (aqiNum <= 50) {
            aqiStr = aqiLevel[0];
        } else if (aqiNum > 50 && aqiNum <= 100) {
            aqiStr = aqiLevel[1];
        } else if (aqiNum > 100 && aqiNum <= 150) {
            aqiStr = aqiLevel[2];
        } else if (aqiNum > 150 && aqiNum <= 200) {
            aqiStr = aqiLevel[3];
        } else if (aqiNum > 200 && aqiNum <= 300) {
            aqiStr = aqiLevel[4];
        } else if (aqiNum > 300 && aqiNum <= 500) {
            aqiStr = aqiLevel[5];
        }

        return aqiStr;
    }
}
