package cn.ralvitor.ecalendar.tools.notice;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.NoticeBean;
import cn.ralvitor.ecalendar.sync.SynService;

import java.util.ArrayList;

/**
 * Chooses several reminders and deletes them from the action bar.
 */
class AlarmMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
	private static final int MENU_DELETE = 1;
	private final AlarmActivity activity;

	AlarmMultiChoiceListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
		mode.setTitle(String.valueOf(activity.listView.getCheckedItemCount()));
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		menu.add(0, MENU_DELETE, 0, R.string.delete);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (item.getItemId() != MENU_DELETE) {
			return false;
		}
		SparseBooleanArray checked = activity.listView.getCheckedItemPositions();
		int headers = activity.listView.getHeaderViewsCount();
		ArrayList chosen = new ArrayList();
		for (int i = 0; i < checked.size(); i++) {
			int index = checked.keyAt(i) - headers;
			if (checked.valueAt(i) && index >= 0 && index < activity.displayList.size()) {
				chosen.add(activity.displayList.get(index));
			}
		}
		for (Object o : chosen) {
			NoticeBean notice = (NoticeBean) o;
			activity.cancelNotification(notice.id);
			activity.deleteNotice(notice);
		}
		SynService.startSync(activity);
		mode.finish();
		activity.reloadData();
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}
}
