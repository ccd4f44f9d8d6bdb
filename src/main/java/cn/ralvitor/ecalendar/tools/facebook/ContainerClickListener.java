package cn.ralvitor.ecalendar.tools.facebook;

import android.view.View;

/**
 * The title area of FacebookEventDetailActivity: closes the screen.
 */
final class ContainerClickListener implements View.OnClickListener {
	final FacebookEventDetailActivity owner;

	ContainerClickListener(FacebookEventDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
