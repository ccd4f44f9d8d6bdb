/*
 * Keeps all link navigation inside the activity's WebView and swaps in a bundled error page when a
 * load fails.
 */
package cn.ralvitor.ecalendar;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewClientImpl
  extends WebViewClient
{
  final WebViewActivity activity;
  
  WebViewClientImpl(WebViewActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView webView, String url)
  {
    // Each intercepted link raises loadCount and goes through loadPage; returning true stops the
    // WebView from loading the URL by itself.
    this.activity.loadCount++;
    this.activity.loadPage(this.activity.webView, url);
    return true;
  }
  
  @Override
  public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
  {
    // WebViewClient error codes are negative; show the bundled error page for them
    if (errorCode < 0) {
      this.activity.loadPage(this.activity.webView, "file:///android_asset/error.html");
    }
    super.onReceivedError(webView, errorCode, description, failingUrl);
  }
}
