package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.sync.account.CountryCodeActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The area code row of PhoneFastLoginActivity: picks a country; its code comes back as the
 * result's "areacode".
 */
final class EmailDropdownListener implements View.OnClickListener {

	private final PhoneFastLoginActivity activity;

	EmailDropdownListener(PhoneFastLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		activity.startActivityForResult(new Intent(activity, CountryCodeActivity.class), 3001);
	}
}
