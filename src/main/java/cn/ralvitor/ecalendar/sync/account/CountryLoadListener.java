package cn.ralvitor.ecalendar.sync.account;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.manager.store.AreaCodeInfo;
import cn.ralvitor.ecalendar.manager.store.CountryCodeDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Loads the countries (names in the device's language: 2 simplified, 3 traditional Chinese, else
 * English) and their index letters off the main thread, then shows them.
 */
final class CountryLoadListener extends AsyncTask<Void, Void, ArrayList<AreaCodeInfo>> {

	private final CountryCodeActivity activity;

	CountryLoadListener(CountryCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<AreaCodeInfo> doInBackground(Void... params) {
		Locale locale = Locale.getDefault();
		int lang = 1;
		if ("zh".equals(locale.getLanguage())) {
			lang = "CN".equals(locale.getCountry()) ? 2 : 3;
		}
		CountryCodeDao.getInstance(activity.getApplicationContext());
		return CountryCodeDao.getAllCountries(lang, activity.countryNames);
	}

	@Override
	protected void onPostExecute(ArrayList<AreaCodeInfo> result) {
		if (activity.isFinishing()) {
			return;
		}
		activity.countries = result;
		activity.sideBar.indexLetters.clear();
		activity.sideBar.indexLetters.addAll(activity.countryNames);
		Collections.sort(activity.sideBar.indexLetters);
		CountryCodeActivity.refreshCountryList(activity);
	}
}
