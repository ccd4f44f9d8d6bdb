/*
 * Applies the results of loading and importing contact birthdays to the
 * ImportContactBirthdayActivity it wraps, switching on msg.what. Codes 5 and 6 create and show a
 * progress dialog with a loading or importing message. Codes 0, 2, 3, 4, 9 and 4004 cancel that
 * dialog first, so a 5 or 6 message must have set progressDialog before them. Code 0 fills or
 * hides the list. Codes 2, 4 and 4004 post DataChangedEvent(6) on the default EventBus, and 2 and
 * 4004 also clear the selection and finish the activity. Code 2000 sets an alarm for an EventData,
 * and 2001 and 2002 swap the root background.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.bean.EventData;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;

final class ImportContactHandler extends Handler {
	/**
	 * Every case reads or writes this activity's package-visible fields directly.
	 */
	final ImportContactBirthdayActivity activity;

	ImportContactHandler(ImportContactBirthdayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 5: {
			this.activity.progressDialog = new ProgressDialog(this.activity);
			this.activity.progressDialog.setCanceledOnTouchOutside(false);
			this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.loading));
			// The dialog was just created, so the instanceof test below holds and the dialog goes
			// to VdsAgent.showDialog rather than to the plain show() branch.
			ProgressDialog dialog = this.activity.progressDialog;
			if (!(dialog instanceof ProgressDialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
			break;
		}
		case 6: {
			this.activity.progressDialog = new ProgressDialog(this.activity);
			this.activity.progressDialog.setCanceledOnTouchOutside(false);
			this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.importing));
			ProgressDialog dialog = this.activity.progressDialog;
			if (!(dialog instanceof ProgressDialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
			break;
		}
		case 0:
			this.activity.progressDialog.cancel();
			// msg.obj carries the loaded birthdays. A null or empty list shows the tv_no_data view
			// in place of the list and the content area.
			ArrayList contactBirthList = (ArrayList) msg.obj;
			if (contactBirthList == null || contactBirthList.size() <= 0) {
				this.activity.birthdayListView.setVisibility(View.GONE);
				this.activity.contentLayout.setVisibility(View.GONE);
				this.activity.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
			} else {
				this.activity.birthdayListView.setVisibility(View.VISIBLE);
				this.activity.contentLayout.setVisibility(View.VISIBLE);
				// The adapter is built on the first non-empty result. Later results replace its
				// data through setBirthdays and a redraw, and the list view keeps the same
				// adapter.
				if (this.activity.adapter == null) {
					this.activity.adapter = new ImportContactBirthdayAdapter(this.activity, contactBirthList);
					this.activity.birthdayListView.setAdapter(this.activity.adapter);
				} else {
					this.activity.adapter.setBirthdays(contactBirthList);
					this.activity.adapter.notifyDataSetChanged();
				}
				this.activity.findViewById(R.id.tv_no_data).setVisibility(View.GONE);
			}
			break;
		case 2:
			this.activity.progressDialog.cancel();
			if (this.activity.adapter != null)
				this.activity.adapter.clearSelection();
			// msg.arg1 fills the import_success format, e.g. an arg1 of 3 puts 3 into its
			// placeholder.
			CalendarUtils.showToast((Context) this.activity, String.format(this.activity.getString(R.string.import_success), msg.arg1));
			EventBus.getDefault().post(new DataChangedEvent(6));
			this.activity.finish();
			break;
		// Failure keeps the activity open but still posts the data-changed event.
		case 4: {
			this.activity.progressDialog.cancel();
			Toast toast = Toast.makeText(this.activity, R.string.import_fail, Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
			EventBus.getDefault().post(new DataChangedEvent(6));
			break;
		}
		case 3: {
			this.activity.progressDialog.cancel();
			Toast toast = Toast.makeText(this.activity, R.string.no_selected_data, Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
			break;
		}
		case 9: {
			this.activity.progressDialog.cancel();
			Toast toast = Toast.makeText(this.activity, R.string.no_contact_permission, Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
			break;
		}
		case 2000:
			// A null EventData is ignored. Otherwise its id, start, end and remind times go to the
			// alarm manager.
			EventData ed = (EventData) msg.obj;
			if (ed != null) {
				CalendarAlarmManager.getInstance(this.activity).setAlarm(ed.id, ed.startTime, ed.endTime, ed.remindTime);
			}
			break;
		case 2001:
			activity.rootLayout.setBackgroundResource(R.drawable.weather_animation_bg_sunny);
			break;
		case 2002:
			activity.rootLayout.setBackgroundResource(R.drawable.weather_animation_bg_rain);
			break;
		// Partial success repeats the case 2 steps but shows a fixed message with no count.
		case 4004:
			this.activity.progressDialog.cancel();
			if (this.activity.adapter != null)
				this.activity.adapter.clearSelection();
			CalendarUtils.showToast(this.activity, R.string.import_part_success);
			EventBus.getDefault().post(new DataChangedEvent(6));
			this.activity.finish();
			break;
		}
	}
}
