package cn.ralvitor.ecalendar.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.sync.LoginActivity;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSettingActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The rows of SettingsActivity: sync and account (log in first, 36 asks for the result), feedback
 * mail, about, slide menu, alarm clock, week start, the reminder interval (0, 3, 6, 12, 24
 * hours), weather notification, share and clearing the cache.
 */
final class ItemClickListener implements View.OnClickListener {
	static final long[] REMINDER_INTERVALS = { 0L, 3 * 60 * 60 * 1000L, 6 * 60 * 60 * 1000L, 12 * 60 * 60 * 1000L, 24 * 60 * 60 * 1000L };
	final SettingsActivity owner;

	ItemClickListener(SettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.sync_layout:
			if (owner.accountManager.hasAccount()) {
				owner.refreshData(owner);
				break;
			}
			// falls through to log in first
		case R.id.settings_account_layout:
			owner.startActivityForResult(new Intent(owner, LoginActivity.class), 36);
			break;
		case R.id.feedback_layout:
			owner.sendFeedbackEmail();
			break;
		case R.id.about_layout:
			owner.startActivity(new Intent(owner, AboutActivity.class));
			break;
		case R.id.week_layout:
			owner.startActivity(new Intent(owner, SettingsSlideMenuActivity.class));
			break;
		case R.id.alarm_layout:
			owner.startActivity(new Intent(owner, AlarmSettingActivity.class));
			break;
		case R.id.week_start_layout:
			owner.startActivity(new Intent(owner, CalendarSettingActivity.class));
			break;
		case R.id.reminder_layout:
			new AlertDialog.Builder(owner).setSingleChoiceItems(owner.reminderTimes, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					owner.settingsManager.setReminderInterval(REMINDER_INTERVALS[Math.min(which, REMINDER_INTERVALS.length - 1)]);
					owner.reminderTimeText.setText(owner.reminderTimes[which]);
					dialog.dismiss();
				}
			}).show();
			break;
		case R.id.notification_layout:
			owner.startActivity(new Intent(owner, WeatherNotificationSettingActivity.class));
			break;
		case R.id.share_layout:
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, owner.getString(R.string.app_des));
			owner.startActivity(Intent.createChooser(share, owner.getString(R.string.app_des)));
			break;
		case R.id.clear_cache_layout:
			owner.progressDialog = ProgressDialog.show(owner, null, owner.getString(R.string.app_des));
			new ClearCacheThread(owner).start();
			break;
		default:
			break;
		}
	}
}
