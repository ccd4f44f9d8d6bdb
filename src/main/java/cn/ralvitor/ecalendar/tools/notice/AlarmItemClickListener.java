package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ralvitor.ecalendar.bean.NoticeBean;

/**
 * Opens the tapped reminder in its editor (request 100); the header row opens nothing.
 */
class AlarmItemClickListener implements AdapterView.OnItemClickListener {
	private final AlarmActivity activity;

	AlarmItemClickListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - ((ListView) parent).getHeaderViewsCount();
		if (index < 0 || index >= activity.displayList.size()) {
			return;
		}
		NoticeBean notice = (NoticeBean) activity.displayList.get(index);
		Intent intent = new Intent(activity, NoticeAddActivity.class);
		intent.putExtra("id", notice.id);
		intent.putExtra("sub_catid", 5001);
		intent.putExtra("catid", notice.catId);
		activity.startActivityForResult(intent, 100);
	}
}
