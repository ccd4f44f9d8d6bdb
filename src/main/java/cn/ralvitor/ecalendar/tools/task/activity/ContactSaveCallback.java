/*
 * Handles the outcome of saving a contact's name and phone. On success it broadcasts a
 * ContactUpdateEvent keyed by the contact's uniTag and, if the host is still open, shows a toast,
 * dismisses the loading dialog and finishes with RESULT_OK. On failure it dismisses the dialog and
 * picks an error toast from the result.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.events.model.ContactUpdateEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.api.RequestCallback;
import im.ecloud.ecalendar.R;

final class ContactSaveCallback implements RequestCallback {
    final String name;
    final String phone;
    final SetContactAreaCodeActivity activity;

    ContactSaveCallback(SetContactAreaCodeActivity activity, String name,
                        String phone) {
        super();
        this.activity = activity;
        this.name = name;
        this.phone = phone;
    }

    @Override
    public final void onSaveSucceeded() {
        // Posted before the finishing check, so subscribers receive the update even when the host
        // is already closing.
        EventBus.getDefault().post(new ContactUpdateEvent(this.activity.contact.getUniTag(),
                this.name, this.phone));
        if (!this.activity.hostActivity.isFinishing()) {
            CalendarUtils.showToast(this.activity.context, R.string.contact_saved);
            this.activity.loadingDialog.dismiss();
            this.activity.setResult(android.app.Activity.RESULT_OK);
            this.activity.finish();
        }

    }

    @Override
    public final void onSaveResult(RespStatusResultBean result) {
        if (!this.activity.hostActivity.isFinishing()) {
            this.activity.loadingDialog.dismiss();
            // A non-null result gets the save-failed message; a null one gets the network-error
            // message.
            if (result != null) {
                CalendarUtils.showToast(this.activity.context, R.string.contact_save_failed);
            } else {
                CalendarUtils.showToast(this.activity.context, R.string.network_error_retry);
            }
        }

    }
}
