package cn.ralvitor.ecalendar.aws.push;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;

/**
 * 100 opens the synced item (arg1 its local id); 101 (deleted), 102 (no access) and 103 (failed)
 * tell the user. The screen closes in every case.
 */
final class MsgDetailHandler extends Handler {
	final MsgDetailTmpActivity activity;

	MsgDetailHandler(MsgDetailTmpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				Intent intent = new Intent(this.activity, TaskDetailNewVisionActivity.class);
				intent.putExtra("dataId", msg.arg1);
				this.activity.startActivity(intent);
				break;
			case 101:
				CalendarUtils.showToast(this.activity.getApplicationContext(), R.string.deleted_plese_delete_me);
				break;
			case 102:
				CalendarUtils.showToast(this.activity.getApplicationContext(), R.string.jpush_msg_error);
				break;
			default:
				CalendarUtils.showToast(this.activity.getApplicationContext(), R.string.syn_readdataerror);
				break;
		}
		this.activity.finish();
	}
}
