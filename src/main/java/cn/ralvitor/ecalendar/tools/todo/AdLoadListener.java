package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the banner's frame and close button once an ad has loaded.
 */
final class AdLoadListener extends AdListener {
	final TodoDetailActivity activity;

	AdLoadListener(TodoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		activity.isShowingAd = true;
		activity.adContentLayout.setVisibility(View.VISIBLE);
		activity.adFrame.setVisibility(View.VISIBLE);
		activity.adCloseButton.setVisibility(View.VISIBLE);
	}
}
