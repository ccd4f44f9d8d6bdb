/*
 * Builds the tools list from a comma-separated enable flag string kept by SettingsManager3, and
 * opens the chosen tool through ToolsItemClickListener. onCreate loads the localized tool names
 * and the config, then builds the list once. buildToolItems reads fields 0 to 6 of the config in a
 * fixed order (theme, alarm, calculator, period, hour interval, horoscope, holiday import) and
 * adds one JSON entry for each field equal to "1". The static needsRefresh flag is cleared in
 * onCreate; if it is true at onResume, the config is read again and the list is rebuilt.
 */
package cn.ralvitor.ecalendar.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.common.SettingsManager3;
import cn.ralvitor.ecalendar.settings.ThemeSkinSettingActivity;
import cn.ralvitor.ecalendar.settings.importcountry.ImportCountryActivity;
import cn.ralvitor.ecalendar.tools.astro.HoroscopeActivity;
import cn.ralvitor.ecalendar.tools.calculate.CalculateActivity;
import cn.ralvitor.ecalendar.tools.mc.MCActivity;
import cn.ralvitor.ecalendar.tools.notice.AlarmActivity;
import cn.ralvitor.ecalendar.tools.notice.DuociActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class ToolsActivity extends EActionBarActivity {
	private ListView listView;
	private SettingsManager3 settingsManager;
	/**
	 * These strings become each entry's "icons" value, next to the drawable id in "icon", so an
	 * item carries its icon both as a resource id and as a name.
	 */
	private String alarmIcon = "icons_Alarm";
	private String horoscopeIcon = "icons_Horoscopes";
	private String holidayIcon = "icons_Holidays";
	private String calculatorIcon = "icons_Calculator";
	private String periodIcon = "icons_Period";
	private String themeIcon = "icons_Theme";
	private String hourIntervalIcon = "icons_Hour_interval";
	private String alarmName = "";
	private String horoscopeName = "";
	private String countryName = "";
	private String calculatorName = "";
	private String periodName = "";
	private String themeName = "";
	private String hourIntervalName = "";
	/**
	 * Comma-separated flags, one for each tool position; "1" shows the tool and any other value
	 * hides it.
	 */
	private String enabledConfig = "";
	ToolsAdapter adapter;
	AdapterView.OnItemClickListener itemClickListener = new ToolsItemClickListener(this);
	/**
	 * Public static so any code can ask for a rebuild; onResume reads it and clears it, so each
	 * request causes one rebuild.
	 */
	public static boolean needsRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.str_tool);
		setContentView(R.layout.tools);
		needsRefresh = false;
		listView = (ListView) findViewById(R.id.listView1);
		listView.setDivider(null);

		// The adapter is created before buildToolItems runs, so the first build can hand it data.
		adapter = new ToolsAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(itemClickListener);
		settingsManager = SettingsManager3.getInstance(getApplicationContext());
		enabledConfig = settingsManager.getToolsConfig();
        alarmName = getResources().getString(R.string.tools_alarm);
        horoscopeName = getResources().getString(R.string.Horoscopes);
        countryName = getResources().getString(R.string.holiday_tools);
		calculatorName = getResources().getString(R.string.calculate_tool);
		periodName = getResources().getString(R.string.menstruations);
		themeName = getResources().getString(R.string.str_theme);
		hourIntervalName = getResources().getString(R.string.DuOC);
		buildToolItems();
	}

	private void buildToolItems() {
        ArrayList<JSONObject> datas = new ArrayList<JSONObject>();
        // Example: "1,0,1,0,0,0,1" gives theme, calculator and holiday import, in that order; the
        // list order is fixed by the position of the flags, not by their order in the string.
        String[] enabledItems = enabledConfig.split(",");
        try {
            // A config with fewer than seven fields throws at the first missing index; the catch
            // below stops the build there, so only the tools read before it are shown. An empty
            // config splits to one empty field and shows no tools.
            if (TextUtils.equals("1", enabledItems[0])) {
                JSONObject json = new JSONObject();
                // "name" and "names" hold the same label, and "class" and "className" hold the
                // same activity as a Class object and as its name, so readers of the entry can use
                // either form.
                json.put("name", themeName);
                json.put("names", themeName);
                json.put("icon", R.drawable.icons_theme);
                json.put("icons", themeIcon);
                json.put("class", ThemeSkinSettingActivity.class);
                json.put("className", ThemeSkinSettingActivity.class.getName());
                datas.add(json);
            }
            
            if (TextUtils.equals("1", enabledItems[1])) {
                JSONObject json = new JSONObject();
                json.put("name", alarmName);
                json.put("names", alarmName);
                json.put("icon", R.drawable.icons_alarm);
                json.put("icons", alarmIcon);
                json.put("class", AlarmActivity.class);
                json.put("className", AlarmActivity.class.getName());
                datas.add(json);
            }
            if (TextUtils.equals("1", enabledItems[2])) {
                JSONObject json = new JSONObject();
                json.put("name", calculatorName);
                json.put("names", calculatorName);
                json.put("icon", R.drawable.icons_calculator);
                json.put("icons", calculatorIcon);
                json.put("class", CalculateActivity.class);
                json.put("className", CalculateActivity.class.getName());
                datas.add(json);
            }
            if (TextUtils.equals("1", enabledItems[3])) {
                JSONObject json = new JSONObject();
                json.put("name", periodName);
                json.put("names", periodName);
                json.put("icon", R.drawable.icons_period);
                json.put("icons", periodIcon);
                json.put("class", MCActivity.class);
                json.put("className", MCActivity.class.getName());
                datas.add(json);
            }
            if (TextUtils.equals("1", enabledItems[4])) {
                JSONObject json = new JSONObject();
                json.put("name", hourIntervalName);
                json.put("names", hourIntervalName);
                json.put("icon", R.drawable.icons_hour_interval);
                json.put("icons", hourIntervalIcon);
                json.put("class", DuociActivity.class);
                json.put("className", DuociActivity.class.getName());
                datas.add(json);
            }
            if (TextUtils.equals("1", enabledItems[5])) {
                JSONObject json = new JSONObject();
                json.put("name", horoscopeName);
                json.put("names", horoscopeName);
                json.put("icon", R.drawable.icons_tools);
                json.put("icons", horoscopeIcon);
                json.put("class", HoroscopeActivity.class);
                json.put("className", HoroscopeActivity.class.getName());
                datas.add(json);
            }
            if (TextUtils.equals("1", enabledItems[6])) {
                JSONObject json = new JSONObject();
                json.put("name", countryName);
                json.put("names", countryName);
                json.put("icon", R.drawable.icons_holiday);
                json.put("icons", holidayIcon);
                json.put("class", ImportCountryActivity.class);
                json.put("className", ImportCountryActivity.class.getName());
                datas.add(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// Runs after the catch, so a partial list built before an exception is still shown.
		if (adapter != null) {
			adapter.setData(datas);
			adapter.notifyDataSetChanged();
		}
	}

	/** Reads the tools config again and rebuilds the list. */
	private void refreshViews() {
		// The config is read again here because settings may have changed while this screen was in
		// the background.
		enabledConfig = settingsManager.getToolsConfig();
		buildToolItems();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ToolsActivity.needsRefresh) {
			ToolsActivity.needsRefresh = false;
			refreshViews();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			value = true;
			break;
		default:
			value = super.onOptionsItemSelected(item);
			break;
		}
		return value;
	}

}
