package cn.ralvitor.ecalendar.settings;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.location.CountryInfo;
import cn.ralvitor.ecalendar.location.LocationManager;

import java.util.Locale;

/**
 * Finds the user's country for UserSettingsActivity off the main thread (the located one, else
 * the device's) and shows its name.
 */
final class CountryLoadCallback extends AsyncTask<Void, Void, CountryInfo> {
	final UserSettingsActivity owner;

	CountryLoadCallback(UserSettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	protected final CountryInfo doInBackground(Void... params) {
		CountryInfo info = new CountryInfo();
		LocationManager manager = LocationManager.getInstance(owner);
		info.code = Locale.getDefault().getCountry();
		info.name = manager.isCountryAvailable() ? manager.getCountryName() : Locale.getDefault().getDisplayCountry();
		return info;
	}

	@Override
	protected final void onPostExecute(CountryInfo info) {
		owner.countryInfo = info;
		owner.nameText.setText(info.name);
	}
}
