package cn.ralvitor.ecalendar.common;

import android.content.Context;

import java.util.Locale;

/**
 * Shows Chinese text in the user's script: traditional for Taiwan, Hong Kong and Macau.
 */
public class ChineseFanAndJian {

    public static String fomateChinese(String text, Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        if ("zh".equals(locale.getLanguage()) && ("TW".equals(country) || "HK".equals(country) || "MO".equals(country))) {
            return ChineseConverter.toTraditional(text);
        }
        return text;
    }
}
