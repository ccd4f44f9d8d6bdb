/*
 * Offers the ways to invite friends to the app and starts the chosen one from onClick. When
 * ApplicationManager.isInternational is set the Facebook, Twitter and Google+ rows are shown and
 * WeChat and SMS hidden, otherwise the reverse. WeChat invites for logged-in users first fetch an
 * invite link through RequestSender with InviteFriendLinkCallback, while authorized Facebook and
 * Twitter shares send message 5 to InviteMessageHandler and then run on a new thread; context,
 * activity, progressDialog and handler are package-visible for those helpers.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.net.request.RequestSender;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.tools.facebook.OauthFaceBookActivity;
import cn.ralvitor.ecalendar.tools.share.GooglePlusUtils;
import cn.ralvitor.ecalendar.tools.share.SyncPermissionChecker;
import cn.ralvitor.ecalendar.tools.task.activity.SelectLocalContactActivity;
import cn.ralvitor.ecalendar.tools.twitter.OauthTwitterActivity;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class InviteFriendActivity extends EFragmentActivity implements View.OnClickListener {
	
	private RelativeLayout titleBar;
	
	private RelativeLayout contactsLayout;
	private RelativeLayout weChatLayout;
	private RelativeLayout facebookLayout;
	private RelativeLayout twitterLayout;
	private RelativeLayout googleLayout;
	private RelativeLayout smsLayout;
	private ImageView backIcon;
	
	Context context;
	Activity activity;
	
	private RequestSender inviteTask;
	TipDialog progressDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_layout);
		// context holds the application context, used for resources, prefs and toasts; activity is
		// used where an Activity is needed to start screens or show dialogs.
		context = getApplicationContext();
		activity = this;
		
		titleBar = (RelativeLayout)findViewById(R.id.top_layout);
		applyBackgroundAndInset(titleBar);
		
		contactsLayout = (RelativeLayout)findViewById(R.id.layout_contacts);
		contactsLayout.setOnClickListener(this);
		
		facebookLayout = (RelativeLayout)findViewById(R.id.layout_facebook);
		facebookLayout.setOnClickListener(this);
		
		twitterLayout = (RelativeLayout)findViewById(R.id.layout_twitter);
		twitterLayout.setOnClickListener(this);
		
		googleLayout = (RelativeLayout)findViewById(R.id.layout_google);
		googleLayout.setOnClickListener(this);
		
		weChatLayout = (RelativeLayout)findViewById(R.id.layout_wx);
		weChatLayout.setOnClickListener(this);
		
		smsLayout = (RelativeLayout)findViewById(R.id.layout_sms);
		smsLayout.setOnClickListener(this);
		
		backIcon = (ImageView)findViewById(R.id.imageView_back_icon);
		backIcon.setOnClickListener(this);
		
		if(ApplicationManager.isInternational){
			weChatLayout.setVisibility(View.GONE);
			smsLayout.setVisibility(View.GONE);
			
			facebookLayout.setVisibility(View.VISIBLE);
			twitterLayout.setVisibility(View.VISIBLE);
			googleLayout.setVisibility(View.VISIBLE);
		}else{
			weChatLayout.setVisibility(View.VISIBLE);
			smsLayout.setVisibility(View.VISIBLE);
			
			facebookLayout.setVisibility(View.GONE);
			twitterLayout.setVisibility(View.GONE);
			googleLayout.setVisibility(View.GONE);
		}
		
	}
	
	
	/**
	 * A field initializer runs when the activity object is built, so the handler exists before
	 * onCreate and before any click.
	 */
	Handler handler = new InviteMessageHandler(this);

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch(v.getId()){
		case R.id.imageView_back_icon:
			finish();
			break;
		case R.id.layout_contacts:
			SelectLocalContactActivity.start(activity);
			break;
		case R.id.layout_wx:
			if(AccountHelper.isLoggedIn(context)){
				// The request sender and progress dialog are made on the first WeChat tap and
				// reused on later taps.
				if(inviteTask == null){
					inviteTask = new RequestSender(activity);
				}
				if(progressDialog == null){
					progressDialog = new TipDialog(activity);
				}
				progressDialog.show();
				// The callback is set again on each tap, before the request is sent.
				inviteTask.setCallback(new InviteFriendLinkCallback(this));
				inviteTask.request("", SyncManager.getInstance(activity).getUid());

			}else{
				// Without a login the share goes straight to WeChat with whatever link
				// InviteLinkHolder already holds.
				shareInviteMessage();
			}
			break;
		case R.id.layout_sms_invite:
			startActivity(new Intent(this, InviteBySmsActivity.class));
			break;
		case R.id.layout_sms:
			// The sentence ends in a Chinese full stop when the device language is zh and a period
			// otherwise, while InviteBySmsActivity always uses the Chinese one.
			String smsText = AccountPrefs.getInstance(context).getNickName() + getString(R.string.invitefirend_sms)
					+ ("zh".equals(context.getResources().getConfiguration().locale.getLanguage()) ? "。" : ".")
					+ getString(R.string.invitefriend_faster) + StoragePaths.appDownloadUrl;
			CalendarUtils.shareBySms(activity, "", smsText,StoragePaths.appDownloadUrl);
			break;
		case R.id.layout_facebook:
			// When SyncPermissionChecker reports authorization for 5, message 5 goes to the
			// handler and InviteShareRunnable posts the share on a new thread.
			if(SyncPermissionChecker.isAuthorized(context, 5)){
				handler.sendEmptyMessage(5);
				new Thread(new InviteShareRunnable(this)).start();
			}else{
				// Otherwise the share text, image URL and download link go into
				// OauthFaceBookActivity's static appKey, appSecret and appScope before it starts;
				// the intent itself carries only requestType 1.
				OauthFaceBookActivity.appKey = String.format(context.getString(R.string.isStringAppKey),AccountPrefs.getInstance(context).getNickName());
				OauthFaceBookActivity.appSecret = StoragePaths.shareImageUrl;
				OauthFaceBookActivity.appScope = StoragePaths.appDownloadUrl;
				
				Intent facebookIntent = new Intent(activity,OauthFaceBookActivity.class);
				facebookIntent.putExtra("requestType", 1);
				activity.startActivity(facebookIntent);
			}
			break;
		case R.id.layout_twitter:
			// Unlike Facebook, Twitter checks the network first and shows a toast when it is down.
			if(NetworkUtils.isNetworkAvailable(context.getApplicationContext())){
				// Same path as Facebook but with permission 7, InviteFriendRunnable and
				// OauthTwitterActivity's static fields.
				if(SyncPermissionChecker.isAuthorized(context, 7)){
					handler.sendEmptyMessage(5);
					new Thread(new InviteFriendRunnable(this)).start();
				}else{
					OauthTwitterActivity.appKey = String.format(context.getString(R.string.isTwitterAppKey),AccountPrefs.getInstance(context).getNickName());
					OauthTwitterActivity.appSecret = StoragePaths.shareImageUrl;
					OauthTwitterActivity.appScope = StoragePaths.appDownloadUrl;
					
					Intent twitterIntent = new Intent(activity,OauthTwitterActivity.class);
					twitterIntent.putExtra("requestType", 1);
					activity.startActivity(twitterIntent);
				}
			}else{
				CalendarUtils.showToast(context, R.string.NoNetworkError);
			}
			break;
		case R.id.layout_google:
			// Sharing to Google+ needs Play services to report SUCCESS; any other status shows the
			// not-installed toast.
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS)
				GooglePlusUtils.share2GooglePlus(activity, String.format(context.getString(R.string.isStringAppKey),AccountPrefs.getInstance(context).getNickName()), StoragePaths.appDownloadUrl);
			else
				CalendarUtils.showToast(activity, R.string.GooglePlusNotInstalled);
			break;
		}
	}
	
	/**
	 * Shares the nickname plus invite sentence to WeChat, using the fetched invite link when
	 * InviteLinkHolder has one and the download link when it is null or empty.
	 */
	final void shareInviteMessage(){
		String smsText = AccountPrefs.getInstance(activity).getNickName() + activity.getString(R.string.invitefirend_sms);
		if(TextUtils.isEmpty(InviteLinkHolder.inviteLink)){
			CalendarUtils.shareWeChat(activity, smsText, StoragePaths.appDownloadUrl, 0);
		}else{
			CalendarUtils.shareWeChat(activity, smsText, InviteLinkHolder.inviteLink, 0);
		}
	}

}
