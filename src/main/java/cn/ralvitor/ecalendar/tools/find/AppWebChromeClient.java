package cn.ralvitor.ecalendar.tools.find;

import android.webkit.WebChromeClient;

/** The chrome client of GreatAppsActivity's web view: the platform's own behaviour. */
final class AppWebChromeClient extends WebChromeClient {
    final GreatAppsActivity activity;

    AppWebChromeClient(GreatAppsActivity activity) {
        this.activity = activity;
    }
}
