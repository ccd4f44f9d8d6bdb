package cn.ralvitor.ecalendar.tools.locked;

import cn.ralvitor.ecalendar.R;

/**
 * The stages of choosing a new pattern: header text, footer button and whether input is taken.
 */
enum PatternStage {
	Introduction(R.string.lockpattern_recording_intro_header, FooterButtonMode.Cancel, true),
	HelpScreen(R.string.lockpattern_settings_help_how_to_record, FooterButtonMode.Gone, false),
	ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, FooterButtonMode.Retry, true),
	FirstChoiceValid(R.string.lockpattern_pattern_entered_header, FooterButtonMode.Retry, false),
	NeedToConfirm(R.string.lockpattern_need_to_confirm, FooterButtonMode.Cancel, true),
	ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, FooterButtonMode.Cancel, true),
	ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, FooterButtonMode.Cancel, false);

	final int headerMessage;
	final FooterButtonMode footerMode;
	final boolean inputEnabled;

	PatternStage(int headerMessage, FooterButtonMode footerMode, boolean inputEnabled) {
		this.headerMessage = headerMessage;
		this.footerMode = footerMode;
		this.inputEnabled = inputEnabled;
	}
}
