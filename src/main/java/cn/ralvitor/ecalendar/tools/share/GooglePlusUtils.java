/*
 * Shares text or a local image file to Google+ through a Google Play Services Plus client bound to
 * one Activity, plus a static helper that builds a plain share intent without any client.
 * getInstance keeps one shared instance and rebuilds it when the Activity changes. share() stores
 * the text and image path and either opens the share screen at once or sets a pending flag that
 * onConnected clears and acts on. A failed connection is kept in mConnectionResult, and when it
 * has a resolution login() starts it for the Activity to handle.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.UtilsManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusShare;

import im.ecloud.ecalendar.R;

import java.io.File;

public class GooglePlusUtils {
	private static final String TAG = "GooglePlusUtils";

	private Activity mActivity;
	private PlusClient mPlusClient;
	/**
	 * Stays null until onConnectionFailed runs; login() can start a resolution only when it is
	 * set.
	 */
	private ConnectionResult mConnectionResult;

	/**
	 * Single shared instance; getInstance swaps it out whenever a different Activity asks.
	 */
	private static GooglePlusUtils manager = null;

	/**
	 * The first call creates the instance; a call with a different Activity creates a new one for
	 * it, after disconnecting the previous client.
	 */
	public static GooglePlusUtils getInstance(Activity activity) {
		// Compares by reference, so a recreated Activity of the same class also gets a fresh
		// instance and client.
		if (manager != null && manager.mActivity != activity) {
			if (manager.mPlusClient.isConnected() || manager.mPlusClient.isConnecting()) {
				manager.mPlusClient.disconnect();
			}
			manager = null;
		}
		if (manager == null) {
			manager = new GooglePlusUtils(activity);
		}
		return manager;
	}

	/**
	 * Leaves every field null; the other instance methods read mActivity and mPlusClient, so they
	 * need the Activity constructor.
	 */
	public GooglePlusUtils() {

	}

	public GooglePlusUtils(Activity activity) {
		mActivity = activity;
		// The two listener fields are declared further down, but Java runs field initializers
		// before the constructor body, so they are already set here.
		mPlusClient = new PlusClient.Builder(mActivity, mConnectionCallbacks, mConnectionFailedListener)
				.setVisibleActivities(MomentUtil.VISIBLE_ACTIVITIES).build();
		mConnectionResult = null;
	}

	/**
	 * 检查服务，未连接时开始连接
	 */
	public void prepare() {
		UtilsManager.printlog4zxl("e", TAG, "【prepare()】");
		int checkResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
		// Any result other than SUCCESS shows the toast and returns without touching the client.
		if (checkResult != ConnectionResult.SUCCESS) {// 如果手机上没有安装或者version太小，work不正常
			UtilsManager.Toast(mActivity, mActivity.getResources().getString(R.string.shoujinogoogleservice));
			return;
		}
		// Checking both states keeps a second connect from starting while one is still in
		// progress.
		if (!mPlusClient.isConnected() && !mPlusClient.isConnecting()) {
			UtilsManager.printlog4zxl("e", TAG, "【prepare()】->connect()");
			mPlusClient.connect();
		}
	}

	/**
	 * 分享
	 * 
	 * @param text
	 * @param image
	 */
	public void share(String text, String image) {
		prepare();
		// Stored before the connection check so onConnected can replay them when the share has to
		// wait.
		this.mText = text;
		this.mImage = image;
		UtilsManager.printlog4zxl("e", TAG, "【share()】text->" + mText + ";image->" + mImage);
		// prepare() only starts an asynchronous connect, so a first call usually lands here and
		// the share finishes later in onConnected.
		if (!mPlusClient.isConnected()) {
			mSharePending = true;
			if (!mPlusClient.isConnecting()) {
				connect();
			} else {
				UtilsManager.Toast(mActivity, mActivity.getResources().getString(R.string.connecting));
			}
		} else {
			shareJump(text, image);
		}
	}

	/**
	 * 连接
	 */
	public void connect() {
		UtilsManager.printlog4zxl("e", TAG, "【connect()】");
		mPlusClient.connect();
	}

	/**
	 * 失去连接
	 */
	public void disconnect() {
		UtilsManager.printlog4zxl("e", TAG, "【disconnect()】");
		int checkResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
		if (checkResult != ConnectionResult.SUCCESS) {// 如果手机上没有安装或者version太小，work不正常
			UtilsManager.Toast(mActivity, mActivity.getResources().getString(R.string.shoujinogoogleservice));
			return;
		}
		if (mPlusClient.isConnected() || mPlusClient.isConnecting()) {
			mPlusClient.disconnect();
		}
	}

	/**
	 * 登录：用连接失败的结果启动解决流程
	 */
	public void login() {
		UtilsManager.printlog4zxl("e", TAG, "【login()】");
		int checkResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
		if (checkResult != ConnectionResult.SUCCESS) {// 如果手机上没有安装或者version太小，work不正常
			UtilsManager.Toast(mActivity, mActivity.getResources().getString(R.string.shoujinogoogleservice));
			return;
		}
		try {

			// Null when no connection has failed yet; then the call only logs.
			if (mConnectionResult != null) {
				mConnectionResult.startResolutionForResult(mActivity, REQUEST_CODE_SIGN_IN);
			} else {
				UtilsManager.printlog4zxl("e", TAG, "mConnectionResult == null");
			}
		} catch (IntentSender.SendIntentException e) {
			// When the resolution intent cannot be sent, connecting again sends any new failure
			// back through onConnectionFailed.
			mPlusClient.connect();
			UtilsManager.printlog4zxl("e", TAG, "IntentSender.SendIntentException->" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 注销,失去连接
	 */
	public void logOut() {
		if (mPlusClient.isConnected()) {
			UtilsManager.printlog4zxl("e", TAG, "【logOut()】");
			// Clearing the default account before reconnecting means the next connect has no
			// account to reuse.
			mPlusClient.clearDefaultAccount();
			mPlusClient.disconnect();
			// A later onConnected opens the share screen only when a share request is pending.
			mPlusClient.connect();
		} else {
			UtilsManager.printlog4zxl("e", TAG, "do not logout");
		}
	}

	/**
	 * 打开 G+ 分享界面
	 */
	private void shareJump(String shareString, String shareUrl) {
		UtilsManager.printlog4zxl("e", TAG, "【shareJump()】");
		Intent intent = getInteractivePostIntent(shareString, shareUrl);
		// Null when both the text and the image path are empty; the toast was already shown inside
		// getInteractivePostIntent.
		if (intent != null) {
			// The Activity receives the result in onActivityResult with request code 2.
			mActivity.startActivityForResult(intent, REQUEST_CODE_INTERACTIVE_POST);
		}
	}

	/**
	 * GoogleConnectionCallbacks
	 */
	private GooglePlayServicesClient.ConnectionCallbacks mConnectionCallbacks = new GooglePlayServicesClient.ConnectionCallbacks() {
		@Override
		public void onConnected(Bundle bundle) {
			String currentPersonName = "unknow";
			// No person is returned when profile data is unavailable; the "unknow" fallback only
			// feeds the log line.
			if (mPlusClient.getCurrentPerson() != null) {
				currentPersonName = mPlusClient.getCurrentPerson().getDisplayName();
			}
			if (mSharePending) {
				// Cleared before shareJump so a later reconnect, such as the one in logOut, does
				// not reopen the share screen.
				mSharePending = false;
				shareJump(mText, mImage);
			}
			UtilsManager.printlog4zxl("e", TAG, "mConnectionCallbacks.currentPersonName:" + currentPersonName);
		}

		@Override
		public void onDisconnected() {
			UtilsManager.printlog4zxl("e", TAG, "mConnectionCallbacks.onDisconnected");
		}
	};

	/**
	 * 想要说的话
	 */
	private String mText;
	/**
	 * 图片路径
	 */
	private String mImage;
	/**
	 * share() is waiting for a connection
	 */
	private boolean mSharePending;

	/**
	 * 连接失败时保存结果，可解决时尝试登录
	 */
	private GooglePlayServicesClient.OnConnectionFailedListener mConnectionFailedListener = new GooglePlayServicesClient.OnConnectionFailedListener() {

		@Override
		public void onConnectionFailed(ConnectionResult result) {
			mConnectionResult = result;
			// With a resolution, login() starts it and the Activity gets request code 1; without
			// one, the result is only stored.
			if (result.hasResolution()) {
				login();
			}
			UtilsManager.printlog4zxl("e", TAG, "mConnectionFailedListener.mConnectionResult->"
					+ mConnectionResult.toString());

		}
	};

	/**
	 * Request codes G+分享时，用户选择的结果回调
	 */
	private static final int REQUEST_CODE_SIGN_IN = 1;
	/**
	 * Request codes 1 and 2 tell sign-in results apart from share results in the Activity's
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_INTERACTIVE_POST = 2;

	/**
	 * GooglePlus 分享
	 * 
	 * @param context
	 * @param shareString
	 * @param shareUrl
	 */
	public static void share2GooglePlus(Activity context, String shareString, String shareUrl) {
		PlusShare.Builder builder = new PlusShare.Builder(context);
		if (shareUrl != null && !TextUtils.isEmpty(shareUrl)) {
			Uri plus_image_url = Uri.fromFile(new File(shareUrl));
			UtilsManager.printlog4zxl("e", TAG, "getInteractivePostIntent--->" + shareUrl);
			builder.setStream(plus_image_url);
			if (!TextUtils.isEmpty(shareString)) {
				builder.setText(shareString);
			}
			builder.setType("image/*");
		} else if (shareString != null && !TextUtils.isEmpty(shareString)) {
			builder.setText(shareString);
			builder.setType("text/plain");
		} else {
			// Nothing is started when both values are empty.
			UtilsManager.Toast(context, "data error");
			return;
		}
		// Uses request code 0, unlike the client-based path, which uses request code 2.
		context.startActivityForResult(builder.getIntent(), 0);
	}

	/**
	 * GooglePlus 分享
	 * 
	 * @param shareString
	 * @param shareUrl
	 * @return
	 */
	private Intent getInteractivePostIntent(String shareString, String shareUrl) {
		PlusShare.Builder builder = new PlusShare.Builder(mActivity, mPlusClient);
		// Unlike the static helper, text is dropped when an image path is given: ("hi",
		// "/sdcard/a.png") posts only the image stream.
		if (shareUrl != null && !TextUtils.isEmpty(shareUrl)) {
			Uri plus_image_url = Uri.fromFile(new File(shareUrl));
			UtilsManager.printlog4zxl("e", TAG, "getInteractivePostIntent--->" + shareUrl);
			builder.setStream(plus_image_url);
			builder.setType("image/*");
		} else if (shareString != null && !TextUtils.isEmpty(shareString)) {
			builder.setText(shareString);
			builder.setType("text/plain");
		} else {
			// No intent is returned after this toast.
			UtilsManager.Toast(mActivity, "data error");
			return null;
		}
		return builder.getIntent();
	}
}
