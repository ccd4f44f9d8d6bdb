package cn.ralvitor.ecalendar.group;

import android.app.Activity;

/**
 * Page 1 of GroupMainActivity: the shared groups to follow, as FollowGroupView shows them, with
 * the sign-in state and reloads the tab asks for.
 */
final class MyGroupsView extends FollowGroupView {
    boolean isLogin;

    MyGroupsView(Activity context) {
        super(context);
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /** Loads the first page again from the server. */
    void reload() {
        getGroupData(false);
    }

    /** Redraws the rows already loaded. */
    void refresh() {
        handler.sendEmptyMessage(1);
    }
}
