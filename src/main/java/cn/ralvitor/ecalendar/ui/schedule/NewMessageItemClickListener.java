/*
 * Handles the two options of the new-message popup list. Both refuse with a toast when the
 * activity's contentList is empty, and the first also needs a non-empty selected list in
 * CalendarManager. When the checks pass, a MessageDialog asks for confirmation. Only its positive
 * button runs the option, through FirstOptionConfirmListener or SecondOptionConfirmListener, which
 * receive this listener; the cancel button has no listener.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 新消息弹框 Item点击事件
 */
final class NewMessageItemClickListener implements AdapterView.OnItemClickListener {
    final NewMessageActivity activity;

    NewMessageItemClickListener(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        VdsAgent.onItemClick(this, adapterView, view, position, id);
        switch (position) {
            case 0:
                // Content is checked first, so with empty content and no selection the
                // input_remark toast is shown, not the no-sharing one.
                if (activity.contentList.size() == 0) {
                    CalendarUtils.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.input_remark));
                } else if (CalendarManager.getInstance().getSelectedList().size() == 0) {
                    CalendarUtils.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.new_message_no_sharing_selected));
                } else {
                    MessageDialog msgDialog = new MessageDialog(activity);
                    msgDialog.setTitleText(activity.getResources().getString(R.string.note));
                    msgDialog.setMessage(activity.getString(R.string.new_message_sharing_warning));
                    msgDialog.setPositiveButton(activity.getString(R.string.new_message_sharing_confirm), new FirstOptionConfirmListener(this));
                    msgDialog.setNegativeButton(activity.getResources().getString(R.string.cancel), null);
                    msgDialog.show();
                }
                break;
            case 1:
                if (activity.contentList.size() == 0) {
                    CalendarUtils.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.input_remark));
                } else {
                    MessageDialog msgDialog2 = new MessageDialog(activity);
                    msgDialog2.setTitleText(activity.getResources().getString(R.string.note));
                    msgDialog2.setMessage(activity.getString(R.string.new_message_until_warning));
                    msgDialog2.setPositiveButton(activity.getString(R.string.new_message_until_confirm), new SecondOptionConfirmListener(this));
                    msgDialog2.setNegativeButton(activity.getResources().getString(R.string.cancel), null);
                    msgDialog2.show();
                }
                break;
            // Any position other than 0 or 1 is ignored.
            default:
                break;
        }
    }
}
