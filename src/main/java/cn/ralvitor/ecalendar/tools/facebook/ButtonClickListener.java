package cn.ralvitor.ecalendar.tools.facebook;

import android.view.View;

/**
 * The back button of FacebookEventDetailActivity: a page back in the event's web view, or closes
 * the screen on its first page.
 */
final class ButtonClickListener implements View.OnClickListener {
	final FacebookEventDetailActivity owner;

	ButtonClickListener(FacebookEventDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.webView.canGoBack()) {
			owner.webView.goBack();
		} else {
			owner.finish();
		}
	}
}
