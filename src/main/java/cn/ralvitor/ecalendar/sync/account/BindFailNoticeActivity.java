/*
 * Shows a notice screen after a bind or login fails, chosen by an int failType that start() puts
 * in the Intent and onCreate reads back. Values 0 and 1 fill the message, detail and action texts
 * from two fixed sets of strings. Any other value hides the detail sections and formats one
 * login-fail message. That message names the phone channel when failType is 3 and the WeChat
 * channel otherwise. The help links open either the help web page or MySecretaryActivity, and
 * ApplicationManager.hideHelpLinks can hide the web-page links.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.settings.MySecretaryActivity;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 绑定或登录失败的提示
 */
public class BindFailNoticeActivity extends EFragmentActivity implements View.OnClickListener {

	private Context appContext;
	private Activity activity;
	/**
	 * Stays 0 when the Intent has no "failType" extra, so a missing extra shows the first variant.
	 */
	private int failType = 0;
	
	private TextView titleText, messageText, detailText, actionText;
	private TextView leftLinkText, rightLinkText, actionLink, secondaryLinkText;
	private View backButton;

	/**
	 * Callers pass 0 or 1 for the two authorized-already variants, 3 for the phone login failure,
	 * and any other value for the WeChat login failure.
	 */
	public static void start(Activity activity, int failType) {
		Intent intent = new Intent(activity, BindFailNoticeActivity.class);
		intent.putExtra("failType", failType);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		appContext = getApplicationContext();

		setContentView(R.layout.activity_bind_fail);
		failType = getIntent().getIntExtra("failType", 0);
		
		backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.text_title);
		messageText = (TextView) findViewById(R.id.text_message);
		detailText = (TextView) findViewById(R.id.text_detail);
		actionText = (TextView) findViewById(R.id.text_action);
		
		leftLinkText = (TextView) findViewById(R.id.text_link_left);
		leftLinkText.setOnClickListener(this);
		
		actionLink = (TextView) findViewById(R.id.text_link_action);
		actionLink.setOnClickListener(this);
		
		String linkHint = appContext.getString(R.string.help_bind_fail_left);
		String channelName = CalendarUtils.helpTitle;
		leftLinkText.setText(Html.fromHtml(linkHint + "<font color=\"#03A9F4\">"
				+ "\u3010" + channelName + "\u3011" + "</font>"));
		actionLink.setText(Html.fromHtml(linkHint + "<font color=\"#03A9F4\">"
				+ "\u3010" + channelName + "\u3011" + "</font>"));
		leftLinkText.setVisibility(ApplicationManager.hideHelpLinks ? View.GONE : View.VISIBLE);
		actionLink.setVisibility(ApplicationManager.hideHelpLinks ? View.GONE : View.VISIBLE);
		
		rightLinkText = (TextView) findViewById(R.id.text_link_right);
		rightLinkText.setOnClickListener(this);
		secondaryLinkText = (TextView) findViewById(R.id.text_link_secondary);
		secondaryLinkText.setOnClickListener(this);
		
		linkHint = appContext.getString(R.string.help_bind_fail_right);
		channelName = "【" + appContext.getString(R.string.label_my_secretary) + "】";
		rightLinkText.setText(Html.fromHtml(linkHint + "<font color=\"#03A9F4\">"
				+ channelName + "</font>"));
		secondaryLinkText.setText(Html.fromHtml(linkHint + "<font color=\"#03A9F4\">"
				+ channelName + "</font>"));

		if (failType == 0) {
			messageText.setText(R.string.toast_wechat_authorized_already);
			detailText.setText(R.string.toast_wechat_authorized_desc);
			actionText.setText(R.string.toast_wechat_authorized_action);
		} else if (failType == 1) {
			messageText.setText(R.string.toast_qq_authorized_already);
			detailText.setText(R.string.toast_qq_authorized_desc);
			actionText.setText(R.string.toast_qq_authorized_action);
		} else {
			// The login-failure layout hides the link block and both section headings, so only the
			// message and the lower links remain.
			findViewById(R.id.text_link).setVisibility(View.GONE);
			findViewById(R.id.text_title_detail).setVisibility(View.GONE);
			findViewById(R.id.text_action_title).setVisibility(View.GONE);
			// Only failType 3 picks the phone channel. For example, 2 or 4 both pick WeChat. The
			// channel is passed twice because login_fail_message is formatted with two arguments.
			String channel = activity.getString(failType == 3 ? R.string.account_channel_phone : R.string.account_channel_wechat);
			messageText.setText(
					String.format(activity.getString(R.string.login_fail_message), channel, channel));
			// In this branch the left and right links give way to the action and secondary links.
			// The 0 and 1 branches leave secondaryLinkText at whatever visibility the layout gives
			// it.
			leftLinkText.setVisibility(View.GONE);
			rightLinkText.setVisibility(View.GONE);
			actionLink.setVisibility(ApplicationManager.hideHelpLinks ? View.GONE : View.VISIBLE);
			secondaryLinkText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final boolean isSwipeBackEnabled() {
		return false;
	}

	@Instrumented
	@Override
	public void onClick(View v) {
		// Reports the click to the GrowingIO agent before the click is handled.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.text_link_left:
		// Both help-link ids lead to the same place: WebViewActivity with CalendarUtils.helpUrl
		// under the key "webUrl".
		case R.id.text_link_action:
			Intent intent = new Intent(appContext, WebViewActivity.class);
			intent.putExtra("webUrl", CalendarUtils.helpUrl);
			activity.startActivity(intent);
			break;
		case R.id.text_link_right:
		// Both secretary-link ids open MySecretaryActivity, whichever of the two the current
		// failType made visible.
		case R.id.text_link_secondary:
			intent = new Intent(activity, MySecretaryActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
