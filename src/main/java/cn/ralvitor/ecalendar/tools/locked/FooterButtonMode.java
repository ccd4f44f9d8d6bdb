package cn.ralvitor.ecalendar.tools.locked;

import cn.ralvitor.ecalendar.R;

/**
 * Text and state of the footer button for each stage of choosing a pattern.
 */
enum FooterButtonMode {
	Cancel(R.string.lockpattern_cancel, true),
	CancelDisabled(R.string.lockpattern_cancel, false),
	Retry(R.string.lockpattern_retry, true),
	RetryDisabled(R.string.lockpattern_retry, false),
	Gone(-1, false);

	final int textResId;
	final boolean enabled;

	FooterButtonMode(int textResId, boolean enabled) {
		this.textResId = textResId;
		this.enabled = enabled;
	}
}
