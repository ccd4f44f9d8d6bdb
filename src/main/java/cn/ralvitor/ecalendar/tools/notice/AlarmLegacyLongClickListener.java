package cn.ralvitor.ecalendar.tools.notice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.NoticeBean;

/**
 * Where the list has no multiple choice: asks whether to delete the long-pressed reminder.
 */
class AlarmLegacyLongClickListener implements AdapterView.OnItemLongClickListener {
	private final AlarmActivity activity;

	AlarmLegacyLongClickListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final int index = position - ((ListView) parent).getHeaderViewsCount();
		if (index < 0 || index >= activity.displayList.size()) {
			return true;
		}
		new AlertDialog.Builder(activity).setMessage(R.string.delete)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						NoticeBean notice = (NoticeBean) activity.displayList.get(index);
						activity.cancelNotification(notice.id);
						activity.deleteNotice(notice);
						activity.reloadData();
					}
				}).setNegativeButton(R.string.btn_cancel, null).show();
		return true;
	}
}
