package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A post that is a web page: the loading view shows until the page has mostly loaded.
 */
final class ExtUrlWebChromeClient extends WebChromeClient {
	final FeedBackDetailsActivity activity;

	ExtUrlWebChromeClient(FeedBackDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		activity.loadingView.setVisibility(newProgress >= 80 ? View.GONE : View.VISIBLE);
	}
}
