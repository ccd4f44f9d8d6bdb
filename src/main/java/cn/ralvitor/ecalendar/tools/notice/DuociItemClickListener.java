package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ralvitor.ecalendar.bean.NoticeItem;

/**
 * Opens the tapped reminder in its editor (request 100); the header row opens nothing.
 */
class DuociItemClickListener implements AdapterView.OnItemClickListener {
	private final DuociActivity activity;

	DuociItemClickListener(DuociActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - ((ListView) parent).getHeaderViewsCount();
		if (index < 0 || index >= activity.noticeList.size()) {
			return;
		}
		NoticeItem notice = (NoticeItem) activity.noticeList.get(index);
		Intent intent = new Intent(activity, NoticeAddActivity.class);
		intent.putExtra("id", notice.id);
		intent.putExtra("sub_catid", 5017);
		intent.putExtra("catid", notice.catId);
		activity.startActivityForResult(intent, 100);
	}
}
