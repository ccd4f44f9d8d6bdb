package cn.ralvitor.ecalendar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * Shows the web page of the "webUrl" extra under the "webTitle" title. Links stay in this view;
 * with "isNeedHandleUrl" (default true) links that are no web page (tel:, mailto:, market:, ...)
 * go to the app that opens them. A page on the host of the page opened here can save an event
 * through the "ecalendar" script object; pages that links lead to elsewhere cannot.
 */
public class WebViewActivity extends EFragmentActivity implements View.OnClickListener {
    WebView webView;
    View loadingView;
    /** Links followed inside the view; back steps through them before closing. */
    int loadCount = 0;
    Handler handler = new WebViewHandler(this);
    private boolean needHandleUrl;
    /** Host of the "webUrl" page; only pages on it may use the script object. */
    private String trustedHost;

    /**
     * Opens url under title.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("webTitle", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        needHandleUrl = getIntent().getBooleanExtra("isNeedHandleUrl", true);
        String title = getIntent().getStringExtra("webTitle");
        ((TextView) findViewById(R.id.tv_title)).setText(title == null ? "" : title);
        findViewById(R.id.btn_back).setOnClickListener(this);
        loadingView = findViewById(R.id.progress_web_loading);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.setWebChromeClient(new WebChromeClientImpl(this));
        webView.addJavascriptInterface(this, "ecalendar");
        String url = getIntent().getStringExtra("webUrl");
        trustedHost = url == null ? null : Uri.parse(url).getHost();
        if (!TextUtils.isEmpty(url)) {
            loadPage(webView, url);
        }
    }

    /**
     * Loads url in view with the loading view shown until the page is done.
     */
    void loadPage(WebView view, String url) {
        if (needHandleUrl && !url.startsWith("http") && !url.startsWith("file:")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        handler.sendEmptyMessage(1);
        view.loadUrl(url);
    }

    /**
     * Called by the page's script: saves content as a calendar event off the main thread, when the
     * page shown is on the trusted host (the view is read on the main thread).
     */
    @JavascriptInterface
    public void saveEvent(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = webView.getUrl();
                if (url != null && TextUtils.equals(trustedHost, Uri.parse(url).getHost())) {
                    new SaveThread(WebViewActivity.this, getApplicationContext(), content).start();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (loadCount > 0 && webView.canGoBack()) {
            loadCount--;
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
