/*
 * Lets the user type a new password, checks it locally and sends it through PasswordApi.
 * SetPasswordListener handles the response, and a progress dialog is shown while the request runs.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.network.api.PasswordApi;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

public class SetPswActivity extends EFragmentActivity implements View.OnClickListener {

	private View backButton;
	private View submitButton;
	private ImageView clearPasswordButton;
	private EditText passwordEdit;
	private PasswordApi passwordApi;
	Activity activity;
	Context context;
	TipDialog tipDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = this.getApplicationContext();
		this.setContentView(R.layout.activity_set_password);

		backButton = findViewById(R.id.tv_back);
		backButton.setOnClickListener(this);
		submitButton = findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		clearPasswordButton = (ImageView) this.findViewById(R.id.go_to_login_ib_recycle);
		// The clear button is bound to the password field to empty it.
		CalendarUtils.bindClearButton(passwordEdit, clearPasswordButton);
		tipDialog = new TipDialog(activity);
		passwordApi = new PasswordApi();
		// The listener is attached once, before any submit can reach setPassword.
		passwordApi.setListener(new SetPasswordListener(this));
	}

	@Override
	protected final boolean isFullScreen() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			activity.finish();
			break;
		case R.id.btn_submit:
			// The trimmed input is checked locally. If invalid, the user gets a toast, an inline
			// error in gray and focus on the field, and no request is sent.
			final String pwd = passwordEdit.getText().toString().trim();
			if (!CalendarUtils.isValidPassword(pwd)) {
				CalendarUtils.showToast(context, R.string.Loginpsw_error);
				passwordEdit.setError(Html.fromHtml("<font color=\"#464646\">"
						+ getResources().getString(R.string.Loginpsw_error) + "</font>"));
				CalendarUtils.focusEditText(passwordEdit);
			} else {
				// Hides the keyboard, sends the password and shows the progress dialog; the dialog
				// is not dismissed in this class.
				CalendarUtils.hideSoftInput(passwordEdit);
				passwordApi.setPassword(context, pwd);
				tipDialog.show();
			}
			break;
		default:
			break;
		}
	}
}
