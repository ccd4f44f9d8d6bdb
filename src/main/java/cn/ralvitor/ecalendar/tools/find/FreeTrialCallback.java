package cn.ralvitor.ecalendar.tools.find;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.pay.UpdateAndCheckVipUtils;

/** The answer to GreatAppsActivity's free trial request: the loading view goes, the answer shows. */
final class FreeTrialCallback implements UpdateAndCheckVipUtils.VipTryCallback {
    final GreatAppsActivity activity;

    FreeTrialCallback(GreatAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVipTryResult(boolean isSuccess, String info) {
        activity.showLoading(false);
        CalendarUtils.showToast(activity, info);
    }
}
