/*
 * Receives the result of a text input request from MembersActivity. On error it closes the loading
 * dialog and shows a toast; on success it stores the text in the activity's enteredText and
 * continues through onPhoneEntered for the same member.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.contact.InputListener;
import im.ecloud.ecalendar.R;

final class PhoneUpdateCallback implements InputListener {
    final MembersActivity activity;
    final ContactBean bean;

    PhoneUpdateCallback(MembersActivity activity, ContactBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public final void onError() {
        this.activity.loadingDialog.dismiss();
        CalendarUtils.showToast(this.activity.thisActivity, R.string.task_no_share_link);
    }

    @Override
    public final void onSuccess(String text) {
        this.activity.loadingDialog.dismiss();
        // The text is handed over through the activity field, not as an argument, so it has to be
        // set before onPhoneEntered is called.
        this.activity.enteredText = text;
        MembersActivity.onPhoneEntered(this.activity, this.bean);
    }
}
