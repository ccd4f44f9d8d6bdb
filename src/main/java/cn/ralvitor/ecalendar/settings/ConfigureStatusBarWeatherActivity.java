package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.SettingsManager;

/**
 * Opened when the status-bar weather is switched on: shows the city it will follow and, on OK,
 * asks the notice receiver to show the weather in the status bar now.
 */
public class ConfigureStatusBarWeatherActivity extends EFragmentActivity implements View.OnClickListener {
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView cityText = new TextView(this);
		cityText.setText(SettingsManager.getInstance(this).getCityName());
		root.addView(cityText);
		okButton = new Button(this);
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(this);
		root.addView(okButton);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			Intent intent = new Intent(MidData.update_weather);
			intent.putExtra("isQiangzhi", 1);
			sendBroadcast(intent);
			setResult(RESULT_OK);
			finish();
		}
	}
}
