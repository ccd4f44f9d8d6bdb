package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Web pages (WebViewActivity and its client) and the one-text editor (InputContentActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class WebAndInputTest {

    @Test
    public void webPageLoadsUnderItsTitleAndKeepsLinksInside() {
        Intent intent = new Intent().putExtra("webUrl", "http://help.example/a.html").putExtra("webTitle", "Help");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Help", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://help.example/a.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.loadingView.getVisibility());

        assertTrue(new WebViewClientImpl(web).shouldOverrideUrlLoading(web.webView, "http://help.example/b.html"));
        assertEquals(1, web.loadCount);
        assertEquals("http://help.example/b.html", shadowOf(web.webView).getLastLoadedUrl());

        new WebViewClientImpl(web).onReceivedError(web.webView, -2, "lookup", "http://help.example/b.html");
        assertEquals("file:///android_asset/error.html", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void inputReturnsTheEditedText() {
        Intent intent = new Intent().putExtra("content", "old").putExtra("title", "Name").putExtra("maxLength", -1);
        ActivityController<InputContentActivity> controller = Robolectric.buildActivity(InputContentActivity.class, intent).setup();
        InputContentActivity input = controller.get();
        input.contentEdit.setText("  new name ");
        input.sendButton.performClick();
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals("new name", shadowOf(input).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void inputOverItsLimitCannotBeSent() {
        Intent intent = new Intent().putExtra("content", "").putExtra("maxLength", 5).putExtra("allowEmpty", false);
        InputContentActivity input = Robolectric.buildActivity(InputContentActivity.class, intent).setup().get();
        input.contentEdit.setText("123456");
        assertEquals("-1", input.countText.getText().toString());
        input.sendButton.performClick();
        assertFalse(input.isFinishing());
        input.contentEdit.setText("12345");
        assertEquals("0", input.countText.getText().toString());
        input.sendButton.performClick();
        assertTrue(input.isFinishing());
    }
}
