/*
 * Receives the result of a recent-contacts request for InviteMembersActivity and rebuilds the
 * recent-contacts section from it. A cleared cache and a successful reply both first empty the
 * shared LocaleUtils.recentContacts list and the activity's recentContactTags, so old entries
 * never mix with new ones. When the activity's loadState is 2, the callback completes loading
 * through onLoadFinished; otherwise it only stops the pull-to-refresh indicator.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.RecentContactResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RecentContactResponseBean.RecentContactItem;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.contact.DataCallback;

import java.util.ArrayList;
import im.ecloud.ecalendar.R;

final class ContactSyncListener implements DataCallback {
    final InviteMembersActivity activity;

    ContactSyncListener(InviteMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCacheCleared() {
        LocaleUtils.recentContacts.clear();
        this.activity.recentContactTags.clear();
        this.activity.contactAdapter.notifyDataSetChanged();
        if(this.activity.loadState == 2) {
            InviteMembersActivity.onLoadFinished(this.activity);
        } else {
            this.activity.refreshLayout.setRefreshing(false);
        }

    }

    @Override
    public final void onError() {
        // On error the existing recent contacts stay in place; the user only gets a retry toast
        // and the indicator stops.
        MLog.e("获取常用联系人信息失败");
        CalendarUtils.showToast(this.activity.thisActivity, R.string.network_error_retry);
        this.activity.refreshLayout.setRefreshing(false);
    }

    /**
     * No data leaves both the lists and the refresh indicator as they are.
     */
    @Override
    public final void onNoData() {
    }

    @Override
    public final void onSuccess(Object result) {
        ArrayList<RecentContactItem> synced = ((RecentContactResponseBean)result).data.sync.synced;
        LocaleUtils.recentContacts.clear();
        this.activity.recentContactTags.clear();
        // Because the loop runs backwards, synced items A, B, C are added as C, B, A, each
        // converted by LocaleUtils before being handed to the activity.
        ArrayList list = new ArrayList();

        // newest entries are at the end of the server list
        for(int i = synced.size() - 1; i >= 0; --i) {
            RecentContactItem item = synced.get(i);
            list.add(LocaleUtils.convertRecentItem(this.activity.thisActivity, item));
        }

        InviteMembersActivity.addRecentContacts(this.activity, list);
        if(this.activity.loadState == 2) {
            InviteMembersActivity.onLoadFinished(this.activity);
        } else {
            this.activity.refreshLayout.setRefreshing(false);
        }

    }
}
