/*
 * Single-field edit screen: the caller's "type" extra prefills the text box. Cancel returns
 * RESULT_CANCELED with no data, and Confirm returns RESULT_OK with the trimmed text under
 * "str_content". Both buttons finish the activity.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

public class SubUserInfoSettingActivity extends EFragmentActivity implements View.OnClickListener{

	private LinearLayout rootLayout;
	private Button cancelButton;
	private Button confirmButton;
	private EditText contentEdit;

	private String infoType;

	public void onClick(View v) {
		if (v == cancelButton) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else if (v == confirmButton) {
			Intent intent = new Intent();
			// Trimmed before returning, so "  Ann " comes back as "Ann", and input made only of
			// spaces comes back as an empty string.
			intent.putExtra("str_content", contentEdit.getText().toString().trim());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_user_info_setting);
		
		infoType = getIntent().getStringExtra("type");

		cancelButton = (Button) findViewById(R.id.cancel_btn);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		contentEdit = (EditText) findViewById(R.id.content_edit);
		rootLayout = (LinearLayout) findViewById(R.id.root);
		
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		// With a null or empty extra the box stays empty. Otherwise the caret is placed after the
		// last character of the prefilled text.
		if (!TextUtils.isEmpty(infoType)) {
			contentEdit.setText(infoType);
			contentEdit.setSelection(infoType.length());
		}
		applyBackgroundAndInset(rootLayout);
	}

}
