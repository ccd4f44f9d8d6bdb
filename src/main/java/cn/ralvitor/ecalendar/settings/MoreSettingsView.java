/*
 * Shows a grid of feature tiles, each a JSONObject in listData, that ImageAdapter draws in order.
 * A click looks at the tile's "icons" key. Some keys run a local action (feedback mail, share
 * popup, store page, activation dialog, VIP purchase dialog), and the rest start the Activity
 * stored under "class". The host must forward onStart, onResume, onStop and onDestroy: these
 * connect the PlusClient, set up the +1 button, disconnect it, and unregister the VIP broadcast
 * receiver registered in the constructor. That receiver adds or removes the trailing VIP tile, and
 * a Handler message can insert an activation tile at positionAppOfTheDay.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.FeedsUtils;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.settings.importcountry.ImportCountryActivity;
import cn.ralvitor.ecalendar.sync.PersonalCenterActivity;
import cn.ralvitor.ecalendar.tools.astro.HoroscopeActivity;
import cn.ralvitor.ecalendar.tools.calculate.CalculateActivity;
import cn.ralvitor.ecalendar.tools.mc.MCActivity;
import cn.ralvitor.ecalendar.tools.pay.GooglePayController;
import cn.ralvitor.ecalendar.tools.pay.Up2vipDialog;
import cn.ralvitor.ecalendar.tools.pay.UpdateAndCheckVipUtils;
import cn.ralvitor.ecalendar.tools.share.SharePopWindow;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.umeng.analytics.MobclickAgent;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Play services connection callbacks so the +1 button is shown only while
 * mPlusClient is connected and hidden when connecting fails.
 */
public class MoreSettingsView extends LinearLayout implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {

	/**
	 * Body of the help-us mail, sent with HELP_US_EMAIL and HELP_US_TITLE through
	 * UtilsManager.sendEmail when the help tile is tapped.
	 */
	static final String HELP_US_CONTENT = "We need your help!"
			+ " \nIn order to deliver better service to users worldwide,"
			+ "we need your help to translate it into various languages."
			+ "Any one who contributes to our work can upgrade to one-year VIP account for FREE!"
			+ "\nCalendar+ will shine because of you!"
			+ "\nComplete the following question and our worker will contact you as soon as possilbe"
			+ "\nI can help you with the language ___________";
	static final String HELP_US_EMAIL = "localization@support.example";
	static final String HELP_US_TITLE = "I can help you with localization.";
	// The request code must be 0 or greater.
	public static final int PLUS_ONE_REQUEST_CODE = 0;
	// The URL of the item you want +1.
	public static final String URL = "https://play.google.com/store/apps/details?id=im.ecloud.ecalendar";
	/**
	 * Looked up from the layout in init, given the client and URL in onResume, and shown or hidden
	 * by onConnected and onConnectionFailed.
	 */
	private PlusOneButton btn_bottom;
	/**
	 * Built in init with this view as both listeners; onStart connects it and onStop disconnects
	 * it.
	 */
	private PlusClient mPlusClient;

	private View moreView;
	private GridView gv_more;
	private Activity mActivity;
	/**
	 * Tile keys stored under "icons"; the click handler picks a branch by comparing against these
	 * values.
	 */
	final String icons_feedback = "fun_ic_userzone";
	final String icons_recommendus = "fun_recommendus";
	final String icons_helpus = "fun_helpus";
	final String icons_activate = "fun_activate";
	final String icons_upgrade_vip = "fun_upgrade_vip";
	final String icons_tianqi = "fun_ic_tianqi";
	final String icons_xingzuo = "fun_ic_xingzuo";
	final String icons_huangli = "fun_ic_huangli";
	final String icons_jiemeng = "fun_ic_jiemeng";
	final String icons_shengli = "fun_ic_shengli";
	final String icons_jisuan = "fun_ic_jisuan";
	final String icons_history = "fun_ic_history";
	final String icons_themeskin = "fun_ic_themeskin";
	final String icons_count = "fun_ic_count";
	final String icons_setting = "fun_ic_setting";
	final String icons_pingfen = "fun_ic_pingfen";
	final String icons_selectholidays = "fun_ic_holiday";
	/**
	 * The adapter keeps this same list reference, so entries added or removed here show after
	 * notifyDataSetChanged; list order is grid order.
	 */
	private ArrayList<JSONObject> listData = new ArrayList<JSONObject>();
	/**
	 * Labels below start empty and are filled by initStrValues, which must run before initData
	 * copies them into the tiles.
	 */
	private String user_zone = "";
	private String todayHistory = "";
	private String settings_grade_no_market = "";
	private String icon2 = "";
	private String icon3 = "";
	private String icon4 = "";
	private String icon6 = "";
	private String icon12 = "";
	private String setting_Theme = "";
	private String settings = "";

	private String good_rate = "";
	private String settings_feedback = "";
	private String recommend_us = "";
	private String help_us = "";
	private String activate_code = "";
	private String settings_selectholidays = "";
	private String upgrade_vip = "";

	/**
	 * Called after a tap on the user-center tile has updated the red-point state, so the host can
	 * refresh its own badge.
	 */
	interface RedPonitStateChangedListener {
		void redPonitStateChanged();
	}

	private RedPonitStateChangedListener listener;

	public void setRedPonitStateChangedListener(
			RedPonitStateChangedListener listener) {
		this.listener = listener;
	}

	private ImageAdapter adapter = null;
	/**
	 * Controls the red point on the tile whose displayed name equals user_zone.
	 */
	private boolean isUserzoneNeedShow = false;
	/**
	 * True while the VIP tile is the last element of listData; VIPCheckReceiver relies on this to
	 * avoid a duplicate and to remove the tile.
	 */
	private boolean isVIPIconAdded = false;
	/**
	 * Set by initData to the count of fixed tiles (11), so the activation tile lands after the
	 * help tile and before an optional VIP tile.
	 */
	private int positionAppOfTheDay = 0;

	private final int MSG_ADD_PROMO = 0x1001;

	/**
	 * initView builds the grid before feedsUtils is assigned, and the receiver registered here
	 * stays registered until onDestroy unregisters it.
	 */
	public MoreSettingsView(Activity activity) {
		super(activity);
		mActivity = activity;
		initView();
		feedsUtils = FeedsUtils.getInstance(activity.getApplicationContext());
		vipCheckReceiver = new VIPCheckReceiver();
		activity.registerReceiver(vipCheckReceiver, new IntentFilter("im.ecloud.ecalendar_VAL_VIP_SUCCESS"));
	}

	/**
	 * Redraws only on a real change: false to true refreshes, true to true does nothing. adapter
	 * is already non-null because the constructor built it.
	 */
	public void setIsUserzoneNeedShow(boolean needShow) {
		boolean isNeedRefresh = isUserzoneNeedShow != needShow;
		this.isUserzoneNeedShow = needShow;
		if (isNeedRefresh) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Strings must be loaded before init builds the tiles, and the inflated layout is added to
	 * this view last.
	 */
	private void initView() {
		moreView = inflate(mActivity, R.layout.more_settings_view, null);
		initStrValues();
		init();
		addView(moreView);
	}

	private void initStrValues() {
		todayHistory = mActivity.getString(R.string.todayHistory);
		settings_grade_no_market = getResources().getString(R.string.settings_grade_no_market);
		icon2 = getResources().getString(R.string.icon2);
		icon3 = getResources().getString(R.string.icon3);
		icon4 = getResources().getString(R.string.icon4);
		icon6 = getResources().getString(R.string.icon6);
		settings_selectholidays = getResources().getString(R.string.settings_selectholidays);
		icon12 = getResources().getString(R.string.icon12);
		setting_Theme = getResources().getString(R.string.setting_Theme);

		settings = getResources().getString(R.string.settings);
		user_zone = getResources().getString(R.string.user_zone);
		good_rate = getResources().getString(R.string.good_rate);

		settings_feedback = getResources().getString(R.string.settings_feedback);
		recommend_us = getResources().getString(R.string.recommend_us);
		help_us = getResources().getString(R.string.help_us);
		activate_code = getResources().getString(R.string.activate_code);
		upgrade_vip = getResources().getString(R.string.upgrade_vip);
	}

	/**
	 * The adapter is created before initData so the notify call at its end has a target; the list
	 * is filled before setAdapter.
	 */
	private void init() {
		gv_more = (GridView) moreView.findViewById(R.id.gridView1);
		adapter = new ImageAdapter(mActivity, listData);
		initData();
		gv_more.setAdapter(adapter);
		gv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent();
				try {
					// JSONObject.get throws JSONException for a missing key, which the outer catch
					// logs.
					String icons = (String) listData.get(position).get("icons");
					// This literal equals icons_feedback, not a user-zone key, so the feedback
					// entry is the one that opens the mail composer here.
					if ("fun_ic_userzone".equals(icons)) {
						feedBack();
					}else if ("fun_recommendus".equals(icons)) {

						SharePopWindow sharePopWindow = new SharePopWindow(mActivity);
						sharePopWindow.setShareContent("", getResources().getString(R.string.settings_shareContent), "");
						sharePopWindow.showAtCenter(MoreSettingsView.this);
					} else if (icons.equals(icons_pingfen)) {
						try {
							Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							mActivity.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mActivity.getApplicationContext(), R.string.cant_find_market_app,
									Toast.LENGTH_LONG).show();
						}

					} else if (icons.equals(icons_helpus)) {
						UtilsManager.sendEmail(mActivity, HELP_US_EMAIL, HELP_US_TITLE, HELP_US_CONTENT);
					} else if (icons.equals(icons_activate)) {
						new ActivateDialog(mActivity).show();
					} else if (icons.equals(icons_upgrade_vip)) {
						// Purchase buttons go to payController, which is assigned at the end of
						// init; the null checks cover a click before that.
						Up2vipDialog dialog = new Up2vipDialog(mActivity, false);
						dialog.showDialog(mActivity, new Up2vipDialog.onBtnclickCallback() {

							@Override
							public void onBuyYearlyClick() {
								if (payController != null) {
									payController.buyYearly(false);
								}
							}

							@Override
							public void onBuyMonthlyClick() {
								if (payController != null) {
									payController.buyMonthly(false);
								}
							}

							@Override
							public void onDismiss() {
							}
						});
					} else {
						// For the user-center tile, a visible red point is cleared through
						// FeedsUtils, whose return value becomes the new flag; the view redraws, a
						// feeds-changed broadcast goes out, and the listener runs before the
						// activity starts below.
						if (icons.equals(icons_count)) {
							if (isUserzoneNeedShow) {
								//修改小红点的显示与隐藏状态
								isUserzoneNeedShow = feedsUtils.changeRedPointShowStateWhenClick("zhwnl.message", "-1");
								adapter.notifyDataSetChanged();
								mActivity.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_FEEDSDATA_CHANGED"));
								if (listener != null) {
									listener.redPonitStateChanged();
								}
							}
						}
						if (icons.equals(icons_tianqi)) {
							MobclickAgent.onEvent(mActivity, "weather", "ss_tab");
						}
						// Only tiles that reach this branch carry a Class; the rate, feedback,
						// recommend, help, activation and VIP tiles store an empty string and are
						// handled above.
						Class<?> cla = (Class<?>) listData.get(position).get("class");
						in.setClass(mActivity, cla);
						mActivity.startActivity(in);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Find the Google +1 button
		btn_bottom = (PlusOneButton) moreView.findViewById(R.id.plus_one_standard_ann_button);
		// No OAuth scopes are requested, so the client is used only to back the +1 button.
		mPlusClient = new PlusClient.Builder(mActivity, this, this).clearScopes().build();

		payController = GooglePayController.getInstance(mActivity);
	}

	private GooglePayController payController;
	private FeedsUtils feedsUtils;

	/**
	 * The mail subject is the app name, then versionName, then the feedback label. Any failure,
	 * such as a failed package lookup or no mail app, ends in the same toast.
	 */
	private void feedBack() {
		try {
			PackageManager pm = mActivity.getPackageManager();
			PackageInfo pi = null;
			if (pi == null)
				pi = pm.getPackageInfo(mActivity.getPackageName(), 0);
			Uri uri = Uri.parse("mailto:feedback@support.example");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + pi.versionName
					+ getResources().getString(R.string.settings_feedback));
			mActivity.startActivity(it);
		} catch (Exception e) {
			Toast.makeText(mActivity, getResources().getString(R.string.settingsActivity_0),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Date.getMonth is zero-based, so 1 is added: March 5 gives "3-5".
	 */
	private String getNowDateStr() {
		Date d = new Date();
		return (d.getMonth() + 1) + "-" + d.getDate();
	}

	/**
	 * Every tile holds name and names (label), icon (drawable id), icons (tile key), class
	 * (Activity or empty string) and className. The list is cleared first, so a repeat call
	 * rebuilds the grid without duplicates.
	 */
	private void initData() {
		listData.clear();

		try {
			JSONObject settingsEntry = new JSONObject();
			settingsEntry.put("name", settings);
			settingsEntry.put("names", settings);
			settingsEntry.put("icon", R.drawable.fun_ic_shezhi);
			settingsEntry.put("icons", icons_setting);
			settingsEntry.put("class", SettingsActivity.class);
			settingsEntry.put("className", SettingsActivity.class.getName());

			listData.add(settingsEntry);

			JSONObject userZoneEntry = new JSONObject();
			userZoneEntry.put("name", user_zone);
			userZoneEntry.put("names", user_zone);
			userZoneEntry.put("icon", R.drawable.fun_ic_user);
			userZoneEntry.put("icons", icons_count);
			userZoneEntry.put("class", PersonalCenterActivity.class);
			userZoneEntry.put("className", PersonalCenterActivity.class.getName());
			listData.add(userZoneEntry);

			JSONObject themeEntry = new JSONObject();
			themeEntry.put("name", setting_Theme);
			themeEntry.put("names", setting_Theme);
			themeEntry.put("icon", R.drawable.fun_ic_zhuti);
			themeEntry.put("icons", icons_themeskin);
			themeEntry.put("class", ThemeSkinSettingActivity.class);
			themeEntry.put("className", ThemeSkinSettingActivity.class.getName());
			listData.add(themeEntry);

			JSONObject holidaysEntry = new JSONObject();
			holidaysEntry.put("name", settings_selectholidays);
			holidaysEntry.put("names", settings_selectholidays);
			holidaysEntry.put("icon", R.drawable.fun_ic_holiday);
			holidaysEntry.put("icons", icons_selectholidays);
			holidaysEntry.put("class", ImportCountryActivity.class);
			holidaysEntry.put("className", ImportCountryActivity.class.getName());
			listData.add(holidaysEntry);

			JSONObject horoscopeEntry = new JSONObject();
			horoscopeEntry.put("name", icon2);
			horoscopeEntry.put("names", icon2);
			horoscopeEntry.put("icon", R.drawable.fun_ic_xingzuo);
			horoscopeEntry.put("icons", icons_xingzuo);
			horoscopeEntry.put("class", HoroscopeActivity.class);
			horoscopeEntry.put("className", HoroscopeActivity.class.getName());
			listData.add(horoscopeEntry);

			JSONObject periodEntry = new JSONObject();
			periodEntry.put("name", icon6);
			periodEntry.put("names", icon6);
			periodEntry.put("icon", R.drawable.fun_ic_shengli);
			periodEntry.put("icons", icons_shengli);
			periodEntry.put("class", MCActivity.class);
			periodEntry.put("className", MCActivity.class.getName());
			listData.add(periodEntry);
			JSONObject calculatorEntry = new JSONObject();
			calculatorEntry.put("name", icon12);
			calculatorEntry.put("names", icon12);
			calculatorEntry.put("icon", R.drawable.fun_ic_jisuan);
			calculatorEntry.put("icons", icons_jisuan);
			calculatorEntry.put("class", CalculateActivity.class);
			calculatorEntry.put("className", CalculateActivity.class.getName());
			listData.add(calculatorEntry);

			JSONObject rateEntry = new JSONObject();
			rateEntry.put("name", good_rate);
			rateEntry.put("names", good_rate);
			rateEntry.put("icon", R.drawable.fun_ic_like);
			rateEntry.put("icons", icons_pingfen);
			rateEntry.put("class", "");
			rateEntry.put("className", "");
			listData.add(rateEntry);
			JSONObject feedbackEntry = new JSONObject();
			feedbackEntry.put("name", settings_feedback);
			feedbackEntry.put("names", settings_feedback);
			feedbackEntry.put("icon", R.drawable.fun_ic_feedback);
			feedbackEntry.put("icons", icons_feedback);
			feedbackEntry.put("class", "");
			feedbackEntry.put("className", "");
			listData.add(feedbackEntry);

			JSONObject recommendEntry = new JSONObject();
			recommendEntry.put("name", recommend_us);
			recommendEntry.put("names", recommend_us);
			recommendEntry.put("icon", R.drawable.fun_ic_pingfen);
			recommendEntry.put("icons", icons_recommendus);
			recommendEntry.put("class", "");
			recommendEntry.put("className", "");
			listData.add(recommendEntry);

			JSONObject helpEntry = new JSONObject();
			helpEntry.put("name", help_us);
			helpEntry.put("names", help_us);
			helpEntry.put("icon", R.drawable.fun_ic_local);
			helpEntry.put("icons", icons_helpus);
			helpEntry.put("class", "");
			helpEntry.put("className", "");
			listData.add(helpEntry);

			// Taken after the 11 fixed tiles, so its value is 11.
			positionAppOfTheDay = listData.size();
			ApplicationManager.getInstance().userHasInstallAppOfTheDay(new ApplicationManager.GetUserHasInstallAppOfTheDayCallback() {

				@Override
				public void callback(boolean isInstalled) {
				}
			});

			// The VIP tile is added only for free VIP users and always last; setting
			// isVIPIconAdded stops the receiver from adding it again.
			if (UpdateAndCheckVipUtils.getInstance(mActivity.getApplicationContext()).isFreeVipUser()) {
				JSONObject obj11 = new JSONObject();
				obj11.put("name", upgrade_vip);
				obj11.put("names", upgrade_vip);
				obj11.put("icon", R.drawable.fun_ic_vip);
				obj11.put("icons", icons_upgrade_vip);
				obj11.put("class", "");
				obj11.put("className", "");

				listData.add(obj11);
				
				isVIPIconAdded = true;
			}

			// During construction the adapter already exists, so the grid is refreshed even before
			// setAdapter.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created without a Looper, so it binds to the thread that constructs the view. MSG_ADD_PROMO
	 * inserts the activation tile at positionAppOfTheDay, ahead of any VIP tile.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ADD_PROMO:
				JSONObject obj = null;
				try {
					obj = new JSONObject();
					obj.put("name", activate_code);
					obj.put("names", activate_code);
					obj.put("icon", R.drawable.fun_ic_promo);
					obj.put("icons", icons_activate);
					obj.put("class", "");
					obj.put("className", "");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				listData.add(positionAppOfTheDay, obj);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads straight from the shared list. getItem returns null and getItemId returns 0, so the
	 * click handler indexes listData itself rather than asking the adapter.
	 */
	class ImageAdapter extends BaseAdapter {
		private ArrayList<JSONObject> listDataTemp = new ArrayList<JSONObject>();
		private LayoutInflater in;
		private Context mContext;

		public ImageAdapter(Context c, ArrayList<JSONObject> listData) {
			mContext = c;
			listDataTemp = listData;
		}

		public int getCount() {
			return listDataTemp.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public void refreshListData(ArrayList<JSONObject> listData) {
			this.listDataTemp = listData;
		}

		private class Holder {
			ImageView tools_image;
			TextView tools_title;
			ImageView iv_point;
		}

		private Holder holder;

		/**
		 * Recycled views reuse the Holder kept in their tag, so findViewById runs once for each
		 * inflated cell.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			in = LayoutInflater.from(mContext);
			// holders the elements of the iconview we created on
			// the iconview.xml file, in the order they were added.
			if (convertView == null) {
				convertView = in.inflate(R.layout.iconview, null);
				holder = new Holder();
				holder.tools_image = (ImageView) convertView.findViewById(R.id.tools_image);//initialize tools_icon
				holder.tools_title = (TextView) convertView.findViewById(R.id.tools_title);//initialize tools_title
				holder.iv_point = (ImageView) convertView.findViewById(R.id.iv_point);//initialize red pointer
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			JSONObject obj = listDataTemp.get(position);
			try
			{
				holder.tools_image.setImageResource(obj.getInt("icon"));//set the icon
				holder.tools_title.setText(obj.getString("name"));//set the title
				// The red point is chosen by comparing the displayed label with user_zone, not by
				// the "icons" key; the point is hidden on every other cell so recycled views don't
				// keep it.
				if (obj.get("name").equals(user_zone) && isUserzoneNeedShow) {
					holder.iv_point.setVisibility(View.VISIBLE);
				} else {
					holder.iv_point.setVisibility(View.GONE);
				}
				
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

			return convertView;
		}


	}
	
	/**
	 * Reads UMENG_CHANNEL from the application meta-data; String.valueOf turns a missing key into
	 * "null", and a NameNotFoundException leaves the result "".
	 */
	public String getUmengChannel() {
		String channel = "";
		PackageManager pm = mActivity.getPackageManager();
		ApplicationInfo appInfo;
		try {
			appInfo = pm.getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);

			channel = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}

	public void onStart() {
		mPlusClient.connect();
	}
	
	/**
	 * Run again on every resume so the button reflects the current connection.
	 */
	public void onResume() {
		// Refresh the state of the +1 button each time the activity receives
		// focus.
		btn_bottom.initialize(mPlusClient, URL, PLUS_ONE_REQUEST_CODE);
	}
	
	public void onStop() {
		mPlusClient.disconnect();
	}
	
	/**
	 * Unregisters the receiver and clears the field, so a second call does nothing instead of
	 * unregistering twice.
	 */
	public void onDestroy() {
		if (vipCheckReceiver != null) {
			mActivity.unregisterReceiver(vipCheckReceiver);
			vipCheckReceiver = null;
		}
	
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		if (btn_bottom != null) {
			btn_bottom.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onConnected(Bundle bundle) {
		if (btn_bottom != null) {
			btn_bottom.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDisconnected() {
	
	}

	/**
	 * On a VIP-success broadcast, a free VIP user without the tile gets it appended. Otherwise, if
	 * the tile is present, the last list element is removed, which relies on the VIP tile always
	 * being appended last.
	 */
	class VIPCheckReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if("im.ecloud.ecalendar_VAL_VIP_SUCCESS".equals(intent.getAction())){
				if(UpdateAndCheckVipUtils.getInstance(mActivity.getApplicationContext()).isFreeVipUser()
						&& !isVIPIconAdded){
					JSONObject obj11 = new JSONObject();
					try {
						obj11.put("name", upgrade_vip);
						obj11.put("names", upgrade_vip);
						obj11.put("icon", R.drawable.fun_ic_vip);
						obj11.put("icons", icons_upgrade_vip);
						obj11.put("class", "");
						obj11.put("className", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					listData.add(obj11);
					isVIPIconAdded = true;

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

				}else if(isVIPIconAdded){
					listData.remove(listData.size()-1);
					isVIPIconAdded = false;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

	}

	private VIPCheckReceiver vipCheckReceiver;
	
	/**
	 * Asks for a promo code and asks UpdateAndCheckVipUtils to grant free VIP for it, with a
	 * progress bar shown while the request runs.
	 */
	class ActivateDialog extends Dialog {
		private LinearLayout rootView;
		private Context ctx;
		private Button btn_ok;
		private Button btn_cancel;
		private EditText mCode;
		private ProgressBar progressBar;
		
		public ActivateDialog(Context context) {
			super(context, R.style.no_background_dialog);
			this.ctx = context;
			rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.setting_promo_dialog, null);
			progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
			progressBar.setVisibility(View.GONE);
			btn_ok = (Button) rootView.findViewById(R.id.button1);
			btn_cancel = (Button) rootView.findViewById(R.id.button2);
			btn_ok.setOnClickListener(onClick);
			btn_cancel.setOnClickListener(onClick);
			
			mCode = (EditText) rootView.findViewById(R.id.activecode);
			
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rootView.setLayoutParams(params);
			
			// Tapping outside closes the dialog the same way the cancel button does.
			this.setCanceledOnTouchOutside(true);
			this.setContentView(rootView);
		}
		
		private View.OnClickListener onClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty or blank code only sets an error on the field and makes no request.
				// Otherwise the spinner shows, and the result goes back to the UI thread through
				// runOnUiThread. There the spinner hides, the returned info is shown as a toast
				// and the dialog closes, whether or not the code worked.
				if(v == btn_ok){
					String code = mCode.getText().toString().trim();
					if(TextUtils.isEmpty(code)){
						mCode.setError(ctx.getString(R.string.user_promo_code_null));
					}else {
						progressBar.setVisibility(View.VISIBLE);
						UpdateAndCheckVipUtils.getInstance(ctx).getFreeVipByPromoCode(code, new UpdateAndCheckVipUtils.VipTryCallback() {
							
							@Override
							public void onVipTryResult(boolean isSuccess, final String info) {
								mActivity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										progressBar.setVisibility(View.GONE);
										UtilsManager.Toast(ctx, info);
										dismiss();
									}
								});
								
							}
						});


					}
				}else if(v == btn_cancel){
					dismiss();
				}
			}
		};
	}
}
