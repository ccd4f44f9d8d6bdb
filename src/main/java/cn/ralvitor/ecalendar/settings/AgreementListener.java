package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;

/**
 * Opens the user agreement, or the privacy policy for the policy line, of NoteBookSettingsActivity.
 */
final class AgreementListener implements View.OnClickListener {
	static final String AGREEMENT_URL = "http://calendar.example/agreement.html";
	static final String POLICY_URL = "http://calendar.example/policy.html";
	final NoteBookSettingsActivity owner;

	AgreementListener(NoteBookSettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v == owner.agreementText) {
			WebViewActivity.start(owner, AGREEMENT_URL, owner.getString(R.string.agreementText));
		} else {
			WebViewActivity.start(owner, POLICY_URL, owner.getString(R.string.policyText));
		}
	}
}
