/*
 * Shows the general settings screen: sound, vibrate and notify switches, the city name, the scene
 * label, a lock-password section and a region-only row. initViews reads the city index from
 * SettingsManager and the switches and scene JSON from SettingsManager3. It gives each row its own
 * GeneralClickListener and shows the lock rows only while the app's lock helper is enabled. Child
 * activities report back through onActivityResult, which either refreshes the shown values or
 * toggles the lock section. For request 4 it chains into creating a new gesture password.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager3;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.locked.CreateGesturePasswordActivity;
import cn.ralvitor.ecalendar.tools.pay.PayManager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralSettingsActivity extends EActionBarActivity {

	private LinearLayout soundLayout;
	private LinearLayout vibrateLayout;
	private LinearLayout notifyLayout;
	private LinearLayout reminderLayout;
	private LinearLayout passwordLayout;
	private LinearLayout adFreeLayout;
	private LinearLayout lunarLayout;
	private LinearLayout jpLayout;
	CheckBox soundCheck;
	private CheckBox passwordCheck;
	CheckBox vibrateCheck;
	CheckBox notifyCheck;
	TextView catText;
	TextView sceneText;
	PayManager payManager;

	String[] cityNames;
	SettingsManager config;
	SettingsManager3 settingsManager;
	NoteDbHelper adManager;
	ArrayList catList;
	ArrayList catItems;
	String[] catNames;
	ImageView adIcon;

	/**
	 * A new listener is built on every call, so each row gets its own instance bound to this
	 * activity.
	 */
	private View.OnClickListener createClickListener() {
		return new GeneralClickListener(this);
	}

	/**
	 * Each call starts a new thread. The type code tells SettingsTask which job to run, and the
	 * job stays off the UI thread.
	 */
	final void runInBackground(final int type) {
		new Thread(new SettingsTask(this, type)).start();
	}

	public void initViews() {
		payManager = PayManager.getInstance(GeneralSettingsActivity.this);
		cityNames = this.getResources().getStringArray(
				2131623950);
		config = SettingsManager.getInstance(this);
		settingsManager = SettingsManager3.getInstance(this);

		soundLayout = (LinearLayout) findViewById(R.id.general_sound);
		vibrateLayout = (LinearLayout) findViewById(R.id.general_vibrate);
		notifyLayout = (LinearLayout) findViewById(R.id.general_notify);
		reminderLayout = (LinearLayout) findViewById(R.id.general_lock);
		passwordLayout = (LinearLayout) findViewById(R.id.general_lock_change);
		lunarLayout = (LinearLayout) findViewById(R.id.general_lunar);
		jpLayout = (LinearLayout) findViewById(R.id.general_jp);
		adFreeLayout = (LinearLayout) findViewById(R.id.general_lock_reset);
		soundCheck = (CheckBox) findViewById(R.id.general_sound_check);
		passwordCheck = (CheckBox) findViewById(R.id.general_lock_check);
		vibrateCheck = (CheckBox) findViewById(R.id.general_vibrate_check);
		vibrateCheck.setChecked(settingsManager.isVibrateEnabled());
		notifyCheck = (CheckBox) findViewById(R.id.general_notify_check);
		notifyCheck.setChecked(settingsManager.isNotifyEnabled());
		soundCheck.setChecked(settingsManager.isSoundEnabled());
		soundLayout.setOnClickListener(createClickListener());
		vibrateLayout.setOnClickListener(createClickListener());
		notifyLayout.setOnClickListener(createClickListener());
		reminderLayout.setOnClickListener(createClickListener());
		passwordLayout.setOnClickListener(createClickListener());
		adFreeLayout.setOnClickListener(createClickListener());
		lunarLayout.setOnClickListener(createClickListener());
		jpLayout.setOnClickListener(createClickListener());

		catText = (TextView) findViewById(R.id.general_city_text);
		// The stored city index is used directly as an array position. It must lie within the
		// city-name array, or an ArrayIndexOutOfBoundsException is thrown.
		catText.setText(cityNames[config.getCityIndex()]);

		sceneText = (TextView) findViewById(R.id.general_scene_text);
		adIcon = (ImageView) findViewById(R.id.general_jp_icon);
		
		// Calling equals on the literal means a null country simply hides both views.
		if ( "JP".equals(CalendarUtils.country) ) {
			jpLayout.setVisibility(View.VISIBLE);
			adIcon.setVisibility(View.VISIBLE);
		} else {
			jpLayout.setVisibility(View.GONE);
			adIcon.setVisibility(View.GONE);
		}
		
		if (settingsManager == null)
			settingsManager = SettingsManager3
					.getInstance(getApplicationContext());
		adManager = NoteDbHelper
				.getInstance(getApplicationContext());

		String sceneStr = settingsManager.getSceneJson();
		SceneLabelInfo sceneLabelInfo = new SceneLabelInfo();
		// An empty scene string, invalid JSON, and JSON without a "catName" string all end in the
		// same default label. getString throws JSONException when the key is missing.
		if (sceneStr.length() > 0) {
			try {
				JSONObject sceneJo = new JSONObject(sceneStr);
				sceneLabelInfo.name = sceneJo.getString("catName");
			} catch (JSONException e) {
				sceneLabelInfo.name = this.getString(2131493344);
			}
		} else {
			sceneLabelInfo.name = this.getString(2131493344);
		}
		sceneText.setText(sceneLabelInfo.name);

		// The lock rows are visible only while the lock helper is enabled, and the check box
		// mirrors that state.
		if (ApplicationManager.getInstance().getLockedHelper().isEnabled()) {
			adFreeLayout.setVisibility(View.VISIBLE);
			passwordLayout.setVisibility(View.VISIBLE);
			passwordCheck.setChecked(true);
		} else {
			adFreeLayout.setVisibility(View.GONE);
			passwordLayout.setVisibility(View.GONE);
			passwordCheck.setChecked(false);
		}
	}

	/**
	 * Created as the activity is constructed, so the handler is bound to the main thread's looper.
	 */
	Handler handler = new GeneralSettingsHandler(this);

	/**
	 * Reads the switches, the city and the scene label again from the stores.
	 */
	void refresh() {
		soundCheck.setChecked(settingsManager.isSoundEnabled());
		vibrateCheck.setChecked(settingsManager.isVibrateEnabled());
		notifyCheck.setChecked(settingsManager.isNotifyEnabled());
		// The same index bound as in initViews applies here.
		catText.setText(cityNames[config.getCityIndex()]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This check is separate from the chain below, so request 36 is handled on its own before
		// the lock codes are examined.
		if (36 == requestCode && resultCode == Activity.RESULT_OK) {
			refresh();
		}
		if (resultCode == Activity.RESULT_OK) {
			// Request 2 turns the lock off: it hides both lock rows, clears the stored password
			// and sets the refreshWeather flag.
			if (requestCode == 2) {
				adFreeLayout.setVisibility(View.GONE);
				passwordLayout.setVisibility(View.GONE);
				passwordCheck.setChecked(false);
				settingsManager.clearLockPassword();
				ApplicationManager.refreshWeather = true;

			} else if (requestCode == 3) {
				// Request 3 comes back from creating a gesture password, including the one started
				// below for request 4. It shows the lock rows again.
				adFreeLayout.setVisibility(View.VISIBLE);
				passwordLayout.setVisibility(View.VISIBLE);
				passwordCheck.setChecked(true);
				ApplicationManager.refreshWeather = true;
			} else if (requestCode == 4) {
				// Request 4 clears the old password first and then starts
				// CreateGesturePasswordActivity with code 3. A successful creation lands in the
				// branch above; if the user backs out, the lock stays off.
				adFreeLayout.setVisibility(View.GONE);
				passwordLayout.setVisibility(View.GONE);
				passwordCheck.setChecked(false);
				settingsManager.clearLockPassword();
				ApplicationManager.refreshWeather = true;
				Intent intent = new Intent(GeneralSettingsActivity.this,
						CreateGesturePasswordActivity.class);
				startActivityForResult(intent, 3);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_settings);
		// initViews looks up views from this layout, so setContentView has to come before it.
		setTitle(getString(2131493985));
		initViews();
		// Records an analytics event each time the screen is created.
		MobclickAgent.onEvent(this, "ss_feature", "setting");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}
}
