package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.settings.importcountry.ImportCountryActivity;
import cn.ralvitor.ecalendar.tools.locked.CreateGesturePasswordActivity;
import cn.ralvitor.ecalendar.tools.locked.UnlockGesturePasswordActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The rows of GeneralSettingsActivity. Sound, vibrate and notification flip their box and are
 * saved by SettingsTask. The gesture lock row asks for the gesture before turning the lock off
 * (request 2) or creates one to turn it on (request 3); "change gesture" asks for the old one
 * first (request 4). The lunar and holiday rows open their screens (request 36 refreshes).
 */
final class GeneralClickListener implements View.OnClickListener {
	final GeneralSettingsActivity owner;

	GeneralClickListener(GeneralSettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.general_sound:
			owner.soundCheck.setChecked(!owner.soundCheck.isChecked());
			owner.runInBackground(SettingsTask.SOUND);
			break;
		case R.id.general_vibrate:
			owner.vibrateCheck.setChecked(!owner.vibrateCheck.isChecked());
			owner.runInBackground(SettingsTask.VIBRATE);
			break;
		case R.id.general_notify:
			owner.notifyCheck.setChecked(!owner.notifyCheck.isChecked());
			owner.runInBackground(SettingsTask.NOTIFY);
			break;
		case R.id.general_lock:
			if (ApplicationManager.getInstance().getLockedHelper().isEnabled()) {
				owner.startActivityForResult(new Intent(owner, UnlockGesturePasswordActivity.class), 2);
			} else {
				owner.startActivityForResult(new Intent(owner, CreateGesturePasswordActivity.class), 3);
			}
			break;
		case R.id.general_lock_change:
			owner.startActivityForResult(new Intent(owner, UnlockGesturePasswordActivity.class).putExtra("isReset", true), 4);
			break;
		case R.id.general_lunar:
			owner.startActivityForResult(new Intent(owner, ShowInCalendarSettingActivity.class), 36);
			break;
		case R.id.general_jp:
			owner.startActivityForResult(new Intent(owner, ImportCountryActivity.class), 36);
			break;
		default:
			break;
		}
	}
}
