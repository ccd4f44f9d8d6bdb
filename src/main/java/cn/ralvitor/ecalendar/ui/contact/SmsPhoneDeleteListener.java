package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.ui.schedule.KeywordAdapterListener;

/**
 * Removes a number row of InviteBySmsActivity; the last row is only emptied, so one input line
 * stays.
 */
final class SmsPhoneDeleteListener implements KeywordAdapterListener {
	final InviteBySmsActivity owner;

	SmsPhoneDeleteListener(InviteBySmsActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onKeywordDelete(int position) {
		if (owner.phones.size() > 1) {
			owner.phones.remove(position);
			owner.count--;
		} else {
			owner.phones.set(0, "");
		}
		owner.adapter.notifyDataSetChanged();
	}
}
