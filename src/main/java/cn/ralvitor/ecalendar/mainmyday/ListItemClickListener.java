package cn.ralvitor.ecalendar.mainmyday;

import android.view.View;
import android.widget.AdapterView;

/** A comment tapped: the next comment replies to it (the list's two header rows come first). */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final LifeDetailsActivity activity;

	ListItemClickListener(LifeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - activity.mListView.getHeaderViewsCount();
		if (index >= 0 && index < activity.mDataList.size()) {
			activity.replyTo((LifeComment) activity.mDataList.get(index));
		}
	}
}
