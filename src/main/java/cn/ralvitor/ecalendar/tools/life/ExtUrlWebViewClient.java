package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A post that is a web page: the page loads in place; the loading view goes once it is there.
 */
final class ExtUrlWebViewClient extends WebViewClient {
	final FeedBackDetailsActivity activity;

	ExtUrlWebViewClient(FeedBackDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loadingView.setVisibility(View.GONE);
	}
}
