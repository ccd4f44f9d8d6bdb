package cn.ralvitor.ecalendar.tools.mc;

import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores MCActivity's cycle, period (spinner positions) and last date as the cycle info JSON.
 */
public class SaveClickListener implements View.OnClickListener {
	private MCActivity activity;

	public SaveClickListener(MCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(activity.year, activity.month - 1, activity.day);
		try {
			JSONObject json = new JSONObject();
			json.put("cycle", activity.cycleSpinner.getSelectedItemPosition());
			json.put("period", activity.periodSpinner.getSelectedItemPosition());
			json.put("lastDate", c.getTimeInMillis());
			activity.settingsManager.setCycleInfo(json.toString());
			Toast.makeText(activity, R.string.mc_saved, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
