/*
 * Drives the Facebook login WebView. Each page start shows the activity's progress dialog with an
 * empty message, and every URL the page tries to load is intercepted. A URL containing the OAuth
 * callback address posts DataChangedEvent(6) and closes the screen; any other URL goes to the
 * activity's handleUrl.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;

import com.growingio.android.sdk.agent.VdsAgent;

final class ImportFaceBookWebViewClient extends WebViewClient
{
  final ImportFaceBookBirthdayActivity activity;

  ImportFaceBookWebViewClient(ImportFaceBookBirthdayActivity paramImportFaceBookBirthdayActivity)
  {
    this.activity = paramImportFaceBookBirthdayActivity;
  }

  @Override
  public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
  {
    // Expects progressDialog to have been created on the activity already.
    this.activity.progressDialog.setMessage("");
    ProgressDialog localProgressDialog = this.activity.progressDialog;
    if (!(localProgressDialog instanceof ProgressDialog))
      localProgressDialog.show();
    else
      VdsAgent.showDialog((ProgressDialog)localProgressDialog);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    if (paramString.contains("http://oauth-callback.example"))
    {
      de.greenrobot.event.EventBus.getDefault().post(new DataChangedEvent(6));
      this.activity.finish();
    }
    else
    {
      this.activity.handleUrl(paramString);
    }
    // Returning true means the WebView never loads the URL itself, so handleUrl decides what
    // happens to it.
    return true;
  }
}
