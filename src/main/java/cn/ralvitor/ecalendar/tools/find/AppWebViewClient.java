package cn.ralvitor.ecalendar.tools.find;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Links in GreatAppsActivity's web view go through its openUrl (downloads, trial, pages). */
final class AppWebViewClient extends WebViewClient {
    final GreatAppsActivity activity;

    AppWebViewClient(GreatAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.openUrl(view, url, false);
        return true;
    }
}
