package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.manager.store.AreaCodeInfo;

/**
 * A tapped country answers the picker: its area code ("+86") as the result's "areacode".
 */
final class CountryListListener implements AdapterView.OnItemClickListener {

	private final CountryCodeActivity activity;

	CountryListListener(CountryCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AreaCodeInfo info = activity.countries.get(position);
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("areacode", "+" + info.phoneCode));
		activity.finish();
	}
}
