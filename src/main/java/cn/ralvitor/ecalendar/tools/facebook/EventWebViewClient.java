package cn.ralvitor.ecalendar.tools.facebook;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the event's pages in FacebookEventDetailActivity's web view, with its progress bar shown
 * while a page loads.
 */
final class EventWebViewClient extends WebViewClient {
	final FacebookEventDetailActivity owner;

	EventWebViewClient(FacebookEventDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		owner.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		owner.progressBar.setVisibility(View.INVISIBLE);
	}
}
