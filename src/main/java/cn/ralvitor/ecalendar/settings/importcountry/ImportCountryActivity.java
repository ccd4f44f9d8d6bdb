package cn.ralvitor.ecalendar.settings.importcountry;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.event.model.CountryChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Holidays by country: lists the countries the festival service offers (those already shown are
 * ticked); a tap ticks or unticks one; save downloads the festivals of the ticked countries that
 * are new or have a new version into the calendar, hides the unticked ones, and closes with
 * RESULT_OK and the ticked countries' names ("selectCountries").
 */
public class ImportCountryActivity extends EFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	static final int LOADED = 1;
	static final int SAVED = 2;
	static final int FAILED = 3;

	ImportCountryUtil importUtil;
	ImportCountryAdapter adapter;
	ArrayList<CountryBean> countries = new ArrayList<CountryBean>();
	private ListView countryList;
	private View progressBar;

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case LOADED:
				adapter.setList(countries);
				adapter.notifyDataSetChanged();
				break;
			case SAVED:
				sendBroadcast(new Intent(MidData.ACTION_SYNSUCCESS_OR_ClearData));
				EventBus.getDefault().post(new CountryChangedEvent());
				// The ticked countries' names, each with a trailing space, as the caller's countries row shows them.
				StringBuilder names = new StringBuilder();
				for (CountryBean country : countries) {
					if (country.isChecked)
						names.append(country.name).append(" ");
				}
				setResult(RESULT_OK, new Intent().putExtra("selectCountries", names.toString()));
				finish();
				break;
			default:
				Toast.makeText(ImportCountryActivity.this, R.string.checknet, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_country_activity);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		progressBar = findViewById(R.id.progressBar);
		countryList = (ListView) findViewById(R.id.lv_country);
		adapter = new ImportCountryAdapter(countryList, this);
		countryList.setAdapter(adapter);
		countryList.setOnItemClickListener(this);
		importUtil = new ImportCountryUtil(this);
		new Thread() {
			@Override
			public void run() {
				importUtil.checkIsNeedUpdateCountoryFestival(new ImportCountryUtil.ImportCountryCallBack() {
					@Override
					public void CallBack(boolean isNeedUpdate, ArrayList<CountryBean> list) {
						if (list == null) {
							handler.sendEmptyMessage(FAILED);
						} else {
							countries = list;
							handler.sendEmptyMessage(LOADED);
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CountryBean country = countries.get(position);
		country.isChecked = !(country.isChecked || country.isShown);
		country.isShown = country.isChecked;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_save) {
			progressBar.setVisibility(View.VISIBLE);
			new Thread() {
				@Override
				public void run() {
					handler.sendEmptyMessage(importUtil.UpdateCountoryFestival(countries) ? SAVED : FAILED);
				}
			}.start();
		}
	}
}
