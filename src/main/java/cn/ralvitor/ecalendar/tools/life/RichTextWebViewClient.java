package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A rich-text post: links tapped in it open outside.
 */
final class RichTextWebViewClient extends WebViewClient {
	final FeedBackDetailsActivity activity;

	RichTextWebViewClient(FeedBackDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
