package cn.ralvitor.ecalendar.tools.facebook;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The sign-in dialog's pages: the redirect to the callback address carries the token, which
 * OauthFaceBookActivity reads instead of loading that page; the loading view shows while a page
 * loads.
 */
final class OauthWebViewClient extends WebViewClient {
	static final String REDIRECT = "http://calendar.example/oauth/facebook_callback";
	final OauthFaceBookActivity owner;

	OauthWebViewClient(OauthFaceBookActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith(REDIRECT)) {
			owner.parseRedirectUrl(url);
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (url.startsWith(REDIRECT)) {
			view.stopLoading();
			owner.parseRedirectUrl(url);
			return;
		}
		owner.handler.sendEmptyMessage(1);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		owner.loadingView.setVisibility(View.GONE);
	}
}
