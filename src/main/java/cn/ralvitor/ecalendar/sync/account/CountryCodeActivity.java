/*
 * Shows a country-code list with a letter side bar. onCreate wires the list, the side bar and the
 * back button to listener objects that each hold this activity. It then hands CountryLoadListener
 * to AsyncTaskUtils.execute to load the data. refreshCountryList works on the activity's countries
 * list and on sideBar.indexLetters. It fits the side bar's height, then attaches the adapter on
 * the first call or refreshes it on later calls.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AsyncTaskUtils;
import cn.ralvitor.ecalendar.manager.store.AreaCodeInfo;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.stickylist.ExpandableStickyListHeadersListView;
import cn.ralvitor.ecalendar.ui.contact.SideBar;

import java.util.ArrayList;

public class CountryCodeActivity extends EFragmentActivity {

	Context context;
	CountryCodeAdapter adapter;
	ExpandableStickyListHeadersListView listView;
	SideBar sideBar;
	ArrayList<AreaCodeInfo> countries;
	ArrayList<String> countryNames = new ArrayList<String>();

	/** Fits the side bar height to its index entries and shows or refreshes the country list. */
	static void refreshCountryList(CountryCodeActivity activity) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.sideBar.getLayoutParams();
		// With fewer than 16 index letters, the side bar gets 120 px per letter; 10 letters gives
		// a height of 1200. From 16 letters up, the layout's own height is kept.
		if (activity.sideBar.indexLetters.size() < 16) {
			layoutParams.height = activity.sideBar.indexLetters.size() * 120;
			activity.sideBar.setLayoutParams(layoutParams);
		}
		activity.sideBar.invalidate();
		// The first call builds the adapter over the countries list, and every later call only
		// notifies the existing adapter.
		if (activity.adapter == null) {
			activity.adapter = new CountryCodeAdapter(activity.getApplicationContext(), activity.countries);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		setContentView(R.layout.activity_country_code);
		applyBackgroundAndInset((ViewGroup) findViewById(R.id.root_layout));

		listView = (ExpandableStickyListHeadersListView) findViewById(R.id.lv_countries);
		listView.setListener(new CountryListListener(this));

		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setListener(new SideBarListener(this));

		findViewById(R.id.button_back).setOnClickListener(new BackClickListener(this));

		AsyncTaskUtils.execute(new CountryLoadListener(this));
	}

}
