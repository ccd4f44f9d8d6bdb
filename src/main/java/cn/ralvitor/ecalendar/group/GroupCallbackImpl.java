package cn.ralvitor.ecalendar.group;

import android.content.Intent;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;

/**
 * Group list events of GroupMainActivity: a tap opens the group's content, a long press offers
 * to leave it, and a pull reloads from the server.
 */
final class GroupCallbackImpl implements GroupListView.GroupListViewCallback {
    final GroupMainActivity activity;

    GroupCallbackImpl(GroupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(EcalendarNoteBookGroupBean bean) {
        Intent intent = new Intent(activity, GroupContentListActivity.class);
        intent.putExtra("catId", bean.id);
        intent.putExtra("isSubscribeGroup", bean.type == 2);
        intent.putExtra("isHasJoinGroup", true);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public final void onItemLongClick(EcalendarNoteBookGroupBean bean, int type) {
        activity.showOptionDialog(bean, type);
    }

    @Override
    public final void onRefreshByPullDown() {
        activity.loadData(true);
    }
}
