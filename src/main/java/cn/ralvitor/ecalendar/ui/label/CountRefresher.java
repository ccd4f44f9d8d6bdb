package cn.ralvitor.ecalendar.ui.label;

import android.app.Activity;
import android.content.res.Resources;

import cn.ralvitor.ecalendar.manager.store.EventDbHelper;

final class CountRefresher implements Runnable {
    final DiscoverFragment fragment;

    CountRefresher(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Resources resources = this.fragment.appContext.getResources();
        EventDbHelper helper = this.fragment.dataManager;
        int count = EventDbHelper.getContactCount();
        // If the fragment no longer has an activity, the remaining count queries are skipped.
        if (!post(new ContactCountUpdater(this, count, resources))) return;
        helper = this.fragment.dataManager;
        count = EventDbHelper.getBirthdayCount();
        if (!post(new BirthdayCountUpdater(this, count, resources))) return;
        helper = this.fragment.dataManager;
        count = EventDbHelper.getTodoCount();
        post(new TodoCountUpdater(this, count, resources));
    }

    /**
     * Returns false, without posting, when getActivity() is null. Otherwise it queues the updater
     * through runOnUiThread.
     */
    private boolean post(Runnable updater) {
        Activity activity = this.fragment.getActivity();
        if (activity == null) return false;
        activity.runOnUiThread(updater);
        return true;
    }
}
