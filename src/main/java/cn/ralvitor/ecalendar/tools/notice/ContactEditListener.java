package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.notebook.ListDialog;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;

/**
 * The participants' menu of a custom reminder: 0 changes them in the contact picker, 1 removes
 * them all.
 */
class ContactEditListener implements AdapterView.OnItemClickListener {
	private final DiyNoticeActivity activity;
	private final ListDialog dialog;

	ContactEditListener(DiyNoticeActivity activity, ListDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		if (position == 0) {
			Intent intent = new Intent(activity, SelectContactActivity.class);
			intent.putExtra("contacts", "" + activity.buildContactsJson());
			activity.startActivityForResult(intent, activity.contactRequestCode);
		} else if (position == 1) {
			activity.contacts.clear();
			activity.refreshPeoplesText();
		}
	}
}
