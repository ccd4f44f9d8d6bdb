package cn.ralvitor.ecalendar.tools.facebook;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hides OauthFaceBookActivity's loading view once a page has fully loaded.
 */
final class OauthWebChromeClient extends WebChromeClient {
	final OauthFaceBookActivity owner;

	OauthWebChromeClient(OauthFaceBookActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100) {
			owner.loadingView.setVisibility(View.GONE);
		}
	}
}
