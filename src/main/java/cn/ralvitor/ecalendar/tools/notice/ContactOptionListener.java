package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.notebook.ListDialog;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;

/**
 * The participants' menu of a timed reminder: 0 changes them in the contact picker, 1 removes
 * them all.
 */
class ContactOptionListener implements AdapterView.OnItemClickListener {
	private final ByTimeNoticeActivity activity;
	private final ListDialog dialog;

	ContactOptionListener(ByTimeNoticeActivity activity, ListDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		if (position == 0) {
			Intent intent = new Intent(activity, SelectContactActivity.class);
			intent.putExtra("contacts", "" + activity.contactsToJson());
			activity.startActivityForResult(intent, activity.contactRequestCode);
		} else if (position == 1) {
			activity.contacts.clear();
			activity.refreshContactsView();
		}
	}
}
