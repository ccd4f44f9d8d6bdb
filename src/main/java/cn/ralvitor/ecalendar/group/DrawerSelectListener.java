package cn.ralvitor.ecalendar.group;

import cn.ralvitor.ecalendar.common.SettingsManager;

/**
 * Drawer choices of GroupMainActivity: an item shows its page, a mode switch applies and keeps
 * the grid or list mode.
 */
final class DrawerSelectListener implements OnSelectedListener {
    final GroupMainActivity activity;

    DrawerSelectListener(GroupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int index) {
        activity.showPage(index);
        activity.setupDrawer.closeDrawer();
    }

    @Override
    public final void onModeChanged(boolean gridMode) {
        activity.gridMode = gridMode;
        SettingsManager.getInstance(activity).setGroupGridMode(gridMode);
        activity.applyGridMode(gridMode);
    }
}
