/*
 * A single-field editor that another screen opens to change one profile value and get the new text
 * back. The int extra "type" picks the title, hint and keyboard (0 name, 1 age, 2 phone number, 3
 * the qq label), and the "data" extra fills the field. Confirm returns the trimmed text under
 * "data" with RESULT_OK. Cancel returns RESULT_CANCELED, and both buttons then close the screen.
 * Opening it without an intent cancels at once.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

public class ProfileEditActivity extends EFragmentActivity implements View.OnClickListener{
	private LinearLayout rootLayout;
	private Button cancelButton,confirmButton;
	private TextView titleView;
	private EditText inputEdit;
	private Context appContext;

	/**
	 * Only the two buttons are registered with this listener; finish runs after either branch, so
	 * the caller always gets a result.
	 */
	@Override
	public void onClick(View v) {
		if(v == cancelButton){
			setResult(RESULT_CANCELED);
		}else if(v == confirmButton){
			Intent intent = new Intent();
			// Surrounding whitespace is removed, so an input of only spaces comes back as an empty
			// string, not as nothing.
			intent.putExtra("data", inputEdit.getText().toString().trim());
			setResult(RESULT_OK,intent);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profileedit);
		rootLayout = (LinearLayout)findViewById(R.id.rootlayout);
		applyBackgroundAndInset(rootLayout);
		appContext = getApplicationContext();
		cancelButton = (Button)findViewById(R.id.button1);
		confirmButton = (Button)findViewById(R.id.button2);
		titleView = (TextView)findViewById(R.id.top_text);
		inputEdit = (EditText)findViewById(R.id.editText1);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		Intent intent = getIntent();
		if(intent != null){
			// A missing "type" reads as -1 and matches no case, so the title, hint and input type
			// stay as the layout defines them.
			switch(intent.getIntExtra("type", -1)){
			case 0:
				titleView.setText(appContext.getString(R.string.name));
				inputEdit.setHint(appContext.getString(R.string.name));
				inputEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
				break;
			case 1:
				titleView.setText(appContext.getString(R.string.age));
				inputEdit.setHint(appContext.getString(R.string.age));
				inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case 2:
				titleView.setText(appContext.getString(R.string.phone_number));
				inputEdit.setHint(appContext.getString(R.string.phone_number));
				inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
				break;
			// Type 3 sets only the texts and keeps the layout's input type.
			case 3:
				titleView.setText(appContext.getString(R.string.qq));
				inputEdit.setHint(appContext.getString(R.string.qq));
				break;
			}
			// The content is read directly for its length, so callers must pass a "data" extra
			// with every type.
			String content = intent.getStringExtra("data");
			inputEdit.setText(content);
			// The cursor goes after the last character, ready to edit from the end.
			inputEdit.setSelection(content.length());
			inputEdit.requestFocus();
		}else{
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
