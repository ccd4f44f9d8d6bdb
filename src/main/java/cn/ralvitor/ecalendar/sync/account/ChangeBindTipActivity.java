/*
 * Shows a tip before changing the bound phone (type 0) or the bound WeChat account (type 1).
 * Static arrays indexed by type supply the icon and the texts. When the "enable" extra is false, a
 * countdown to the next allowed change is shown and the action button is disabled. The action
 * button either opens PhoneFirstActivity in replace mode or sends a WeChat auth request and shows
 * a progress dialog. The outcome comes back as a ResultEvent over the default EventBus, registered
 * in onCreate and unregistered in onDestroy, and code 1000 closes the screen.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.bus.event.ResultEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.settings.MySecretaryActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.sync.preferences.PreferenceStore;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 绑定手机号或者微信号时的提示界面
 */
public class ChangeBindTipActivity extends EFragmentActivity implements View.OnClickListener {

	/**
	 * All six arrays run in parallel, with index 0 for phone and index 1 for WeChat. Any type
	 * other than 0 or 1 throws ArrayIndexOutOfBoundsException at the first lookup.
	 */
	public static int[] iconIds = {R.drawable.bg_change_phone, R.drawable.bg_change_wechat};
	public static int[] titleIds = {R.string.account_channel_phone, R.string.account_channel_wechat};
	public static int[] hintIds = {R.string.change_old_hint, R.string.change_wechat_old_hint};
	public static int[] buttonTextIds = {R.string.account_phone_change, R.string.account_wechat_change};
	public static int[] tipIds = {R.string.change_phone_tip, R.string.change_wechat_tip};
	public static int[] dayFormatIds = {R.string.change_phone_norebind, R.string.change_wechat_norebind};
	
	private Context context;
	private Activity activity;
	
	/** phone: 0, wechat: 1 */
	public int type = 0;
	/**
	 * Read from the "enable" extra with a default of true, so a caller that omits it gets the
	 * active button and no countdown.
	 */
	public boolean enabled = true;
	
	private ImageView iconView;
	private TextView titleText, bodyText, tipText;
	private TextView webLinkText, secretaryLinkText;
	private TextView countdownText, countdownDaysText;
	
	private Button actionButton;
	private View closeArea;

	private TipDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = getApplicationContext();
		setContentView(R.layout.activity_change_bind);
		// A missing "type" extra means phone.
		type = getIntent().getIntExtra("type", 0);
		enabled = getIntent().getBooleanExtra("enable", true);
		applyBackgroundAndInset((ViewGroup) findViewById(R.id.rl_root));

		closeArea = findViewById(R.id.btn_back);
		closeArea.setOnClickListener(this);
		
		iconView = (ImageView) findViewById(R.id.img_avatar);
		iconView.setImageResource(iconIds[type]);
		
		actionButton = (Button) findViewById(R.id.btn_primary);
		actionButton.setOnClickListener(this);
		actionButton.setText(buttonTextIds[type]);
		titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText(titleIds[type]);
		
		countdownText = (TextView) findViewById(R.id.text_countdown);
		countdownDaysText = (TextView) findViewById(R.id.text_countdown_days);
		
		if (!enabled) {
			long remaining = 0;
			if (type == 0) {
				// The remaining time is the stored next-change time minus now, in milliseconds.
				// For example, a change time two days ahead gives about 172,800,000. The result
				// goes negative once the stored time has passed.
				remaining = AccountPrefs.getInstance(context).getPhoneChangeTime() - System.currentTimeMillis();
			} else {
				remaining = AccountPrefs.getInstance(context).getWechatChangeTime() - System.currentTimeMillis();
			}
			
			String countdown = String.format(
					context.getString(type == 0 ? R.string.change_phone_remaining : R.string.change_wechat_remaining),
					CalendarUtils.formatDate(remaining));
			countdownText.setText(countdown);

			countdownDaysText = (TextView) findViewById(R.id.text_countdown_days);
			
			// A rebind interval that is zero or negative falls back to 90 days. The long literal
			// 1000L keeps the product, 7,776,000,000 ms, from overflowing int, whose maximum is
			// about 2.1 billion.
			long effectiveTime = AccountPrefs.getInstance(context).getRebindInterval();
			if (effectiveTime <= 0) {
				effectiveTime = 90 * 24 * 60 * 60 * 1000L;
			}
			
			// Dividing by one day in milliseconds gives whole days, truncated. The 90-day fallback
			// prints 90, and 36 hours would print 1.
			countdownDaysText.setText(String.format(getString(dayFormatIds[type]), (int) (effectiveTime / (24 * 60 * 60 * 1000L))));
			
			countdownText.setVisibility(View.VISIBLE);
			countdownDaysText.setVisibility(View.VISIBLE);
			// With the button disabled, the btn_primary case in onClick cannot run while the
			// countdown shows.
			actionButton.setEnabled(false);
		} else {
			countdownText.setVisibility(View.GONE);
			countdownDaysText.setVisibility(View.GONE);
			actionButton.setEnabled(true);
		}
		
		bodyText = (TextView) findViewById(R.id.text_body);
		String bodyString = context.getString(hintIds[type]); 
		// The current binding comes from two different stores: the phone number from AccountPrefs,
		// and the WeChat account from PreferenceStore.
		bodyString += type == 0 ? AccountPrefs.getInstance(context).getPhone() : PreferenceStore.getInstance(context).getWechatAccount();
		bodyText.setText(bodyString);
		tipText = (TextView) findViewById(R.id.text_tip);
		tipText.setText(tipIds[type]);
		
		webLinkText = (TextView) findViewById(R.id.text_link_left);
		webLinkText.setOnClickListener(this);
		String tipString = context.getString(R.string.help_bind_fail_left);
		String channeString = CalendarUtils.helpTitle;
		// Builds the same coloured, bracketed help label as the other account notice screens.
		webLinkText.setText(Html.fromHtml(tipString + "<font color=\"#03A9F4\">"
				+ "\u3010" + channeString + "\u3011" + "</font>"));
		webLinkText.setVisibility(ApplicationManager.hideHelpLinks ? View.GONE : View.VISIBLE);
		
		// 我的小秘书
		secretaryLinkText = (TextView) findViewById(R.id.text_link_right);
		secretaryLinkText.setOnClickListener(this);
		tipString = context.getString(R.string.help_bind_fail_right);
		channeString = "【" + context.getString(R.string.label_my_secretary) + "】";
		secretaryLinkText.setText(Html.fromHtml(tipString + "<font color=\"#03A9F4\">"
				+ channeString + "</font>"));
		
		// Created once and reused: it is shown after a WeChat request is sent and dismissed on a
		// failed ResultEvent.
		progressDialog = new TipDialog(activity);
		
		// Registration is paired with unregister in onDestroy. Until then, onEvent receives every
		// ResultEvent that is posted.
		EventBus.getDefault().register(this);

	}
	
	
	/**
	 * Success and failure both finish the screen only for code 1000. Only failure dismisses the
	 * progress dialog, and any other code leaves the screen open.
	 */
	public void onEvent(ResultEvent event) {
		if (event.success) {
			if (event.code == 1000) {
				activity.finish();
			}
		} else {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			if (event.code == 1000) {
				activity.finish();
			}
		}

	}
	
	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.text_link_left:
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("webUrl", CalendarUtils.helpUrl);
			activity.startActivity(intent);
			break;
		case R.id.text_link_right:
			startActivity(new Intent(activity, MySecretaryActivity.class));
			break;
		case R.id.btn_primary:
			if (type == 0) {
				// The phone path passes two empty strings and the mode "TypeReplace" to
				// PhoneFirstActivity.
				PhoneFirstActivity.launch(activity, "", "", "TypeReplace");
			} else {
				// The WeChat path registers the app and then asks for snsapi_userinfo scope.
				// WeChat returns the state value unchanged in its response.
				IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
				if (wxapi.isWXAppInstalled()) {
					wxapi.registerApp("YOUR_WECHAT_APP_ID");
					
					final SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "qweqweqwe";
					wxapi.sendReq(req);
					MLog.d("send requset");
					progressDialog.show();
				} else {
					// When WeChat is not installed, only a toast is shown and the progress dialog
					// stays hidden.
					CalendarUtils.showToast(this, R.string.wechat_not_installed);
				}

			}
			break;
		default:
			break;
		}
	}


	@Override
	public final boolean isSwipeBackEnabled() {
		return false;
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no event reaches a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
