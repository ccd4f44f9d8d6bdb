/*
 * Gets a Facebook access token and profile. If the Facebook app's ProxyAuth activity resolves, it
 * is started for result 1; otherwise the OAuth dialog loads in a WebView and parseRedirectUrl
 * reads the token from the redirect. Either path fills accessToken and expireTime and calls
 * fetchProfile. Its thread fills userId, userName and userInfo and signals OauthHandler, which
 * saves them. Cancelling or backing out posts a failed LoginEvent for type 5.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bus.event.LoginEvent;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import de.greenrobot.event.EventBus;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OauthFaceBookActivity extends EFragmentActivity implements View.OnClickListener {

	LoadingView loadingView;
	Context appContext;
	Activity activity;
	private WebView webView;

	private RelativeLayout rootLayout;
	private View cancelView;

	/**
	 * Read from the launching intent: 0 finishes with RESULT_OK after sign-in, 1 starts a share,
	 * and other values do neither.
	 */
	public int requestType = 0;

	String accessToken = "";
	String userId = "";
	String userName = "";
	String userInfo = "";
	long expireTime = 0;

	private String permissions = "user_posts,user_about_me,user_relationships,user_birthday,user_events,user_relationship_details,user_friends,friends_birthday,friends_events,publish_actions";
	/**
	 * response_type=token asks for the OAuth implicit grant, so the token comes back in the
	 * fragment of the redirect URL.
	 */
	private String oauthUrl = "https://www.facebook.com/v2.3/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID&redirect_uri=http://calendar.example/oauth/facebook_callback&display=touch"
			+ "&response_type=token&scope=" + permissions;

	/**
	 * Set when the WebView path is taken; while false, a cancelled app sign-in shows the error
	 * toast through message 4, which also ends the activity.
	 */
	private boolean useWebAuth = false;

	public static String appKey;
	public static String appSecret;
	public static String appScope;

	Handler handler = new OauthHandler(this);

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		activity = this;
		requestType = getIntent().getIntExtra("requestType", 0);
		setContentView(R.layout.layout_webview_container);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		applyBackgroundAndInset(rootLayout);
		loadingView = (LoadingView) findViewById(R.id.progressBar);
		cancelView = findViewById(R.id.tv_cancel);
		cancelView.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview);
		// The WebView starts with no history, form data or cache, saves no passwords or forms and
		// skips the cache, so pages from an earlier sign-in are not reused.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new OauthWebViewClient(this));
		VdsAgent.setWebChromeClient(webView, new OauthWebChromeClient(this));
		Intent intent = new Intent();
		intent.setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
		if (!getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
			intent.putExtra("client_id", "YOUR_FACEBOOK_APP_ID");
			intent.putExtra("scope", permissions);
			startActivityForResult(intent, 1);
		} else {
			useWebAuth = true;
			loadAuthPage(oauthUrl);
		}
	}

	private void loadAuthPage(String url) {

		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
			loadingView.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(1);
		}
	}

	/** A page of the sign-in dialog has started loading: the loading view shows until it ends. */
	final void onLoadStarted() {
		loadingView.setVisibility(View.VISIBLE);
	}

	final void fetchProfile(Context context, String accessToken) {
		// Hides the WebView and shows progress while the profile loads; the thread's message 2 or
		// 4 decides what follows.
		webView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		new FacebookProfileThread(this, accessToken, context).start();
	}

	// Reads the token and its lifetime from the fragment of the OAuth redirect URL
	final void parseRedirectUrl(String url) {
		// "#access_token=" is 14 characters and "expires_in=" is 11, hence the offsets. Example:
		// "#access_token=abc&expires_in=3600" gives the token "abc" and an expiry 3,600,000 ms
		// after now. The expires_in value must be numeric.
		Matcher tokenMatcher = Pattern.compile("#access_token=.*").matcher(url);
		if (tokenMatcher.find()) {
			String group = tokenMatcher.group();
			accessToken = group.contains("&") ? group.substring(14, group.indexOf("&")) : group.substring(14);
		}
		Matcher expireMatcher = Pattern.compile("expires_in=.*").matcher(url);
		if (expireMatcher.find()) {
			String group = expireMatcher.group();
			String expiresIn = group.contains("&") ? group.substring(11, group.indexOf("&")) : group.substring(11);
			long now = System.currentTimeMillis();
			expireTime = Long.valueOf(expiresIn) * 1000 + now;
		}
		// With no token, a failed LoginEvent is posted and message 4 shows the error and closes
		// the activity.
		if (!TextUtils.isEmpty(accessToken)) {
			fetchProfile(getApplicationContext(), accessToken);
		} else {
			EventBus.getDefault().post(new LoginEvent(5, false));
			Message msg = handler.obtainMessage(4);
			msg.getData().putString("msg", appContext.getString(R.string.qing_xian_yu_yun_you_shou_dong));
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
				Bundle bundle = data.getExtras();
				accessToken = bundle.getString("access_token");
				Object time = bundle.get("expires_in");
				long timeSpan = 0;
				// The lifetime may arrive as a Long or a String, and an unreadable String leaves
				// 0. Example: "3600" gives now plus 3,600,000 ms, while 0 gives Long.MAX_VALUE.
				if (time instanceof Long) {
					timeSpan = (Long) time;
				} else if (time instanceof String) {
					try {
						timeSpan = Long.parseLong((String) time);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				expireTime = timeSpan == 0 ? Long.MAX_VALUE : timeSpan * 1000 + System.currentTimeMillis();
				if (accessToken != null && !accessToken.equals("")) {
					fetchProfile(getApplicationContext(), accessToken);
				} else {
					// An OK result without a token falls back to the WebView dialog.
					loadAuthPage(oauthUrl);
				}
			} else if (!useWebAuth) {
				Message msg = handler.obtainMessage(4);
				msg.getData().putString("msg", appContext.getString(R.string.qing_xian_yu_yun_you_shou_dong));
				handler.sendMessage(msg);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// While the WebView has history, back steps through it and is consumed; otherwise back
		// closes the screen and posts a failed LoginEvent.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null && webView.canGoBack())) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			EventBus.getDefault().post(new LoginEvent(5, false));
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Removing all cookies keeps the next sign-in from reusing this WebView session.
		CookieManager.getInstance().removeAllCookie();
		super.onDestroy();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		if (view == cancelView) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			setResult(Activity.RESULT_CANCELED);
			finish();
			EventBus.getDefault().post(new LoginEvent(5, false));
		}
	}
}
