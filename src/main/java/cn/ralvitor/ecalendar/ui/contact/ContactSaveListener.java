package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.contact.ContactSaveCallback;

/**
 * Outcome of renaming the contact: success closes the screen; a refused rename shows the
 * setting-failed message, a failed request the connection-failed one.
 */
final class ContactSaveListener implements ContactSaveCallback {
    final ContactRenameActivity activity;

    ContactSaveListener(ContactRenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        activity.progressDialog.dismiss();
        activity.setResult(ContactRenameActivity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onFail(RespStatusResultBean result) {
        activity.progressDialog.dismiss();
        if (result != null) {
            CalendarUtils.showToast(activity.appContext, R.string.str_setting_fail);
        } else {
            CalendarUtils.showToast(activity.appContext, R.string.connect_fail);
        }
    }

    @Override
    public final void onInviteFailed(RespStatusResultBean result) {
        onFail(result);
    }

    @Override
    public final void onInviteSuccess() {
        onSuccess();
    }
}
