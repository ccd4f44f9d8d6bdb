package cn.ralvitor.ecalendar.settings;

import android.os.AsyncTask;

/**
 * Builds the imported countries' text of UserSettingsActivity again from the calendar off the main
 * thread, shows it and closes the progress dialog.
 */
final class CountryAdapterCallback extends AsyncTask<Void, Void, String> {
	final UserSettingsActivity owner;

	CountryAdapterCallback(UserSettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	protected final String doInBackground(Void... params) {
		owner.preferences.setCountryText("");
		owner.preferences.setNeedRefresh(true);
		owner.loadCountryText();
		return owner.countryText;
	}

	@Override
	protected final void onPostExecute(String text) {
		owner.versionText.setText(text);
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
	}
}
