/*
 * Explains account unbinding, shows the bound phone number and offers an unbind button plus links
 * to the privacy page and the secretary screen. Two AccountPrefs checks can disable the button and
 * show a warning. The button opens a confirmation dialog whose positive action is
 * ConfirmUnbindClickListener. DataLoader, with UnbindResultListener attached, receives the unbind
 * result.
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
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.network.api.DataLoader;
import cn.ralvitor.ecalendar.settings.MySecretaryActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

public class UnbindTipActivity extends EFragmentActivity implements View.OnClickListener {

	private ImageView iconView;
	private View backButton;
	private Button unbindButton;
	private TextView titleView;
	private TextView phoneView;
	private TextView tipView;
	private TextView warningView;
	private TextView privacyLink;
	private TextView secretaryLink;

	DataLoader dataLoader;
	Activity activity;
	Context context;
	TipDialog tipDialog;
	private MessageDialog unbindDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = this.getApplicationContext();
		this.setContentView(R.layout.unbind_tip);
		applyStatusBarInset((ViewGroup) findViewById(R.id.rl_title_bar));

		backButton = findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

		iconView = (ImageView) findViewById(R.id.iv_icon);
		unbindButton = (Button) findViewById(R.id.btn_submit);
		unbindButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);

		phoneView = (TextView) findViewById(R.id.tv_phone);
		// The stored phone number is appended directly to the warning prefix.
		String bindPhone = context.getString(R.string.WaringMessage) + AccountPrefs.getInstance(context).getPhone();
		phoneView.setText(bindPhone);
		tipView = (TextView) findViewById(R.id.tv_content);

		privacyLink = (TextView) findViewById(R.id.tv_privacy);
		privacyLink.setOnClickListener(this);
		// The link title is wrapped in brackets and colored through Html.fromHtml after a prefix
		// text.
		String link = "【" + StoragePaths.privacyTitle + "】";
		String link1 = context.getString(R.string.unbind_privacy_pre);
		privacyLink.setText(Html.fromHtml(link1 + "<font color=\"#03A9F4\">" + link + "</font>"));
		// The privacy link is hidden whenever the international flag is true.
		privacyLink.setVisibility(ApplicationManager.isInternational ? View.GONE : View.VISIBLE);

		secretaryLink = (TextView) findViewById(R.id.tv_secretary);
		secretaryLink.setOnClickListener(this);
		String secretaryTip = context.getString(R.string.secretary_tip);
		String link2 = "【" + context.getString(R.string.secretary) + "】";
		secretaryLink.setText(Html.fromHtml(secretaryTip + "<font color=\"#03A9F4\">" + link2 + "</font>"));

		warningView = (TextView) findViewById(R.id.tv_waring);

		tipDialog = new TipDialog(activity);

		MLog.d("uidCount" + AccountPrefs.getInstance(context).getUidCount()+ " loginType" + SyncManager.getInstance(context).getLoginType());
		// The button is disabled when the uid count is 2 and the login type stored in AccountPrefs
		// is "WeixinLogin".
		if (AccountPrefs.getInstance(context).getUidCount() == 2 && AccountPrefs.getInstance(context).getLoginType().equals("WeixinLogin")) {
			MLog.e("C1账号类型且是微信登录的不允许解绑微信");
			unbindButton.setEnabled(false);
			warningView.setText(R.string.C1AccountCannotWeixinRelease);
			warningView.setVisibility(View.VISIBLE);
		}
		// Runs after the first check. When both apply, the button stays disabled and this message
		// wins because it is set last.
		if (!AccountPrefs.getInstance(context).isPhoneBound()) {
			MLog.e("仅仅是微信号登录的，没有绑定，就不能解绑");
			unbindButton.setEnabled(false);
			warningView.setVisibility(View.VISIBLE);
			warningView.setText(R.string.noBindNotCanRelease);
		}
		dataLoader = new DataLoader();
		// The result listener is attached once here; later responses go to UnbindResultListener.
		dataLoader.setListener(new UnbindResultListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_privacy:
			Intent intent = new Intent(context, WebViewActivity.class);
			// The privacy URL opens in WebViewActivity through the "webUrl" extra.
			intent.putExtra("webUrl", StoragePaths.privacyUrl);
			activity.startActivity(intent);
			break;
		case R.id.tv_secretary:
			startActivity(new Intent(activity, MySecretaryActivity.class));
			break;
		case R.id.btn_submit:
			// The dialog is built on the first tap only. Its message is fixed then: prefix "new"
			// when the uid count is 1, the wx prefix otherwise. Later changes to the count do not
			// rebuild it.
			if (unbindDialog == null) {
				unbindDialog = new MessageDialog(activity);
				unbindDialog.setTitleText(getResources().getString(R.string.WaringTitel));
				String content = AccountPrefs.getInstance(context).getUidCount() == 1
						? getResources().getString(R.string.string_confirm_unbind_prefix_new)
						: getResources().getString(R.string.string_confirm_unbind_prefix_wx);
				unbindDialog.setMessageText(content);
				unbindDialog.setPositiveButton(getResources().getString(R.string.string_confirm_unbind),
						new ConfirmUnbindClickListener(this));
				unbindDialog.setNegativeButton(getResources().getString(R.string.Cancel), null);
			}
			unbindDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected final boolean isFullScreen() {
		return false;
	}
}
