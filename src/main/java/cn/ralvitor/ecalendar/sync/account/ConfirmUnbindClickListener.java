package cn.ralvitor.ecalendar.sync.account;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Confirms the unbind: the request goes out through the screen's dataLoader.
 */
final class ConfirmUnbindClickListener implements View.OnClickListener {

	private final UnbindTipActivity activity;

	ConfirmUnbindClickListener(UnbindTipActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		activity.dataLoader.unbind(activity.context);
	}
}
