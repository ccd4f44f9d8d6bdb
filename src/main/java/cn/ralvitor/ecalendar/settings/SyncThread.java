package cn.ralvitor.ecalendar.settings;

import android.content.Context;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import java.util.Hashtable;

/**
 * Sends the name, nickname and birthday edited in NoteBookSettingsActivity to the account
 * service and tells its handler whether they were taken.
 */
final class SyncThread extends Thread {
	final NoteBookSettingsActivity owner;
	final Context context;

	SyncThread(NoteBookSettingsActivity owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void run() {
		Hashtable<String, String> fields = new Hashtable<String, String>();
		fields.put("realname", owner.nameEdit.getText().toString().trim());
		fields.put("nick", owner.nicknameEdit.getText().toString().trim());
		fields.put("birthday", owner.birthdayEdit.getText().toString().trim());
		boolean ok = AccountHelper.getInstance(context).updateFields(fields);
		owner.handler.sendEmptyMessage(ok ? ActivityHandler.SAVED : ActivityHandler.FAILED);
	}
}
