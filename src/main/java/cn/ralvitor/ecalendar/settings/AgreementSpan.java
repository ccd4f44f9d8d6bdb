package cn.ralvitor.ecalendar.settings;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The whole agreement (or privacy policy) text of NoteBookSettingsActivity as one link.
 */
final class AgreementSpan extends ClickableSpan {
	final NoteBookSettingsActivity owner;
	final AgreementListener listener;

	AgreementSpan(NoteBookSettingsActivity owner, AgreementListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onClick(View widget) {
		listener.onClick(widget);
	}
}
