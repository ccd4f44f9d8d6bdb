/*
 * When page progress reaches 100 it sends message 2, the code WebViewHandler uses to hide the
 * loading view; lower values only get the default handling.
 */
package cn.ralvitor.ecalendar;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebChromeClientImpl
  extends WebChromeClient
{
  final WebViewActivity activity;
  
  WebChromeClientImpl(WebViewActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onProgressChanged(WebView webView, int newProgress)
  {
    if (newProgress == 100) {
      this.activity.handler.sendEmptyMessage(2);
    }
    super.onProgressChanged(webView, newProgress);
  }
}
