/*
 * A screen listing apps in a paged ListView, with a footer row, a detail menu holding share and
 * rate buttons, and a banner area. onCreate sets packageManager before initViews and marks the ad
 * as shown only when a network connection is reported. List clicks, scrolling, the footer and the
 * buttons go to listener classes bound to this activity, and SoftHandler takes its messages. The
 * paging and scroll fields are package-visible. From the second onResume onward, each resume
 * starts a SoftRefreshRunnable on a new thread.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.appinfo.AppInfoManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.IconLoader;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import im.ecloud.ecalendar.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewMoreSoftActivity extends EFragmentActivity {

	ListView softList;

	View footerView = null;
	TextView footerText;

	SoftListAdapter softAdapter;
	ProgressBar footerProgress;

	ImageView adImage;

	LinearLayout menuLayout;
	TextView titleText;
	TextView nameText;
	TextView sizeText;
	TextView countText;
	LinearLayout bannerLayout;
	private LinearLayout adLayout;
	private Button shareButton;
	private Button rateButton;
	private Button loadButton;

	AppInfoManager adManager;
	IconLoader appManager;
	SettingsManager config;

	PackageManager packageManager;

	/**
	 * 0 equals AbsListView.OnScrollListener.SCROLL_STATE_IDLE, the state before any scrolling.
	 */
	int scrollState = 0;

	/**
	 * Pages are counted from 1; this value is passed to markAdShown in onCreate.
	 */
	int pageIndex = 1;
	boolean loading = false;

	int firstVisible = 0;
	int visibleCount = 0;

	boolean adShown = false;

	/**
	 * Sets adShown; onCreate calls it when WiFi or any network is reported.
	 */
	final void markAdShown(final Context context, int pageIndex) {
		this.adShown = true;
	}

	private void onNoAd() {
	}

	View.OnClickListener clickListener = new SoftClickListener(this);

	private void initViews() {
		config = SettingsManager.getInstance(getApplicationContext());
		adManager = new AppInfoManager();
		appManager = new IconLoader(getApplicationContext());

		adLayout = (LinearLayout) findViewById(2131166336);
		applyBackgroundAndInset(adLayout);
		loadButton = (Button) findViewById(2131166337);
		loadButton.setOnClickListener(clickListener);
		bannerLayout = (LinearLayout) findViewById(2131166339);
		softList = (ListView) findViewById(2131166340);
		footerView = getLayoutInflater().inflate(R.layout.import_country_activity_item, null);
		footerText = (TextView) footerView.findViewById(2131165767);
		footerProgress = (ProgressBar) footerView
				.findViewById(2131165765);
		// The footer is added before any adapter is set, which Android releases before 4.4 require
		// for addFooterView.
		softList.addFooterView(footerView);

		menuLayout = (LinearLayout) findViewById(2131166341);

		nameText = (TextView) findViewById(2131166342);
		titleText = (TextView) findViewById(2131166345);
		sizeText = (TextView) findViewById(2131166344);
		countText = (TextView) findViewById(2131166346);
		adImage = (ImageView) findViewById(2131166343);

		shareButton = (Button) findViewById(2131166347);
		rateButton = (Button) findViewById(2131166348);

		shareButton.setOnClickListener(clickListener);
		rateButton.setOnClickListener(clickListener);

		menuLayout.setVisibility(View.GONE);
		// Setting even a null click listener makes the layout clickable, so taps on the open menu
		// are consumed instead of reaching the list behind it.
		menuLayout.setOnClickListener(null);

		softList.setOnItemClickListener(new SoftItemClickListener(this));
		softList.setOnScrollListener(new SoftScrollListener(this));
		footerView.setOnClickListener(new FooterClickListener(this));
	}

	Handler handler = new SoftHandler(this);

	final void loadLauncherPackages() {
		// Resolves every activity that has ACTION_MAIN and CATEGORY_LAUNCHER and sorts them by
		// label. Because launcherPackages is a set, an app with two launcher activities adds its
		// package only once.
		Intent launcher = new Intent(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = packageManager.queryIntentActivities(launcher,
				0);
		Collections
				.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
		if (apps != null) {
			final int count = apps.size();
			for (int i = 0; i < count; i++) {
				ResolveInfo info = apps.get(i);
				this.launcherPackages.add(info.activityInfo.packageName);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.include_detail_time);
		packageManager = getPackageManager();
		initViews();
		// Either check passing is enough to count as online.
		if (NetworkUtils.isWifiConnected(getApplicationContext())
				|| NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			markAdShown(getApplicationContext(), pageIndex);
		} else {
			onNoAd();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adManager != null) {
			// Done after super.onDestroy; the null check covers an activity destroyed before
			// initViews ran.
			adManager.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// When the detail menu is open, back closes it and returns true, so the key is consumed
		// and the activity stays. Otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.setVisibility(View.GONE);
		} else
			res = super.onKeyDown(keyCode, event);
		return res;
	}

	boolean firstLoad = true;

	@Override
	protected void onResume() {
		super.onResume();
		// onResume always follows onCreate, so the flag skips a refresh right after the first load
		// and only later resumes refresh.
		if (firstLoad) {
			firstLoad = false;
		} else {
			new Thread(new SoftRefreshRunnable(this)).start();
		}
	}

	/**
	 * A raw HashSet of package-name strings filled by loadLauncherPackages.
	 */
	public Set launcherPackages = new HashSet();
}
