package cn.ralvitor.ecalendar.mainmyday;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.WebViewActivity;

/** Links in a rich post open in the web screen. */
final class ContentWebViewClient extends WebViewClient {
	final LifeDetailsActivity activity;

	ContentWebViewClient(LifeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("webUrl", url);
		activity.startActivity(intent);
		return true;
	}
}
