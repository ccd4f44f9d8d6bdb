package cn.ralvitor.ecalendar;

import android.widget.ListView;

import cn.ralvitor.ecalendar.common.FlowListener;

/**
 * After TestActivity's flow view turned the page, applies the page-turn rule of
 * FlowScrollListener to the list now shown.
 */
final class FlowListenerImpl implements FlowListener {
	final TestActivity activity;

	FlowListenerImpl(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void OnSelectChanged(boolean willShowNext) {
		ListView list = (ListView) activity.flowView.getNowSelectView();
		activity.firstVisibleItem = list.getFirstVisiblePosition();
		activity.lastVisibleItem = list.getLastVisiblePosition();
		activity.flowView.setIsCanFlip(activity.lastVisibleItem >= list.getCount() - 1, activity.firstVisibleItem == 0);
	}
}
