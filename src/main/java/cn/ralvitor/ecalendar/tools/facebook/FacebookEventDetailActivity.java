/*
 * Shows a single event's web page inside a WebView. onCreate takes the event id from the launching
 * intent, appends it to a base URL, sets up the view and loads the page. onKeyDown lets the back
 * key walk the WebView's history before leaving the screen.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.common.EActivity;

import im.ecloud.ecalendar.R;

public class FacebookEventDetailActivity extends EActivity {
    WebView webView;
    ProgressBar progressBar;
    String eventUrl = "http://m.facebook.com/events/";
    String eventId = "";
    private LinearLayout linearLayout;
    private Button button;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_event_detail_activiry);

        eventId = this.getIntent().getStringExtra("eventId");

        // An empty id shows a toast and finishes; finish only schedules the close, so the rest of
        // setup still runs on the bare base URL.
        if ("".equals(eventId)) {

            CalendarUtils.showToast(getApplicationContext(),
                    "edit facebook event error");
            this.finish();
        } else {
            // The page address is the base URL followed by the id, so an id of 123 gives the base
            // URL ending in 123.
            eventUrl += eventId;
        }

        frameLayout = (FrameLayout) findViewById(R.id.frameLayout_facebook_event);

        applyBackgroundAndInset(frameLayout);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        button = (Button) findViewById(R.id.button1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.INVISIBLE);
        webView = (WebView) findViewById(R.id.webView1);


        // Scripts run, but passwords, form data and cached copies are not kept, so each visit
        // fetches the page fresh.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.requestFocusFromTouch();

        linearLayout.setOnClickListener(new ContainerClickListener(this));
        button.setOnClickListener(new ButtonClickListener(this));

        webView.loadUrl(eventUrl);
        webView.setWebViewClient(new EventWebViewClient(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while there is page history; otherwise the default handling closes
        // the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
