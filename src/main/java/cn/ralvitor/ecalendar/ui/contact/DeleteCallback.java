/*
 * Handles the result of a contact delete started from the confirm dialog. On success it drops the
 * contact's unique tag from the adapter's key list and map, then notifies the removal listener if
 * one is set. On failure it shows a toast chosen by whether a result object came back.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.contact.ContactSaveCallback;

final class DeleteCallback implements ContactSaveCallback {
    final DeleteConfirmListener owner;

    DeleteCallback(DeleteConfirmListener owner) {
        this.owner = owner;
        return;
    }

    @Override
    public final void onSuccess() {
        // Both keys and contactMap must lose the tag together, because getView looks up
        // contactMap.get(keys.get(position)); a key left behind would resolve to null there.
        this.owner.clickListener.adapter.keys.remove(this.owner.clickListener.bean.getUniTag());
        this.owner.clickListener.adapter.contactMap.remove(this.owner.clickListener.bean.getUniTag());
        if (this.owner.clickListener.adapter.removeListener != null) {
            this.owner.clickListener.adapter.removeListener.onContactRemoved(this.owner.clickListener.bean);
        }
        return;
    }

    @Override
    public final void onFail(RespStatusResultBean result) {
        // A non-null result shows the delete-failure text, while a null result is shown as a
        // connection failure.
        if (result != null) {
            CalendarUtils.showToast(this.owner.clickListener.adapter.activity, R.string.delete_fail_msg);
        } else {
            CalendarUtils.showToast(this.owner.clickListener.adapter.activity, R.string.connect_fail);
        }
        return;
    }
}
