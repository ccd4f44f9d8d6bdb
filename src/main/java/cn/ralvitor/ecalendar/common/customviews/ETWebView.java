package cn.ralvitor.ecalendar.common.customviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: JavaScript on; links open in the browser and downloads go to the system
 * unless interceptLinks / interceptDownloads are turned off.
 */
public class ETWebView extends WebView {
    /** When true, tapped links open in the browser instead of this view. */
    public boolean interceptLinks = true;
    /** When true, downloads are handed to the system. */
    public boolean interceptDownloads = true;

    public ETWebView(Context context) {
        super(context);
    }

    public ETWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the view up; call before loading. */
    public void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (interceptLinks && (url.startsWith("http://") || url.startsWith("https://"))) {
                    openOutside(url);
                    return true;
                }
                return false;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                if (interceptDownloads) {
                    openOutside(url);
                }
            }
        });
    }

    private void openOutside(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            // no app for the address
        }
    }

    public void setIsSupportZoom(boolean support) {
        getSettings().setSupportZoom(support);
        getSettings().setBuiltInZoomControls(support);
        getSettings().setDisplayZoomControls(false);
    }
}
